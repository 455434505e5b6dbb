/*
 * Serves the "evRest" endpoints that feed a UI its view panel, editor pages, extension tabs and
 * workspace panel, all drawn from ExtensionService. Some handlers only return a view name; the
 * data handlers wrap their result in an anonymous TransportResult and turn it into a Jackson
 * JsonNode. getViewPanel hides application views when none are registered and records that in
 * displayApplicationRiser, which /DisplayAppRiser reports, so that flag reflects earlier
 * /ViewPanel calls. getEditorTab filters pages by object type: type 31 checks the engine type
 * against libTypeTree.json, and type 53 asks the metadata server through isLoadBalanced.
 */
package com.ralnoro.ev.controller;

import com.ralnoro.ev.framework.model.ObjectResource;
import com.ralnoro.ev.model.TransportResult;
import com.ralnoro.ev.registry.ExtensionService;
import com.ralnoro.ev.registry.extensions.ApplicationView;
import com.ralnoro.ev.registry.extensions.EditorPage;
import com.ralnoro.ev.registry.extensions.Tab;
import com.ralnoro.ev.registry.extensions.View;
import com.ralnoro.ev.registry.extensions.Workspace;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("evRest")
public class AspectController {

	@Autowired
	private ExtensionService extensionService;

	@Autowired
	private ServletContext servletContext;

	// reference to current user's metadata template

	protected com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate metadataTemplate = null;

	/**
	 * Setter injection of the bean qualified as "currentUserMetadataTemplate"; isLoadBalanced gets
	 * the user context from it, so it must be set before /Editor handles a type 53 object.
	 */
	@Autowired
	public void setMetadataTemplate(
			@Qualifier("currentUserMetadataTemplate") com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate metadataTemplate) {
		this.metadataTemplate = metadataTemplate;

	}

	private static Logger logger = Logger.getLogger(AspectController.class);
	/**
	 * Held on the controller instance and so shared by every request it serves; it starts true,
	 * and in this class only getViewPanel changes it, and only to false.
	 */
	private Boolean displayApplicationRiser = true;
	/**
	 * Substring looked for in each View resource when no application views exist.
	 */
	static final String APPLICATION_ID = "/Applications/AppView";
	/**
	 * Simply selects the view editor configuration file.
	 */
	@RequestMapping("/ViewEditor")
	public String getViewEditor(Locale locale, Model model) {
		String viewName = "layout/viewEditor";
		logger.debug("Return the \"layout/viewEditor\" view.");
		return viewName;
	}

	@RequestMapping("/ViewPanel")
	public @ResponseBody
	JsonNode getViewPanel(Locale locale, Model model) {
		final boolean success;

		// Works on a copy, so the removals below leave the service's own collection as it was.
		Collection<? extends View> clonedDataArray = new ArrayList<View>(
				extensionService.getViews());
		List<View> filteredArray = new ArrayList<View>();
		Collection<? extends ApplicationView> appViewData = extensionService
				.getApplicationViews();
		// Matching views are collected only when there are no application views; e.g. a view whose
		// resource contains "/Applications/AppView" is dropped then and kept otherwise.
		if (appViewData.isEmpty()) {
			displayApplicationRiser = false;
			for (View iterView : clonedDataArray) {

				String uniqueResourceValue = iterView.getResource();
				if (uniqueResourceValue.contains(APPLICATION_ID)) {
					filteredArray.add(iterView);
				}
			}
		}
		// Removal runs in its own loop so the copy is never changed while it is being iterated.
		for (View removeThisView : filteredArray) {
			clonedDataArray.remove(removeThisView);
		}
		final Collection<? extends View> data = clonedDataArray;

		success = true;

		// valueToTree reads these getters, so the JSON carries "success" and "data" fields;
		// success here is always true.
		TransportResult<Collection<? extends View>> resultObject = new TransportResult<Collection<? extends View>>() {
			public boolean isSuccess() {
				return true;
			}

			public Collection<? extends View> getData() {
				return data;
			}
		};

		ObjectMapper mapper = new ObjectMapper();
		JsonNode resultNode = mapper.valueToTree(resultObject);

		logger.debug("framework operations initialized supported views panel with "
				+ data.size() + " views");
		return resultNode;

	}

	@RequestMapping("/DisplayAppRiser")
	public @ResponseBody
	JsonNode getDisplayApplicationRiser(Locale locale, Model model) {

		ObjectMapper mapper = new ObjectMapper();
		// Returns the current flag as a JSON boolean, whatever the last /ViewPanel call left it
		// as.
		return mapper.valueToTree(displayApplicationRiser);

	}

	@RequestMapping("/WorkPanel")
	public String getWorkPanel(Locale locale, Model model) {
		logger.debug("framework operations initialized work panel");
		return "workPanel";
	}

