/*
 * Leaf node in the application tree that carries a launch URL, an app id, and release and
 * component details on top of AppNode's id and label. Map type and app switcher compliance start
 * from class defaults that the setters can override. The other fields stay null until they are
 * set.
 */
package com.ralnoro.ev.model;

public class AppLeaf extends AppNode {
	
	private static final String DEFAULT_APPID = "admappmid";
	private static final String DEFAULT_APPSWITCHERCOMPLIANCE = "1";
	private static final String DEFAULT_MAPTYPE = "appInfo";

	private String url;
	private String mapType = DEFAULT_MAPTYPE;
	private String appSwitcherCompliance = DEFAULT_APPSWITCHERCOMPLIANCE;	
	private String releaseVersion;	
	private String swComponentName;
	private String appId;
	
	/**
	 * Sets id, label, app id and URL; the release version and component name stay null.
	 */
	public AppLeaf(String nodeId, String url, String label, String appId) {
		super(nodeId, label);
		
		this.appId = appId;
		this.url = url;
	}
	
	/**
	 * Leaves URL and app id null, while AppNode's no-argument constructor still makes the leaf a
	 * visible root.
	 */
	public AppLeaf() {
	}
	
	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}
	
	public String getSwComponentName() {
		return swComponentName;
	}

	public void setSwComponentName(String swComponentName) {
		this.swComponentName = swComponentName;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppSwitcherCompliance() {
		return appSwitcherCompliance;
	}

	public void setAppSwitcherCompliance(String appSwitcherCompliance) {
		this.appSwitcherCompliance = appSwitcherCompliance;
	}
	
	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

}
