// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface DefaultLogin {

	String getAuthDomain() throws ServiceException, RemoteException;

	String getUserID() throws ServiceException, RemoteException;
}
