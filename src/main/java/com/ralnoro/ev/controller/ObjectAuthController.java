package com.ralnoro.ev.controller;

import com.ralnoro.ev.framework.model.ObjectResource;
import com.ralnoro.ev.services.IContentAuthService;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.util.Locale;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Class to send the type and ID of the object as input parameters to the content auth service's checkWritePermission to find whether the user has write permission for that object
 *
 */

@Controller
public class ObjectAuthController {
	
	private static Logger logger = Logger.getLogger(ObjectAuthController.class);

	@Autowired
    private IContentAuthService contentAuthService;
  
    @Resource
    public void setContentAuthService(IContentAuthService evContentAuthService) {
	    this.contentAuthService = evContentAuthService;
    }
    
    protected MetadataTemplate metadataTemplate = null;

    @Autowired
    public void setMetadataTemplate(@Qualifier( "currentUserMetadataTemplate" ) MetadataTemplate metadataTemplate) {
        this.metadataTemplate = metadataTemplate;
    }
	
	/**  
	 * @param object  Model object of class ObjectResource
	 * @param locale
	 * @param model
	 * @return result of the write permission check 
	 */
	@RequestMapping(value = "/checkWrite", method = RequestMethod.POST)
	public @ResponseBody
	String checkWritePermission(ObjectResource object, Locale locale, Model model) {
		String result = "Success";
		// The service's string is sent back as the response body as is. Type and ID are passed
		// exactly as bound from the request.
		result = contentAuthService.checkWritePermission(object.getType(), object.getId());

		return result;
	}	
	
}
