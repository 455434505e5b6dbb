/*
 * Base for application tree nodes, holding an id, a label, a parent id and root and hidden flags.
 * Both constructors start a node as a visible root. It stops being a root once it is given a
 * parent other than "root", or when AppBranch.addChild takes it.
 */
package com.ralnoro.ev.model;

public abstract class AppNode {
	
	private static final Boolean DEFAULT_ROOT = true;
	private static final Boolean DEFAULT_HIDDEN = false;
	
	private Boolean isRoot;
	private Boolean isHidden;
	private String nodeId;
	private String label;
	
	private String parentNodeId = null;
	
	public AppNode() {
		isRoot = DEFAULT_ROOT;
		isHidden = DEFAULT_HIDDEN;
	}
	
	public AppNode(String nodeId, String label) {
		isRoot = DEFAULT_ROOT;
		isHidden =DEFAULT_HIDDEN;
		this.nodeId = nodeId;
		this.label = label;
	}
	
	public Boolean getIsRoot() {
		return isRoot;
	}
	public void setIsRoot(Boolean isRoot) {
		this.isRoot = isRoot;
	}	
	public Boolean getIsHidden() {
		return isHidden;
	}
	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getParentNodeId() {
		return parentNodeId;
	}

	/**
	 * The check ignores case, so "ROOT" also keeps the flag. This method only ever clears the flag
	 * and never sets it back to true. A null argument throws NullPointerException at the
	 * equalsIgnoreCase call.
	 */
	public void setParentNodeId(String parentNodeId) {
		if (!parentNodeId.equalsIgnoreCase("root")) {
			setIsRoot(false);
		}
		this.parentNodeId = parentNodeId;
	}
	
}
