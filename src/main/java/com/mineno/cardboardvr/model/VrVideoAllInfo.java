/*
 * Serializable summary of one video. setData fills the photo URL, the alias and the "language"
 * array, kept as JSON text. The download URL, language index and uuid come only through their
 * setters. MyCacheFragment passes four of these values to the player as intent extras.
 */
package com.mineno.cardboardvr.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VrVideoAllInfo implements Serializable{
	
	private String list_photo_url;
	private String alias;
	private int LANGUAGE; // 语言的位置
    private String languageStr;
	private String uuid;
	private String videoDownLoadUrl; // 视频下载URL
	
	public void setData(JSONObject jsonObject) {
		// Keys are read in order, and a missing one ends parsing through the caught JSONException.
		// For example, without "alias" only list_photo_url changes.
		try {
			setList_photo_url(jsonObject.getString("list_photo_url"));
			setAlias(jsonObject.getString("alias"));
			// Kept as text, which serializes with the object, since JSONArray does not implement
			// Serializable.
			setLanguageStr(jsonObject.getJSONArray("language").toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getVideoDownLoadUrl() {
		return videoDownLoadUrl;
	}

	public void setVideoDownLoadUrl(String videoDownLoadUrl) {
		this.videoDownLoadUrl = videoDownLoadUrl;
	}

	public String getLanguageStr() {
		return languageStr;
	}

	public void setLanguageStr(String languageStr) {
		this.languageStr = languageStr;
	}

	public String getList_photo_url() {
		return list_photo_url;
	}

	public String getAlias() {
		return alias;
	}

	public String getUuid() {
		return uuid;
	}

	public void setList_photo_url(String list_photo_url) {
		this.list_photo_url = list_photo_url;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getLANGUAGE() {
		return LANGUAGE;
	}

	public void setLANGUAGE(int lANGUAGE) {
		LANGUAGE = lANGUAGE;
	}

	@Override
	public String toString() {
		return "VrVideoInfo{" +
				"list_photo_url='" + list_photo_url + '\'' +
				", alias='" + alias + '\'' +
				", uuid='" + uuid + '\'' +
				", languageArr=" +
				'}';
	}
}