	@RequestMapping("/Editor")
	public @ResponseBody
	JsonNode getEditorTab(ObjectResource object, Locale locale, Model model) {
		// The logged count further down is taken from this list, so it is the number of pages
		// before filtering.
		Collection<? extends EditorPage> data = extensionService
				.getEditorPages(object);
		final boolean success = true;

		List<EditorPage> filteredDataArray = new ArrayList<EditorPage>();
		List<EditorPage> clonedDataArray = new ArrayList<EditorPage>(data);
		java.lang.String engineType = object.getFilterTypeName();
		// If an IOException escapes, the copy loop below never runs and the response carries an
		// empty page list.
		try {

			// The numeric type is compared as its decimal string, so only types 31 and 53 get
			// filtered; all other types keep every page.
			String typeLabel = Integer.toString(object.getType());

			if (typeLabel.equals("31")) {

				Iterator iter = clonedDataArray.iterator();
				while (iter.hasNext()) {
					EditorPage page = (EditorPage) iter.next();
					String resouceName = page.getResource();
					// checkLibraryEngineType reads the JSON resource again for each page in the
					// list.
					boolean filterFlag = checkLibraryEngineType(engineType);

					// "dataServer" is dropped when the engine type is not listed in
					// libTypeTree.json, and "sharedServer" unless the engine type is exactly
					// "REMOTE"; the names differ, so one page is never removed twice.
					if ((!filterFlag) && (resouceName.equals("dataServer"))) {
						iter.remove();

					}
					if (!engineType.equals("REMOTE")
							&& resouceName.equals("sharedServer")) {
						iter.remove();
					}
				}
			}else
			if (typeLabel.equals("53")) {

				// only the first load balancing options page is checked
				Iterator iter = clonedDataArray.iterator();
				while (iter.hasNext()) {
					EditorPage page = (EditorPage) iter.next();
					String resouceName = page.getResource();
					// Case-insensitive match; the break means isLoadBalanced runs at most once per
					// request and later LBOptions pages are left alone.
					if (resouceName.equalsIgnoreCase("LBOptions")){
						boolean isLB=isLoadBalanced(object.getId());
						if (!isLB){
						iter.remove();
						}
						break;
					}
				}

			}
			
			// Copies the pages that survived into the list that is returned.
			Iterator iter2 = clonedDataArray.iterator();
			while (iter2.hasNext()) {
				EditorPage page = (EditorPage) iter2.next();
				filteredDataArray.add(page);
			}

		} catch (IOException e) {
			logger.debug("Getting Editor page filtering Data Server pages failed: "
					+ e.getLocalizedMessage());
		}

		final List<EditorPage> data2 = filteredDataArray;

		TransportResult<Collection<? extends EditorPage>> resultObject = new TransportResult<Collection<? extends EditorPage>>() {
			public boolean isSuccess() {
				return true;
			}

			public Collection<? extends EditorPage> getData() {
				return data2;
			}
		};

		ObjectMapper mapper = new ObjectMapper();
		JsonNode resultNode = mapper.valueToTree(resultObject);

		// The same node is also put on the model under "result", although the response body is the
		// returned value.
		model.addAttribute("result", resultNode);
		logger.debug("framework operations initialized supported editor with "
				+ data.size() + " pages");
		return resultNode;

	}

