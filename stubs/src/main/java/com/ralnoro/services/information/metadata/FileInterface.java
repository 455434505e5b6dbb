// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface FileInterface extends DeployedDataPackageInterface {

	String getFileName() throws ServiceException, RemoteException;

	String getTextRole() throws ServiceException, RemoteException;
}
