// Stands in for the platform's metadata client library: the signed-in user's metadata template.
package com.ralnoro.stubs.metadata;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.InformationService;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

/**
 * Answers each call as the user signed in on the current thread (the name of the Spring Security
 * authentication), or, with none, as the user the system property "stubs.user" names (default
 * "evadmin", as the sign-in stand-in).
 */
public class CurrentUserMetadataTemplate implements MetadataTemplate {

    private final MetadataRepository repository;

    public CurrentUserMetadataTemplate(MetadataRepository repository) {
        this.repository = repository;
    }

    private MetadataSession session() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        String user = authentication != null && authentication.getName() != null ? authentication.getName()
                : System.getProperty("stubs.user", "evadmin");
        return new MetadataSession(repository, user);
    }

    public ServerInterface getServer() {
        return session();
    }

    public UserContextInterface getUserContext() {
        return session();
    }

    /** The object with the id (a "/Type" suffix is allowed), or null when there is none. */
    public MetadataInterface searchMetadataObjectById(String id) {
        return session().find(id);
    }

    public InformationService getInformationService() {
        return session();
    }
}
