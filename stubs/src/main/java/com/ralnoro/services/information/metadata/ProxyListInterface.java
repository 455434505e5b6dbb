// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface ProxyListInterface extends MetadataInterface {

	List<ProxyInterface> getProxies() throws ServiceException, RemoteException;
}
