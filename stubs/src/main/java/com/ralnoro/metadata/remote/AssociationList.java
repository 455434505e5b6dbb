// Stands in for the platform's metadata client library.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface AssociationList {

	int size() throws ServiceException, RemoteException;

	Object get(int index) throws ServiceException, RemoteException;

	boolean isEmpty() throws ServiceException, RemoteException;
}
