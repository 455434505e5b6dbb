// Stands in for the platform's metadata client library.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface ResponsibleParty {

	String getName() throws ServiceException, RemoteException;

	String getRole() throws ServiceException, RemoteException;

	AssociationList getPersons() throws ServiceException, RemoteException;
}
