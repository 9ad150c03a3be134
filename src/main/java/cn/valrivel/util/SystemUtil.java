/*
 * System helpers for locating the program's install directory and its subfolders, and for opening
 * a URL in the browser. getUserDir derives the root from where the code was loaded, and the other
 * path getters append to it. All returned directories end with a separator.
 */
package cn.valrivel.util;

import java.io.File;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;

/**
 * 系统工具类
 * 
 */
public class SystemUtil {

	/**
	 * 打开浏览器网址
	 * 
	 * @param url
	 */
	public static void openWebSite(String url) {
		try {
			// Blank URLs are ignored; any failure to launch is swallowed silently.
			if (StringUtils.isBlank(url)) {
				return;
			}
			// Windows-specific: rundll32 hands the URL to the default protocol handler, usually
			// the browser.
			Runtime.getRuntime().exec(
					"rundll32 url.dll,FileProtocolHandler " + url);
		} catch (Exception e) {
		}
	}

	/**
	 * 取得程序所在目录
	 * 
	 * @return
	 */
	public static String getUserDir() {
		String current = "";
		try {
			current = new File(SystemUtil.class.getProtectionDomain()
					.getCodeSource().getLocation().toURI()).getAbsolutePath();

		} catch (URISyntaxException e) {
			throw new RuntimeException("请将应用程序放置正确的执行路径", e);
		}

		current = StringUtils.replace(current, "\\", "/");
		File file = new File(current);

		// Example: a jar in /app/lib/x.jar gives "/app/lib/", and cutting before the last "lib/"
		// yields "/app/". If the marker is absent, the string is kept unchanged.
		String root = file.getParentFile().getAbsolutePath()
				+ File.separator;
		root = StringUtils.substringBeforeLast(root, "lib" + File.separator);
		// Also strips an "updater" folder, so the launcher and the main program resolve to the
		// same root.
		root = StringUtils.substringBeforeLast(root, "updater" + File.separator);

		// An empty root means the code sat directly under a lib or updater folder at the
		// filesystem top.
		if (StringUtils.isBlank(root)) {
			throw new RuntimeException("请将应用程序放置正确的执行路径");
		}
		return root;
	}

	/**
	 * 取得配置文件目录
	 * 
	 * @return
	 */
	public static String getUserConfigDir() {
		return getUserDir() + "conf" + File.separator;
	}

	/**
	 * 取得RSS模板文件
	 * 
	 * @return
	 */
	public static String getRssFile() {
		return getUserDir() + "resource" + File.separator + "happygougou.html";
	}

	/**
	 * 取得shell目录
	 * 
	 * @return
	 */
	public static String getShellDir() {
		return getUserDir() + "shell" + File.separator;
	}

}
