// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface OMRExtension extends MetadataInterface {

	String getValue() throws ServiceException, RemoteException;

	void setValue(String value);
}
