/*
 * Branch node in the application tree that holds child nodes and keeps a comma-separated string of
 * their node ids. Only setChildren and addChild update that string, so children added through the
 * list returned by getChildren are not reflected in it.
 */
package com.ralnoro.ev.model;

import java.util.ArrayList;
import java.util.List;

public class AppBranch extends AppNode { 
	
	private static final String DEFAULT_CHILDNODEID = "EVMTools";
	private static final String DEFAULT_BRANCH_MAPTYPE = "appGroupInfo";

	private String childNodeIds = "";
	private String mapType =DEFAULT_BRANCH_MAPTYPE;
	private List<AppNode> children;
	
	public AppBranch() {
		children = new ArrayList<AppNode>();
	}
	
	public AppBranch(String nodeId, String label, String appId) {
		super(nodeId, label);
		children = new ArrayList<AppNode>();
		
	}
	
	public String getChildNodeIds() {
		return childNodeIds;
	}
	
	public void setChildNodeIds(String childNodeIds) {
		this.childNodeIds = childNodeIds;
	}

	public List<AppNode> getChildren() {
		return children;
	}

	/**
	 * Replaces the list and rebuilds the id string from the first child onward; for ids a, b and c
	 * it becomes "a,b,c". With an empty list the loop never runs and the previous string stays.
	 */
	public void setChildren(List<AppNode> children) {
		this.children = children;
		Boolean first = true;
		
		for (AppNode n : children) {
			if (first)
			{
				this.childNodeIds = n.getNodeId();				
			}else{
				this.childNodeIds = this.childNodeIds.concat(",").concat(n.getNodeId());			
			}
			first = false;
		}
	}
	
	/**
	 * Marks the leaf as non-root, then appends its id after a comma unless the string is still
	 * empty, so the first child gives "a" and the next gives "a,b".
	 */
	public void addChild(AppLeaf appLeaf) {
		appLeaf.setIsRoot(false);
		children.add(appLeaf);
		
		if (childNodeIds.length() == 0) {
			childNodeIds = appLeaf.getNodeId();
		}
		else
		{
			childNodeIds = childNodeIds.concat(",").concat(appLeaf.getNodeId());
		}
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}
	

}
