// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.common.client.dao.omr;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface InformationService {

	Object newMetadata(String id, String name, Object repository, String type) throws ServiceException, RemoteException;
}
