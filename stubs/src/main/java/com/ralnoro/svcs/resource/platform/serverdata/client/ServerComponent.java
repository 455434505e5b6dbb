// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.resource.platform.serverdata.client;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface ServerComponent {

	String getClassIdentifier() throws ServiceException, RemoteException;

	String getId() throws ServiceException, RemoteException;
}
