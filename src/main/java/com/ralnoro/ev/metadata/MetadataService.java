/*
 * Contract for a metadata source that lists application iframe pages and application views, both
 * typed as ApplicationIFramePage.
 */
package com.ralnoro.ev.metadata;

import com.ralnoro.ev.registry.extensions.ApplicationIFramePage;

import java.util.Collection;

public interface MetadataService {
	
	Collection<? extends ApplicationIFramePage> getApplicationIFramePages();
	
	Collection<? extends ApplicationIFramePage> getApplicationViews();
}
