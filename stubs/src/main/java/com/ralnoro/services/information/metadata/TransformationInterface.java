// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface TransformationInterface extends MetadataInterface {

	List<MetadataInterface> getTransformationSources() throws ServiceException, RemoteException;
}
