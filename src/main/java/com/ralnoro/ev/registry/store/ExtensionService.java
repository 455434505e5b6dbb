/*
 * Builds client-facing extension objects from the modules registered in the RegistryStore. Each
 * method asks the store for extensions of one BaseAspect, flattens each extension's Property list
 * into a name-to-value map with createPropertyMap, and reads fixed property keys. The values are
 * wrapped in anonymous implementations of the extension interfaces, which capture them as final
 * values. URLs come from the UrlGenerator or from a configuration registration context, and some
 * are passed through SecurityTicket. Editor pages and views are also ordered by numeric order
 * properties, while the other methods keep registry or hash order.
 */
package com.ralnoro.ev.registry.store;

import com.ralnoro.ev.framework.metadata.security.SecurityTicket;
import com.ralnoro.ev.framework.model.ObjectResource;
import com.ralnoro.ev.framework.registry.model.Extension;
import com.ralnoro.ev.framework.registry.model.Property;
import com.ralnoro.ev.registry.BaseAspect;
import com.ralnoro.ev.registry.RegistryStore;
import com.ralnoro.ev.registry.extensions.ApplicationIFramePage;
import com.ralnoro.ev.registry.extensions.ApplicationView;
import com.ralnoro.ev.registry.extensions.EditorPage;
import com.ralnoro.ev.registry.extensions.Tab;
import com.ralnoro.ev.registry.extensions.View;
import com.ralnoro.ev.registry.extensions.Workspace;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation of an ExtensionService interface that is injected into the Spring
 * container.
 * 
 */
@Service("extensionService")
class ExtensionService implements com.ralnoro.ev.registry.ExtensionService {
    
	
private static Logger logger = Logger.getLogger(ExtensionService.class);
	
	/**
	 * Source of all extensions; each public method queries it either by aspect or by module and
	 * extension name.
	 */
	@Autowired
	private RegistryStore registryStore;
	
	/**
	 * Builds the external base URL of a software component named by module name and release joined
	 * with a space; application views and most iframe pages append their Resource property to it.
	 */
	@Autowired
	private UrlGeneratorInterface urlGenerator;
		
	/**
	 * Supplies the registration whose context is prepended to tab resources and looked up for
	 * bookmark pages.
	 */
	@Autowired
	private ConfigurationServiceInterface configService;
	
	/**
	 * Used only to look up the AdminHome directive, which names the application behind the console
	 * iframe page.
	 */
	@Autowired 
	private DirectiveServiceInterface directiveService;

	
	/**
	 * Per-page keys in an editor extension are the page name plus one of these suffixes, so page a
	 * reads a.Resource, a.CategoryId and so on; PageList holds the comma-separated page names and
	 * TypeList the object types the editor is limited to.
	 */
	private final static String PAGE_LABEL_PROP_SUFFIX    =".Label";
	private final static String PAGE_LIST_PROP    = "PageList";
	private final static String TYPE_LIST_PROP    = "TypeList";
	private final static String PAGE_RESOURCE_PROP_SUFFIX = ".Resource";
	private final static String PAGE_CATEGORY_ID_PROP_SUFFIX = ".CategoryId";
	private final static String PAGE_ORDER_PROP_SUFFIX = ".PageOrder";
	private final static String PAGE_HIDE_LABEL_PROP_SUFFIX = ".HideLabel";
	private final static String PAGE_TYPE_PROP_SUFFIX = ".PageType";
	
	
	/**
	 * Tabs, views, application views, workspaces and iframe pages each use one property set per
	 * extension, so their keys carry no page prefix.
	 */
	private final static String TAB_LABEL_PROP    ="Label";
	private final static String TAB_RESOURCE_PROP = "Resource";
	private final static String TAB_TYPE_LIST_PROP    = "TypeList";
	
	private final static String VIEW_LABEL_PROP    ="Label";
	private final static String VIEW_RESOURCE_PROP = "Resource";
	private final static String VIEW_ICONCLASS_PROP    = "IconClass";
	private final static String VIEW_ORDER_PROP ="Order";
	
	private final static String APP_VIEW_LABEL_PROP    ="Label";
	private final static String APP_VIEW_RESOURCE_PROP = "Resource";
	private final static String APP_VIEW_ICONCLASS_PROP = "IconClass";
	private final static String APP_VIEW_ORDER_PROP = "Order";
	private final static String APP_VIEW_CATEGORY_ID_PROP = "CategoryId";
	
