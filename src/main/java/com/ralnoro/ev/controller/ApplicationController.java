/*
 * Serves the page shell and related views for the framework web app. The root mapping syncs
 * registry metadata and copies each request parameter into the model. It then picks the view and
 * app switcher flag and builds a JSON list of modules: the main "admappmid" module from its
 * registered context, then each other registered module's script location and context from the
 * configuration service. Other mappings return the servlet's configured application name, a
 * registry page listing modules, and the shell primed for an editor request with object type and
 * name. getEVModule and getJsonNode build the small values these handlers put in the model.
 */
package com.ralnoro.ev.controller;

import com.ralnoro.ev.framework.registry.model.Module;
import com.ralnoro.ev.model.EVModule;
import com.ralnoro.ev.registry.RegistryStore;
import com.ralnoro.ev.registry.store.RegistryMetadataSynchronizationService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ApplicationController {
	private static Logger logger = Logger.getLogger(ApplicationController.class);

	/**
	 * This is the page the user will be redirected to when they enter the URL for the
	 * framework.
	 */
	private static String defaultViewName = "base/application";

	@Autowired
	private RegistryStore registryStore;
	
	@Autowired
	private ServletContext servletContext;

    @Autowired
    private ConfigurationServiceInterface configService;	
    
    @Autowired
    private RegistryMetadataSynchronizationService registrySyncService;
	/**
	 * This mapping will handle returning the application shell for Enterprise
	 * Visualization.
	 */
	@RequestMapping({"/"})
	public String getRootApplication(@RequestParam Map<String, String> params, Locale locale, Model model) {
		String viewName = ApplicationController.defaultViewName;
		String requestName = "admappmid.application";
		
		// The sync runs on every request to the root, ahead of any model building.
		registrySyncService.sync();
		
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			// Every raw parameter lands in the model, including "view"; the "view" attribute set
			// next replaces that raw value.
			model.addAttribute(entry.getKey(), entry.getValue());
		}
		
		if (!params.containsKey("view")) {
			model.addAttribute("view", "FolderView");
			model.addAttribute("appSwitcher", "false");
		} else {
			// The pattern allows only ASCII letters, including none at all, so "view=" passes and
			// yields an empty view with the switcher on, while "Folder_View" falls back to
			// FolderView with the switcher off.
			Pattern pattern = Pattern.compile("[a-zA-Z]*");
			Matcher matcher = pattern.matcher(params.get("view"));
			if (matcher.matches())
			{
				model.addAttribute("view", params.get("view"));
				model.addAttribute("appSwitcher", "true");
			} else {
				model.addAttribute("view", "FolderView");
				model.addAttribute("appSwitcher", "false");
			}
		}
		
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("controllerRequest", requestName);
		model.addAttribute("paramMap", paramMap);
		
		// The init parameter "application-name" is the key for both configuration lookups that
		// follow.
		String appName = servletContext.getInitParameter("application-name");
		logger.debug("Application Name is: " + appName );
		
		String mainAppContext = this.configService.getRegistration(appName).getContext();
		logger.debug("Main application context is : " + mainAppContext);
		
		String mainAppVersion =  this.configService.getConfiguration(appName).getSoftwareVersion();
		logger.debug("Main application version is : " + mainAppVersion );
		model.addAttribute("admappmidVersion", mainAppVersion);
		// LinkedHashSet keeps insertion order, so the main module is first in the JSON array.
		Set<EVModule> returnedEVModules = new LinkedHashSet<EVModule>();
		// The main module's script path is its context plus "/js/sas/ev", while the modules below
		// build theirs from their external URL.
		final EVModule mainEVModule = getEVModule("admappmid", mainAppContext + "/js/sas/ev", mainAppContext);
		returnedEVModules.add(mainEVModule);
		
		String contextRoot = null;
		
		Collection<? extends Module> activeModules = this.registryStore.getModules();

		for (Module m : activeModules)
		{
			String url = null;
			
			String cid = m.getConfigurationId();
			// Skips the main module's own registry entry, which was already added above.
			if (cid.equalsIgnoreCase("admappmid"))
			{
				continue;
			}
			// Module name and release joined by a space form the registration key for both
			// configuration lookups below.
			String softwareComponentName = m.getName() + " " + m.getRelease();
			
			url = this.configService.getRegistration(softwareComponentName).getExternalUrl() + "/js/sas/ev";

			 contextRoot = this.configService.getRegistration(softwareComponentName).getContext();
			
			EVModule thisEVModule = getEVModule(cid, url, contextRoot );
			returnedEVModules.add(thisEVModule);
			
		}
		ObjectMapper mapper = new ObjectMapper();
		// valueToTree serialises each module through its getters, giving objects with location,
		// name, resource and contextRoot fields.
		JsonNode evModuleNode = mapper.valueToTree(returnedEVModules);
		model.addAttribute("evModules", evModuleNode);
		

		logger.debug("framework MVC request to boot the application. Returning view of \"" + viewName + "\" and a controller request model property of \"" + requestName + "\".");
		
		return (viewName);
	}
	
    @RequestMapping({"/evmCheck"})
    @ResponseBody
    public String evmCheck() {

        // Returns the same init parameter the root page keys its lookups on, as the plain response
        // body.
        String appName = servletContext.getInitParameter("application-name");
        logger.debug("Application Name is: " + appName);
        return appName;

    }
	
	@RequestMapping("/Registry")
	public String getRegistryApplication(Locale locale, Model model){
		String viewName = "layout/registry";

		Collection<? extends Module> modules = this.registryStore.getModules();
		
		// The registry view receives the store's module collection as is, with no filtering.
		model.addAttribute("modules", modules);
		
		logger.debug("framework MVC request to boot the registry view, returning \"" + viewName + "\" with model of " + modules.size() + " module(s)");
		
		return viewName;
	}
	
	@RequestMapping("/HQUApp")
	public String getHQUApplication(@RequestParam("oType") String objectType, @RequestParam("oName") String objectName, Locale locale, Model model){
		String viewName = ApplicationController.defaultViewName;
		String requestName = "HQUEditor";

		// The cast is valid because getJsonNode builds the node with createObjectNode; the two
		// fields added here sit beside its "controllerRequest".
		JsonNode paramJsonNode = getJsonNode(requestName);
		((ObjectNode) paramJsonNode).put("hquObjectType", objectType);
		((ObjectNode) paramJsonNode).put("hquObjectName", objectName);
		
		model.addAttribute("paramMap", paramJsonNode);

		logger.debug("framework MVC request to boot the application. Returning view of \"" + viewName + "\" and a controller request model property of \"" + requestName + "\".");
		return viewName;
	}
	
	/**
	 * Wraps fixed values in an anonymous EVModule; the resource is the location with
	 * "/messagebundle.properties" appended, e.g. a main context "/app" gives
	 * "/app/js/sas/ev/messagebundle.properties".
	 */
	private EVModule getEVModule(String cid, String url, String contextRoot) {
		final String location = url;
		final String name = cid;
		final String resource = location + "/messagebundle.properties";
		final String context = contextRoot;
		
		EVModule module = new EVModule() {

			@Override
			public String getLocation() {
				return location;
			}

			@Override
			public String getName() {
				return name;
			}

			@Override
			public String getResource() {
				
				return resource;
			}

			@Override
			public String getContextRoot() {
				return context;
			}

		};
		return module;
	}
	
	/**
	 * Returns an object node holding only "controllerRequest", which callers extend with their own
	 * fields.
	 */
	private JsonNode getJsonNode(String requestName) {
		ObjectMapper mapper = new ObjectMapper();
		JsonNode rootNode = mapper.createObjectNode();
		((ObjectNode) rootNode).put("controllerRequest", requestName);
		
		return rootNode;
	}
	
}
