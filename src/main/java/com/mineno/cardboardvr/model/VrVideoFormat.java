/*
 * Parses one video format from JSON: the "format" name, plus one VrVideoResolution for each entry
 * of "resolutions", appended to resolutionList.
 */
package com.mineno.cardboardvr.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VrVideoFormat implements Serializable {

	private String format;
	/**
	 * Starts empty, so the getter returns a list unless setResolutionList replaces it with null.
	 */
	private List<VrVideoResolution> resolutionList = new ArrayList<>();
	
	public void initData(JSONObject jsonObject) {
		try {
			setFormat(jsonObject.getString("format"));
			JSONArray jsonArray = jsonObject.getJSONArray("resolutions");
			// Entries are appended, so a second initData call duplicates them. A JSONException
			// stops the loop and keeps the entries added before it.
			for(int i = 0; i < jsonArray.length(); i++){
				VrVideoResolution vrVideoResolution = new VrVideoResolution();
				vrVideoResolution.initData(jsonArray.getJSONObject(i));
				resolutionList.add(vrVideoResolution);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getFormat() {
		return format;
	}

	public List<VrVideoResolution> getResolutionList() {
		return resolutionList;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setResolutionList(List<VrVideoResolution> resolutionList) {
		this.resolutionList = resolutionList;
	}
	
	
}
