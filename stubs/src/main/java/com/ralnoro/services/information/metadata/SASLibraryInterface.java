// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

@SuppressWarnings("rawtypes")
public interface SASLibraryInterface extends MetadataInterface {

	enum PreAssignmentType {
		NATIVE("Native"), DEFAULT("Default"), EXTERNAL("External");

		private final String value;

		PreAssignmentType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	String getEngine() throws ServiceException, RemoteException;

	void setEngine(String engine) throws ServiceException, RemoteException;

	String getReposKey() throws ServiceException, RemoteException;

	String getLibref() throws ServiceException, RemoteException;

	void setLibref(String libref) throws ServiceException, RemoteException;

	boolean isPreassigned() throws ServiceException, RemoteException;

	void setIsPreassigned(boolean preassigned) throws ServiceException, RemoteException;

	boolean isDBMSLibname() throws ServiceException, RemoteException;

	void setIsDBMSLibname(boolean dbmsLibname) throws ServiceException, RemoteException;

	PreAssignmentType getPreAssignmentType() throws ServiceException, RemoteException;

	void setPreAssignmentType(PreAssignmentType type) throws ServiceException, RemoteException;

	List<PropertySetInterface> getPropertySets() throws ServiceException, RemoteException;

	List getUsingPackages() throws ServiceException, RemoteException;

	void addUsingPackage(DirectoryInterface directory) throws ServiceException, RemoteException;

	void removeUsingPackage(DeployedDataPackageInterface dataPackage) throws ServiceException, RemoteException;

	SASLibraryInterface getDataProviderLibrary() throws ServiceException, RemoteException;

	void setDataProviderLibrary(SASLibraryInterface library) throws ServiceException, RemoteException;
}
