// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface JMSDestinationInterface extends TransformationInterface {

	ServerComponentInterface getQueueManager() throws ServiceException, RemoteException;
}
