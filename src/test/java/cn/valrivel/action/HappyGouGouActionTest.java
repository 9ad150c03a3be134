/*
 * Checks that HappyGouGouAction takes version, tip and download URL from product.xml when nothing
 * answers at the resource URL, and from the served ad config when it does.
 */
package cn.valrivel.action;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.URL;

import cn.valrivel.config.ProductConfig;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HappyGouGouActionTest {

	@Test
	public void productInfoFromServerElseFromProductXml() throws Exception {
		// 没有资源服务器：取 product.xml 的版本和地址、内置提示语
		HappyGouGouAction action = new HappyGouGouAction();
		assertEquals(ProductConfig.getVersion(), action.getProductVersion());
		assertEquals("快乐狗狗快打旋风辅助，欢迎使用！", action.getTipContent());
		assertEquals(ProductConfig.getProductUrl(), action.getDownloadUrl());

		// 资源服务器只有通用广告配置（GBK），按版本区分的配置为404
		URL resource = new URL(ProductConfig.getResourceUrl());
		// Encoded as GBK, so the Chinese tip only matches if the action decodes the response as
		// GBK.
		byte[] body = "{\"version\":\"9.99\",\"updaterUrl\":\"http://localhost/u.zip\",\"paomadeng\":\"新版发布\"}"
				.getBytes("GBK");
		// Bound on the resource URL's port so the action's requests reach it; only the general
		// config path has a handler, so the version-specific one gets 404.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				resource.getPort()), 0);
		server.createContext(new URL(ProductConfig.getProductADConfigUrl()).getPath(),
				exchange -> {
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
					exchange.close();
				});
		server.start();
		try {
			action = new HappyGouGouAction();
		} finally {
			// Stopped in finally to free the port; the asserts below run after stop, so the values
			// must be fixed once the constructor returns.
			server.stop(0);
		}
		assertEquals("9.99", action.getProductVersion());
		assertEquals("新版发布", action.getTipContent());
		assertEquals("http://localhost/u.zip", action.getDownloadUrl());
	}
}
