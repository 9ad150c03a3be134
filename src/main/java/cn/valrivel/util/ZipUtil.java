/*
 * Packs files and folders into zip archives and extracts them again, through TrueZIP's virtual
 * file type, which treats a path running through an archive as an ordinary folder path. Every zip
 * overload narrows to the String form, which walks folders recursively and copies each plain file
 * to a path inside the archive. unZip walks the archive's entries through zipFileSaveAs, and each
 * output path is checked by checkInsideDir before anything is written. Entry names pass through
 * encoding and unEncoding so that their bytes survive the cp437 names used inside the archive.
 */
package cn.valrivel.util;

import de.schlichtherle.io.FileReader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ZipUtil {

	/**
	 * One shared logger; most failures are logged here and also thrown as a plain Exception.
	 */
	private static Log log = LogFactory.getLog(ZipUtil.class);

	/**
	 * Only static members, so no instances are needed.
	 */
	private ZipUtil() {
	}

	/**
	 * 压缩文件或文件夹
	 * 
	 * @param toZipDir
	 * @throws Exception
	 */
	public static void zipDir(File toZipDir) throws Exception {
		// The archive is written next to the folder, for example /home/x/docs becomes
		// /home/x/docs.zip.
		String zipFilePath = toZipDir.getParent() + File.separator
				+ toZipDir.getName() + ".zip";
		zip(toZipDir, zipFilePath, null);
	}

	/**
	 * 压缩多个文件或文件夹
	 * 
	 * @param toZipFiles
	 *            待压缩文件
	 * @param zipFilePath
	 *            压缩后的zip包名
	 * @throws Exception
	 */
	public static void zip(File[] toZipFiles, String zipFilePath)
			throws Exception {
		zip(toZipFiles, zipFilePath, null);
	}

	/**
	 * 压缩多个文件或文件夹
	 * 
	 * @param toZipFiles
	 *            待压缩文件
	 * @param zipFilePath
	 *            压缩后的zip包名
	 * @param parentDir
	 *            压缩包中的父目录
	 * @throws Exception
	 */
	public static void zip(File[] toZipFiles, String zipFilePath,
			String parentDir) throws Exception {
		// A failure on one item is logged and printed, and the loop goes on, so this method never
		// reports per-file errors to its caller.
		for (int i = 0; i < toZipFiles.length; i++) {

			try {
				zip(toZipFiles[i], zipFilePath, parentDir);
			} catch (Exception e) {
				log.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 压缩文件或文件夹
	 * 
	 * @param toZipFile
	 *            待压缩文件
	 * @param zipFilePath
	 *            压缩后的zip包名
	 * @throws Exception
	 */
	public static void zip(File toZipFile, String zipFilePath, String parentDir)
			throws Exception {
		zip(toZipFile.getAbsolutePath(), zipFilePath, parentDir);
	}

	/**
	 * 压缩文件或文件夹
	 * 
	 * @param toZipFile
	 * @param zipFilePath
	 * @throws Exception
	 */
	public static void zip(File toZipFile, String zipFilePath) throws Exception {
		zip(toZipFile.getAbsolutePath(), zipFilePath, null);
	}

	/**
	 * 压缩文件或文件夹
	 * 
	 * @param toZipFilePath
	 *            待压缩文件
	 * @param zipFilePath
	 *            压缩后的zip包名
	 * @throws Exception
	 */
	public static void zip(String toZipFilePath, String zipFilePath)
			throws Exception {
		zip(toZipFilePath, zipFilePath, null);
	}

	/**
	 * 压缩文件或文件夹
	 * 
	 * @param toZipFilePath
	 *            待压缩文件
	 * @param zipFilePath
	 *            压缩后的zip包名
	 * @param parentDir
	 *            压缩包中的父目录
	 * @throws Exception
	 */
	public static void zip(String toZipFilePath, String zipFilePath,
			String parentDir) throws Exception {
		File tempFile = new File(toZipFilePath);
		if (!tempFile.exists()) {
			log.error("文件：[ " + tempFile.getName() + " ]不存在！！");
			throw new Exception("文件：[ " + tempFile.getName() + " ]不存在！！");
		}

		// For a folder, the folder's name is added to the target path, so TrueZIP reads it as a
		// folder inside the archive. For example, /d/docs into /o/a.zip sends /d/docs/r.txt to
		// /o/a.zip/docs. A folder with no children adds nothing to the archive.
		if (tempFile.isDirectory()) {
			File[] childFiles = tempFile.listFiles();
			for (int i = 0; i < childFiles.length; i++) {
				zip(childFiles[i], zipFilePath + File.separator
						+ tempFile.getName(), parentDir);
			}
			return;
		}

		try {
			de.schlichtherle.io.File tozipFile = new de.schlichtherle.io.File(
					toZipFilePath);
			de.schlichtherle.io.File zipFile = new de.schlichtherle.io.File(
					zipFilePath);
			// getTopLevelArchive gives the real .zip file on disk, even when zipFilePath points
			// deeper into it. Its parent folder is created first so that the archive can be
			// written.
			de.schlichtherle.io.File zip = zipFile.getTopLevelArchive();
			de.schlichtherle.io.File zipDir = new de.schlichtherle.io.File(zip
					.getParent());
			if (!zipDir.exists())
				zipDir.mkdirs();
			String parent = "";
			// 编码父目录
			if (parentDir != null && !parentDir.equals(""))
				parent = File.separator + encoding(parentDir);
			// 编码全路径
			String archivePath = zipFile.getInnerEntryName();
			// The inner path is empty when zipFilePath is the archive itself. Otherwise it is
			// encoded and ends with a separator. Continuing the example, dest becomes /o/a.zip +
			// /docs/ + r.txt, with /parentDir inserted after the archive name when one is given.
			archivePath = "".equals(archivePath) ? "" : encoding(archivePath)
					+ File.separator;
			de.schlichtherle.io.File dest = new de.schlichtherle.io.File(zip
					.getAbsolutePath()
					+ parent
					+ File.separator
					+ archivePath + encoding(tozipFile.getName()));

			// A source that TrueZIP recognises as an archive looks like a folder, so it is copied
			// whole with archiveCopyAllTo rather than as one file.
			if (tozipFile.isArchive()) {
				tozipFile.archiveCopyAllTo(dest);
			} else {
				tozipFile.copyTo(dest);
			}
			// Flushes pending changes to the archive files on disk. Without this call, the entries
			// written above may not reach the real zip.
			de.schlichtherle.io.File.update();
		} catch (Exception e) {
			log.error("压缩文件：[ " + tempFile.getName() + " ]时发生异常！！", e);
			// The new exception carries only the message; the cause appears only in the log line
			// above.
			throw new Exception("压缩文件：[ " + tempFile.getName() + " ]时发生异常！！");
		}

	}

	/**
	 * 解压文件
	 * 
	 * @param zipFile
	 *            压缩包路径
	 * @throws Exception
	 */
	public static void unZip(String zipFile) throws Exception {
		unZip(zipFile, null);
	}

	/**
	 * 解压文件
	 * 
	 * @param zipFile
	 *            压缩包路径
	 * @param destDir
	 *            解压路径
	 * @throws Exception
	 */
	public static void unZip(String zipFile, String destDir) throws Exception {
		de.schlichtherle.io.File zip = new de.schlichtherle.io.File(zipFile);
		if (!zip.exists()) {
			log.error("文件：[ " + zipFile + " ]不存在！！");
			throw new Exception("文件：[ " + zipFile + " ]不存在！！");
		}
		// An archive can be listed like a folder, so each top-level entry is extracted separately.
		// Any other existing file is rejected as the wrong format.
		if (zip.isArchive()) {
			File[] files = zip.listFiles();
			for (int i = 0; i < files.length; i++) {
				zipFileSaveAs(files[i].getAbsolutePath(), destDir);
			}
		} else {
			log.error("文件：[ " + zipFile + " ]格式不正确！！");
			throw new Exception("文件：[ " + zipFile + " ]格式不正确！！");
		}
	}

	/**
	 * 解压文件
	 * 
	 * @param zipFilePath
	 *            压缩包中的路径
	 * @param destDir
	 *            解压到的路径
	 * @throws IOException
	 */
	private static void zipFileSaveAs(String zipFilePath, String destDir)
			throws IOException {
		de.schlichtherle.io.File tempFile = new de.schlichtherle.io.File(
				zipFilePath);
		// There are three cases: a plain folder inside the archive recurses, a nested archive is
		// copied whole, and anything else is copied as a single entry.
		if ((tempFile.isDirectory()) && (!tempFile.isArchive())) {
			File[] childFiles = tempFile.listFiles();
			for (int i = 0; i < childFiles.length; i++) {
				zipFileSaveAs(childFiles[i].getAbsolutePath(), destDir);
			}
		} else if (tempFile.isArchive()) {
			de.schlichtherle.io.File parentFile = new de.schlichtherle.io.File(
					tempFile.getParent());
			String archiveName = parentFile.getInnerEntryName();
			de.schlichtherle.io.File zip = parentFile.getTopLevelArchive();
			String outPath = destDir;
			// With no destDir, output goes to a folder beside the zip named after it without its
			// last extension, for example /data/a.zip extracts into /data/a.
			if ((destDir == null) || ("".equals(destDir.trim()))) {
				outPath = zip.getParent();
				String zipDir = zip.getName();
				int index = zipDir.lastIndexOf(".");
				if (index != -1) {
					zipDir = zipDir.substring(0, index);
				}
				outPath = outPath + File.separator + zipDir;
			} else {
				de.schlichtherle.io.File file = new de.schlichtherle.io.File(
						destDir);
				if (!file.exists())
					file.mkdirs();
			}
			// The path is rebuilt from the decoded inner folder of the parent plus the decoded
			// entry name. checkInsideDir must run before any folder is created or any file is
			// copied.
			String path = outPath + File.separator + unEncoding(archiveName)
					+ File.separator + unEncoding(tempFile.getName());
			checkInsideDir(outPath, path);
			de.schlichtherle.io.File f = new de.schlichtherle.io.File(path);
			if (!f.getParentFile().exists()) {
				f.mkdirs();
			}
			boolean copyTo = tempFile.copyAllTo(f);
			log.info("覆盖文件[" + f.getAbsolutePath() + "]" + (copyTo ? "成功" : "失败")
					+ "！");
		} else {
			de.schlichtherle.io.File zipFile = new de.schlichtherle.io.File(
					zipFilePath);
			String archiveName = zipFile.getInnerEntryName();
			de.schlichtherle.io.File zip = zipFile.getTopLevelArchive();
			String outPath = destDir;
			if ((destDir == null) || ("".equals(destDir.trim()))) {
				outPath = zip.getParent();
				String zipDir = zip.getName();
				int index = zipDir.lastIndexOf(".");
				if (index != -1) {
					zipDir = zipDir.substring(0, index);
				}
				outPath = outPath + File.separator + zipDir;
			}
			String path = outPath + File.separator + unEncoding(archiveName);
			checkInsideDir(outPath, path);
			de.schlichtherle.io.File f = new de.schlichtherle.io.File(path);
			if (!f.getParentFile().exists())
				f.getParentFile().mkdirs();
			boolean copyTo = zipFile.copyTo(f);
			log.info("覆盖文件[" + f.getAbsolutePath() + "]" + (copyTo ? "成功" : "失败")
					+ "！");
		}
	}

	/**
	 * 读取压缩包中的文件
	 * 
	 * @param zipPath
	 *            压缩包地址
	 * @param archivePath
	 *            待读取文件在压缩包中的路径
	 * @return 读取到文件的String字符串
	 * @throws Exception
	 */
	public static String readFileInZip(String zipPath, String archivePath)
			throws Exception {
		de.schlichtherle.io.File zipFile = new de.schlichtherle.io.File(zipPath);
		if (!zipFile.exists()) {
			throw new Exception("文件[" + zipFile.getName() + "]不存在！！");
		}
		// The entry is opened as an ordinary path through the archive, with the inner name encoded
		// the same way as when it was written.
		de.schlichtherle.io.File file = new de.schlichtherle.io.File(zipPath
				+ de.schlichtherle.io.File.separator + encoding(archivePath));
		if (!file.exists()) {
			throw new Exception("压缩文件[" + zipFile.getName() + "]中文件["
					+ file.getName() + "]不存在！！");
		}
		FileReader reader = new FileReader(file);
		StringBuffer sb = new StringBuffer();
		int ch;
		// Reads one char at a time until -1 and builds the whole entry text in memory.
		while ((ch = reader.read()) != -1) {
			sb.append((char) ch);
		}
		// 关闭读取流，否则压缩包一直被占用，之后的 File.update() 会失败
		reader.close();
		return sb.toString();
	}

	/**
	 * Compares canonical paths, so ".." parts and links are resolved first. The separator added to
	 * the prefix keeps /out from matching /outside/x, while /out itself and /out/x pass.
	 */
	private static void checkInsideDir(String baseDir, String path)
			throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			log.error("文件：[ " + path + " ]不在解压路径内！！");
			throw new IOException("文件：[ " + path + " ]不在解压路径内！！");
		}
	}

	/**
	 * Takes the string's bytes in the platform default charset and reads them back as cp437
	 * characters. A name stored as cp437 then keeps those original bytes.
	 */
	private static String encoding(String codeString) {
		byte[] ba = codeString.getBytes();
		String toencode = codeString;
		try {
			toencode = new String(ba, "cp437");
		} catch (UnsupportedEncodingException e) {
			log.error("不支持的编码方式!");
		}
		return toencode;
	}

	/**
	 * Reverses encoding: it takes the cp437 bytes and decodes them with the platform default
	 * charset. If cp437 is unavailable, the string is returned unchanged.
	 */
	private static String unEncoding(String codedString) {
		String toencode = codedString;
		try {
			byte[] ba = codedString.getBytes("cp437");
			toencode = new String(ba);
		} catch (UnsupportedEncodingException e) {
			log.error("不支持的编码方式!");
		}
		return toencode;
	}

}
