package cn.valrivel.app;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.valrivel.util.SystemUtil;

import org.junit.Test;

public class AppLauncherTest {

	@Test
	public void startsApplicationThroughCmd() throws Exception {
		// 没有新版本时直接经 cmd /c 启动安装目录下的 gougou.exe（stubs/ 中的替身，PATH 由 pom 设置）
		File app = new File(SystemUtil.getUserDir(), "gougou.exe");
		File log = new File(SystemUtil.getUserDir(), "gougou.log");
		Files.copy(new File("stubs/gougou.exe").toPath(), app.toPath(),
				StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		log.delete();

		AppLauncher.main(new String[0]);
		for (int i = 0; i < 50 && !log.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(log.exists());
	}
}
