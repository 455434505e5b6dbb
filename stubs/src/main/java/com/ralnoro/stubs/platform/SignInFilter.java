// Stand-in for the CAS sign-in of the platform: signs every request in as the user that the
// system property "stubs.user" names (default "evadmin"). It checks no password and talks to
// no server; the proxy tickets it hands out are kept in memory, where validate() finds them.
package com.ralnoro.stubs.platform;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.proxy.ProxyRetriever;
import org.jasig.cas.client.validation.AssertionImpl;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;

public class SignInFilter implements Filter {

    private static final Map<String, String> TICKETS = new ConcurrentHashMap<String, String>();

    /**
     * Returns the user a proxy ticket was issued for, or null for an unknown ticket.
     */
    public static String validate(String ticket) {
        return ticket == null ? null : TICKETS.get(ticket);
    }

    public static CasAuthenticationToken signIn(final String user) {
        ProxyRetriever retriever = new ProxyRetriever() {
            private static final long serialVersionUID = 1L;

            public String getProxyTicketIdFor(String proxyGrantingTicketId, String targetService) {
                String ticket = "PT-" + UUID.randomUUID();
                TICKETS.put(ticket, user);
                return ticket;
            }
        };
        AttributePrincipalImpl principal = new AttributePrincipalImpl(user, Collections.<String, Object>emptyMap(),
                "PGT-" + user, retriever);
        List<GrantedAuthority> authorities = Collections.<GrantedAuthority>singletonList(new SimpleGrantedAuthority("ROLE_USER"));
        return new CasAuthenticationToken("stubs", user, "stubs", authorities, new User(user, "stubs", authorities),
                new AssertionImpl(principal));
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        SecurityContextHolder.getContext().setAuthentication(signIn(System.getProperty("stubs.user", "evadmin")));
        try {
            chain.doFilter(request, response);
        } finally {
            SecurityContextHolder.clearContext();
        }
    }

    public void init(FilterConfig filterConfig) {
    }

    public void destroy() {
    }
}
