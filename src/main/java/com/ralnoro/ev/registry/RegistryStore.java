/*
 * Storage contract for the extension registry. It reads, adds, updates and deletes modules, looks
 * up extensions by aspect, by table name, or by table name and id, and adds, edits and deletes
 * bookmarks. Only the bookmark operations declare JPAException.
 */
package com.ralnoro.ev.registry;

import com.ralnoro.ev.framework.registry.model.Extension;
import com.ralnoro.ev.framework.registry.model.Module;
import com.ralnoro.ev.registry.exceptions.JPAException;

import java.util.Collection;
import java.util.HashMap;

public interface RegistryStore {
	
	public Collection<? extends Module> getModules();
	public Collection<? extends Module> getAllModules();
	public Module getModule(String  moduleId);
	/**
	 * Overloaded with the String version below, and the overload is chosen at compile time, so a
	 * bare null argument is ambiguous and must be cast to one of the two types.
	 */
	public Collection<? extends Extension> getExtensions(BaseAspect aspect);
	public Collection<? extends Extension> getExtensions(String  tableName);
	public Extension getExtension(String tableName, String extensionId);
	
	public void addModule(Module module);
	public void updateModule(String moduleId, Boolean enabled);
	public void deleteBookMark (String id) throws JPAException;
	public void editBookMark (String id, HashMap<String, String> params) throws JPAException;
	public void addBookMark(String id, String type, String uri, HashMap<String, String> params) throws JPAException;
	
	public void removeModule(String module);
	public void deleteModule (String module);
	public void deleteAllModules();
}
