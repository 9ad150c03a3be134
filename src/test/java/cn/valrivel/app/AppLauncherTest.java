/*
 * Runs AppLauncher in a separate JVM from a temporary install directory whose name contains a
 * space, and checks that versions compare by number.
 */
package cn.valrivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import cn.valrivel.util.SystemUtil;

import org.junit.Test;

public class AppLauncherTest {

	@Test
	public void startsApplicationThroughCmd() throws Exception {
		// 安装目录的路径带空格：复制 classes、conf 和 gougou.exe（stubs/ 中的替身）到那里，
		// 另起一个JVM运行，没有新版本时经 cmd /c 启动 gougou.exe（stubs/ 在 PATH 最前面，由 pom 设置）
		Path dir = Files.createTempDirectory("install dir");
		// Files.walk yields each directory before its contents, so every directory is created
		// before the files inside it are copied.
		for (String sub : new String[] { "classes", "conf" }) {
			Path from = Paths.get(SystemUtil.getUserDir(), sub);
			try (Stream<Path> paths = Files.walk(from)) {
				for (Path path : (Iterable<Path>) paths::iterator) {
					Files.copy(path, dir.resolve(sub).resolve(from.relativize(path).toString()));
				}
			}
		}
		Files.copy(Paths.get("stubs", "gougou.exe"), dir.resolve("gougou.exe"));
		// The copied classes come first on the class path, so they load from the install directory
		// rather than the build output.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin",
				"java").toString(), "-cp", dir.resolve("classes") + File.pathSeparator
				+ System.getProperty("java.class.path"), AppLauncher.class.getName())
				.inheritIO().start();
		assertEquals(0, process.waitFor());

		File log = dir.resolve("gougou.log").toFile();
		// Polls up to 50 times at 100 ms, about 5 s in all, since the log may appear after the
		// launcher JVM has exited.
		for (int i = 0; i < 50 && !log.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(log.exists());
	}

	@Test
	public void comparesVersionsByNumber() {
		// Compared as numbers, 10 > 9, so "1.10" is newer; a plain string comparison would rank it
		// lower.
		assertTrue(AppLauncher.compareVersion("1.10", "1.9") > 0);
		assertEquals(0, AppLauncher.compareVersion("1.00", "1.00"));
	}
}
