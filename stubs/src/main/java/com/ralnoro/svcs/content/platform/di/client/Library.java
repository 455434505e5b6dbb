// Stands in for the platform's metadata client library.
package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.common.client.Reference;
import com.ralnoro.svcs.resource.platform.serverdata.client.ServerComponent;
import com.ralnoro.svcs.resource.platform.software.client.Connection;
import java.rmi.RemoteException;

public interface Library {

	String getId();

	String getName();

	int getObjectType();

	String getObjectTypeName();

	String getLibref();

	String getEngine();

	String getPath();

	String getDescription();

	Reference<ServerComponent> getDatabaseServerData() throws ServiceException, RemoteException;

	Reference<Connection> getConnection() throws ServiceException, RemoteException;

	DefaultLogin getDefaultLogin() throws ServiceException, RemoteException;
}
