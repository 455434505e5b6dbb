package com.ralnoro.ev.services.util;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.util.ISUtility;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.util.ChainedExceptionInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceUtil {

	private static Logger logger = Logger.getLogger(ServiceUtil.class);

    /**
     * Runs a browse search on the metadata server.
     * @param select
     * @param template
     * @param flags
     * @param type
     * @param metadataTemplate
     * @return the matching metadata objects
     * @throws RemoteException
     * @throws ServiceException
     */
	public static List doLightweightMetadataBrowse (final String select, final String template, final int flags, final String type, MetadataTemplate metadataTemplate)  throws RemoteException, ServiceException {

		List mainList = new ArrayList(0);
		// The template's server must be an OMIServer, or the cast throws ClassCastException.
		OMIServer server = (OMIServer) metadataTemplate.getServer();

		Filter filter = new Filter();

		filter.setExplicitSearchString("omi", select);

		filter.setOMRFlags(flags);

		// A null or empty template or type is not set, so the filter keeps its own default for
		// that setting.
		if ((template != null) && (!(template.equals("")))) {
			filter.setOMRTemplate(template); 
		}

		if ((type != null) && (!type.equals(""))) {
			filter.setType(type);
		}

		// The empty list created above is always replaced by the result of browseSearch.
		mainList = server.browseSearch(filter);		

		
		return mainList;
	} 
	
    /**
     * Returns the metadata server of the given template.
     * @param metadataTemplate
     * @return the metadata server
     * @throws ServiceException
     * @throws RemoteException
     */
	public OMIServer getMetadataServer (MetadataTemplate metadataTemplate) throws ServiceException, RemoteException
	{
	    // This has the same cast requirement as doLightweightMetadataBrowse.
	    return (OMIServer) metadataTemplate.getServer();
	}    
	
	/**
	 * Returns the selected metadata object through the information service's fetch method
	 * 
	 * @param fqid The fully qualified id of the desired object which is to be retrieved.
	 * @param metadataType
	 * @return MetadataInterface
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static MetadataInterface getObject(String fqid, String metadataType, MetadataTemplate metadataTemplate) throws ServiceException,
			RemoteException {
		MetadataServerInterface _metadataServerInterface = (MetadataServerInterface) metadataTemplate.getServer();
		// The fetch key is the fqid, a "/" and the type, e.g. "A5MMUMOW.AQ000001/Tree". The fqid
		// should therefore already be stripped by parseFQUID.
		String infoSvcsKey = fqid + "/"+metadataType;
		return _metadataServerInterface.fetch(infoSvcsKey, true);
	}
    
	/**
	 * Returns the fully qualified path of the selected object
	 * @param objectID - i.e. "A5MMUMOW.AQ000001" for a Folder
	 * @param key
	 * @param metadataTemplate
	 * @return fully qualified object path
	 */
	public static String getPath (String objectID, String key, MetadataTemplate metadataTemplate)
	{
		String path = "";
	    try
	    {
	        // ServiceException and RemoteException are printed and swallowed. The caller gets ""
	        // both on failure and when no path is found for the key.
	        UserContextInterface userContext = metadataTemplate.getUserContext();
	        logger.debug("ServiceUtil - userContext = " + userContext);
	        
	        PathUrl pathUrl = ISUtility.getPathFromEntityKey(userContext, key);
	        logger.debug("ServiceUtil - pathUrl = " + pathUrl);
	        
	        if (pathUrl != null)
	        {
	            path = pathUrl.getDisplayPath();
	        }
	    }

	    catch (ServiceException e)
	    {
	        e.printStackTrace();
	    }
	    catch (RemoteException e)
	    {
	        e.printStackTrace();
	    }

		return path;
	}
	
	/**
	 * Walk all of the ChainedException's until the end and collect all of the unique error messages
	 * @param exception
	 * @return An ordered string message starting with the first exception to be thrown.
	 */
	public static String getChainedExceptionMessages(ChainedExceptionInterface exception)
	{
	    Throwable cause = null;
	    String strMessage = new String();
	    String strLocMessage = null;
	    List<String> lstMessages = new ArrayList<String>(1);

	    // When a target exception exists, the chain starts there and the outer exception's own
	    // message is not collected.
	    cause = exception.getTargetException();
	    if (cause == null)
	    {
	        // no target exception: use the message of the exception itself
	        strLocMessage = ((Throwable) exception).getLocalizedMessage();
	        if (strLocMessage != null)
	            lstMessages.add(strLocMessage);
	    }

	    // Walk the chain of causes
	    while (cause != null)
	    {
	        strLocMessage = cause.getLocalizedMessage();
	        // Null messages and repeats are skipped, so only the first occurrence of a message is
	        // kept.
	        if ((strLocMessage != null)  && (!lstMessages.contains(strLocMessage)))
	        {
	            lstMessages.add(cause.getLocalizedMessage());
	        }
	        
	        cause = cause.getCause();
	    }

	    // The list is reversed so the deepest cause comes first. A chain A→B→C gives "C", "B",
	    // "A", each followed by a line separator, and an empty list gives "".
	    Collections.reverse(lstMessages);
	    for (String message : lstMessages)
	    {
	    	strMessage += message + System.getProperty("line.separator");
	    }
	    
	    return strMessage;
	}
	
   /**
     * Utility route to parse the ID string as returned by javascipt.   Composed
     * of FQUID/meta/PublicType.  Only the FQUID is need for the request.
     * @param id
     * @return String
     */
    public static String parseFQUID(String id) {
    	String parsedFqid;
    	// This works the same as ObjectValidationService.parseFQUID: the text before the first "/"
    	// is kept, and id must not be null.
    	int separatorIndex = id.indexOf("/");
    	if (separatorIndex > -1)
    	   parsedFqid = id.substring(0, separatorIndex);
    	else
    	   parsedFqid = id;
    	return parsedFqid;
    }	
	
}
