// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface ConnectionInterface extends MetadataInterface {

	String getApplicationProtocol() throws ServiceException, RemoteException;

	void setApplicationProtocol(String protocol) throws ServiceException, RemoteException;

	ServerComponentInterface getSource() throws ServiceException, RemoteException;

	String getAuthenticationType() throws ServiceException, RemoteException;

	void setAuthenticationType(String authenticationType) throws ServiceException, RemoteException;

	String getCommunicationProtocol() throws ServiceException, RemoteException;

	void setCommunicationProtocol(String protocol) throws ServiceException, RemoteException;

	String getDomain() throws ServiceException, RemoteException;
}
