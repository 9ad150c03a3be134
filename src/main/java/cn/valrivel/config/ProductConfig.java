/*
 * Reads conf/product.xml under the program directory once, in the static initializer, and builds
 * product identity, version and resource URLs from its "infomation.*" keys. Every getter reads
 * that single shared configuration. If loading fails, the initializer throws, so the class cannot
 * be used at all.
 */
package cn.valrivel.config;

import cn.valrivel.util.SystemUtil;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 产品信息配置类.
 * 
 */
public class ProductConfig {

	private static final Log logger = LogFactory.getLog(ProductConfig.class);

	private static XMLConfiguration confs;

	static {
		confs = getUserConf();
	}

	protected static XMLConfiguration getUserConf() {
		try {

			XMLConfiguration iniconf = new XMLConfiguration(SystemUtil
					.getUserConfigDir()
					+ "product.xml");
			// With auto-save off, any in-memory change is never written back to product.xml.
			iniconf.setAutoSave(false);
			iniconf.setEncoding("utf-8");
			return iniconf;
		} catch (Exception e) {
			logger.fatal(e.getMessage() + SystemUtil.getUserDir()
					+ "conf/run-conf.xml", e);
			// Thrown from the static initializer, so it surfaces as a class initialization error
			// on first use of ProductConfig.
			throw new RuntimeException(e.getMessage() + SystemUtil.getUserDir()
					+ "conf/run-conf.xml", e);
		}
	}

	public static String getProductID() {
		return confs.getString("infomation.productID");
	}

	public static String getProductName() {
		return confs.getString("infomation.productName");
	}

	public static String getProductUrl() {
		return confs.getString("infomation.url");
	}

	/**
	 * 获得版本
	 * 
	 * @return
	 */
	public static String getVersion() {
		// Only major and minor are joined by a dot; the revision is appended directly, so major 1,
		// minor 2, revision 3 gives "1.23".
		return confs.getString("infomation.version.major") + "."
				+ confs.getString("infomation.version.minor")
				+ confs.getString("infomation.version.revision");
	}

	/**
	 * 产品显示名称
	 * 
	 * @return
	 */
	public static String getProductDisplay() {
		return getProductName() + " - v" + getVersion();
	}

	/**
	 * 广告配置文件地址
	 * 
	 * @return
	 */
	public static String getProductADConfigUrl() {
		return getResourceUrl() + confs.getString("infomation.config_name");
	}

	/**
	 * 广告配置文件地址 (版本号区分不同版本)
	 * 
	 * @return
	 */
	public static String getProductVersionADConfigUrl() {
		// Yields resource_url + productID + "/" + version + "/" + config_name, one folder per
		// local version.
		return getResourceUrl() + getVersion() + "/"
				+ confs.getString("infomation.config_name");
	}

	/**
	 * 资源地址
	 * 
	 * @return
	 */
	public static String getResourceUrl() {
		return confs.getString("infomation.resource_url") + getProductID() + "/";
	}
}
