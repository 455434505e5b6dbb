// Stand-in for the platform's directive client library.
package com.ralnoro.svcs.directives.client;

import java.util.List;

/**
 * Finds directives by name, or lists them all.
 */
public interface DirectiveServiceInterface {

    Directive findDirective(String name, String type);

    List<Directive> getDirectives();
}
