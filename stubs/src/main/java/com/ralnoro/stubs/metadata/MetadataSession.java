// Stands in for the platform's metadata client library: a user's connection to the metadata server.
package com.ralnoro.stubs.metadata;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.InformationService;

/**
 * The user context, the server it searches and the information service of one user over the
 * repository. Searches take the Filter's type and XMLSelect expression (see XmlSelect); its OMR
 * flags and templates are not used, as every object is loaded whole.
 */
public class MetadataSession implements UserContextInterface, OMIServer, InformationService {

    private final MetadataRepository repository;
    private final String user;

    MetadataSession(MetadataRepository repository, String user) {
        this.repository = repository;
        this.user = user;
    }

    MetadataRepository repository() {
        return repository;
    }

    String user() {
        return user;
    }

    /** The object with the id (a "/Type" suffix is allowed), or null. */
    MetadataInterface find(String id) {
        return (MetadataInterface) MetadataObject.load(this, id);
    }

    /** The display path of the object an entity key ("Id/Type") names, or null when there is none. */
    public static PathUrl pathFromEntityKey(UserContextInterface userContext, String entityKey) throws ServiceException {
        if (!(userContext instanceof MetadataSession)) {
            throw new ServiceException("Not a user context of the metadata repository: " + userContext);
        }
        final MetadataInterface object = ((MetadataSession) userContext).find(entityKey);
        return object == null ? null : object.getPathUrl();
    }

    public ServerInterface getAuthServer() {
        return this;
    }

    public Object getRepository(String name) throws ServiceException {
        if (!repository.getName().equalsIgnoreCase(name)) {
            throw new ServiceException("No repository named " + name);
        }
        return repository;
    }

    public boolean hasWritePermission(String objectId) {
        return repository.canWrite(objectId, user);
    }

    @SuppressWarnings("rawtypes")
    public List search(Filter filter) throws ServiceException {
        List<String> ids;
        try {
            ids = repository.search(filter.getType(), filter.getExplicitSearchString());
        } catch (IllegalArgumentException e) {
            throw new ServiceException(e.getMessage(), e);
        }
        List<Object> objects = new ArrayList<Object>();
        for (String id : ids) {
            objects.add(MetadataObject.load(this, id));
        }
        return objects;
    }

    @SuppressWarnings("rawtypes")
    public List browseSearch(Filter filter) throws ServiceException {
        return search(filter);
    }

    public MetadataInterface fetch(String key, boolean refresh) throws ServiceException, RemoteException {
        MetadataInterface object = find(key);
        if (object == null) {
            throw new ServiceException("No metadata object " + key);
        }
        return object;
    }

    public Object newMetadata(String id, String name, Object repository, String type) {
        return MetadataObject.create(this, type, name);
    }
}
