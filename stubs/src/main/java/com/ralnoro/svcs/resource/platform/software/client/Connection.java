// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.resource.platform.software.client;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface Connection {

	String getId() throws ServiceException, RemoteException;

	String getAuthenticationDomain() throws ServiceException, RemoteException;
}