	private final static String WORKSPACE_LABEL_PROP = "Label";
	private final static String WORKSPACE_CONTAINER_TYPE_PROP = "ContainerType";
	private final static String WORKSPACE_HREF_PROP = "Href";
	private final static String WORKSPACE_RESOURCE_PROP = "Resource";

	private final static String APP_IFRAME_PAGE_LABEL_PROP = "Label";
	private final static String APP_IFRAME_PAGE_RESOURCE_PROP = "Resource";
	private final static String APP_IFRAME_PAGE_CATEGORY_PROP = "Category";

	
	private final static String TOOLPAGE_EXTENSION_CONSTANT = "BookMark-";
	/**
	 * A tool page whose Category property equals this key is handled as a bookmark, and its
	 * Resource is used unchanged.
	 */
	private final static String EXTENSION_BOOKMARK_CATEGORY_CONSTANT = "admappmid.category.bookmarks.txt";
	
	/** 
	 * Returns an unmodifiable Set of the editor pages that apply to the given object's type,
	 * ordered by category and page order. 
	 * 
	 * @return A set of editor pages for the given object. 
	 */
	@Override
	public Set<EditorPage> getEditorPages(ObjectResource object){

		// Insertion order matters: pages are collected here in registry order, then the set is
		// cleared and refilled in category and page order. The anonymous pages don't override
		// equals, so every page object is kept even when its fields match another.
		Set<EditorPage> returnedPages = new LinkedHashSet<EditorPage>();

		Collection<? extends Extension> queriedEditors = registryStore.getExtensions(BaseAspect.EDITOR);

		logger.debug("ExtensionService -- queriedEditor count is : "+ queriedEditors.size());

		for (Extension editor : queriedEditors) {
			// A property name that appears twice keeps the later value, as createPropertyMap
			// overwrites.
			Map<String,String> properties =  createPropertyMap(editor.getProperties());
			// PageList must be present, since it is split below without a null check.
			String pageList = properties.get(PAGE_LIST_PROP);
			// Without a TypeList the editor applies to every object type; with one, the type test
			// below decides whether the editor is skipped.
			if (properties.containsKey(TYPE_LIST_PROP)){
				String supportedTypeList = properties.get(TYPE_LIST_PROP);
				String[] supportedTypes = supportedTypeList.split( "," );
				boolean typeFound = false;			
				// Without the -( marker the list is an inclusion list compared by exact string
				// equality with no trimming: for Job,Flow an object of type Flow matches, but in
				// Job, Flow the entry " Flow" would not.
				if ( !supportedTypeList.contains("-(") ) {
					for(String supportedType : supportedTypes){						
						if(supportedType.equals(String.valueOf(object.getType()))) {
							typeFound = true;
							break;
						}
					}
				}
				else if ( supportedTypeList.contains("-(") ) {
					// An exclusion list: the editor applies to every type not named in it
					String re1 = "\\b" + String.valueOf(object.getType()) + "\\b";
					// The type is searched as a whole word anywhere in the list, ignoring case:
					// for -(Job,Flow) type flow matches and the editor is skipped, while type
					// Table finds no match and the editor is kept.
					Pattern p = Pattern.compile(re1, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
					Matcher m = p.matcher(supportedTypeList);
					if (m.find()) {
						typeFound = false;
					}
					else {typeFound = true;}
				}
				if(!typeFound){continue;}
			}

			// Names are sorted as strings, so ids follow lexical order: PageList b,a,c yields id 0
			// for a, 1 for b and 2 for c, and page10 would sort before page2.
			String[] pageNames = pageList.split( "," );

			// Sort the Page Names prior to looping through them 
			Arrays.sort(pageNames);	
			logger.debug("====>"+Arrays.toString(pageNames));
			logger.debug("====>"+pageNames[0]);

			// The counter restarts at 0 for each editor, so an id is only a position within one
			// editor's sorted page list.
			Integer uniqueID = Integer.valueOf(0);

			for (String pageName: pageNames){
				// The post-increment hands out 0, 1, 2 and so on, and each value is a fresh local
				// the anonymous page can capture.
				Integer id = uniqueID++;
				String label = properties.get(pageName + ".Label");
				String resource = properties.get(pageName + PAGE_RESOURCE_PROP_SUFFIX);
				// All pages of one editor share the owning module's configuration id, and all
				// carry the id of the requested object.
				String configurationId = editor.getModule().getConfigurationId();
				String categoryId = properties.get(pageName + PAGE_CATEGORY_ID_PROP_SUFFIX);
				String pageOrder = properties.get(pageName + PAGE_ORDER_PROP_SUFFIX);
				String hideLabel = properties.get(pageName + PAGE_HIDE_LABEL_PROP_SUFFIX);
				String pageType = properties.get(pageName + PAGE_TYPE_PROP_SUFFIX);
				String objectID = object.getId();
				
				returnedPages.add(new EditorPage() {
					public Integer getId(){
						return id;
					}
					public String getLabel() {
						return label;
					}					
					public String getResource(){
						return resource;
					}
					public String getConfigurationID(){
						return configurationId;
					}
					public String getCategoryId(){
						return categoryId;
					}
					public String getPageOrder(){
						return pageOrder;
					}
					public String getHideLabel(){
						return hideLabel;
					}
					public String getPageType(){
						return pageType;
					}
					public String getObjectID(){
						return objectID;
					}
				});
			}
		}
		
		// Begin the process sorting the returned pages. They must be returned in the categories order
		// and then within each group, they must be returned in the ascending page order for that
		// group specified by the various pageOrder values.
		// The returned Set<EditorPage> is an unmodifiableSet and can be iterated.
		
		// Create the ordered categories array from the standard category list. New
		// non-standard categories specified by the providers will be added as the categories of
		// the search list are parsed.
		String categoryList = "general,scheduling,design,authorization,reports,advanced";
	    	
		// Categories are compared trimmed and lower-cased, so the six standard ones keep their
		// fixed positions and others follow in the order their first page appears; pages in
		// Reports, custom and General come out in the order general, reports, custom.
		String[] categorySplit = categoryList.split(",");
		
		ArrayList<String> categories = new ArrayList<String>();
	        for (int i=0; i<categorySplit.length; i++) {
	        	categories.add(categorySplit[i].trim().toLowerCase(Locale.ENGLISH));
	        }

	        String category = null;
	        EditorPage page = null;

	        Iterator<EditorPage> pageItr = returnedPages.iterator();
	    	while (pageItr.hasNext()) {
	    		page = pageItr.next();
	    		// Each page must have a category id, since it is trimmed without a null check.
	    		category = page.getCategoryId().trim().toLowerCase(Locale.ENGLISH);
	    		
	    		if (!categories.contains(category)) {
	    			categories.add(category);
	    		}
	    	}
	    	    	
	    	
	    	// The returnedPages Set is iterated next and the pages are added to ArrayLists 
	    	// based on the categoryId. The page is also added to the ArrayList in an appropriate
	    	// position based on the pageOrder. A HashMap is used for the category/ArrayList combination.
	    	
	    	HashMap<String, ArrayList<EditorPage>> sortedPages = new HashMap<String, ArrayList<EditorPage>>();
	    	
	    	float pageOrder = 0.0f;
	    	pageItr = returnedPages.iterator();
	        while (pageItr.hasNext()) {
	        	page = pageItr.next();
	        	category = page.getCategoryId().trim().toLowerCase(Locale.ENGLISH);
	        	
	        	try {
	        		// A missing, blank or non-numeric page order counts as 0, which means
	        		// unordered.
	        		pageOrder = Float.parseFloat(page.getPageOrder().trim());
	        	}
	        	catch (Exception e) {
	        		pageOrder = 0.0f;
	        	}
	        	
	        	ArrayList<EditorPage> categoryPages = null;

	        	// The first page of a category starts its list whatever its order.
	        	if (!sortedPages.containsKey(category)) {
	        		// Create new categoryPages ArrayList and add the object type pair to the HashMap
	        		categoryPages = new ArrayList<EditorPage>();
	        		categoryPages.add(page);
	        		sortedPages.put(category, categoryPages);
	        	} 
	        	else {
	        		// Access existing categoryPages ArrayList and find proper insertion point based on pageOrder
	        		// and add page to the ArrayList. Compare only pageorders greater than 0.0f
	        		if (pageOrder > 0.0f) { 
	        			categoryPages = sortedPages.get(category);
	        			boolean found = false;

	        			for (int i=0; i<categoryPages.size() && !found; i++) {
	        				float sortPageOrder = 0.0f;
	        				try {
	        					sortPageOrder = Float.parseFloat(categoryPages.get(i).getPageOrder().trim());
	        				}
	        				catch (Exception e) {
	        					sortPageOrder = 0.0f;
	        				}

	        				// A page goes before the first already placed ordered page whose order
	        				// is equal or greater, and unordered entries are passed over; orders
	        				// 3, 1, 2 arriving in that sequence give [3], then [1,3], then
	        				// [1,2,3], and between equal orders the later arrival goes first.
	        				if (sortPageOrder > 0.0f && sortPageOrder >= pageOrder) {
	        					found = true;
	        					categoryPages.add(i, page);
	        				}
	        			}

	        			// No equal or greater ordered entry exists, so the page is appended:
	        			// orders 1 then 5 give [1,5], and an unordered first page stays in front,
	        			// so blank then 2 gives [blank,2].
	        			if (!found) {
	        				categoryPages.add(page);
	        			}
	        		} else {
	        			// A page without a page order goes after the pages of its category so far
	        			sortedPages.get(category).add(page);
	        		}
	        	}   			
        	}
	        
	        // Clearing and refilling the same LinkedHashSet replaces registry order with the
	        // sorted order.
	        returnedPages.clear();	        
	        
	        // Categories now contain all the categories and pages are inserted using this
	        // ordered list. First loop through categories and for categories that are non-standard
	        // provider specified, simply add them.
	        
	        for (int i=0; i<categories.size(); i++) {
	        	// Only categories that received pages are emitted, each with its pages in sorted
	        	// order.
	        	if (sortedPages.containsKey(categories.get(i))) {
	        		ArrayList<EditorPage> categoryPages = sortedPages.get(categories.get(i));
	        		
	    	        for (int j=0; j<categoryPages.size(); j++) {
	    	        	returnedPages.add(categoryPages.get(j));	    	        	
	    	        }
	        	}
	        }
		
		return Collections.unmodifiableSet  (returnedPages);

	}


	/**
	 * Returns every registered view, using its raw Resource property as the URL, ordered by the
	 * numeric Order property with the same insertion rule as editor pages but over one list for
	 * all views. The rebuilt LinkedHashSet is returned directly, not wrapped as unmodifiable.
	 */
	@Override
	public Set<View> getViews() {
		
		Set<View> returnedViews = new LinkedHashSet<View>();

		
		Collection<? extends Extension> queriedViews = registryStore.getExtensions(BaseAspect.VIEW);

		new SecurityTicket();
		
		
		
		for (Extension view : queriedViews) {

			final String name = view.getName();	

			Map<String,String> properties =  createPropertyMap(view.getProperties());
			final String label = properties.get(VIEW_LABEL_PROP);
			final String iconClass = properties.get(VIEW_ICONCLASS_PROP);
			final String order = properties.get(VIEW_ORDER_PROP);
			String url= properties.get(VIEW_RESOURCE_PROP);
			final String resource = url;	
			// Unlike editor page ids, this id comes from the registry extension itself.
			final Integer id =     view.getId();
			final String configurationId = view.getModule().getConfigurationId();

			returnedViews.add( new View() {


				@Override
				public Integer getId() {
					return id;
				}

				@Override
				public String getLabel() {
					return label;
				}

				@Override
				public String getResource() {			
					return resource;
				}

				@Override
				public String getIconClass() {			
					return iconClass;
				}				

				@Override
				public String getConfigurationID() {			
					return configurationId;
				}

				@Override
				public String getOrder() {			
					return order;
				}

				@Override
				public String getName() {			
					return name;
				}
			});		

		}
		
		/* Need to sort the returnedViews into sortedViews, based on their order */
		ArrayList<View> sortedViews = new ArrayList<View>();
		float viewOrder = 0.0f, sortViewOrder;
		View view = null;
		
		Iterator<View> viewItr = returnedViews.iterator();
        while (viewItr.hasNext()) {
        	view = viewItr.next();
        	
        	try {
        		viewOrder = Float.parseFloat(view.getOrder().trim());
        	}
        	catch (Exception e) {
        		viewOrder = 0.0f;
        	}        	
        	
        	// Order is parsed like page order, so anything missing or not a positive number is
        	// unordered and appended; orders 2, blank, 1 give [2], then [2,blank], then
        	// [1,2,blank].
        	if (viewOrder > 0.0f) {
        		boolean found = false;
        		
        		for (int i=0; i<sortedViews.size() && !found; i++) {
        			sortViewOrder = 0.0f;
        			
        			try {
        				sortViewOrder = Float.parseFloat(sortedViews.get(i).getOrder().trim());
        			}
        			catch (Exception e) {
        				sortViewOrder = 0.0f;
        			}
        			
        			if (sortViewOrder > 0.0f && sortViewOrder >= viewOrder) {
        				found = true;
        				sortedViews.add(i, view);
        			}
        		}
        		
        		if (!found) {
        			sortedViews.add(view);
        		}
        	} else {
        		// A view without an order goes after the views so far
        		sortedViews.add(view);
        	}
		
        }
		
        // Refilling the cleared set keeps the sorted order, since a LinkedHashSet iterates in
        // insertion order.
        returnedViews.clear();
        
        for (int i=0; i<sortedViews.size(); i++) {
        	returnedViews.add(sortedViews.get(i));
        }
        
		return returnedViews;
		
	}
	

	/**
	 * Returns the registered application views in registry order, without sorting, each resource
	 * turned into an external ticketed URL.
	 */
	@Override
	public Set<ApplicationView> getApplicationViews() {
		
		Set<ApplicationView> returnedApplicationViews = new LinkedHashSet<ApplicationView>();
		Collection<? extends Extension> queriedViews = registryStore.getExtensions(BaseAspect.APPLICATION_VIEW);

		// Add Security Service Function
		SecurityTicket securityTicketService;
		// One ticket helper is created per call and reused for every view.
		securityTicketService = new SecurityTicket();

		for (Extension applicationView : queriedViews) {

			Map<String,String> properties =  createPropertyMap(applicationView.getProperties());
			final String label = properties.get(APP_VIEW_LABEL_PROP);
			final String iconClass = properties.get(APP_VIEW_ICONCLASS_PROP);
			final String order = properties.get(APP_VIEW_ORDER_PROP);
			final String category = properties.get(APP_VIEW_CATEGORY_ID_PROP);
			
			logger.debug("In ExtensionService - getApplicationViews -- Label = " + label);
			
			// The software component is the module name and release joined by one space; the
			// generator gives its external base URL, the Resource property is appended, and
			// SecurityTicket turns the result into a ticketed URL.
			String softwareComponent = applicationView.getModule().getName() + " " +applicationView.getModule().getRelease();
	        String baseURL = urlGenerator.generateExternalUrl(softwareComponent, "", "");
			String url = baseURL + properties.get(APP_VIEW_RESOURCE_PROP);

			final String resource = securityTicketService.generateTicketedUrl(url);
			
			final Integer id = applicationView.getId();
			
			final String configurationId = applicationView.getModule().getConfigurationId();

			returnedApplicationViews.add( new ApplicationView() {
				@Override
				public Integer getId() {
					return id;
				}

				@Override
				public String getLabel() {
					return label;
				}

				@Override
				public String getResource() {			
					return resource;
				}

				@Override
				public String getIconClass() {			
					return iconClass;
				}				

				@Override
				public String getConfigurationID() {			
					return configurationId;
				}

				@Override
				public String getCategoryId() {			
					return category;
				}
				
				@Override
				public String getOrder() {			
					return order;
				}
					});
		}

		return Collections.unmodifiableSet  (returnedApplicationViews);

	}

	/**
	 * Returns a Tab instance for the given module and tab name. 
	 * 
	 * @return A single Tab.
	 */
	@Override
	public Tab getTab(String moduleName, String tabName){
		
		// A new Tab is built on each call, so an object id set on one returned Tab is not seen by
		// Tabs from later calls.
		Tab returnedTab = null;
		Extension queriedTab;
		
		// The extension is looked up by module and tab name, and it is dereferenced at once in the
		// log line, so the lookup must find it.
		queriedTab = registryStore.getExtension(moduleName, tabName);
	
		logger.debug("----------> ExtensionService returned tab extensions: TabName = " + queriedTab.getName() + " ModuleName = " + queriedTab.getModule());
				
		Map<String,String> properties =  createPropertyMap(queriedTab.getProperties());
		
		
		String appName = queriedTab.getModule().getName() + " " + queriedTab.getModule().getRelease();
		// The resource is the context of the module's configuration registration, keyed by name
		// and release joined with a space, followed directly by the Resource property with no
		// separator added.
		String queriedTabAppContext = configService.getRegistration(appName).getContext();
		logger.debug("Main application context is : " + queriedTabAppContext);
		
		final Integer tabId =     queriedTab.getId();
		final String tabLabel =    	properties.get(TAB_LABEL_PROP);
		final String tabResource =  queriedTabAppContext + properties.get(TAB_RESOURCE_PROP);
		final String tabConfigurationId = queriedTab.getModule().getConfigurationId();
		
		returnedTab = new Tab() {

			// Per-instance state that starts null and changes only through setObjectId.
			private String objectId;

			@Override
			public Integer getId() {
				return tabId;
			}

			@Override
			public String getLabel() {
				return tabLabel;
			}

			@Override
			public String getResource() {			
				return tabResource;
			}

			@Override
			public String getConfigurationID() {			
				return tabConfigurationId;
			}

			@Override
			public String getObjectId() {		
				return objectId;
			}

			@Override
			public void setObjectId(String id) {		
				objectId=id;
			}
		};
		
		return returnedTab;
		
	}

	
	/**
	 * Returns every workspace, with its resource formed by appending the Resource property to the
	 * Href property. The HashSet holds identity-hashed anonymous objects, so its iteration order
	 * is not defined; it is wrapped as unmodifiable.
	 */
	@Override
	public Set<Workspace> getWorkspaces() {

		Set<Workspace> returnedWorkspaces = new HashSet<Workspace>();

		Collection<? extends Extension> queriedWorkspaces = registryStore.getExtensions(BaseAspect.WORKSPACE);

		for (Extension workspace : queriedWorkspaces) {

			Map<String,String> properties =  createPropertyMap(workspace.getProperties());
			
			final Integer workspaceId = workspace.getId();
			final String workspaceLabel = properties.get(WORKSPACE_LABEL_PROP);
			final String workspaceHref = properties.get(WORKSPACE_HREF_PROP);
			final String workspaceContainerType = properties.get(WORKSPACE_CONTAINER_TYPE_PROP);
			final String workspaceResource = workspaceHref + properties.get(WORKSPACE_RESOURCE_PROP);

			returnedWorkspaces.add( new Workspace() {

				@Override
				public Integer getId() {
					return workspaceId;
				}

				@Override
				public String getLabel() {
					return workspaceLabel;
				}

				@Override
				public String getResource() {			
					return workspaceResource;
				}

				@Override
				public String getContainerType() {			
					return workspaceContainerType;
				}

			});
		}
	
		return Collections.unmodifiableSet(returnedWorkspaces);

	}

	/**
	 * Builds one page per registered iframe extension and chooses how its resource is formed by
	 * which of three cases it falls in; the result is an unmodifiable HashSet with no defined
	 * order.
	 */
	@Override
	public Collection<? extends ApplicationIFramePage> getApplicationIFramePages() {
		Set<ApplicationIFramePage> returnedApplicationIFramePages = new HashSet<ApplicationIFramePage>();
		String softwareComponentWAC = null;
		Boolean flagWAC = true;
		
		Directive wac = null;
		
		Collection<? extends Extension> queriedToolPages = registryStore.getExtensions(BaseAspect.APPLICATION_IFRAME_PAGE);
		
		// BEGIN WEB ADMINISTRATION CONSOLE (WAC) CONFIGURATION 
		try {
			// The AdminHome directive names the application that hosts the console, and its app
			// name becomes the software component for the console page's URL.
			wac = directiveService.findDirective("AdminHome", "");
			softwareComponentWAC = wac.getAppName();

			// A blank or null app name, like a failed lookup in the catch below, clears flagWAC,
			// so no page takes the console branch.
			if (softwareComponentWAC == null || softwareComponentWAC.isEmpty()) {
				logger.error("Not able to find Web Administration Console in the SAS Metadata Server using: AdminHome. Returned WAC Name blank or null! ");
				flagWAC = false;
				softwareComponentWAC = "N/A";
			} 
			logger.debug("Retrieved software component from Directive Service. WAC Software Comp = " + softwareComponentWAC);
		} catch( Exception e) {
			logger.error("Not able to find Web Administration Console in the SAS Metadata Server: "  + e.getLocalizedMessage());
			flagWAC = false;
		}
		// END WEB ADMINISTRATION CONSOLE (WAC) CONFIGURATION 
		
		Map<String,String> properties;
		// Add Security Service Function
		SecurityTicket securityTicketService = new SecurityTicket();
		// Each branch assigns Id, Label, Resource and Category, which are then copied into finals
		// because the anonymous page class can capture only final or effectively final locals.
		Integer Id = -1;
		String Label = null;
		String Resource = null;
		String Category = null;
		String ContextRoot = null;
		String configurationId = null;
		

		for (Extension toolPage : queriedToolPages) {
			properties =  createPropertyMap(toolPage.getProperties());

			configurationId = toolPage.getModule().getConfigurationId();

			// The Label property must be present on every tool page, and Category too unless this
			// branch is taken, since equals is called on them. A console-labelled page takes this
			// branch only when the directive lookup succeeded; otherwise it goes to the bookmark
			// test or the generic branch, which uses its own module's URL.
			if(properties.get(APP_IFRAME_PAGE_LABEL_PROP).equals("SAS Web Administration Console") && flagWAC ) {

				logger.debug("In SAS Web Admin IF statement: ");
				Id = toolPage.getId();

				Label = properties.get(APP_IFRAME_PAGE_LABEL_PROP);

				Category = properties.get(APP_IFRAME_PAGE_CATEGORY_PROP);

				// The base URL comes from the directive's app name, not from the page's own
				// module.
				String baseURL = urlGenerator.generateExternalUrl(softwareComponentWAC, "", "");
				String url = baseURL + properties.get(APP_IFRAME_PAGE_RESOURCE_PROP);
				Resource = securityTicketService.generateTicketedUrl(url);
				// configurationId is defaulted above 

			} else if(properties.get(APP_IFRAME_PAGE_CATEGORY_PROP).equals(EXTENSION_BOOKMARK_CATEGORY_CONSTANT)){
				logger.debug("In Bookmarks IF statement: ");

				String appName = toolPage.getModule().getName() + " " + toolPage.getModule().getRelease();


				Id = toolPage.getId();
				Label = properties.get(APP_IFRAME_PAGE_LABEL_PROP);
				// Bookmark resources are used as given, with no base URL and no ticket.
				Resource = properties.get(APP_IFRAME_PAGE_RESOURCE_PROP);
				Category = properties.get(APP_IFRAME_PAGE_CATEGORY_PROP);
				ContextRoot=configService.getRegistration(appName).getContext();
			} else {
				// All the rest of tool_pages other than the SAS Web Administration Console and Bookmarks
				logger.debug("In last else IF statement for all other tool_pages: ");
				Id = toolPage.getId();
				Label = properties.get(APP_IFRAME_PAGE_LABEL_PROP);
				Category = properties.get(APP_IFRAME_PAGE_CATEGORY_PROP);
				logger.debug("In last if statement: Category  =  " + Category );
				
				// Other tool pages are addressed through their own module's external URL and
				// ticketed like the console page.
				String appName = toolPage.getModule().getName() + " " + toolPage.getModule().getRelease();
				String baseURL = urlGenerator.generateExternalUrl(appName, "", "");

				String url = baseURL + properties.get(APP_IFRAME_PAGE_RESOURCE_PROP);
				Resource = securityTicketService.generateTicketedUrl(url);

			}

			final Integer toolPageIdFinal = Id;
			final String toolPageLabelFinal =    Label;
			final String toolPageResourceFinal= Resource;
			final String toolPageCategoryFinal=Category;
			final String toolPageConfigurationIdFinal = configurationId;
			final String toolContextRootFinal       = ContextRoot;

			// Every page carries the configuration id of its own tool page's module, whichever
			// branch built it.
			returnedApplicationIFramePages.add(new ApplicationIFramePage() {
				public Integer getId(){
					return toolPageIdFinal;
				}
				public String getLabel() {
					return toolPageLabelFinal;
				}					
				public String getResource(){
					return toolPageResourceFinal;
				}
				public String getCategory(){
					return toolPageCategoryFinal;
				}
				public String getConfigurationID(){
					return toolPageConfigurationIdFinal;
				}
			});
		}

		return Collections.unmodifiableSet  (returnedApplicationIFramePages);
	
	}

	
	/**
	 * Flattens a property collection into a HashMap keyed by property name; when two properties
	 * share a name the later one in iteration order wins, and an empty collection gives an empty
	 * map, so every lookup on it returns null.
	 */
	private Map<String,String> createPropertyMap (Collection <? extends Property> properties){		
		Map<String,String> propertyMap = new HashMap<String,String>();		
		for (Property property : properties){
			propertyMap.put(property.getName(), property.getValue());
		}				
		return propertyMap;	
	}


	
}
