// Stands in for the platform's metadata client library.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface Login extends MdObjectBase {

	String getUserID() throws ServiceException, RemoteException;

	String getDomain() throws ServiceException, RemoteException;
}
