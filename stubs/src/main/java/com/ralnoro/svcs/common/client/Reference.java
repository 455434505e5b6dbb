// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.common.client;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface Reference<T> {

	T getTarget() throws ServiceException, RemoteException;
}
