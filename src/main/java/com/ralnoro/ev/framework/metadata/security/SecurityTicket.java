package com.ralnoro.ev.framework.metadata.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Adds a proxy ticket of the signed-in user to a module's URL, so that the module can sign the
 * user in without asking again.
 */
public class SecurityTicket {

	public String generateTicketedUrl(String url) {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		if (!(auth instanceof CasAuthenticationToken)) {
			throw new IllegalStateException("No CAS authentication to obtain a proxy ticket from: " + auth);
		}
		String proxyTicket = ((CasAuthenticationToken) auth).getAssertion().getPrincipal().getProxyTicketFor(url);
		try {
			return url + (url.contains("?") ? "&" : "?") + "ticket=" + URLEncoder.encode(proxyTicket, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
