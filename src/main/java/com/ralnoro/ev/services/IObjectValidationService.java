package com.ralnoro.ev.services;

import com.ralnoro.ev.events.EventData;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

/**
 * This service class provides validation logic for object updates
 */
public interface IObjectValidationService {
    /**
     * The default metadataTemplate that will get used unless one is explicitly passed to the service method
     */
    public void setMetadataTemplate(MetadataTemplate metadataTemplate);

    /**
     * Each check receives the id of the object being renamed and the proposed name, and reports
     * its outcome as EventData.
     */
    EventData validateUpdateRootFoldersName(String objectId, String name);

    EventData validateUpdateFolderName(String objectId, String name);

    EventData validateUpdateLibraryName(String objectId, String name);

    EventData validateUpdateTableName(String objectId, String name);
}
