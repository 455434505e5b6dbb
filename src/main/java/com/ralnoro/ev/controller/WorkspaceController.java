/*
 * Maps two request paths under /Workspaces to one view name and logs each request at debug level;
 * the Locale and Model arguments are not read.
 */
package com.ralnoro.ev.controller;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Handles requests for a Workspace.
 */
@Controller
@RequestMapping("/Workspaces")
public class WorkspaceController {
	/**
	 * Logger for the WorkspaceController class
	 */
	private static Logger logger = Logger.getLogger(WorkspaceController.class);

	/**
	 * Returns the view name as a string, which Spring resolves to a page.
	 */
	@RequestMapping("/EV")	
	public String getEVWorkspace(Locale locale, Model model) {
		String viewName = "extensions/workspaces/environmentmanager";
		
		logger.debug("EV workspace (" + viewName + ") requested");
		
		return viewName;
	}
	
	/**
	 * Returns the same view and logs the same message as the /EV handler, so debug lines for the
	 * two paths read alike.
	 */
	@RequestMapping("/WIPAdmin")	
	public String getWIPAdminWorkspace(Locale locale, Model model) {
		String viewName = "extensions/workspaces/environmentmanager";
		
		logger.debug("EV workspace (" + viewName + ") requested");
		
		return viewName;
	}
}
