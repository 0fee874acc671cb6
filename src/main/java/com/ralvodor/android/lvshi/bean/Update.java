/*
 * Holds the version code, version name, download address and change log for an app update, and
 * builds one from an XML stream. parse walks the pull-parser events and creates the object at an
 * android start tag. It fills fields from child tags seen after that tag and returns null if none
 * appears. The stream is closed whether or not parsing succeeds, and parser errors are rethrown as
 * AppException.
 */
package com.ralvodor.android.lvshi.bean;

import android.util.Xml;

import com.ralvodor.android.lvshi.AppException;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 更新实体类
 */
public class Update implements Serializable {
	public static final String UTF8 = "UTF-8";
	public static final String NODE_ROOT = "oschina";

	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	/** 版本号 **/
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/** 版本名称 **/
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/** 更新地址 **/
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/** 更新日志 **/
	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public static Update parse(InputStream inputStream) throws IOException,
			AppException {
		Update update = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			xmlParser.setInput(inputStream, UTF8);
			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				// getName is null for events other than tags, so tag is only dereferenced inside
				// the START_TAG case.
				String tag = xmlParser.getName();
				switch (evtType) {
				case XmlPullParser.START_TAG:
					// A later android tag starts a new object and discards fields read so far.
					if (tag.equalsIgnoreCase("android")) {
						update = new Update();
					} else if (update != null) {
						if (tag.equalsIgnoreCase("versionCode")) {
							// Passes 0 as the fallback when the version code text is not a number.
							update.setVersionCode(StringUtils.toInt(
									xmlParser.nextText(), 0));
						} else if (tag.equalsIgnoreCase("versionName")) {
							// nextText reads the element text and leaves the parser on the end
							// tag, which the next call to next skips past.
							update.setVersionName(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("downloadUrl")) {
							update.setDownloadUrl(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("updateLog")) {
							update.setUpdateLog(xmlParser.nextText());
						}
					}
					break;
				}
				evtType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			throw AppException.xml(e);
		} finally {
			// Runs on success and on failure, so the caller's stream is closed once parse returns
			// or throws.
			inputStream.close();
		}
		return update;
	}
}
