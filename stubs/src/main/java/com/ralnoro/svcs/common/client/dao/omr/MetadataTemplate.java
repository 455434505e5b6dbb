// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.common.client.dao.omr;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;

public interface MetadataTemplate {

	ServerInterface getServer() throws ServiceException, RemoteException;

	UserContextInterface getUserContext();

	MetadataInterface searchMetadataObjectById(String id) throws ServiceException, RemoteException;

	InformationService getInformationService() throws ServiceException, RemoteException;
}
