package com.ralnoro.ev.services;

import com.ralnoro.ev.model.AppSwitcherMenuModel;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The application switcher's entries: one for each directive that names an integration target,
 * with the directive's attributes as the entry's fields, its name as the directive name and its
 * label for the locale.
 */
@Service("evmCapabilitiesService")
public class EVMCapabilitiesService implements IEVMCapabilitiesService {

	@Autowired
	private DirectiveServiceInterface directiveService;

	@Override
	public List<AppSwitcherMenuModel> getApplicationAndModuleViews(Locale locale) {
		List<AppSwitcherMenuModel> entries = new ArrayList<AppSwitcherMenuModel>();
		for (Directive directive : directiveService.getDirectives()) {
			Map<String, String> properties = directive.getProperties();
			if (!properties.containsKey("integrationTarget")) {
				continue;
			}
			AppSwitcherMenuModel entry = new AppSwitcherMenuModel();
			BeanWrapper fields = new BeanWrapperImpl(entry);
			for (Map.Entry<String, String> property : properties.entrySet()) {
				if (fields.isWritableProperty(property.getKey())) {
					fields.setPropertyValue(property.getKey(), property.getValue());
				}
			}
			entry.setDirectiveName(directive.getName());
			entry.setLabel(directive.getLabel(locale));
			entries.add(entry);
		}
		return entries;
	}
}
