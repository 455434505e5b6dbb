// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface ProxyInterface extends MetadataInterface {

	String getURI() throws ServiceException, RemoteException;
}
