/*
 * Loads the remote ad and version config into one shared HappyGouGou bean when the class is
 * constructed, and exposes getters that read that bean. The version-specific config URL is tried
 * first. The general URL is used only if that reply is blank or lacks the text "version". Each
 * getter falls back to a local ProductConfig value, or to a fixed tip, when the remote value is
 * blank. Any failure while loading is logged and leaves the bean's previous values in place.
 */
package cn.valrivel.action;

import cn.valrivel.bean.HappyGouGou;
import cn.valrivel.config.ProductConfig;
import cn.valrivel.util.HttpClientVM;
import cn.valrivel.util.JsonUtil;

import net.sf.ezmorph.bean.MorphDynaBean;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HappyGouGouAction {
	private static Log logger = LogFactory.getLog(HappyGouGouAction.class);

	/**
	 * Static, so every instance reads the same values, and each new instance overwrites them when
	 * it gets a non-blank reply.
	 */
	private static HappyGouGou happyGouGou = new HappyGouGou();

	public HappyGouGouAction() {
		initHappyGouGou();
	}

	public void excute() {

	}

	private synchronized void initHappyGouGou() {
		HttpClientVM clientVM = new HttpClientVM();
		try {
			String adConfigStr = clientVM.accessURL(ProductConfig
					.getProductVersionADConfigUrl(), "GBK");
			// A plain substring test: any reply containing "version" anywhere is accepted as the
			// versioned config.
			if (StringUtils.isBlank(adConfigStr)
					|| !adConfigStr.contains("version")) {
				adConfigStr = clientVM.accessURL(ProductConfig
						.getProductADConfigUrl(), "GBK");
			}
			if (StringUtils.isNotBlank(adConfigStr)) {
				MorphDynaBean bean = JsonUtil.jsToJava(adConfigStr);
				String version = JsonUtil.getStringValue(bean, "version", "");
				String updaterUrl = JsonUtil.getStringValue(bean, "updaterUrl",
						"");
				String paomadeng = JsonUtil
						.getStringValue(bean, "paomadeng", "");

				// 赋值
				happyGouGou.setVersion(version);
				happyGouGou.setUpdaterUrl(updaterUrl);
				happyGouGou.setPaomadeng(paomadeng);
			}

		} catch (Exception e) {
			logger.error("检查更新文件出错！", e);
		} finally {
			// Runs on success and on failure, so the HTTP client is released even when parsing
			// throws.
			clientVM.close();
		}
	}

	/**
	 * 获得版本号
	 * 
	 * @return
	 */
	public String getProductVersion() {
		String productVersion = happyGouGou.getVersion();
		if (StringUtils.isBlank(productVersion)) {
			productVersion = ProductConfig.getVersion();
		}
		return productVersion;
	}

	/**
	 * 提示内容
	 * 
	 * @return
	 */
	public String getTipContent() {
		String tipContent = happyGouGou.getPaomadeng();
		if (StringUtils.isBlank(tipContent)) {
			tipContent = "快乐狗狗快打旋风辅助，欢迎使用！";
		}
		return tipContent;
	}

	/**
	 * 下载地址
	 * 
	 * @return
	 */
	public String getDownloadUrl() {
		String downloadUrl = happyGouGou.getUpdaterUrl();
		if (StringUtils.isBlank(downloadUrl)) {
			downloadUrl = ProductConfig.getProductUrl();
		}
		return downloadUrl;
	}

}
