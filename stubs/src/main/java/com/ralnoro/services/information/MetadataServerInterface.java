// Stands in for the platform's metadata client library.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.rmi.RemoteException;

public interface MetadataServerInterface {

	MetadataInterface fetch(String key, boolean refresh) throws ServiceException, RemoteException;
}
