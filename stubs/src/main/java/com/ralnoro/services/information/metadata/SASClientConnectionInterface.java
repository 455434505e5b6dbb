// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface SASClientConnectionInterface extends ConnectionInterface {

	int getPort() throws ServiceException, RemoteException;

	void setPort(int port) throws ServiceException, RemoteException;

	String getService() throws ServiceException, RemoteException;

	String getRemoteAddress() throws ServiceException, RemoteException;

	void setRemoteAddress(String remoteAddress) throws ServiceException, RemoteException;

	String getServerShortName() throws ServiceException, RemoteException;

	void setServerShortName(String serverShortName) throws ServiceException, RemoteException;

	List<PropertySetInterface> getPropertySets();

	List<MetadataInterface> getScriptFiles() throws ServiceException, RemoteException;
}
