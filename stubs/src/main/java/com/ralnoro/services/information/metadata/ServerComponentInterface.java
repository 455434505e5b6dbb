// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

@SuppressWarnings("rawtypes")
public interface ServerComponentInterface extends ServerInterface {

	List getInitProcesses() throws ServiceException, RemoteException;

	PropertyInterface getProperty(String name) throws ServiceException, RemoteException;

	List<ServiceTypeInterface> getServiceTypeObjects();

	void setMachine(String machine) throws ServiceException, RemoteException;
}
