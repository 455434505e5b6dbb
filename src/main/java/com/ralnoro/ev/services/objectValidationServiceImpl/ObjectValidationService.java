/*
 * Checks whether a proposed new name for a folder, library or table would clash with a sibling
 * object in the metadata repository. Each validate method cuts the id down to its part before the
 * first "/", XML-escapes it and the name, builds an XMLSelect search string and runs it through
 * xmlSelectQuery. A non-empty result means a duplicate, and createReturnedEventData wraps the
 * outcome with message keys for the caller. Errors from the search are not rethrown but returned
 * as a failed EventData whose message starts with "ERROR:". Every search reads the user context
 * from metadataTemplate, so the template must be injected before any validate method is called.
 */
package com.ralnoro.ev.services.objectValidationServiceImpl;

import com.ralnoro.ev.events.EventData;
import com.ralnoro.ev.services.IObjectValidationService;
import com.ralnoro.ev.services.util.ServiceUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.identity.client.IdentityInformationService;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Event service for validating the names of objects in the metadata repository.
 *
 */
@Service("objectValidationService")
public class ObjectValidationService implements IObjectValidationService {

	// OMR flags used for the XMLSelect searches
	private final static int filterTypeParameters = 26776;

	private static Logger logger = Logger.getLogger(ObjectValidationService.class);
	
    @Autowired
    protected IdentityInformationService identityInformationService;
    
    /**
     * Stays null until Spring calls setMetadataTemplate; xmlSelectQuery dereferences it without a
     * check.
     */
    protected MetadataTemplate metadataTemplate = null;

    /**
     * Spring injects the bean qualified as "currentUserMetadataTemplate", so searches run as the
     * current user.
     */
    @Override
    @Autowired
    public void setMetadataTemplate(@Qualifier("currentUserMetadataTemplate") MetadataTemplate metadataTemplate) {
    	this.metadataTemplate = metadataTemplate;
	}
    
