/*
 * Serves a JSON GET request by fetching flat menu entries from the capabilities service for the
 * caller's locale and turning them into a nested tree of leaves and branches. getAllApps groups
 * entries by parent id, sorts each group by its numeric order number, then hands the group keyed
 * "root" to generateTree. generateTree walks the groups recursively by directive name. Leaves get
 * an absolute URL, prefixed by the URL generator's base when the entry's URI does not start with
 * "http".
 */
package com.ralnoro.ev.controller;

import com.ralnoro.ev.model.AppBranch;
import com.ralnoro.ev.model.AppLeaf;
import com.ralnoro.ev.model.AppNode;
import com.ralnoro.ev.model.AppSwitcherMenuModel;
import com.ralnoro.ev.services.IEVMCapabilitiesService;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/evrest/app"})
public class AppSwitcherController {

	private static Logger logger = Logger.getLogger(AppSwitcherController.class);

	@Autowired
	IEVMCapabilitiesService capabilitiesService;
	@Autowired
	private UrlGeneratorInterface urlGenerator;

	@RequestMapping(method = RequestMethod.GET, headers = { "Accept=application/json" } )
	@ResponseBody
	public List getAllApps(Locale locale) {
		List<AppSwitcherMenuModel> appSwitcherMenuModelList = this.capabilitiesService.getApplicationAndModuleViews(locale);

		// THE MASTERLIST OF THIS REQUEST
		Map<String, List<AppSwitcherMenuModel>> masterList = new HashMap<String, List<AppSwitcherMenuModel>>();

		// GENERATE THE LIST
		for (AppSwitcherMenuModel m : appSwitcherMenuModelList) {
			String sParentId = m.getParentId();
			if (masterList.containsKey(sParentId)){
				List<AppSwitcherMenuModel> aList = masterList.get(sParentId);
				aList.add(m);
			} else {
				List<AppSwitcherMenuModel> aList = new ArrayList<AppSwitcherMenuModel>();
				aList.add(m);
				masterList.put(sParentId, aList);
			}
		}

		// NOW SORT LISTS ON ORDER NUMBER FOR ALL PARENTS
		Iterator hTreeIT = masterList.entrySet().iterator();
		while ( hTreeIT.hasNext() ) {
			Map.Entry parentEntry = ( Map.Entry ) hTreeIT.next();
			List<AppSwitcherMenuModel> aList = ( List<AppSwitcherMenuModel> ) parentEntry.getValue();
			// Order numbers are parsed as ints, so "10" sorts after "9" rather than after "1"; a
			// non-numeric or null order number makes Integer.parseInt throw and fails the whole
			// request.
			Collections.sort ( aList, new Comparator<AppSwitcherMenuModel>() {
				public int compare( AppSwitcherMenuModel o1, AppSwitcherMenuModel o2) {
					int i1 = Integer.parseInt(o1.getOrderNumber());
					int i2 = Integer.parseInt(o2.getOrderNumber());
					if ( i1 > i2){
						return 1;
					} else if ( i1 < i2){
						return -1;
					}
					return 0;
				}
			});
		}

		// NOW GENERATE THE MAIN TREE
		List<AppNode> appSwitcherList = generateTree(masterList, masterList.containsKey("root") ? masterList.get("root")
				: new ArrayList<AppSwitcherMenuModel>());

		// The result is an empty list when no entry has parent "root", because the walk then
		// starts from an empty group.
		return appSwitcherList;
	}

	// Builds the nodes for one group in its sorted order. An entry whose integration target is
	// "EVM_Leaf" in any case becomes a leaf. Any other entry becomes a branch only if some group
	// is keyed by its directive name, so a branch with no children is left out of the tree.
	private List<AppNode> generateTree(Map<String, List<AppSwitcherMenuModel>> masterList, List<AppSwitcherMenuModel> nodeList) {
		List<AppNode> appNodes = new ArrayList<AppNode>();
		//  NOW DEAL WITH THE MODEL INCLUDING THE LEAF AND BRANCH OBJECTS
		for (AppSwitcherMenuModel item: nodeList) {
			// CREATE LEAF OBJECTS
			if (item.getIntegrationTarget().equalsIgnoreCase("EVM_Leaf")) {
				AppLeaf appLeaf = new AppLeaf();
				appLeaf.setAppId(item.getAppId());
				appLeaf.setLabel(item.getLabel());
				if (item.getUri().toLowerCase().startsWith("http")) {
					appLeaf.setUrl(item.getUri());
				} else {
					String baseURL = urlGenerator.generateExternalUrl(item.getSoftwareComponentName(), "", "");
					appLeaf.setUrl(baseURL + item.getUri());
				}
				appLeaf.setNodeId(item.getDirectiveName());
				appLeaf.setAppSwitcherCompliance(item.getAppSwitcherCompliance());
				appLeaf.setReleaseVersion(item.getReleaseVersion());
				appLeaf.setSwComponentName(item.getSoftwareComponentName());
				appLeaf.setParentNodeId(item.getParentId());
				appNodes.add(appLeaf);
			} else {
				if (masterList.containsKey(item.getDirectiveName())) {
					// Children come from the group whose parent id equals this entry's directive
					// name, built before the branch itself.
					List<AppNode> subNodes = generateTree(masterList, masterList.get(item.getDirectiveName()));
					AppBranch appBranch = new AppBranch();
					appBranch.setLabel(item.getLabel());
					appBranch.setNodeId(item.getDirectiveName());
					appBranch.setParentNodeId(item.getParentId());
					appBranch.setChildren(subNodes);
					appNodes.add(appBranch);
				}
			}
		}
		return appNodes;
	}
}
