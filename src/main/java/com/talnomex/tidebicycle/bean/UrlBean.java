/*
 * Plain data holder for a URL, a version code kept as a String, and a description, with getters,
 * setters and a bracketed toString.
 */
package com.talnomex.tidebicycle.bean;

public class UrlBean {
	private String url;
	private String versionCode; // 版本号
	private String desc;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		// Null fields print as the text null, e.g. UrlBean [url=null, versionCode=null,
		// desc=null].
		return "UrlBean [url=" + url + ", versionCode=" + versionCode
				+ ", desc=" + desc + "]";
	}

}
