/*
 * Serves a small binary body from a local server and checks that the file download saves it byte
 * for byte and throws IOException for a path without a handler.
 */
package cn.valrivel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class HttpClientVMTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadSavesBodyAndFailsOnError() throws Exception {
		// Holds 0 and 0xff bytes, so any text decoding along the way would break the comparison.
		byte[] body = { 'P', 'K', 0, 1, 2, (byte) 0xff };
		// Port 0 lets the system pick a free port, read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update.zip", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		HttpClientVM clientVM = new HttpClientVM();
		try {
			File file = tmp.newFile("update.zip");
			clientVM.accessURL(url + "update.zip", file);
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));
			// No context matches /none.zip, so the server answers 404 and the download throws.
			assertThrows(IOException.class, () -> clientVM.accessURL(url + "none.zip", file));
		} finally {
			clientVM.close();
			server.stop(0);
		}
	}
}
