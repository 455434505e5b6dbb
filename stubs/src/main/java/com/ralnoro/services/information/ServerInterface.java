// Stands in for the platform's metadata client library.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

@SuppressWarnings("rawtypes")
public interface ServerInterface {

	List search(Filter filter) throws ServiceException, RemoteException;

	List browseSearch(Filter filter) throws ServiceException, RemoteException;
}
