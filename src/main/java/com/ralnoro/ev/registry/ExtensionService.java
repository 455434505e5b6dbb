/*
 * Lookup contract for registered UI extensions. It returns collections of editor pages for an
 * object resource, views, application views, workspaces and application iframe pages, and looks up
 * one tab by extension id and MIME type. The wildcard return types let callers read elements as
 * the named types but not add to them.
 */
package com.ralnoro.ev.registry;

import com.ralnoro.ev.framework.model.ObjectResource;
import com.ralnoro.ev.registry.extensions.ApplicationIFramePage;
import com.ralnoro.ev.registry.extensions.ApplicationView;
import com.ralnoro.ev.registry.extensions.EditorPage;
import com.ralnoro.ev.registry.extensions.Tab;
import com.ralnoro.ev.registry.extensions.View;
import com.ralnoro.ev.registry.extensions.Workspace;

import java.util.Collection;

public interface ExtensionService {
	Collection<? extends EditorPage> getEditorPages(ObjectResource node);
	Collection<? extends View> getViews();
	Collection<? extends ApplicationView> getApplicationViews();
	Tab getTab(String extensionId, String mimeType);
	Collection<? extends Workspace> getWorkspaces();
	Collection<? extends ApplicationIFramePage> getApplicationIFramePages();
}
