/*
 * Launcher entry point that first checks for a newer release and then starts gougou.exe from the
 * program directory. It asks HappyGouGouAction for the remote version and compares it segment by
 * segment with the local ProductConfig version. If the remote version is newer and the user
 * agrees, it downloads the update zip to a temp file and unzips it over the program directory. If
 * that fails, it offers to open the download page in a browser instead.
 */
package cn.valrivel.app;

import cn.valrivel.action.HappyGouGouAction;
import cn.valrivel.config.ProductConfig;
import cn.valrivel.util.HttpClientVM;
import cn.valrivel.util.SystemUtil;
import cn.valrivel.util.ZipUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * 快乐狗狗应用百宝助手更新及启动程序
 * 
 */
public class AppLauncher {

	public static void main(String[] args) {
		// 检查版本
		checkNewVision();

		// 运行应用程序
		String appPath = SystemUtil.getUserDir() + "gougou.exe";
		try {
			// Runs the executable through "cmd /c"; the program is launched whether or not an
			// update happened.
			Runtime.getRuntime().exec(new String[] { "cmd", "/c", appPath });
		} catch (IOException e) {
			MessageDialog.openConfirm(null, "程序错误", "应用程序启动文件"
					+ appPath + "调用失败！");
		}
	}

	private static boolean checkNewVision() {
		// 判断是否有新版本, 如果有新版本，提示用户，是否要进行更新
		HappyGouGouAction happyGouGouAction = new HappyGouGouAction();
		String lastVersion = happyGouGouAction.getProductVersion();
		// 如果没有版本更新
		if (StringUtils.isBlank(lastVersion)
				|| compareVersion(lastVersion, ProductConfig.getVersion()) <= 0) {
			return false;
		}
		// 提示是否在线更新
		MessageBox msgbox = new MessageBox(new Shell(), SWT.ICON_QUESTION
				| SWT.YES | SWT.NO);
		msgbox.setText("更新提示");
		msgbox.setMessage(ProductConfig.getProductName() + "已发布" + lastVersion
				+ "版，是否在线更新？");
		int response = msgbox.open();
		switch (response) {
		case SWT.YES:
			try {
				// 在线更新
				File zipFile = File.createTempFile("KF-", ".zip");
				HttpClientVM clientVM = new HttpClientVM();
				try {
					// Streams the download into the temp zip; the client is closed in finally even
					// if the download throws.
					clientVM.accessURL(happyGouGouAction.getDownloadUrl(), zipFile);
				} finally {
					clientVM.close();
				}

				// 解压更新包
				ZipUtil.unZip(zipFile.getAbsolutePath(), SystemUtil
						.getUserDir());

				// 提示更新成功
				MessageDialog.openInformation(new Shell(), "更新成功", "在线更新成功！");
				return true;
			} catch (Exception ex) {
				// 提示在线更新失败
				boolean update = MessageDialog.openConfirm(new Shell(),
						"自动更新失败", "需要手动下载更新包进行覆盖，下载更新包？");
				if (update) {
					SystemUtil.openWebSite(happyGouGouAction.getDownloadUrl());
				}
				return false;
			}
		// Closing the box or any other response falls through to the final return false.
		case SWT.NO:
			return false;
		}
		return false;
	}

	/**
	 * 逐段按数字比较版本号，如 1.10 比 1.9 新
	 * 
	 * @return 大于0时version1较新
	 */
	static int compareVersion(String version1, String version2) {
		// Example: "1.10" vs "1.9" gives [1,10] and [1,9]; the second segment yields 10-9=1 > 0.
		// Missing segments count as 0, so "1.2" equals "1.2.0". Non-numeric segments become 0 via
		// toInt.
		String[] parts1 = StringUtils.split(version1, '.');
		String[] parts2 = StringUtils.split(version2, '.');
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int diff = (i < parts1.length ? NumberUtils.toInt(parts1[i]) : 0)
					- (i < parts2.length ? NumberUtils.toInt(parts2[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

}
