/*
 * Plain holder for the remote version, updater URL, tip text and an auto-update flag. Getters and
 * setters store values as given, with no checks; HappyGouGouAction fills the first three from the
 * JSON keys of the same names.
 */
package cn.valrivel.bean;

/**
 * 快乐狗狗广告及版本信息
 * 
 */
public class HappyGouGou {

	/**
	 * 快乐狗狗版本号
	 */
	private String version;

	/**
	 * 更新地址
	 */
	private String updaterUrl;

	/**
	 * 跑马灯提示语
	 */
	private String paomadeng;

	/**
	 * 当前是否需要自动更新.默认false不自动更新
	 */
	private boolean autoUpdate;

	/**
	 * 获取最新版本
	 * 
	 * @return
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 最新版本号
	 * 
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 更新的地址
	 * 
	 * @return
	 */
	public String getUpdaterUrl() {
		return updaterUrl;
	}

	/**
	 * 更新的地址
	 * 
	 * @param updaterUrl
	 */
	public void setUpdaterUrl(String updaterUrl) {
		this.updaterUrl = updaterUrl;
	}

	public String getPaomadeng() {
		return paomadeng;
	}

	public void setPaomadeng(String paomadeng) {
		this.paomadeng = paomadeng;
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

}
