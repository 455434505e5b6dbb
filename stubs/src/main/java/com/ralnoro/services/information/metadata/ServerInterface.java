// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

@SuppressWarnings("rawtypes")
public interface ServerInterface extends MetadataInterface {

	String getClassIdentifier() throws ServiceException, RemoteException;

	void setClassIdentifier(String classIdentifier) throws ServiceException, RemoteException;

	String getProductName() throws ServiceException, RemoteException;

	void setProductName(String productName) throws ServiceException, RemoteException;

	String getVendor() throws ServiceException, RemoteException;

	void setVendor(String vendor) throws ServiceException, RemoteException;

	String getSoftwareVersion() throws ServiceException, RemoteException;

	void setSoftwareVersion(String softwareVersion) throws ServiceException, RemoteException;

	int getMajor() throws ServiceException, RemoteException;

	void setMajor(int major) throws ServiceException, RemoteException;

	int getMinor() throws ServiceException, RemoteException;

	void setMinor(int minor) throws ServiceException, RemoteException;

	String getMachine() throws ServiceException, RemoteException;

	List getDataPackages() throws ServiceException, RemoteException;
}
