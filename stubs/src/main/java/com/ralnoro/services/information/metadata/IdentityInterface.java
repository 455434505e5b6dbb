// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface IdentityInterface extends MetadataInterface {

	String getDisplayName() throws ServiceException, RemoteException;

	void setDisplayName(String displayName);
}
