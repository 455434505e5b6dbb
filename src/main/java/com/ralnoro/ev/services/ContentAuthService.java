package com.ralnoro.ev.services;

import com.ralnoro.ev.services.util.ServiceUtil;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Answers from the current user's write permission on the object, as the metadata server holds
 * it: "Success" when the user may change the object, else "Failure".
 */
@Service("contentAuthService")
public class ContentAuthService implements IContentAuthService {

	private static Logger logger = Logger.getLogger(ContentAuthService.class);

	private MetadataTemplate metadataTemplate;

	@Autowired
	public void setMetadataTemplate(@Qualifier("currentUserMetadataTemplate") MetadataTemplate metadataTemplate) {
		this.metadataTemplate = metadataTemplate;
	}

	@Override
	public String checkWritePermission(int type, String id) {
		try {
			if (metadataTemplate.getUserContext().hasWritePermission(ServiceUtil.parseFQUID(id))) {
				return "Success";
			}
		} catch (Exception e) {
			logger.error("Write permission check of " + id + " failed: " + e.getLocalizedMessage());
		}
		return "Failure";
	}
}