	@Override
	public EventData validateUpdateRootFoldersName(String fqid, String name) {
    	
    	boolean duplicate = false;
    	String parsedFqid = parseFQUID(fqid);
    	
    	
    	return null;
	}
    
    
	@Override
	public EventData validateUpdateFolderName(String fqid, String name) {

		boolean duplicate = false;
    	// The id is escaped because it is placed inside single-quoted XML attribute values in the
    	// search string; for example "A5.B1/Tree/Folder" becomes "A5.B1".
    	String parsedFqid = StringEscapeUtils.escapeXml(parseFQUID(fqid));
    	
		// Matches any Tree with the new name whose Id differs from the renamed folder and which
		// shares its parent, either a Folder or a RootFolder component. The "@Id NE" clause keeps
		// the folder from matching itself when its name is unchanged.
		String search = "<XMLSelect search=\"Tree[@name='" + StringEscapeUtils.escapeXml(name) + 
				        "' AND @Id NE '" + parsedFqid + "'][ParentTree/Tree[@PublicType='Folder']/SubTrees/Tree[@Id='" +
				        parsedFqid + "' AND @PublicType='Folder']] or [SoftwareComponents/SoftwareComponent[@PublicType='RootFolder']/SubTrees/Tree[@Id='" + 
                        parsedFqid + "' AND @PublicType='Folder']] "+"\" />";
		logger.debug("In Object Validation Service: validateUpdateFolderName ");
		try {
		    List<MetadataInterface> folderList = xmlSelectQuery("Tree", search);
		    logger.debug("ObjectValidationService: Returned folderList = " + folderList.toString());
			// A single match is enough to reject the name; an empty list means the name is free.
			if (folderList.size() > 0) duplicate = true;        // if found then its a duplicate
			
		} catch (ServiceException e) {
		    // For a ServiceException the details hold the chained cause messages, oldest first,
		    // one per line.
		    EventData eventData = createReturnedEventData(false,"ERROR:" + e.getLocalizedMessage(),ServiceUtil.getChainedExceptionMessages(e));
		    logger.error("Error validating folder name[Stack Trace]: " + e);
		    logger.trace(getStackTrace(e));
			return eventData;
		} catch (RemoteException e) {
			// A RemoteException gets empty details, since it is not passed through
			// getChainedExceptionMessages.
			EventData eventData = createReturnedEventData(false, "ERROR:" + e.getLocalizedMessage(), "");
		    logger.error("Error validating folder name [Information Service remote exception ] : " + e);
			logger.trace(getStackTrace(e));
		    return eventData;
		}
		
		EventData eventData;
		if (duplicate) {
			// The status is false and the detail key has ":" plus the rejected name appended, for
			// example "…dup.detail.txt:Sales".
			eventData = createReturnedEventData(false,"admappmid.validation.folder.dup.txt","admappmid.validation.folder.dup.detail.txt:" + name);
			logger.error("Validation found duplicate folder name: name =  " + name);
		}
		else {
			eventData = createReturnedEventData(true,"admappmid.validation.folder.success.txt","admappmid.validation.folder.success.detail.txt:" + name);
			logger.debug("Validation of folder name successful: name =  " + name);
		}

		return eventData;
	}
	
	
	@Override
	public EventData validateUpdateLibraryName(String fqid, String name) {

		boolean duplicate = false;
    	String parsedFqid = StringEscapeUtils.escapeXml(parseFQUID(fqid));
        // Matches another SASLibrary with the same name that is either in the same folder as the
        // renamed library or in the same server context's DataPackages.
        String search = "<XMLSELECT search=\"SASLibrary[@name='" + StringEscapeUtils.escapeXml(name) + "'  AND @Id NE '" +
                        parsedFqid + "'][Trees/Tree[@PublicType='Folder']/Members/SASLibrary[@Id='" +
                        parsedFqid + "']] or [DeployedComponents/ServerContext/DataPackages/SASLibrary[@Id='" + 
                        parsedFqid + "']]"+"\" />";
    
		logger.debug("In Object Validation Service: validateUpdateLibraryName ");

		try {
		    List<MetadataInterface> libraryList = xmlSelectQuery("SASLibrary", search);
		    logger.debug("ObjectValidationService: Returned LibraryList = " + libraryList.toString());
			// Any returned library other than the renamed one counts as a duplicate.
			if (libraryList.size() > 0) duplicate = true;        // if found then its a duplicate
		} catch (ServiceException e) {
			EventData eventData = createReturnedEventData(false,"ERROR:" + e.getLocalizedMessage(),ServiceUtil.getChainedExceptionMessages(e));
			logger.error("Error validating library name: " + e);
			logger.trace(getStackTrace(e));
		    return eventData;
		} catch (RemoteException e) {
			EventData eventData = createReturnedEventData(false, "ERROR:" + e.getLocalizedMessage(), "");
			logger.error("Error validating library name[ Information Service failed ] : " + e);
			logger.trace(getStackTrace(e));
			return eventData;
		}
		
		EventData eventData;
		if (duplicate) {
			eventData = createReturnedEventData(false,"admappmid.validation.library.dup.txt","admappmid.validation.library.dup.detail.txt:" + name);
			logger.error("validation found duplicate library name: name =  " + name);
		}
		else {
			eventData = createReturnedEventData(true,"admappmid.validation.library.success.txt","admappmid.validation.library.success.detail.txt:" + name);
			logger.debug("validation of library name successful: name =  " + name);
		}

		return eventData;
	}
	
	
	@Override
	public EventData validateUpdateTableName(String fqid, String name) {
		boolean duplicate = false;
    	String parsedFqid = StringEscapeUtils.escapeXml(parseFQUID(fqid));
        // Matches another PhysicalTable with the same name in the same SASLibrary as the renamed
        // table; tables in other libraries may share the name.
        String search = "<XMLSELECT search=\"PhysicalTable[@name='" + StringEscapeUtils.escapeXml(name) + "' AND @Id NE '" +
                        parsedFqid + "'][TablePackage/SASLibrary/Tables/PhysicalTable[@Id='" + 
                        parsedFqid + "']]"+"\" />";
		logger.debug("In Object Validation Service: validateUpdateTableName ");

		try {
		    List<MetadataInterface> tableList = xmlSelectQuery("PhysicalTable", search);
		    logger.debug("ObjectValidationService: Returned TableList-toString = " + tableList.toString());
		    logger.debug("ObjectValidationService: Returned TableList-size = " + tableList.size());
			// A size of zero leaves duplicate false and leads to the success message below.
			if (tableList.size() > 0) duplicate = true;        // if found then its a duplicate
		} catch (ServiceException e) {
			EventData eventData = createReturnedEventData(false,"ERROR:" + e.getLocalizedMessage(),ServiceUtil.getChainedExceptionMessages(e));
			logger.error("Error validating table name: StackTrace "  + e);
			logger.trace(getStackTrace(e));
		    return eventData;
		} catch (RemoteException e) {
			EventData eventData = createReturnedEventData(false, "ERROR:" + e.getLocalizedMessage(), "");
			logger.error("Error validating table name[ Information Service Remote Exception ] : " + e);
			logger.trace(getStackTrace(e));
			return eventData;
		}
		
		EventData eventData;
		if (duplicate) {
			eventData = createReturnedEventData(false,"admappmid.validation.table.dup.txt","admappmid.validation.table.dup.detail.txt:" + name);
			logger.error("validation found duplicate table name: name =  " + name);
		}
		else {
			eventData = createReturnedEventData(true,"admappmid.validation.table.success.txt","admappmid.validation.table.success.detail.txt:" + name);
			logger.debug("validation of table name successful: name =  " + name);
		}

		return eventData;
	}
	
	
    /**
     * Runs an XMLSelect search for objects of the given type on the current user's server.
     * @param ObjectType metadata type to search for
     * @param query XMLSelect search string
     * @return the matching metadata objects
     * @throws RemoteException
     * @throws ServiceException
     */
    private List<MetadataInterface> xmlSelectQuery (String ObjectType, String query  ) throws RemoteException, ServiceException  { 
        // The search uses the authentication server of the template's user context, so results
        // reflect what that user can see.
        UserContextInterface user   = this.metadataTemplate.getUserContext();
        ServerInterface server = user.getAuthServer();

	    Filter filter = new Filter();
	    // The same fixed flag value is used for every search this class runs.
	    filter.setOMRFlags(filterTypeParameters);
	    filter.setType(ObjectType);
	    // The search string is passed under the "omi" key, and the type set above limits matches
	    // to that metadata type.
	    filter.setExplicitSearchString("omi", query);
	    
	    return server.search(filter);
    }    	

