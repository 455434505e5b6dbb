// Stands in for the platform's metadata client library.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import java.rmi.RemoteException;

public interface UserContextInterface {

	ServerInterface getAuthServer() throws ServiceException, RemoteException;

	Object getRepository(String name) throws ServiceException, RemoteException;

	/** Whether the user may change the object with the id. */
	boolean hasWritePermission(String objectId) throws ServiceException, RemoteException;
}
