// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface PropertyInterface extends MetadataInterface {

	String getKey() throws ServiceException, RemoteException;

	void setKey(String key) throws ServiceException, RemoteException;

	String getValue() throws ServiceException, RemoteException;

	void setValue(String value) throws ServiceException, RemoteException;

	void setDelimiter(String delimiter) throws ServiceException, RemoteException;
}
