// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

@SuppressWarnings("rawtypes")
public interface DirectoryInterface extends DeployedDataPackageInterface {

	String getFilePath() throws ServiceException, RemoteException;

	List getUsedByPackages() throws ServiceException, RemoteException;
}
