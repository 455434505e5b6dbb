/*
 * Mutable bean that carries the fields describing one app switcher menu entry: type, class
 * identifier, directive, label, URI, version and order, integration target, category, software
 * component, capability ids, parent and app group ids, compliance flag, app id, release version
 * parts and deployment context. Every field is a String with no default, so each reads as null
 * until its setter runs. The getters and setters store and return values as given, with no checks
 * or conversion. The bean has no equals or hashCode of its own, so two instances with the same
 * values are still different keys in a hash-based collection.
 */
package com.ralnoro.ev.model;

public class AppSwitcherMenuModel {
	
	private String evmType;
	private String classIdentifier;
	private String directiveName;
	private String label;
	private String uri;
	private String version;
	/**
	 * Held as text, so comparing two values as strings puts "10" before "9"; ordering entries by
	 * number needs a parse first.
	 */
	private String orderNumber;
	private String integrationTarget;
	private String category;
	private String softwareComponentName;
	private String capabilityId;
	private String smcCapabilityMappingName;
	/**
	 * Holds a parent reference only as an id string; nothing here links to or checks a parent
	 * object.
	 */
	private String parentId;
	private String appSwitcherCompliance;
	private String appGroupId;
	private String appId;
	/**
	 * Stored apart from the major and minor parts below; setting one never changes the others, so
	 * keeping them consistent is up to the caller.
	 */
	private String releaseVersion;
	private String releaseMinorVersion;
	private String releaseMajorVersion;
	private String deploymentContext;
	
	
	public String getDeploymentContext() {
		return deploymentContext;
	}
	public void setDeploymentContext(String deploymentContext) {
		this.deploymentContext = deploymentContext;
	}
	public String getAppGroupId() {
		return appGroupId;
	}
	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getEvmType() {
		return evmType;
	}
	public void setEvmType(String evmType) {
		this.evmType = evmType;
	}

	public String getDirectiveName() {
		return directiveName;
	}
	public void setDirectiveName(String directiveName) {
		this.directiveName = directiveName;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getAppSwitcherCompliance() {
		return appSwitcherCompliance;
	}
	public void setAppSwitcherCompliance(String appSwitcherCompliance) {
		this.appSwitcherCompliance = appSwitcherCompliance;
	}
	public String getReleaseVersion() {
		return releaseVersion;
	}
	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}
	public String getReleaseMinorVersion() {
		return releaseMinorVersion;
	}
	public void setReleaseMinorVersion(String releaseMinorVersion) {
		this.releaseMinorVersion = releaseMinorVersion;
	}
	public String getReleaseMajorVersion() {
		return releaseMajorVersion;
	}
	public void setReleaseMajorVersion(String releaseMajorVersion) {
		this.releaseMajorVersion = releaseMajorVersion;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCapabilityId() {
		return capabilityId;
	}
	public void setCapabilityId(String capabilityId) {
		this.capabilityId = capabilityId;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getClassIdentifier() {
		return classIdentifier;
	}
	public void setClassIdentifier(String classIdentifier) {
		this.classIdentifier = classIdentifier;
	}
	public String getSmcCapabilityMappingName() {
		return smcCapabilityMappingName;
	}
	public void setSmcCapabilityMappingName(String smcCapabilityMappingName) {
		this.smcCapabilityMappingName = smcCapabilityMappingName;
	}
	public String getSoftwareComponentName() {
		return softwareComponentName;
	}
	public void setSoftwareComponentName(String softwareComponentName) {
		this.softwareComponentName = softwareComponentName;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getIntegrationTarget() {
		return integrationTarget;
	}
	public void setIntegrationTarget(String integrationTarget) {
		this.integrationTarget = integrationTarget;
	}

}
