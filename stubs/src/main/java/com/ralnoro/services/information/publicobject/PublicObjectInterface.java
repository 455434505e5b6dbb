// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface PublicObjectInterface {

	String getIdentifier() throws ServiceException, RemoteException;
}