    /**
	 * 
	 * @param successStatus returned status 
	 * @param userMessage user message 
	 * @param detailsMessage details message from the service 
	 * @return EventData object for JSON return 
	 */
	private EventData createReturnedEventData (boolean successStatus, String userMessage, String detailsMessage) {
		// Status true marks a valid name; the message and details are message keys or error text,
		// not localized strings.
		EventData eventData = new EventData();
		eventData.setEventStatus(successStatus);
		eventData.setEventMessage(userMessage);
		eventData.setEventDetails(detailsMessage);
		return eventData;
	}
	
    /**
     * Utility route to parse the ID string as returned by javascipt.   Composed
     * of FQUID/meta/PublicType.  Only the FQUID is need for the request.
     * @param id
     * @return the part of the id before the first "/"
     */
    private String parseFQUID(String id) {
    	String parsedFqid;
    	// For "A5.B1/Tree/Folder" the index is 5, giving "A5.B1"; an id with no "/" is returned
    	// whole. A null id throws NullPointerException here, and the validate methods do not catch
    	// it.
    	int separatorIndex = id.indexOf("/");
    	if (separatorIndex > -1)
    	   parsedFqid = id.substring(0, separatorIndex);
    	else
    	   parsedFqid = id;
    	return parsedFqid;
    }
    
	/** Constructs a string expressing the contents of the stack trace associated with the specified exception.
	 * @param e The exception.
	 * @return The stack trace string. Each line is terminated with a line separator.
	 */
	public String getStackTrace (Exception e) {
	    String stackTrace = "";
	    // Appends each frame's text plus the platform line separator, so an empty stack trace
	    // yields an empty string. The validate methods log this only at trace level.
	    for (int i = 0; i < e.getStackTrace().length; i++) {
	        stackTrace += e.getStackTrace()[i].toString() + System.getProperty("line.separator");
	    }
	    return stackTrace;
	}

}
