/*
 * Round-trips files through ZipUtil's zip, read and unzip methods inside a temporary folder, and
 * checks the failure cases.
 */
package cn.valrivel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates missing parent directories first, so nested paths like sub/b.txt can be written
	 * directly.
	 */
	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void zipReadAndUnzipNestedFolder() throws Exception {
		File dir = new File(tmp.getRoot(), "src/docs");
		write(new File(dir, "a.txt"), "甲乙");
		write(new File(dir, "sub/b.txt"), "bbb");

		// The archive docs.zip is written beside the directory, with entries under the directory's
		// own name, hence docs/sub/b.txt.
		ZipUtil.zipDir(dir);
		String zip = new File(dir.getParent(), "docs.zip").getPath();
		assertEquals("bbb", ZipUtil.readFileInZip(zip, "docs/sub/b.txt"));

		File out = tmp.newFolder("out");
		ZipUtil.unZip(zip, out.getPath());
		assertEquals("甲乙", read(new File(out, "docs/a.txt")));
		assertEquals("bbb", read(new File(out, "docs/sub/b.txt")));

		// 无解压路径时解压到与压缩包同名的目录
		ZipUtil.unZip(zip);
		// The archive sits in src, so extraction goes to src/docs and its docs/ entries land in
		// src/docs/docs.
		assertEquals("bbb", read(new File(dir.getParent(), "docs/docs/sub/b.txt")));
	}

	@Test
	public void zipFilesUnderParentSkipsMissingOne() throws Exception {
		File a = new File(tmp.getRoot(), "a.txt");
		File b = new File(tmp.getRoot(), "b.txt");
		write(a, "aaa");
		write(b, "bbb");
		String zip = new File(tmp.getRoot(), "pack/files.zip").getPath();

		// The missing none.txt is skipped, and a.txt is stored under the given top folder.
		ZipUtil.zip(new File[] { new File(tmp.getRoot(), "none.txt"), a }, zip,
				"top");
		assertEquals("aaa", ZipUtil.readFileInZip(zip, "top/a.txt"));
		// 读取之后压缩包不再被占用，可以继续压缩
		ZipUtil.zip(b, zip, "top");
		assertEquals("bbb", ZipUtil.readFileInZip(zip, "top/b.txt"));
	}

	@Test
	public void errors() throws Exception {
		File a = new File(tmp.getRoot(), "a.txt");
		write(a, "aaa");
		String zip = new File(tmp.getRoot(), "a.zip").getPath();
		ZipUtil.zip(a, zip);

		// Built by hand with an entry whose name climbs two levels above the extraction folder.
		File evil = new File(tmp.getRoot(), "evil.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil));
		out.putNextEntry(new ZipEntry("../../escaped.txt"));
		out.write("x".getBytes());
		out.close();

		String none = new File(tmp.getRoot(), "none.zip").getPath();
		assertThrows(Exception.class, () -> ZipUtil.zip(none, zip));
		assertThrows(Exception.class, () -> ZipUtil.unZip(none));
		// A plain text file is not a zip archive, so unZip fails.
		assertThrows(Exception.class, () -> ZipUtil.unZip(a.getPath()));
		assertThrows(Exception.class, () -> ZipUtil.readFileInZip(zip, "none.txt"));
		assertThrows(Exception.class, () -> ZipUtil.readFileInZip(none, "a.txt"));
		// 越出解压路径的条目不写出
		ZipUtil.unZip(evil.getPath(), tmp.newFolder("evil").getPath());
		// From tmp/evil, ../../ leads to the parent of the temporary root, where the escaped file
		// must not appear.
		assertFalse(new File(tmp.getRoot().getParentFile(), "escaped.txt").exists());
	}
}
