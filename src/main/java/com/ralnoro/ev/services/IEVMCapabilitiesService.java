package com.ralnoro.ev.services;

import com.ralnoro.ev.model.AppSwitcherMenuModel;

import java.util.List;
import java.util.Locale;

/**
 * The applications and module views the application switcher offers.
 */
public interface IEVMCapabilitiesService {

	List<AppSwitcherMenuModel> getApplicationAndModuleViews(Locale locale);
}
