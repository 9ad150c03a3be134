/*
 * Checks the values read from the shipped product.xml and where the install and config directories
 * resolve when run from the build.
 */
package cn.valrivel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import cn.valrivel.util.SystemUtil;

import org.junit.Test;

public class ProductConfigTest {

	@Test
	public void readsShippedProductXml() {
		assertEquals("1.00", ProductConfig.getVersion());
		assertEquals("快乐狗狗百宝助手 - v1.00", ProductConfig.getProductDisplay());
		assertEquals("http://localhost:18080/gougou/", ProductConfig.getResourceUrl());
		assertEquals("http://localhost:18080/gougou/adconfig.js",
				ProductConfig.getProductADConfigUrl());
		// The version "1.00" becomes a path segment between the resource URL and adconfig.js.
		assertEquals("http://localhost:18080/gougou/1.00/adconfig.js",
				ProductConfig.getProductVersionADConfigUrl());
	}

	@Test
	public void installFolderIsAboveClasses() {
		// 从构建运行时，安装目录是 classes/ 的上级 target/
		assertEquals(new File("target").getAbsolutePath() + File.separator,
				SystemUtil.getUserDir());
		assertTrue(new File(SystemUtil.getUserConfigDir(), "product.xml").isFile());
	}
}
