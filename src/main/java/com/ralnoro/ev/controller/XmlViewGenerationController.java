/*
 * Serves a fixed XML view definition over HTTP from a Spring MVC controller. One handler builds a
 * single string of markup. The markup declares a view tied to a named controller, a vertical box
 * of label and text input pairs for user, group and role properties, and a script block that works
 * out a bind path from the view's id. The string is returned as the response body. No request data
 * is read, so every call returns the same text.
 */
package com.ralnoro.ev.controller;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/Generate/xmlViewTemplates")
public class XmlViewGenerationController {

	private static Logger logger = Logger.getLogger(XmlViewGenerationController.class);
		
	@RequestMapping("/BasicProperties/UsersGroupsRoles")
	@ResponseBody
	public String createXMLUsersGroupsRolesView() {
		
		// The pieces are adjacent literals, so they join into one constant with no line breaks
		// between them; each piece supplies its own leading spaces.
		String view = "<core:View controllerName=\"app.basicPropertiesXml\" xmlns:core=\"sap.ui.core\" xmlns=\"sap.m\" xmlns:mvc=\"sap.ui.core.mvc\" xmlns:l=\"sap.ui.layout\"  >" +
				  "    <VBox class=\"marginBoxContent\">" +
				  "    <items>" +
				  "      <Label text=\"Name\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text name\"  value=\"{\" + bindPath + \"/name}\"  />" + 
				  "      <Label text=\"Display Name\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text display name\" />" + 
				  "      <Label text=\"Job Title\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text job title\" />" + 
				  "      <Label text=\"Description\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text description\" />" + 
				  "      <Label text=\"Id\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text Id\" />" + 
				  "      <Label text=\"Role\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text role\" />" + 
				  "      <Label text=\"Group\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text group\" />" + 
				  "      <Label text=\"Type\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text type of object \" />" + 
				  "      <Label text=\"Location\" />" + 
				  "      <Input type=\"Text\" placeholder=\"Enter Text location ...\" />" + 
				  "    </items>" + 
				  "  </VBox>" + 
				  "  <html:script type=\"text/javascript\">" + 
				  "     var viewID = this.getViewData().id;" + 
				  "     var bindPath = viewID + '/pageData/basicProperties>';" + 
				  "  </html:script>" + 
					        "</core:View>";
		
	
		return view;
	}
	
	private String parsePropertyData() {
		return null;
		
	}
	
	private String createXML() {
		return null;
		
	}
}
