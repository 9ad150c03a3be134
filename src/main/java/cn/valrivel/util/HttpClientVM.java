/*
 * Fetches URLs over HTTP through one Commons HttpClient backed by a SimpleHttpConnectionManager,
 * either decoding the body with a given charset or streaming it into a file. Both methods run a
 * GET and treat any status other than 200 as failure: the text variant logs and returns null,
 * while the file variant throws IOException. Each call releases its connection in finally, so the
 * manager's single connection is free for the next call. Call close once the instance is no longer
 * needed.
 */
package cn.valrivel.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HTTP访问工具类
 * 
 */
public class HttpClientVM {

	private static Log log = LogFactory.getLog(HttpClientVM.class);

	private SimpleHttpConnectionManager connectionManager = new SimpleHttpConnectionManager();

	private HttpClient client = new HttpClient(connectionManager);

	/**
	 * 访问网址，取得页面内容
	 * 
	 * @param url
	 * @param charset
	 *            页面编码
	 * @return 页面内容，访问不成功时为null
	 * @throws IOException
	 *             连接失败
	 */
	public String accessURL(String url, String charset) throws IOException {
		GetMethod get = new GetMethod(url);
		try {
			if (client.executeMethod(get) != HttpStatus.SC_OK) {
				log.warn("访问[" + url + "]失败：" + get.getStatusLine());
				return null;
			}
			// The whole body is buffered in memory before decoding; an unknown charset name throws
			// UnsupportedEncodingException, which is an IOException.
			return new String(get.getResponseBody(), charset);
		} finally {
			get.releaseConnection();
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param file
	 *            保存到的文件
	 * @throws IOException
	 *             连接失败或下载不成功
	 */
	public void accessURL(String url, File file) throws IOException {
		GetMethod get = new GetMethod(url);
		try {
			if (client.executeMethod(get) != HttpStatus.SC_OK) {
				throw new IOException("下载[" + url + "]失败：" + get.getStatusLine());
			}
			// REPLACE_EXISTING lets the target already exist, as a file from
			// TemporaryFolder.newFile does; without it Files.copy throws
			// FileAlreadyExistsException.
			Files.copy(get.getResponseBodyAsStream(), file.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} finally {
			get.releaseConnection();
		}
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		connectionManager.shutdown();
	}
}
