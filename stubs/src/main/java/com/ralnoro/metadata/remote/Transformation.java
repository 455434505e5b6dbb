// Stands in for the platform's metadata client library.
package com.ralnoro.metadata.remote;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface Transformation {

	List<MdObjectBase> getSourceSpecifications(boolean fetch) throws ServiceException, RemoteException, MdException;
}
