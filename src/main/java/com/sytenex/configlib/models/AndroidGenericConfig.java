/*
 * Holds the Android app configuration that Gson fills from JSON, with @SerializedName mapping the
 * document's keys onto fields. Whether the update block is present is all that decides
 * isUpdateAvailable, and the update getters return null when it is absent. Optional third-party
 * tools are stored as names in the tools list, which the set...Required and is...Required methods
 * edit and query.
 */
package com.sytenex.configlib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AndroidGenericConfig extends Config {
	
	@Expose
    @SerializedName("apiURL_androidMovil") 
	private String androidSmartphoneAPIUrl;
	@Expose
    @SerializedName("apiURL_androidTableta") 
	private String androidTabletAPIUrl;
	@Expose
    @SerializedName("resizerURL") 
	private String resizerUrl;
	@Expose
    @SerializedName("forzarActualizacionAndroid")
	private Update update;
	/**
	 * Starts as an empty list but can become null through setTools, which is why every tools
	 * method checks for null first.
	 */
	@Expose
	private List<String> tools = new ArrayList<String>();

	public String getAndroidSmartphoneAPIUrl() {
		return androidSmartphoneAPIUrl;
	}

	public String getAndroidTabletAPIUrl() {
		return androidTabletAPIUrl;
	}

	public String getResizerUrl() {
		return resizerUrl;
	}

	public String getUpdateLink() {
		// Checking isUpdateAvailable first keeps these getters from dereferencing a null update;
		// they return null instead.
		return isUpdateAvailable() ? update.getLink() : null;
	}
	
	public String getUpdateVersion() {
		return isUpdateAvailable() ? update.getVersionToUpdate(): null;
	}
	
	public String getUpdateSDKMinTarget() {
		return isUpdateAvailable() ? update.getFromDeviceSDK(): null;
	}
	
	public List<String> getTools() {
		return tools;
	}

	public void setAndroidSmartphoneAPIUrl(String androidSmartphoneAPIUrl) {
		this.androidSmartphoneAPIUrl = androidSmartphoneAPIUrl;
	}

	public void setAndroidTabletAPIUrl(String androidTabletAPIUrl) {
		this.androidTabletAPIUrl = androidTabletAPIUrl;
	}

	public void setResizerUrl(String resizerUrl) {
		this.resizerUrl = resizerUrl;
	}

	public void setUpdate(Update update) {
		this.update = update;
	}
	
	public void setNewrelicRequired(boolean active) {
		// With a null list the call does nothing, and isNewRelicRequired keeps returning false.
		if (tools != null) {
			// Example: tools ["crashlytics"] with active true becomes ["crashlytics","newrelic"];
			// a second call with true changes nothing, because the contains check prevents
			// duplicates.
			if (tools.contains("newrelic") && !active) {
				tools.remove("newrelic");	
			} else if (!tools.contains("newrelic") && active) {
				tools.add("newrelic");				
			}
		}
	}
	
	public void setCrashlyticsRequired(boolean active) {
		if (tools != null) {
			if (tools.contains("crashlytics") && !active) {
				tools.remove("crashlytics");	
			} else if (!tools.contains("crashlytics") && active) {
				tools.add("crashlytics");				
			}
		}
	}
	
	public boolean isNewRelicRequired() {
		// A null list counts as no tools, so the result is false.
		return getTools() != null ? getTools().contains("newrelic") : false;
	}
	
	public boolean isCrashlyticsRequired() {
		return getTools() != null ? getTools().contains("crashlytics") : false;
	}

	/**
	 * @return the update
	 */
	public Update getUpdate() {
		return update;
	}
	
	public void setTools(List<String> tools) {
		this.tools = tools;
	}
	
	public boolean isUpdateAvailable() {
		return update != null;
	}
}
