package com.ralnoro.ev.services;

import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.rmi.RemoteException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;

/**
 * This service class provides access to information directly retrieved from metadata.
 */
public interface IObjectService {
    /**
     * The default metadataTemplate that will get used unless one is explicitly passed to the service method
     */
    void setMetadataTemplate(MetadataTemplate metadataTemplate);

    /**
     * Returns an object by retrieving it's data from metadata
     *
     * @param objectId        The ID for the object to be retrieved.
     * @param objectTypeId    the object typeId
     * @param locale in which data should be returned
     */
    JsonNode getGenericObject(String objectId, Long objectTypeId, String locale) throws RemoteException;

    /**
     * Returns reponsible parties
     *
     * @param objectId     The ID for the object for which we want to retrieve the responsible parties.
     * @param locale in which data should be returned
     */
    ArrayNode getResponsibleParties(String objectId, String locale) throws RemoteException;

    /**
     * Returns keywords
     *
     * @param objectId     The ID for the object for which we want to retrieve keywords.
     * @param locale in which data should be returned
     */
    ArrayNode getKeywords(String objectId, String locale) throws RemoteException;
}
