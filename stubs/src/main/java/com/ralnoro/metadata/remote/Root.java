// Stands in for the platform's metadata client library.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface Root {

	AssociationList getResponsibleParties(boolean fetch) throws ServiceException, RemoteException;
}
