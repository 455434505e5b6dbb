/*
 * Checks a proposed new object name by matching the object's type ID against three fixed ID lists
 * and passing the ID and decoded name to the folder, library or table validation in the service.
 * The service's EventData goes back as the response body. A type ID in none of the lists gets a
 * passing default result, and any exception becomes a failing one.
 */
package com.ralnoro.ev.controller;

import com.ralnoro.ev.events.EventData;
import com.ralnoro.ev.services.IObjectValidationService;
import com.ralnoro.ev.services.util.ServiceUtil;
import com.ralnoro.util.ChainedExceptionInterface;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller to call the methods to validate the name of Folder/Library/Table based on type of object.
 *
 */
@Controller
@RequestMapping(value = "/Validate")
public class ObjectValidationController {

	@Autowired
	private IObjectValidationService objectValidationService;

	private static Logger logger = Logger.getLogger(ObjectValidationController.class);
	
	private String[] folderIdArray={"28","29","75","76","77","79","85","104","105"};
	private String[] libraryIdArray={"31"};
	private String[] tableIdArray={"32"};
	
	/**
	 * Arrays.asList gives fixed-size lists over the arrays, and contains compares with
	 * String.equals, so "28" matches but " 28" or "028" do not.
	 */
	private List<String> folderIds=Arrays.asList(folderIdArray);
	private List<String> libraryIds=Arrays.asList(libraryIdArray);
	private List<String> tableIds=Arrays.asList(tableIdArray);

	
	/**
	 * Method to validate if the selected object type is Folder/Library/Table and call the respective validation services.
	 * If the selected object type matches none of them, a successful default validation result is returned.
	 * @param objectID
	 * @param objectName
	 * @param objectTypeId
	 * @param objectTypeName
	 * @return the validation result
	 */

	@RequestMapping(value = "/UpdateObjectName", method = RequestMethod.POST)
	public @ResponseBody
	EventData validateObject(@RequestParam("objID") String objectID,
			@RequestParam("objName") String objectName, @RequestParam("objTypeID") String objectTypeId,
			@RequestParam("objTypeName") String objectTypeName) {
		
		EventData eventData;

		try {
			// Decoding runs before logging and validation, so both see the decoded name; "a%20b"
			// or "a+b" becomes "a b". A malformed escape such as "%G1" throws, and the catch below
			// turns that into a failing result.
			objectName = URLDecoder.decode(objectName, "UTF-8");

			logger.debug("In ObjectValidation Controller - /UpdateObjectName  ");
			logger.debug("In ObjectValidation Controller - objectID = " + objectID);
			logger.debug("In ObjectValidation Controller - objectName = " + objectName);
			logger.debug("In ObjectValidation Controller - objectTypeId = " + objectTypeId);
			logger.debug("In ObjectValidation Controller - objectTypeName = " + objectTypeName);

			// The three lists share no ID, so at most one branch matches and the order of the
			// checks does not change the outcome.
			if(folderIds.contains(objectTypeId))
				eventData = objectValidationService.validateUpdateFolderName(objectID,objectName);
			else if(libraryIds.contains(objectTypeId))
				eventData = objectValidationService.validateUpdateLibraryName(objectID,objectName);
			else if(tableIds.contains(objectTypeId))
				eventData = objectValidationService.validateUpdateTableName(objectID,objectName);
			else { 
					eventData=new EventData();
					eventData.setEventStatus(true);
					eventData.setEventMessage("Default validation");
					eventData.setEventDetails("");
			   }

		} catch (Exception e) {
			// Details are set only for chained exceptions; for any other exception they are left
			// as EventData's default.
			eventData = new EventData();
			eventData.setEventStatus(false);
			eventData.setEventMessage(e.getMessage());
			if (e instanceof ChainedExceptionInterface) {
				eventData.setEventDetails(ServiceUtil.getChainedExceptionMessages((ChainedExceptionInterface) e));
			}

			logger.error("In ObjectValidation Controller - error validating object name.");
			// The full stack trace is logged only when trace logging is on.
			logger.trace(GeneralEditorController.getStackTrace(e));
		}
		return eventData;
	}

}
