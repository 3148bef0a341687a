/*
 * Holds one resolution's code and url, filled from JSON by initData.
 */
package com.mineno.cardboardvr.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One resolution of a video format: its code (such as "FHD") and its url.
 */
public class VrVideoResolution implements Serializable {
	private String code;
	private String url;

	/**
	 * Both keys are required: a missing url throws after code has already been set.
	 */
	public void initData(JSONObject jsonObject) throws JSONException {
		code = jsonObject.getString("code");
		url = jsonObject.getString("url");
	}

	public String getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}
}