	/**
	 * Ids with a slash are cut at the first one, e.g. "abc/def" becomes "abc", before going into
	 * the search.
	 */
	private boolean isLoadBalanced(String id) {
		if (id.contains("/")) {
			String[] idParts = id.split("/",0);
			id=idParts[0];
		}
		// Returns false without querying the server when the id holds a character that could end
		// the quoted literal.
		if (!isQuotableSearchValue(id)) {
			return false;
		}
		Filter filter = new Filter();
		filter.setType("Transformation");
		// Selects Transformation objects whose TransformRole is 'Load Balancing' and that list a
		// deployed component with this Id and the fixed ClassIdentifier.
		String select = "<XMLSelect search=\"Transformation[@TransformRole='Load Balancing'][DeployedComponents/*[@ClassIdentifier='f3f46472-1e31-11d5-87c2-00c04f38f9f6' and @Id='"
				+ id + "']]\"/>";
		filter.setExplicitSearchString("omi", select);
		// Template naming what the server returns with each Transformation; this method only
		// checks whether the result list is empty.
		String template = "<Templates><Transformation><Properties/><SourceSpecifications/><UsingProtoType/></Transformation>"
				+ "<Property Id=\"\" DefaultValue=\"\" PropertyName=\"\" Name=\"\"></Property>"
				+ "<Prototype></Prototype>"
				+ "<ServerComponent Id=\"\" Name=\"\" ></ServerComponent>"
				+ "<Login Id=\"\" UserID=\"\"><Domain/></Login>" +
				"<AuthenticationDomain Id=\"\" Name=\"\"></AuthenticationDomain></Templates>";
		filter.setOMRTemplate(template);
		java.util.List lstMetadata = null;
		com.ralnoro.services.user.UserContextInterface user = metadataTemplate
				.getUserContext();
		com.ralnoro.services.information.ServerInterface server = null;
		// The server comes from the current user's context on each call; either caught exception
		// leaves lstMetadata null.
		try {
			server = user.getAuthServer();
			lstMetadata = server.browseSearch(filter);
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// This is true when the search returns at least one Transformation matching the role and
		// deployed component; a failed search counts as not load balanced.
		return lstMetadata != null && !lstMetadata.isEmpty();
	}

	/**
	 * Checks that the value can stand inside a quoted literal of an
	 * XMLSelect search attribute.
	 */
	private static boolean isQuotableSearchValue(String value) {
		// Rejects single quote, double quote, '<' and '&'; e.g. "abc" passes and "a'b" fails.
		return value.indexOf('\'') < 0 && value.indexOf('"') < 0
				&& value.indexOf('<') < 0 && value.indexOf('&') < 0;
	}

	@RequestMapping("/ExtensionTab")
	public @ResponseBody
	JsonNode getExtensionTab(@RequestParam("id") String objectId,
			@RequestParam("moduleName") String moduleName,
			@RequestParam("extensionName") String extensionName,
			Locale locale, Model model) {
		logger.debug("ExtensionTab: genericResource-id =  " + objectId);
		logger.debug("ExtensionTab: genericResource-module =  " + moduleName);
		logger.debug("ExtensionTab: genericResource-tabName =  " + extensionName);
		// getTab may return null; then success is false and the JSON data is null.
		final Tab data = extensionService.getTab(moduleName, extensionName);
		logger.debug("ExtensionTab: extensionService call -- Data =  " + data);
		final boolean success = (data != null);
		if (data != null) {
			// Stamps the requested object id onto the Tab instance the service returned.
			data.setObjectId(objectId);
		}
		TransportResult<Tab> resultObject = new TransportResult<Tab>() {
			public boolean isSuccess() {
				return success;
			}

			public Tab getData() {
				return data;
			}
		};

		ObjectMapper mapper = new ObjectMapper();
		return mapper.valueToTree(resultObject);
	}
	
	

	@RequestMapping("/WorkspacePanel")
	public String getWorkspacePanel(Locale locale, Model model) {
		// The workspace data goes into the model as "result" for the workspacePanel view rather
		// than into the response body.
		Collection<? extends Workspace> data = extensionService
				.getWorkspaces();
		boolean success = true;

		TransportResult<Collection<? extends Workspace>> resultObject = new TransportResult<Collection<? extends Workspace>>() {
			public boolean isSuccess() {
				return true;
			}

			public Collection<? extends Workspace> getData() {
				return data;
			}
		};

		ObjectMapper mapper = new ObjectMapper();
		JsonNode resultNode = mapper.valueToTree(resultObject);

		model.addAttribute("result", resultNode);
		logger.debug("framework operations initialized supported workspace panel with "
				+ data.size() + " workspaces");
		return "workspacePanel";
	}

	/**
	 * Renders an HQU editor stand-alone.
	 * 
	 * @param objectType
	 *            the type of the HQU object to edit
	 * @param objectName
	 *            the name of the HQU object to edit
	 * @param locale
	 *            the target locale
	 * @param model
	 *            the model to pass along to the view
	 */
	@RequestMapping("/HQUEditor")
	public String getHQUEditorContainer(@RequestParam("hquObjectType") String objectType,
			@RequestParam("hquObjectName") String objectName, Locale locale,
			Model model) {
		String viewName = "layout/HQUEditorContainer";
		logger.debug("HQUEditor request for object type \"" + objectType
				+ "\" with name \"" + objectName + "\"");

		ObjectResource objectResource = new ObjectResource();
		objectResource.setId("1234");
		objectResource.setType(28);
		objectResource.setName(objectName);
		objectResource.setTypeName(objectType);

		logger.debug("Return the \"layout/HQUEditorContainer\" view.");
		return viewName;
	}

	/**
	 * Checks whether the given engine type is listed in the "nodes" of
	 * libTypeTree.json.
	 */
	public boolean checkLibraryEngineType(String engineType) throws IOException {
		// Resource name is relative, so it is looked up next to this class's package.
		boolean rtnBoolean = false;

		InputStream jsonFile = AspectController.class
				.getResourceAsStream("libTypeTree.json");

		JsonFactory jsonfactory = new JsonFactory();
		JsonParser jsonParser = jsonfactory.createJsonParser(jsonFile);

		String dbToken;

		// Every token's current name is checked, so "nodes" matches on its field name token; the
		// outer loop ends at the first END_OBJECT it reads.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT)
		{
			String token = jsonParser.getCurrentName();
			if ("nodes".equals(token)) {
				// Steps over the START_ARRAY that opens the nodes list.
				jsonParser.nextToken();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					dbToken = jsonParser.getCurrentName();
					logger.debug("dbToken:" + dbToken);

					// Matches the field name token; the next nextToken moves onto its value, e.g.
					// {"engine":"X"} yields "X".
					if ("engine".equals(dbToken)) {
						jsonParser.nextToken();
						String engineTypeName = jsonParser.getText();
						logger.debug("engine : " + engineTypeName);
						// Exact, case-sensitive compare; the break leaves only the inner loop, and
						// the outer loop goes on reading.
						if (engineTypeName.equals(engineType)) {
							rtnBoolean = true;
							break;
						}
					}

				}
			}
		}

		// Closing the parser closes the resource stream too.
		jsonParser.close();
		return rtnBoolean;
	}

}
