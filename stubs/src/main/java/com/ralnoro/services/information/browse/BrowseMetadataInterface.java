// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.browse;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

@SuppressWarnings("rawtypes")
public interface BrowseMetadataInterface {

	Object get(String attribute);

	String getName();

	String getDescription();

	String getISEntityKey();

	Date getCreateDateAsDate();

	Date getModifyDateAsDate();

	String getReposId() throws ServiceException, RemoteException;

	List getKeywords();
}
