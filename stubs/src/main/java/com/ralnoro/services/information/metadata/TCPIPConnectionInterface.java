// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface TCPIPConnectionInterface extends ConnectionInterface {

	int getPort() throws ServiceException, RemoteException;

	void setPort(int port) throws ServiceException, RemoteException;

	String getHost() throws ServiceException, RemoteException;

	void setHost(String host) throws ServiceException, RemoteException;

	String getService() throws ServiceException, RemoteException;
}
