/*
 * Bean that the object data endpoint fills field by field and returns as JSON; a field left unset
 * is serialized as null, which is how an unknown object comes back with only its id.
 */
package com.ralnoro.ev.model;

/**
 * The general properties of a metadata object, as the basic properties page shows them.
 */
public class ObjectData {

	private String id;
	/**
	 * Localized type name for the request locale, falling back to the metadata type name where no
	 * translation exists.
	 */
	private String typeName;
	private String name;
	private String description;
	private String createdDate;
	private String createdBy;
	private String modifiedDate;
	private String modifiedBy;
	/**
	 * A long here, while the request-side ObjectResource holds the type id as int; a library comes
	 * back as 31.
	 */
	private long type;
	/**
	 * Path of the parent folder, such as "/Shared Data/Sales" for a library stored in it.
	 */
	private String path;
	/**
	 * Display name, repository name and job title are filled for users; the basic properties save
	 * writes display name and job title back.
	 */
	private String displayName;
	private String reposName;
	private String jobTitle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getReposName() {
		return reposName;
	}

	public void setReposName(String reposName) {
		this.reposName = reposName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
}
