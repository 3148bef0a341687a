/*
 * Holds one language version of a video's metadata parsed from JSON. setData copies thirteen
 * string fields and the tags array, then builds one VrVideoFormat for each "items" entry, and each
 * of those builds its own resolutions. tags is a JSONArray, which is not Serializable. It is
 * therefore transient, and the custom writeObject and readObject carry it as JSON text.
 */
package com.mineno.cardboardvr.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VrVideoLanguage implements Serializable{

	private String description;
	private String title_photo_url;
	private String copyright;
	private String title;
	private String language_label;
	private String booking_banner_url;
	private String booking_banner_description;
	private String language_code;
	private String booking_banner_title;
	private String poster_url;
	private String booking_banner_photo_url;
	private String subtitle;
	private String sharing_link;
	/**
	 * Skipped by default serialization and carried by writeObject and readObject instead. It stays
	 * null until setData reaches the tags key or setTags is called.
	 */
	private transient JSONArray tags;
	/**
	 * Starts empty and setData only appends, so calling setData twice on one instance doubles the
	 * formats.
	 */
	private List<VrVideoFormat> formatList = new ArrayList<>();
	
	public void setData(JSONObject jsonobject) {
		try {
			setDescription(jsonobject.getString("description"));
			setTitle_photo_url(jsonobject.getString("title_photo_url"));
			setCopyright(jsonobject.getString("copyright"));
			setTitle(jsonobject.getString("title"));
			setLanguage_label(jsonobject.getString("language_label"));
			setBooking_banner_url(jsonobject.getString("booking_banner_url"));
			setBooking_banner_description(jsonobject.getString("booking_banner_description"));
			setLanguage_code(jsonobject.getString("language_code"));
			setBooking_banner_title(jsonobject.getString("booking_banner_title"));
			setPoster_url(jsonobject.getString("poster_url"));
			setBooking_banner_photo_url(jsonobject.getString("booking_banner_photo_url"));
			setSubtitle(jsonobject.getString("subtitle"));
			setSharing_link(jsonobject.getString("sharing_link"));
			String tag = jsonobject.getString("tags");
			// An empty string means no tags and becomes an empty array. Any other value is read as
			// an array; a value that is not an array throws here, so the items below are skipped.
			if("".equals(tag)){
				tags = new JSONArray();
			}else{
				setTags(jsonobject.getJSONArray("tags"));
			}
			
			JSONArray jsonArray = jsonobject.getJSONArray("items");
			for(int i = 0; i < jsonArray.length(); i++){
				VrVideoFormat vrVideoFormat = new VrVideoFormat();
				// VrVideoFormat.initData catches its own JSON errors, so a format with a bad field
				// is still added, partly filled. Only an entry that is not an object stops this
				// loop.
				vrVideoFormat.initData(jsonArray.getJSONObject(i));
				formatList.add(vrVideoFormat);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	

	public void setTags(JSONArray tags) {
		this.tags = tags;
	}
	

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle_photo_url(String title_photo_url) {
		this.title_photo_url = title_photo_url;
	}

	public List<VrVideoFormat> getFormatList() {
		return formatList;
	}

	public void setFormatList(List<VrVideoFormat> formatList) {
		this.formatList = formatList;
	}

	public String getLanguage_label() {
		return language_label;
	}

	public String getBooking_banner_url() {
		return booking_banner_url;
	}

	public String getBooking_banner_description() {
		return booking_banner_description;
	}

	public String getLanguage_code() {
		return language_code;
	}

	public String getBooking_banner_title() {
		return booking_banner_title;
	}

	public String getPoster_url() {
		return poster_url;
	}

	public String getBooking_banner_photo_url() {
		return booking_banner_photo_url;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setLanguage_label(String language_label) {
		this.language_label = language_label;
	}

	public void setBooking_banner_url(String booking_banner_url) {
		this.booking_banner_url = booking_banner_url;
	}

	public void setBooking_banner_description(String booking_banner_description) {
		this.booking_banner_description = booking_banner_description;
	}

	public void setLanguage_code(String language_code) {
		this.language_code = language_code;
	}

	public void setBooking_banner_title(String booking_banner_title) {
		this.booking_banner_title = booking_banner_title;
	}

	public void setPoster_url(String poster_url) {
		this.poster_url = poster_url;
	}

	public void setBooking_banner_photo_url(String booking_banner_photo_url) {
		this.booking_banner_photo_url = booking_banner_photo_url;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public JSONArray getTags() {
		return tags;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle_photo_url() {
		return title_photo_url;
	}

	public void setSharing_link(String sharing_link) {
		this.sharing_link = sharing_link;
	}

	public String getSharing_link() {
		return sharing_link;
	}

	/**
	 * JSONArray is not Serializable, so the tags are written as their JSON text.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Default fields go first, then the tags text; readObject must read them back in the same
		// order.
		out.defaultWriteObject();
		// A null tags field is written as null, so it comes back as null rather than as an empty
		// array.
		out.writeObject(tags == null ? null : tags.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String text = (String) in.readObject();
		try {
			// readObject may only throw IOException or ClassNotFoundException, so a JSON parse
			// failure is wrapped in an IOException.
			tags = text == null ? null : new JSONArray(text);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
