// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.util;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.stubs.metadata.MetadataSession;
import java.rmi.RemoteException;

public class ISUtility {

	public static PathUrl getPathFromEntityKey(UserContextInterface userContext, String entityKey) throws ServiceException, RemoteException {
		return MetadataSession.pathFromEntityKey(userContext, entityKey);
	}
}
