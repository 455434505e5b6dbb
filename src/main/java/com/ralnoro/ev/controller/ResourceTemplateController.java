/*
 * Serves the form templates a web client uses to show and edit repository objects: servers,
 * connections, proxy lists, transformations and libraries. Each request reads Templates_Index.json
 * from the classpath and picks a template file by class identifier, by engine, or from an object
 * looked up by Id. It then trims the template's groups to the object's kind and walks the JSON
 * tree in updateTemplate, translating resource keys through two bundles and filling defaults from
 * the repository through the user's auth server. Fields generated during that walk wait in
 * generatedObjectMap until postProcessTemplate splices them into the indented JSON text, so
 * updateTemplate must run before it in the same request.
 */
package com.ralnoro.ev.controller;

import com.ralnoro.ev.services.util.ServiceUtil;
import com.ralnoro.metadata.remote.COMConnection;
import com.ralnoro.metadata.remote.Login;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectBase;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.COMConnectionInterface;
import com.ralnoro.services.information.metadata.ConnectionInterface;
import com.ralnoro.services.information.metadata.DeployedDataPackageInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.FileInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.JMSDestinationInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.LoginInterface;
import com.ralnoro.services.information.metadata.MessageQueueInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRDirectory;
import com.ralnoro.services.information.metadata.OMRExtension;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.ProxyInterface;
import com.ralnoro.services.information.metadata.ProxyListInterface;
import com.ralnoro.services.information.metadata.SASClientConnectionInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.ServiceTypeInterface;
import com.ralnoro.services.information.metadata.TCPIPConnectionInterface;
import com.ralnoro.services.information.metadata.TransformationInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.Reference;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.content.platform.di.client.Library;
import com.ralnoro.svcs.content.platform.di.client.LibraryService;
import com.ralnoro.svcs.resource.platform.serverdata.client.ServerComponent;
import com.ralnoro.svcs.resource.platform.software.client.Connection;
import com.ralnoro.swing.visuals.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// A new instance for each request: the fields below hold the state of one request.
@Controller
@Scope("prototype")
@RequestMapping("/ResourceTemplate")
public class ResourceTemplateController {

	/**
	 * Writes debug traces of the chosen template file and errors met while reading object
	 * identifiers.
	 */
	private static Logger logger = Logger
			.getLogger(ResourceTemplateController.class);
	// To differentiate between choosing an actual value and choosing a None
	// value from the dropdown.
	private static String EMPTY_VALUE = "EMPTY_VALUE";
	/**
	 * Written to the DBMS-root field when the DIRECT_SQL property is YES, NO or NONE;
	 * EXCEPTION_VALUE is written there for any other DIRECT_SQL text.
	 */
	private static String DBMS_VALUE = "dbms";
	private static String EXCEPTION_VALUE = "exceptions";
	/**
	 * Id prefixes of the DIRECT_SQL parent field and its exception list, matched with startsWith
	 * so they still match after updateTemplate appends an underscore and the object identifier.
	 */
	private static String DBMSID = "DBMS-root";
	private static String DBMSEXCEPTIONID = "DBMS-exception";
	/**
	 * Library engine whose template is chosen by the class identifier of the library's database
	 * server, not by the engine name.
	 */
	private static String DB2_ENGINE = "DB2";
	/**
	 * Library engine whose LibraryConnection and DefaultLogin fields are filled from the library
	 * service rather than from repository searches.
	 */
	private static String INFORMAP_ENGINE = "SASIOIME"; 
	/**
	 * Object type number that getLibrary pairs with a repository key to build the ObjectIdentity
	 * passed to the library service.
	 */
	private static int LIBRARY_OBJECT_TYPE = 31;
	/**
	 * Id prefix of the field whose defaultValue records which of the DSN or NOPROMPT library
	 * properties was found.
	 */
	private static String FEDCONNECTIONID = "FED-connection";
	/**
	 * Property keys that, when present on a library, are copied to their own field and also
	 * recorded on the FED-connection field.
	 */
	private static String FEDCONNECTION_DNS = "DSN";
	private static String FEDCONNECTION_NOPROMPT = "NOPROMPT";
	/**
	 * Property key whose value is shown after trimming and removing every double quote.
	 */
	private static String INFORMAP_LIBPATH = "MAPPATH";
	private static String INFORMAP_MDSERVER_ID = "EVMETADATSERVER";
	private static String INFORMAP_LOGIN_ID = "EVDEFAULTlOGIN";

	/**
	 * Supplies the current user's context, from which every repository search here obtains its
	 * auth server.
	 */
	protected MetadataTemplate metadataTemplate = null;
	/**
	 * Holds fields built during updateTemplate under the keys contentServerPaths and puddles until
	 * postProcessTemplate inserts them into the serialized template and removes the key; it relies
	 * on the one-instance-per-request scope noted above.
	 */
	protected HashMap<String, List<JSONObject>> generatedObjectMap = new HashMap<String, List<JSONObject>>();

	// Class variables for deferred transformations
	private TransformationInterface m_SCTransformation = null;
	/**
	 * Together with m_SCTransformation, set by getData and read by updateTemplate: when non-null,
	 * a root-level Transformation or Tree group uses the stored object as its target and gets its
	 * own label instead of the Name label.
	 */
	private TransformationInterface m_LSTransformation = null;
	private FolderInterface m_LSTree = null;

	/**
	 * Set for the request locale before each updateTemplate pass; getResource(String) and
	 * generatePuddleFields read these fields, so they must be loaded before either runs.
	 */
	private ResourceBundle resources = null;
	private ResourceBundle clientResources = null;

	/**
	 * Used only by getLibrary, to load library details by repository key.
	 */
	@Autowired
	private LibraryService libraryService;
	

	/**
	 * Spring supplies the template bound to the current user, as picked by the qualifier.
	 */
	@Autowired
	public void setMetadataTemplate(
			@Qualifier("currentUserMetadataTemplate") MetadataTemplate metadataTemplate) {
		this.metadataTemplate = metadataTemplate;
	}
	
	/**
	 * Lets the library service be supplied without field injection.
	 */
	public void setLibraryService(LibraryService libraryService)
	{
		this.libraryService = libraryService;
	}

	/**
	 * 
	 * @return JSON representing a list of the server index. Null in case of any
	 *         error.
	 */
	@RequestMapping(value = "/GetServerIndexList", method = RequestMethod.POST)
	public @ResponseBody
	String getServerIndexList(Locale locale) {
		// Returns the index entries whose metadataType is anything other than SASLibrary, each
		// with labels translated for the locale.
		return getIndexList("server", locale);
	}

	
	/**
	 * 
	 * @return JSON representing a list of the library index. Null in case of
	 *         any error.
	 */
	@RequestMapping(value = "/GetLibraryIndexList", method = RequestMethod.POST)
	public @ResponseBody
	String getLibraryIndexList(Locale locale) {
		// Returns only the index entries whose metadataType is SASLibrary, translated for the
		// locale.
		return getIndexList("library", locale);
	}
	
	
	
	
	/**
	 * 
	 * @param ID
	 *            The Metadata Id of the object from which the properties need
	 *            to be retrieved.
	 * @return JSON representing a list of properties for the given object. Null
	 *         in case of any error.
	 */
	@RequestMapping(value = "/GetObjectData", method = RequestMethod.POST, produces="text/plain;charset=UTF-8")
	public @ResponseBody
	String getObjectData(@RequestParam(value = "fqid", required = true) String ID, Locale locale) {
		// Looks the object up by its Id; getData then derives the class identifier, engine and
		// connection mode from the object itself.
		return getData(ID, null, false, null, locale);
	}

	/**
	 * 
	 * @param classID
	 *            The Class Identifier of the object from which the properties
	 *            need to be retrieved.
	 * @return JSON representing a list of properties for the given Class
	 *         Identifier. Null in case of any error.
	 */
	@RequestMapping(value = "/GetServerData", method = RequestMethod.POST, produces="text/plain;charset=UTF-8")
	public @ResponseBody
	String getServerData(
			@RequestParam(value = "classID", required = true) String classID, Locale locale) {
		// No object is loaded, so target stays null in updateTemplate: labels and metadataRequest
		// lists are filled, but property and association values keep the template's own defaults.
		return getData(null, classID, false, null, locale);
	}

	/**
	 * 
	 * @param classID
	 *            The Class Identifier of the object from which the properties
	 *            need to be retrieved.
	 * @return JSON representing a list of properties for the given Class
	 *         Identifier. Null in case of any error.
	 */
	@RequestMapping(value = "/GetConnectionData", method = RequestMethod.POST,produces="text/plain;charset=UTF-8")
	public @ResponseBody
	String getConnectionData(
			@RequestParam(value = "classID", required = true) String classID, Locale locale) {
		// Same as GetServerData, except that bConnData makes getData keep only the
		// TCPIPConnection, SASClientConnection and COMConnection groups.
		return getData(null, classID, true, null, locale);
	}

	/**
	 * 
	 * @param engine
	 *            The engine name of the library for which the properties
	 *            need to be retrieved.
	 * @return JSON representing a list of properties for the given engine.
	 *         Null in case of any error.
	 */
	@RequestMapping(value = "/GetLibraryData", method = RequestMethod.POST, produces="text/plain;charset=UTF-8")
	public @ResponseBody
	String getLibraryData(@RequestParam(value = "engine", required = true) String engine, Locale locale) { 
		// Picks the template by engine name, falling back to the generic library entry; with no
		// object loaded, fields keep their template defaults.
		return getData(null, null, false, engine, locale);
	} 
	
	
	
	/**
	 * 
	 * @return String to be used to display the List of 'ResourceType' objects
	 *         by looking into the Templates_Index.json file.
	 */
	private String getIndexList(String type, Locale locale) {

		String strTemplate = new String();

		// Populate the list of templates(['Template'] default Library/Server)
		JSONArray aryServerIndex = new JSONArray();
		JSONArray aryLibraryIndex = new JSONArray();
		

		try {

			// Read from the classpath through readFile; a missing or unreadable index makes this
			// endpoint return null.
			String strTemplatesIndex = readFile("com/ralnoro/ev/templates/Templates_Index.json");

			// A malformed index or one without a Template array throws JSONException, which also
			// makes the endpoint return null.
			JSONObject jsonTemplatesIndex = new JSONObject(strTemplatesIndex);

			JSONArray aryTemplatesIndex = jsonTemplatesIndex
					.getJSONArray("Template");

			// Each entry is translated in place with no metadata root, so only labels, texts and
			// lists driven by a metadataRequest change.
			for (int index = 0; index < aryTemplatesIndex.length(); index++) {
				JSONObject jsonTemplateEntry = aryTemplatesIndex
						.getJSONObject(index);

				// Both bundles are reloaded for every entry and kept in the fields that
				// getResource(String) and generatePuddleFields read.
				this.resources = ResourceBundle.getBundle(
						"com.ralnoro.svcs.metadata.mgmt.impl.repository.data.ResourceTemplates.Resources", locale);

				this.clientResources = ResourceBundle.getBundle("com.ralnoro.ev.controller.messagebundle", locale);

				// The entry is passed as both the node and originalJson, so helpers that search
				// originalJson only see this one entry.
				updateTemplate(jsonTemplateEntry, null, resources,
						clientResources, true, jsonTemplateEntry);

				// An entry without metadataType throws JSONException here, which ends the request
				// with null.
				if (jsonTemplateEntry.getString("metadataType").equalsIgnoreCase("SASLibrary"))
				{
					aryLibraryIndex.put(jsonTemplateEntry);
				}
				else
				{
					aryServerIndex.put(jsonTemplateEntry);
				}
			}

			// Returning the entries of the requested index type as JSON.
			JSONObject jsonIndex = new JSONObject();
			// A type other than server or library leaves jsonIndex without a Template key, so the
			// result is an empty JSON object.
			if (type.equalsIgnoreCase("server"))
			{
				jsonIndex.put("Template", aryServerIndex);
			}
			else if (type.equalsIgnoreCase("library"))
			{
				jsonIndex.put("Template", aryLibraryIndex);
			}

			// Serialized with four-space indentation; postProcessTemplate works on this text, not
			// on the JSON objects.
			strTemplate = jsonIndex.toString(4);
		} catch (JSONException exc) {

			return null;
		} catch (IOException exc) {

			return null;
		}

		// Splices in any fields that updateTemplate stored in generatedObjectMap while translating
		// the entries.
		strTemplate = postProcessTemplate(strTemplate);

		return strTemplate;
	}

	/**
	 * 
	 * @param ID
	 *            The Metadata Id of the object from which the properties need
	 *            to be retrieved. May be null.
	 * @param classID
	 *            The Class Identifier of the object from which the properties
	 *            need to be retrieved. May be null.
	 * @param bConnData
	 *            Boolean indicating whether the connection template needs to be
	 *            used.
	 * @return String to be used to display the List of properties for the given
	 *         object by looking into the Templates_Index.json file.
	 */
	private String getData(String ID, String classID, boolean bConnData, String engine, Locale locale) {

		// Stays empty unless an index entry yields a file name, so a request that matches no
		// template returns an empty string rather than null.
		String strTemplate = new String();

		// In case a connection template is to be fetched, then some parameters
		// will be populated from the application protocol of the connection.
		MetadataInterface metadata = null;
		// Filled only for DB2 libraries, from the library's database server; the index is then
		// matched on serverClassIdentifier.
		String serverClassIdentifier = null;

		if (ID != null) {
			// Reject identifiers that would break out of the XMLSELECT search string.
			if (ID.indexOf('\'') != -1 || ID.indexOf('"') != -1
					|| ID.indexOf('<') != -1 || ID.indexOf('&') != -1) {
				return null;
			}

			// Retrieve the object and get its class identifier so that the
			// corresponding template can be retrieved.
			UserContextInterface user = metadataTemplate.getUserContext();
			ServerInterface server = null;

			try {
				// The search below and every later lookup in this request go through the auth
				// server of the current user.
				server = user.getAuthServer();

				Filter filter = new Filter();
				// Searches root objects of any type for the one with this Id; the flag value is
				// passed to the search unchanged.
				filter.setType("Root");
				filter.setOMRFlags(8592);

				// Example: ID A5.B1 gives the search string <XMLSELECT search="*[@Id='A5.B1']" />.
				String strSelect = "<XMLSELECT search=\"*[@Id='" + ID + "']"
						+ "\" />";
				filter.setExplicitSearchString("omi", strSelect);

				// An empty result leaves metadata, classID and engine as passed in, so an Id that
				// matches nothing returns an empty string.
				List<MetadataInterface> lstMetadata = server.search(filter);

				// With several results the last one sets metadata and the lookup keys; any object
				// of a kind not handled below ends the request with null.
				for (Iterator iterator = lstMetadata.iterator(); iterator
						.hasNext();) {
					MetadataInterface root = (MetadataInterface) iterator
							.next();
					metadata = root;

					// Servers are matched against the index by their own class identifier.
					if (root instanceof com.ralnoro.services.information.metadata.ServerInterface) {
						classID = ((com.ralnoro.services.information.metadata.ServerInterface) root)
								.getClassIdentifier();
					} else if (root instanceof ConnectionInterface) {

						if (((ConnectionInterface) root)
								.getApplicationProtocol().equalsIgnoreCase(
										"Proxy")) {
							classID = "ProxyList"; // or else will use Sql Ddbc
												// Connection template because
												// applicationProtocol='Proxy'
						} else {
										
							// Other connections use the class identifier of their source server
							// component, so they share that server's template file.
							classID = ((ConnectionInterface) root).getSource()
									.getClassIdentifier();
						}
						// With an Id this flag does not choose the group filter later: the
						// ConnectionInterface branch there is tested first, and the bConnData
						// branch is its else.
						bConnData = true;
					} else if (root instanceof ProxyListInterface) {
						// Proxy lists use the ProxyList template and are not treated as
						// connections.
						classID = "ProxyList";
						bConnData = false;
					} else if (root instanceof SASLibraryInterface) {
						
						// Libraries are matched by engine; classID stays null, so the class
						// identifier path of the index scan is skipped.
						engine = ((SASLibraryInterface) root).getEngine();
						String objId = ((SASLibraryInterface) root).getReposKey();
						if (engine.equalsIgnoreCase(DB2_ENGINE)){
							
							// For DB2 the engine alone does not pick the template: the library is
							// loaded from the library service by repository key and its database
							// server's class identifier is used.
							Library library = getLibrary(objId);
							
							Reference<ServerComponent> serverReference = library.getDatabaseServerData();
							serverClassIdentifier = serverReference.getTarget().getClassIdentifier();
						}  
					} else {
						return null;
					}
				}				
				
			} catch (ServiceException e) {
				
				// Repository failures during the lookup end the request with null, as do JSON and
				// IO failures further down.
				return null;
			} catch (RemoteException e) {

				return null;
			}
		}

		try {
			// The index is read again for this request; it is not cached between calls.
			String strTemplatesIndex = readFile("com/ralnoro/ev/templates/Templates_Index.json");

			JSONObject jsonTemplatesIndex = new JSONObject(strTemplatesIndex);

			JSONArray aryTemplatesIndex = jsonTemplatesIndex.getJSONArray("Template");
			// Chosen template path; the scan below stops as soon as this is set.
			String fileName = null;
			// Remembers the generic library entry seen during the scan, used only when no specific
			// entry matches.
			String strGenericFileName = null;
			
			// Scans entries in index order and stops at the first one that yields a file name.
			for (int index = 0; index < aryTemplatesIndex.length(); index++) {
				JSONObject jsonTemplateEntry = aryTemplatesIndex.getJSONObject(index);      // We use the classidentifier for servers/connections but the engine for libraries.
                if (engine != null)		
                {                  
                    // For DB2 the entry is chosen by the database server's class identifier; for
                    // other engines by engine name, case-insensitively.
                    if (engine.equalsIgnoreCase(DB2_ENGINE) )
                    {                   	
					  if (serverClassIdentifier.equalsIgnoreCase(jsonTemplateEntry.getString("serverClassIdentifier"))) {
						  fileName = jsonTemplateEntry.getString("fileName");}
                    }				
				  else {
				   	if (jsonTemplateEntry.getString("engine").equalsIgnoreCase(engine)) {
				   		fileName = jsonTemplateEntry.getString("fileName");}			                                            
                  }
                 // This will return a generic file name that will be used 
                // if it does not match one of the previous criterias but the metadatatype is SASLibrary.
                   if (jsonTemplateEntry.getString("metadataType").equalsIgnoreCase("SASLibrary")&& jsonTemplateEntry.getString("engine").equalsIgnoreCase(""))        
                    {                 	
                  	strGenericFileName = jsonTemplateEntry.getString("fileName");                   	  
                    }
                }
                else
                {
				// Servers and connections match on classIdentifier, ignoring case; with classID
				// null nothing matches here.
				if (classID != null
						&& jsonTemplateEntry.getString("classIdentifier")
								.equalsIgnoreCase(classID)) {
					fileName = jsonTemplateEntry.getString("fileName");

				}
			}
                if (fileName != null)
				break;
			}
            
            // Used only for engine requests after a full scan found no match, so the generic entry
            // has been seen if the index holds one.
            if (fileName == null && engine != null)
            fileName = strGenericFileName ;
                               
			// No match means no template work at all; the empty string then goes through
			// postProcessTemplate unchanged.
			if (fileName != null) {

				JSONObject jsonTemplate;
				try {
					// The index gives a classpath resource path, read the same way as the index
					// itself.
					String strOriginalTemplate = readFile(fileName);
					logger.debug("JSON file name = " + fileName);
					jsonTemplate = new JSONObject(strOriginalTemplate);

					// Keep only the SASLibrary groups for libraries
					if (metadata instanceof SASLibraryInterface) {
						
					  // The template object is replaced by a new one holding only the kept groups,
					  // so any other top-level keys of the file are dropped; the filters below
					  // follow the same pattern.
					  JSONArray aryGroups = jsonTemplate
									.getJSONArray("groups");
							jsonTemplate = new JSONObject();
							JSONArray aryGroup = new JSONArray();
							String strMetadataType = "";

							for (int grpIndex = 0; grpIndex < aryGroups.length(); grpIndex++) {
								JSONObject jsonGroup = aryGroups
										.getJSONObject(grpIndex);

								// Groups without metadataType never survive this or any of the
								// following filters.
								if (jsonGroup.has("metadataType")) {
									strMetadataType = jsonGroup
											.getString("metadataType");

									if (strMetadataType
											.equalsIgnoreCase("SASLibrary")) {
										aryGroup.put(jsonGroup);
									}

								}
							}
							// add the filtered jsonGroup array back to the library
							jsonTemplate.put("groups", aryGroup);						
											
					}
					
					// For a server component looked up by Id, the Transformation group is kept
					// only when an IOM Spawner has an init process.
					if (ID != null && metadata instanceof ServerComponentInterface) {

						// check if IOM Spawner has an initialization transformation
						boolean bShowInitialization = false;
						// Reset before the lookup so that a value from an earlier call on this
						// instance cannot redirect a Transformation group.
						m_SCTransformation = null;

						try {
							String strClassID = ((ServerComponentInterface) metadata)
									.getClassIdentifier();
							if (strClassID.equalsIgnoreCase("IOM Spawner")) {
								// Only the first init process is used; updateTemplate later makes
								// it the target of the Transformation group and labels that group
								// Initialization.
								m_SCTransformation = (TransformationInterface) ((ServerComponentInterface) metadata)
										.getInitProcesses().get(0);
								if (m_SCTransformation != null) {
									bShowInitialization = true;
								}
							}
						} catch (ServiceException exc) {
							// A service failure is printed and leaves the Transformation group
							// hidden while the rest of the template is kept.
							exc.printStackTrace();
						}
								

						// filter the template based on any deferred transformations
						JSONArray aryGroups = jsonTemplate
								.getJSONArray("groups");
						jsonTemplate = new JSONObject();
						JSONArray aryGroup = new JSONArray();
						String strMetadataType = "";

						for (int grpIndex = 0; grpIndex < aryGroups.length(); grpIndex++) {
							JSONObject jsonGroup = aryGroups
									.getJSONObject(grpIndex);

							if (jsonGroup.has("metadataType")) {
								strMetadataType = jsonGroup
										.getString("metadataType");

								// Keeps every ServerComponent group and adds Transformation groups
								// only when an initialization exists.
								if ((strMetadataType.equalsIgnoreCase("ServerComponent"))
										|| (strMetadataType
												.equalsIgnoreCase("Transformation") && bShowInitialization)) {
									aryGroup.put(jsonGroup);										
								}

							}
						}
						// add the filtered jsonGroup array back to the ServerComponent
						jsonTemplate.put("groups", aryGroup);
						
					}

					
					// check for the load balancing transformation and pooling tree of the Logical Servers
					if (ID != null && metadata instanceof LogicalServerInterface) {

						// check if there is a Load Balancing transformation or Pooling Tree
						boolean bShowLoadBalancing = false;
						// Both flags start false, so for a logical server with any other class
						// identifier only LogicalServer groups survive the filter below.
						boolean bShowPooling = false;

						// Reset before the lookups so earlier values on this instance cannot
						// redirect Transformation or Tree groups.
						m_LSTransformation = null;
						m_LSTree = null;

						try {
							String strClassID = ((LogicalServerInterface) metadata)
									.getClassIdentifier();
							// Only logical servers with one of these seven class identifiers are
							// checked for load balancing and pooling.
							if (strClassID.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") || strClassID.equalsIgnoreCase("510A5F10-8E07-44AC-942B-EFB5A4782A39") ||
									strClassID.equalsIgnoreCase("f3f46472-1e31-11d5-87c2-00c04f38f9f6") || strClassID.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb") ||
									strClassID.equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c") || strClassID.equalsIgnoreCase("94D98CD0-56C5-40A3-A140-49D21D17BDCE") ||
									strClassID.equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836")) {
								
								// get Load Balancing Transformation info
								UserContextInterface user = metadataTemplate.getUserContext();
								ServerInterface server = user.getAuthServer();

								Filter filter = new Filter();
								filter.setType("Transformation");
								filter.setOMRFlags(8592);
								
								// Finds a Load Balancing transformation deployed on this logical
								// server; the first hit becomes m_LSTransformation.
								String strTransformationSelect = "<XMLSELECT search=\"Transformation[@TransformRole='Load Balancing'][DeployedComponents/LogicalServer[@Id='" + ID + "']]" + "\" />";
								filter.setExplicitSearchString("omi", strTransformationSelect);
								
								List<MetadataInterface> lstTransformation = server.search(filter);
								if (lstTransformation.size() > 0) {
									bShowLoadBalancing = true;
									m_LSTransformation = (TransformationInterface) lstTransformation.get(0);
								}
								
								
								// check for Pooling Tree
								filter = new Filter();
								filter.setType("Tree");
								filter.setOMRFlags(8592);						
								
								// Finds a Pooling tree that lists this logical server among its
								// software components; the first hit becomes m_LSTree.
								String strTreeSelect = "<XMLSELECT search=\"Tree[@TreeType='Pooling'][SoftwareComponents/LogicalServer[@Id='" + ID + "']]" + "\" />";
								filter.setExplicitSearchString("omi", strTreeSelect);

								List<MetadataInterface> lstTree = server.search(filter);
								if (lstTree.size() > 0) {
									bShowPooling = true;
									m_LSTree = (FolderInterface) lstTree.get(0);
								}								
							}
						}
						catch (ServiceException exc) {
							// A failure keeps whatever flags were set before it, so a
							// transformation found before a failing tree lookup still shows.
							exc.printStackTrace();
						}

						
						// filter the template based on any deferred transformations
						JSONArray aryGroups = jsonTemplate.getJSONArray("groups");
						jsonTemplate = new JSONObject();
						JSONArray aryGroup = new JSONArray();
						String strMetadataType = "";

						for (int grpIndex = 0; grpIndex < aryGroups.length(); grpIndex++) {
							JSONObject jsonGroup = aryGroups.getJSONObject(grpIndex);

							if (jsonGroup.has("metadataType")) {
								strMetadataType = jsonGroup.getString("metadataType");

								// Tree groups whose direct fields include a Machine Members
								// association are dropped even when pooling exists; isMachineGroup
								// decides.
								if ((strMetadataType.equalsIgnoreCase("LogicalServer"))
										|| (strMetadataType.equalsIgnoreCase("Transformation") && bShowLoadBalancing)
										|| (strMetadataType.equalsIgnoreCase("Tree") && bShowPooling && (! isMachineGroup(jsonGroup)))) {										
									aryGroup.put(jsonGroup);
								}
							}
						}
						// add the filtered jsonGroup array back to the LogicalServer
						jsonTemplate.put("groups", aryGroup);	
						
						
					}

					
					// Keep only the ServerComponent groups for proxy lists
					if (ID != null && metadata instanceof ProxyListInterface) {

						JSONArray aryGroups = jsonTemplate
								.getJSONArray("groups");
						// Proxy lists keep only ServerComponent groups, which serve as the proxy
						// list's form.
						jsonTemplate = new JSONObject();
						JSONArray aryGroup = new JSONArray();
						String strMetadataType = "";

						for (int grpIndex = 0; grpIndex < aryGroups.length(); grpIndex++) {
							JSONObject jsonGroup = aryGroups
									.getJSONObject(grpIndex);

							if (jsonGroup.has("metadataType")) {
								strMetadataType = jsonGroup
										.getString("metadataType");

								if (strMetadataType
										.equalsIgnoreCase("ServerComponent")) {
									aryGroup.put(jsonGroup);
								}

							}
						}
						// add the filtered jsonGroup array back to the
						// ServerComponent
						jsonTemplate.put("groups", aryGroup);
					}
					// To differentiate between regular and advanced connections
					if (ID != null && metadata instanceof ConnectionInterface) {
						// The connection's type, such as TCPIPConnection, is compared with each
						// group's metadataType to find the groups that describe this kind of
						// connection.
						String strConnType = metadata.getType();
						try {

							// Example: a TCPIPConnection with protocol Bridge keeps only a
							// TCPIPConnection group whose ApplicationProtocol field lists Bridge
							// as a dataProvider key or as its defaultValue; with no such group the
							// template keeps all groups.
							String strMetaAppProtocol = ((ConnectionInterface) metadata)
									.getApplicationProtocol();
							JSONArray aryGroups = jsonTemplate
									.getJSONArray("groups");

							for (int grpIndex = 0; grpIndex < aryGroups
									.length(); grpIndex++) {
								JSONObject jsonGroup = aryGroups
										.getJSONObject(grpIndex);
								if (jsonGroup.has("metadataType")
										&& jsonGroup.getString("metadataType")
												.equalsIgnoreCase(strConnType)) {

									// getApplicationProtocol searches the group's fields and
									// nested groups depth-first and returns the first
									// ApplicationProtocol list it finds, or null.
									List<String> lstTemplAppProtocol = getApplicationProtocol(jsonGroup);
									if (lstTemplAppProtocol != null) {
										boolean bFound = false;
										for (String strTemplAppProtocol : lstTemplAppProtocol) {
											if (strTemplAppProtocol
													.equalsIgnoreCase(strMetaAppProtocol)) {
												JSONArray aryConn = new JSONArray();
												aryConn.put(jsonGroup);
												// The template is replaced at the first matching
												// group, and both loops stop so later groups cannot
												// override the choice.
												jsonTemplate = new JSONObject();
												jsonTemplate.put("groups",
														aryConn);
												bFound = true;
												break;
											}
										}
										if (bFound)
											break;
									}
								}
							}
						} catch (ServiceException e) {
							// A failure reading the protocol is printed and leaves the template
							// with all its groups.
							e.printStackTrace();
						}

					}
					else if (classID != null && bConnData) {

						// Reached without an Id (GetConnectionData) or when the looked-up object
						// is not a connection and bConnData is set; keeps only the three
						// connection group types.
						JSONArray aryGroups = jsonTemplate
								.getJSONArray("groups");
						jsonTemplate = new JSONObject();
						JSONArray aryGroup = new JSONArray();
						String strMetadataType = "";

						for (int grpIndex = 0; grpIndex < aryGroups.length(); grpIndex++) {
							JSONObject jsonGroup = aryGroups
									.getJSONObject(grpIndex);

							if (jsonGroup.has("metadataType")) {
								strMetadataType = jsonGroup
										.getString("metadataType");

								if (strMetadataType
										.equalsIgnoreCase("TCPIPConnection")
										|| strMetadataType
												.equalsIgnoreCase("SASClientConnection")
										|| strMetadataType
												.equalsIgnoreCase("COMConnection")) {
									aryGroup.put(jsonGroup);
								}

							}
						}
						// add the filtered jsonGroup array back to the
						// ServerComponent
						jsonTemplate.put("groups", aryGroup);
					}

					// Bundles go into the fields before updateTemplate because getResource(String)
					// and generatePuddleFields read them from there.
					this.resources = ResourceBundle
							.getBundle(
									"com.ralnoro.svcs.metadata.mgmt.impl.repository.data.ResourceTemplates.Resources", locale);

					this.clientResources = ResourceBundle.getBundle(
							"com.ralnoro.ev.controller.messagebundle", locale);

					// The whole template is both the node and originalJson, so helpers that search
					// originalJson see every field of this template.
					updateTemplate(jsonTemplate, metadata, resources,
							clientResources, true, jsonTemplate);
					
					// Serialized with four-space indentation after all in-place changes made by
					// updateTemplate and its helpers.
					strTemplate = jsonTemplate.toString(4);
					

				} catch (JSONException e) {

					// updateTemplate does not catch JSONException, so a missing or mistyped key in
					// any node lands here and ends the request with null.
					return null;
				}
			}
		} catch (JSONException exc) {

			return null;
		} catch (IOException exc) {

			return null;
		}
		
		// Inserts the content server path or puddle fields generated during updateTemplate into
		// the text.
		strTemplate = postProcessTemplate(strTemplate);

		return strTemplate;
	}

	/**
	 * 
	 * @param json
	 *            JSON Object representing the template for the object.
	 * @param root
	 *            Metadata rootObject from which to extract the properties.
	 * @param resources
	 *            ResourceBundle for fetching Labels
	 * @param jsonRoot
	 *            Boolean indicating whether the json passed is the root of the
	 *            template. This is a workaround for setting the label when
	 *            modified from the backend.
	 * @throws JSONException
	 * 
	 *             This method recursively updates each JSON Object in the
	 *             template and populates the required fields. It expects the
	 *             Data Provider to be an Array even though it need not be.
	 */

	private void updateTemplate(JSONObject json, MetadataInterface root,
			ResourceBundle resources, ResourceBundle clientResources,
			boolean jsonRoot, JSONObject originalJson) throws JSONException {


		// Setting the object to be mapped to the API URL as a default value
		Object target = root;

		// Setting the specific transformation root for users interacting with
		// Logical Server and ServerComponent Templates
		if (jsonRoot
				&& ((target instanceof LogicalServerInterface) || target instanceof ServerComponentInterface)
				&& json.has("metadataType")) {
			// Only at a root-level node of a logical server or server component: a Transformation
			// group is bound to the stored init process or load-balancing transformation, and a
			// Tree group to the pooling tree; the logical server transformation is checked second,
			// so it wins if both are set.
			if ((m_SCTransformation != null)
					&& json.getString("metadataType").equalsIgnoreCase(
							"Transformation")) {
				target = m_SCTransformation;
			}
			if ((m_LSTransformation != null)
					&& json.getString("metadataType").equalsIgnoreCase(
							"Transformation")) {
				target = m_LSTransformation;
			}
			if ((m_LSTree != null)
					&& json.getString("metadataType").equalsIgnoreCase("Tree")) {
				target = m_LSTree;
			}
		}
		
		// Collects content server path fields built in this call; the list is stored in
		// generatedObjectMap for postProcessTemplate.
		List<JSONObject> generatedObjects = new ArrayList<JSONObject>();
		// Stays empty when there is no target or its identifier cannot be read, in which case ids
		// are left unchanged.
		String suffix = "";
		
		try {			
			if (target != null) {
				// Example: with identifier A5.B1 a field id encrypt becomes encrypt_A5.B1, and a
				// dependency objectId naming it gets the same suffix so it still points at the
				// renamed field.
				suffix = "_" + ((MetadataInterface) target).getIdentifier();
				if (json.has("id")){
					json.put("id", json.getString("id").concat(suffix));
				}
				if (json.has("dependency")) {
					JSONObject dependencyObj = json.getJSONObject("dependency");
					if (dependencyObj.has("objectId")) {
					dependencyObj.put("objectId", dependencyObj.getString("objectId").concat(suffix));
					}
				}
			}
		} 
		catch (ServiceException e) {
			// A failure only loses the suffix; the rest of the node is still processed.
			logger.error("Error retrieving the object identifier: " + e.getMessage());
		}
		catch (RemoteException e) {
			logger.error("Error retrieving the object identifier: " + e.getMessage());
		}

		// Records whether this node had a label; its children are treated as root exactly when it
		// had none, and the top call passes true.
		boolean bProcessedLabel = false;
		if (json.has("label")) {
			// A root-level label is replaced with the Name resource text rather than translated
			// from its own key.
			if (jsonRoot) {
				// Setting the Label of the Root as the name
				json.put(
						"label",
						getResource(
								resources,
								clientResources,
								"Library.Common.Property.Options.Name.xmlKey.txt"));

				// Setting the specific label for users interacting with Logical
				// Server and ServerComponent Templates

				if (json.has("metadataType")) {
					// The Name text is then replaced for a Transformation or Tree group bound to a
					// stored object, checking the init process first, then load balancing, then
					// pooling.
					if ((m_SCTransformation != null)
							&& json.getString("metadataType")
									.equalsIgnoreCase("Transformation")) {
						json.put(
								"label",
								getResource(resources, clientResources,
										"Server.Property.Initialization.xmlKey.txt"));
					} else if ((m_LSTransformation != null)
							&& json.getString("metadataType").equalsIgnoreCase(
									"Transformation")) {
						json.put(
								"label",
								getResource(resources, clientResources,
										"Server.PropertyGroup.LoadBalancing.Name.xmlKey.txt"));
					} else if ((m_LSTree != null)
							&& json.getString("metadataType").equalsIgnoreCase(
									"Tree")) {
						json.put(
								"label",
								getResource(resources, clientResources,
										"Server.PropertyGroup.Pooling.Name.xmlKey.txt"));
					}
				}

			} else {
				// Any other label is a resource key; getResource returns the key itself when
				// neither bundle holds it.
				json.put("label",
						getResource(resources, clientResources, json
								.getString("label")));
				
			}
			bProcessedLabel = true;
		}
		
		
		// description, text, propertyRole, name, desc and uiTreeCategory are translated the same
		// way as non-root labels.
		if (json.has("description")) {
			json.put("description",
					getResource(resources, clientResources, json
							.getString("description")));
			
			
		}
		
		if (json.has("text")) {
			json.put("text",
					getResource(resources, clientResources, json
							.getString("text")));		
		}
		

		
		if (json.has("propertyRole")) {
			json.put("propertyRole",
					getResource(resources, clientResources, json
							.getString("propertyRole")));			
		}
		
		
		if (json.has("name")) {
			json.put("name", getResource(resources, clientResources, json
					.getString("name")));		
		}
		

		if (json.has("desc")) {
			json.put("desc", getResource(resources, clientResources, json
					.getString("desc")));			
		}

		if (json.has("uiTreeCategory")) {
			json.put("uiTreeCategory", getResource(resources, clientResources, json
					.getString("uiTreeCategory")));	
		}
		
		
		// Children get the target as chosen above, so a stored transformation or tree applies to
		// the whole subtree of its group.
		if (json.has("dataProvider")) {
			JSONArray aryDataProvider = json
					.getJSONArray("dataProvider");

			for (int index = 0; index < aryDataProvider.length(); index++) {
				JSONObject jsonDataProvider = aryDataProvider
						.getJSONObject(index);

				updateTemplate(jsonDataProvider, (MetadataInterface) target,
						resources, clientResources, !bProcessedLabel, originalJson);
			}
		}

		// Fields and groups recurse like dataProvider entries; each child must be a JSON object or
		// getJSONObject throws.
		if (json.has("fields")) {
			JSONArray aryFields = json.getJSONArray("fields");

			for (int index = 0; index < aryFields.length(); index++) {
				JSONObject jsonField = aryFields
						.getJSONObject(index);

				updateTemplate(jsonField, (MetadataInterface) target,
						resources, clientResources, !bProcessedLabel, originalJson);
			}
		}

		if (json.has("groups")) {
			JSONArray aryGroups = json.getJSONArray("groups");

			for (int index = 0; index < aryGroups.length(); index++) {
				JSONObject jsonGroup = aryGroups
						.getJSONObject(index);

				updateTemplate(jsonGroup, (MetadataInterface) target,
						resources, clientResources, !bProcessedLabel, originalJson);
			}
		}

		// metadataRequest holds a GetMetadataObjects XML request whose Type, Flags and XMLSelect
		// drive a repository search for this node.
		if (json.has("metadataRequest")) {
			try {
				// Get the actual metadata request from the template
				String strMetadataRequest = json.getString("metadataRequest");

				// Parse the XML
				Document docMetadataRequest = parseXML(strMetadataRequest);

				// Get the values corresponding to the declared XPath.
				XPath xpath = XPathFactory.newInstance().newXPath();

				// Type and Flags are read as text nodes; Flags must be an integer string for the
				// parseInt call below.
				String strType = (String) xpath.evaluate(
						"//GetMetadataObjects/Type/text()",
						docMetadataRequest, XPathConstants.STRING);

				String strFlags = (String) xpath.evaluate(
						"//GetMetadataObjects/Flags/text()",
						docMetadataRequest, XPathConstants.STRING);

				// The XMLSelect element is optional; without it the search is limited only by type
				// and flags.
				Node nodeSelect = (Node) xpath.evaluate(
						"//GetMetadataObjects/Options/XMLSelect",
						docMetadataRequest, XPathConstants.NODE);

				// Retrieve the appropriate values based on the above request
				UserContextInterface user = metadataTemplate.getUserContext();
				ServerInterface server = null;

				try {
					server = user.getAuthServer();

					Filter filter = new Filter();
					filter.setType(strType);
					filter.setOMRFlags(Integer.parseInt(strFlags));
					if (nodeSelect != null) {
						// The element is serialized back to text and _RootID_ is replaced by the
						// target's identifier; with no target the placeholder stays in the search.
						String strSelect = nodeToString(nodeSelect);
						if (target != null)
							strSelect = strSelect.replace("_RootID_",
									((MetadataInterface) target).getIdentifier());

						filter.setExplicitSearchString("omi", strSelect);
					}

					List<MetadataInterface> lstMetadata = new ArrayList<MetadataInterface>();

					// Login requests are not searched here, so lstMetadata stays empty for them in
					// everything that follows.
					if (!strType.equalsIgnoreCase("Login")) {
						lstMetadata = server.search(filter);
					}

					
					// To populate the Data Provider for Dynamic Combo Boxes.
					if (json.has("dataProvider")) {
						// Dropdown entries are appended to the template's existing dataProvider
						// array, so entries the template already lists stay first.
						JSONArray aryDataProvider = json
								.getJSONArray("dataProvider");

						// Fields whose id starts with encrypt or source-type skip list population
						// entirely: no None entry, no search results and no puddle fields.
						boolean isPopulated = false;
						if (json.has("id")){
							String strId = json.getString("id");
							if (strId.startsWith("encrypt")||strId.startsWith("source-type")) {
								isPopulated = true;					
							}
						}						
						
						if (!isPopulated) {
						// A None entry keyed EMPTY_VALUE is added when the list starts empty or
						// the field is optional; required is read only when the list is non-empty,
						// and must then be present.
						if ((aryDataProvider.length() == 0)
								|| (json.getString("required")
										.equalsIgnoreCase("0"))) {
							// overrideReadOnly fields get no None entry once the search found
							// something, because their first result becomes the default below.
							if (!(json.has("id") && json.getString("id")
									.startsWith("overrideReadOnly") && !lstMetadata
									.isEmpty())) {
								Map<String, Object> mapValues = new TreeMap<String, Object>();
								mapValues.put("key", EMPTY_VALUE);
								mapValues
										.put("text",
												getResource(resources,
														clientResources,
														"Common.Property.Value.None.xmlKey.txt"));
								aryDataProvider.put(mapValues);
							}
						}

						// Populate the array with the identifiers and names
						for (int index = 0; index < lstMetadata.size(); index++) {
							// Each result adds one entry, with the repository identifier as key
							// and a display text chosen by the object's kind.
							MetadataInterface metadata = lstMetadata.get(index);

							// Each result is refreshed before its display value is read.
							metadata.refresh();

							// The name is the fallback text; directories show their path, files
							// their file name and identities their display name.
							String strDisplayValue = metadata.getName();
							if (metadata instanceof DirectoryInterface) {

								strDisplayValue = ((DirectoryInterface) metadata)
										.getFilePath();
							}
							
							if (metadata instanceof FileInterface) {

								strDisplayValue = ((FileInterface) metadata)
										.getFileName();
							}
							
							if (metadata instanceof IdentityInterface) {

								strDisplayValue = ((IdentityInterface) metadata)
										.getDisplayName();
							}
							
							// Logins show as user (domain); for example user u1 in domain D gives
							// u1 (D).
							if (metadata instanceof LoginInterface) {

								strDisplayValue = ((LoginInterface) metadata)
										.getUserId()
										+ " ("
										+ ((LoginInterface) metadata)
												.getDomain() + ")";
							}
							Map<String, Object> mapValues = new TreeMap<String, Object>();
							mapValues.put("key", metadata.getIdentifier());

							mapValues.put("text", strDisplayValue);

							aryDataProvider.put(mapValues);

							// Only the first result fills an empty defaultValue of an
							// overrideReadOnly field; such fields must carry defaultValue, since
							// json.get throws otherwise.
							if ((index == 0)
									&& json.has("id")
									&& json.getString("id").startsWith(
											"overrideReadOnly")
									&& json.get("defaultValue").equals("")) {
								json.put("defaultValue",
										metadata.getIdentifier());
							}
						}
						// For the puddles field, generatePuddleFields builds four dependent fields
						// per result, tied to this field's suffixed id.
						if (json.has("id")
								&& json.getString("id").startsWith(
										"overrideReadOnly_puddles")) {
							generatePuddleFields(lstMetadata, suffix);
						}
					}
					}

					// To populate the value and defaultValue for Static
					// Controls like Check-Boxes.
					if (json.has("defaultValue") || json.has("value")) {

						// The JSON type of the current default, or of value when there is none,
						// selects the mode: Boolean reads a property flag, String fills one value,
						// and anything else is handled as JSONArray list items.
						String sDataType = null;
						if (json.has("defaultValue")) {
							sDataType = json.get("defaultValue").getClass()
									.getName();
						} else if (json.has("value")) {
							sDataType = json.get("value").getClass().getName();
						}

						MetadataInterface metadata = null;
						if (sDataType.equalsIgnoreCase("java.lang.Boolean")) {
							if (!lstMetadata.isEmpty()) {
								// Default value should be the first index
								// encountered.
								metadata = lstMetadata
										.get(0);

								// The first result is cast to PropertyInterface, so Boolean fields
								// need a request that returns properties.
								String sValue = ((PropertyInterface) metadata)
										.getValue();

								// Only the exact text 1, in any case, gives true; any other value
								// gives false.
								Boolean bValue = sValue
										.equalsIgnoreCase("1");

								json.put("value", bValue);

							}

						} else if (sDataType
								.equalsIgnoreCase("java.lang.String")) {
							// The value entry in case of a list box will be an
							// Array of map entries as shown.
							if (json.has("id")
									&& json.getString("id").startsWith(
											"dependency-cs")
									&& target instanceof SASLibraryInterface) {

								// For a library's dependency-cs field, each content server found
								// gets its own generated path list, shown only while dependency-cs
								// holds that server's id.
								for (MetadataInterface contentServerObject : lstMetadata) {
									// this is the template
									JSONObject contentServerPathObject = new JSONObject();

									// Example: server id S1 and suffix _L1 give the id
									// dependency-cs-path-S1_L1, shown while dependency-cs_L1
									// equals S1.
									contentServerPathObject.put("id",
											"dependency-cs-path-"
													+ contentServerObject.getIdentifier() + suffix  );
									contentServerPathObject
											.put("label",
													getResource(
															resources,
															clientResources,
															"Library.Common.Property.PathSpecification.Name.xmlKey.txt"));

									// Object that tells when to display this template
									JSONObject dependencyObject = new JSONObject();
									dependencyObject.put("objectId",
											"dependency-cs" + suffix);
									dependencyObject
											.put("value",
													contentServerObject
															.getIdentifier());
									// setContentServerPathVisibility is the client function named
									// to apply this visibility rule.
									dependencyObject.put("function",
											"setContentServerPathVisibility");
									dependencyObject.put("type", "visibility");

									contentServerPathObject.put("dependency",
											dependencyObject);

									// Each result is cast to ServerComponentInterface; its data
									// packages become the items of the path list.
									List<DirectoryInterface> directoryList = ((ServerComponentInterface) contentServerObject).getDataPackages();
									JSONArray valueArray = new JSONArray();
									JSONArray defaultValueArray = new JSONArray();
									int idx = 0;
									for (DirectoryInterface directory : directoryList) {
										if (directory instanceof DirectoryInterface) {
											// This is the pathObject, which
											// will be generated
											JSONObject pathObject = new JSONObject();

											// Set the contentArray, which will
											// always just have one objet
											JSONArray contentArray = new JSONArray();

											// Set the content object, which
											// will populate the content array
											JSONObject contentObject = new JSONObject();

											directory.refresh();
											// A directory is checked when the target library is
											// among its UsedByPackages, compared by identifier
											// ignoring case.
											ArrayList<PublicObjectInterface> aUsedByPackages = (ArrayList) directory
													.getUsedByPackages();
											Boolean checkBoxValue = false;
											for (PublicObjectInterface obj : aUsedByPackages) {
												if (((MetadataInterface) target).getIdentifier()
														.equalsIgnoreCase(
																obj.getIdentifier())) {
													checkBoxValue = true;
													break;
												}

											}
											contentObject.put("value",
													checkBoxValue);
											contentObject.put("className",
													"sas.hc.m.CheckBox");

											// Putting content object into the
											// content array
											contentArray.put(contentObject);

											// Putting content array into path
											// object
											pathObject.put("content",
													contentArray);
											// Items are disabled, and order follows the data
											// package order, restarting at 0 for each content
											// server.
											pathObject.put("enabled", false);

											pathObject.put("order", idx++);
											pathObject.put("itemType",
													"InputListItem");
											pathObject.put("key",
													directory.getIdentifier());
											pathObject.put("label",
													directory.getFilePath());
											valueArray.put(pathObject);
											// The same item objects go into both value and
											// defaultValue, so a later change to one shows in the
											// other.
											defaultValueArray.put(pathObject);
											
										}
									}

									// Populate Values with above value
									JSONArray uiConfig = new JSONArray();
									JSONObject uiConfigObject = new JSONObject();
									uiConfigObject.put("uiConfig",
											"ListUIConfig");
									uiConfigObject.put("mode",
											"sap.m.ListMode.MultiSelect");
									uiConfig.put(uiConfigObject);
									contentServerPathObject.put("uiConfig",
											uiConfig);
									
									// value and defaultValue start identical; the client compares
									// them to see what the user changed.
									contentServerPathObject.put("value",
											valueArray);
									contentServerPathObject.put("defaultValue",
											defaultValueArray);
									contentServerPathObject.put("metadataType",
											"Directory");
									
									
									generatedObjects.add(contentServerPathObject);
									// The same list is put again for each server, so the map entry
									// always holds every path field built in this call.
									generatedObjectMap.put("contentServerPaths",
											generatedObjects);
								}
								
								
								
								// look up the content server currently used by the library
								String sXmlSelect = "<GetMetadataObjects><Reposid>_ReposID_</Reposid><Type>ServerComponent</Type><NS>SAS</NS><Flags>128</Flags><Options><XMLSelect search=\"*[@ClassIdentifier='DAC0D7F0-10DA-11D6-8816-AA0004006D06'][DataPackages/Directory/Properties/Property[@PropertyName='SupportsWebDAV' AND @DefaultValue='1']] and [DataPackages/Directory/UsedByPackages/SASLibrary[@Id='_RootID_']]\"/></Options></GetMetadataObjects>";
								// Finds the content server whose WebDAV directory is used by this
								// library; its id becomes the default, or EMPTY_VALUE when none is
								// found.
								List<MetadataInterface> selectedContentServer = executeXMLSelect(sXmlSelect, (MetadataInterface) target);
								String sId = null;
								if (!selectedContentServer.isEmpty()){
									sId = ((PublicObjectInterface) selectedContentServer.get(0)).getIdentifier();
								}else{
									sId = EMPTY_VALUE;
								}
								json.put("defaultValue", sId);
								
							}
							if (json.has("metadataType")
									&& json.has("associationName")) {
								if (json.getString("metadataType")
										.equalsIgnoreCase("transformation")
										&& json.getString("associationName")
												.equalsIgnoreCase(
														"InitProcesses")) {

									// Init process names are joined with CRLF; for example names a
									// and b give a, CRLF, b, and no results give an empty default.
									String strDisplayValue = "";

									for (int index = 0; index < lstMetadata
											.size(); index++) {
										metadata = lstMetadata.get(index);
										String destination = metadata.getName();

										if (strDisplayValue.length() > 0) {
											strDisplayValue += "\r\n"; 
										}
										strDisplayValue += destination;
									}
									json.put("defaultValue", strDisplayValue);
								}
								
								if (json.getString("metadataType")
										.equalsIgnoreCase("transformation")
										&& json.getString("associationName")
												.equalsIgnoreCase(
														"TargetTransformations")) {

									// This case ignores the node's own search results; a separate
									// search finds message queue or JMS destination
									// transformations that target this server component.
									Filter filter2 = new Filter();
									filter2.setType("Transformation");
									filter2.setOMRFlags(8592);
									String strTransformationSelect = "<XMLSELECT search=\"Transformation[@TransformRole='SASMessageQueue' or @TransformRole='JMSDestination'][TransformationTargets/ServerComponent[@Id='_RootID_']]\" />";
									strTransformationSelect = strTransformationSelect.replace("_RootID_",
											((MetadataInterface) target).getIdentifier());
									filter2.setExplicitSearchString("omi", strTransformationSelect);

									// Only the first transformation found is shown; none leaves
									// the template's value untouched.
									List<MetadataInterface> lstTransformation = server.search(filter2);

									if (lstTransformation.size() > 0) {
										MetadataInterface transformation = lstTransformation.get(0);
										
										String strDisplay = transformation.getName();
										// Example: destination q1 on queue manager m1 with
										// connection factory property cf shows as q1 (m1:cf).
										if (transformation instanceof JMSDestinationInterface) {
											JMSDestinationInterface destination = (JMSDestinationInterface) transformation;
											ServerComponentInterface queueMgr = destination.getQueueManager();	
											PropertyInterface propConnFactory = queueMgr.getProperty("jmsConnFac");								
											strDisplay = transformation.getName() + " (" + queueMgr.getName() + ":" + propConnFactory.getValue()+ ")";
										}

										// A message queue shows its manager and the host of its
										// server connection, such as q1 (m1:host1).
										if (transformation instanceof MessageQueueInterface) {
											MessageQueueInterface queue = (MessageQueueInterface) transformation;
											ServerComponentInterface queueMgr = queue.getQueueManager();
											TCPIPConnectionInterface queueConn = queue.getServerConnection();								
											strDisplay = transformation.getName() + " (" + queueMgr.getName() + ":" + queueConn.getHost() + ")";														
										}

										json.put("defaultValue", strDisplay);
										json.put("value", strDisplay); 
									}
								}
							} 
							// Show only when the SAS Lasr Analytic Server is encrypted
							else if (json.has("id")
									&& json.getString("id").startsWith(
											"encrypt")) {
								
								// Among the results, an extension named VA.Encryption.Enabled
								// supplies the default; if several match, the last one wins.
								for (int index = 0; index < lstMetadata.size(); index++) {
									metadata = lstMetadata.get(index);
									
								if (metadata.getName().equalsIgnoreCase(
										"VA.Encryption.Enabled")) {
								
									json.put("defaultValue",((OMRExtension) metadata).getValue());
								}
							}
							}// Populate the default value for a SAS Lasr Store object on a SAS Lasr Analytic Server..
							else if (json.has("id")
										&& json.getString("id").startsWith(
												"lasrStorage") && (!lstMetadata.isEmpty())) {
										// lasrStorage fields default to the first result's
										// identifier and keep their template default when nothing
										// is found.
										metadata = lstMetadata.get(0);											
										json.put("defaultValue", metadata.getIdentifier());
									}
							
														
						} else {
							// Array mode: both defaultValue and value must hold arrays, and each
							// result is appended to both as an unchecked, disabled InputListItem.
							JSONArray aryDefaultValue = json
									.getJSONArray("defaultValue");
							JSONArray aryValue = json.getJSONArray("value");
							for (int index = 0; index < lstMetadata.size(); index++) {
								metadata = lstMetadata.get(index);
								String strDisplayValue = metadata.getName();
								if (metadata instanceof DirectoryInterface) {
									strDisplayValue = ((DirectoryInterface) metadata)
											.getFilePath();
								}
								if (metadata instanceof FileInterface) {
									strDisplayValue = ((FileInterface) metadata)
											.getFileName();
								}
								if (metadata instanceof IdentityInterface) {
									strDisplayValue = ((IdentityInterface) metadata)
											.getDisplayName();
								}
								if (metadata instanceof LoginInterface) {
									strDisplayValue = ((LoginInterface) metadata)
											.getUserId()
											+ "("
											+ ((LoginInterface) metadata)
													.getDomain() + ")";
								}
								// The label uses the same display rules as the dropdown above,
								// except that logins have no space before the domain.
								Map<String, Object> mapValues = new TreeMap<String, Object>();
								mapValues.put("key", metadata.getIdentifier());
								mapValues.put("itemType", "InputListItem");
								mapValues.put("enabled", false);
								mapValues.put("label", strDisplayValue);
								Map<String, Object> mapContent = new TreeMap<String, Object>();
								mapContent.put("className", "sas.hc.m.CheckBox");
								mapContent.put("value", false);
								mapValues.put("content", new JSONArray()
										.put(mapContent));
								// order is the result index, so the appended items keep the
								// repository's result order.
								mapValues.put("order", index);

								if (aryDefaultValue != null)
									aryDefaultValue.put(mapValues);
								if (aryValue != null)
									aryValue.put(mapValues);
							}

						}
					}
				} catch (ServiceException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					
					e.printStackTrace();
				}
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
		}

		// To populate a value of a text field by looking up a propertyName.
		if (json.has("propertyName") && target != null) {
			try {
				// Libraries read several fields from getters rather than the property list;
				// Libref, Engine and IsPreassigned come straight from the library.
				if (target instanceof SASLibraryInterface) {
					// Setting values based on propertyName
					if (json.getString("propertyName").equalsIgnoreCase(
							"Libref")) {
						json.put("defaultValue",
								((SASLibraryInterface) target).getLibref());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"Engine")) {
						json.put("defaultValue",
								((SASLibraryInterface) target).getEngine());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"IsPreassigned")) {
						json.put("defaultValue",
								((SASLibraryInterface) target).isPreassigned());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"PreAssignmentType")) {

						// PreAssignmentType is read from the PreAssignedLibrarySet property set;
						// only the first set with that name is searched, and its property is
						// refreshed before reading.
						List<PropertySetInterface> propertySetList = ((SASLibraryInterface) target)
								.getPropertySets();
						for (Iterator iterator = propertySetList.iterator(); iterator
								.hasNext();) {
							PropertySetInterface ps = (PropertySetInterface) iterator
									.next();

							if (ps.getName().equalsIgnoreCase(
									"PreAssignedLibrarySet")) {
								List<PropertyInterface> propertyList = ps
										.getSetProperties();
								for (Iterator iterator2 = propertyList
										.iterator(); iterator2.hasNext();) {
									PropertyInterface p = (PropertyInterface) iterator2
											.next();

									if (p.getKey().equalsIgnoreCase(
											"PreAssignmentType")) {
										p.refresh();
										json.put("defaultValue", p.getValue());
										break;
									}
								}
								break;
							}
						}
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"HostGroup")) { 
						// If prototype is of type MVS HostGroup will be added if one of the following properties exist:
						// 'WAIT' 'BLKSIZE' 'VOLSER' 'MGMTCLAS' 'SPACE' 'DATACLAS' 'STORCLAS' 'LABEL' 'DISP' 'UNIT'
						
						if (( ((MetadataInterface) target).getUsingPrototype() != null ) &&
							  ((MetadataInterface) target).getUsingPrototype().getName().equalsIgnoreCase("Library.SASV6.Prototype.Name.xmlKey.txt")) {

							// Libraries built from the SASV6 prototype derive the host from which
							// options they carry; the first property whose key is in a host list
							// decides, with the MVS list tried before the VMS list.
							List<PropertyInterface> properties = ((SASLibraryInterface) target).getObjectProperties();
							if (!properties.isEmpty()) {
								// EMPTY_VALUE stays when no property key is in either list.
								json.put("defaultValue", EMPTY_VALUE);
								boolean _done = false;
								String[] mvsPropertyNames = {"WAIT" , "BLKSIZE", "VOLSER", "MGMTCLAS", "SPACE", "DATACLAS" , "STORCLAS", "LABEL", "DISP", "UNIT" };
								String[] vmsPropertyNames = {"CACHESIZ" , "ALQ", "DEQ"};
							
								// Example: keys ALQ then UNIT give VMS, because ALQ is examined
								// first and UNIT is never reached.
								for(PropertyInterface p : properties) {
									String propKey = p.getKey();
									for (String s : mvsPropertyNames) {
										if (propKey.equalsIgnoreCase(s)) {
												json.put("defaultValue", "MVS");
												_done = true;
												break;
										}
									}
									if (_done) {
										break;
									}
									for (String s : vmsPropertyNames) {
										if (propKey.equalsIgnoreCase(s)) {
											json.put("defaultValue", "VMS");
											_done = true;
											break;
										}
									}
									if (_done) {
										break;
									}
								}
							}
							else
							{
								json.put("defaultValue", EMPTY_VALUE);
							}
						} else if ((((MetadataInterface) target).getUsingPrototype() != null )	&& 
								   ((MetadataInterface) target).getUsingPrototype().getName().equalsIgnoreCase("Library.V9TAPE.Prototype.Name.xmlKey.txt")){

							// V9TAPE libraries use their own lists, tried per property in the
							// order MVS, VMS, UNIX.
							List<PropertyInterface> properties = ((SASLibraryInterface) target).getObjectProperties();
							if (!properties.isEmpty()) {
								json.put("defaultValue", EMPTY_VALUE);
								boolean _done = false;
								String[] V9TapeMvsPropertyNames = {"DISP" , "SPACE", "UNIT", "VOLSER", "VOLCOUNT", "LABEL", "DSNTYPE" , "LIKE",  "DATACLAS", "MGMTCLAS", "STORCLAS" , "WAIT"};
								String[] V9TapeVmsPropertyNames = {"ALQ" , "ALQMULT", "DEQ", "DEQMULT"};
								String[] V9TapeUnixPropertyNames = {"FILELOCKS"};
							
								for(PropertyInterface p : properties) {
									String propKey = p.getKey();
									logger.debug("V9 TAPE propKey = " + propKey);
									for (String s : V9TapeMvsPropertyNames) {
										if (propKey.equalsIgnoreCase(s)) {
												json.put("defaultValue", "MVS");
												_done = true;
												break;
										}
									}
									if (_done) {
										break;
									}
									for (String s : V9TapeVmsPropertyNames) {
										if (propKey.equalsIgnoreCase(s)) {
											json.put("defaultValue", "VMS");
											_done = true;
											break;
										}
									}
									if (_done) {
										break;
									}
									for (String s : V9TapeUnixPropertyNames) {
										if (propKey.equalsIgnoreCase(s)) {
											json.put("defaultValue", "UNIX");
											_done = true;
											break;
										}
									}
									if (_done) {
										break;
									}
								}
							}
							else
							{
								json.put("defaultValue", EMPTY_VALUE);
							}				
						}						
						else {
							// Other libraries take the host from a group named UIGroup.Host
							// followed by the host; for example UIGroup.Host.unix gives UNIX, and
							// the first such group wins.
							List<GroupInterface> groupList = ((MetadataInterface) target).getGroups();
							for (Iterator iterator = groupList.iterator(); iterator
									.hasNext();) {
								GroupInterface g = (GroupInterface) iterator
										.next();
								g.refresh();
								if (g.getName().startsWith("UIGroup.Host")) {
									json.put("defaultValue", g.getName()
											.replaceFirst("UIGroup.Host.", "")
											.toUpperCase());
									break;
								}

							}
						}
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("IsDBMSLibname")) {
						// Stored as the string 1 or 0, not as a boolean.
						json.put("defaultValue",
								((SASLibraryInterface) target)
										.isDBMSLibname() ? "1" : "0");
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("UsageVersion")) {
						json.put(
								"defaultValue",
								((MetadataInterface) target).getUsageVersion());
					} else {
						// Any other property name is looked up by key among the library's
						// properties, ignoring case.
						List<PropertyInterface> lstProperties = ((MetadataInterface) target)
								.getObjectProperties();
					
						for (Iterator iterator = lstProperties.iterator(); iterator
								.hasNext();) {
							PropertyInterface property = (PropertyInterface) iterator
									.next();
							
							String propertyName = json.getString("propertyName");
							if (propertyName.equalsIgnoreCase(property.getKey())) {

								// A DIRECT_SQL value other than YES, NO or NONE
								// is shown in the exception list.
								if (propertyName.equalsIgnoreCase("DIRECT_SQL")) {
							
									// A DIRECT_SQL property switches the form between a plain
									// setting and an exception list: the exception field's value
									// labels are translated first, then DBMS-root gets dbms or
									// exceptions.
									String valueOfParentDirSql = DBMS_VALUE;
									updateValueLabelWithId(originalJson,
											DBMSEXCEPTIONID, resources,
											clientResources);

									String strValue = property.getValue();
									if (strValue.equalsIgnoreCase("YES")
											|| strValue
													.equalsIgnoreCase("NO")
											|| strValue
													.equalsIgnoreCase("NONE")) {
										valueOfParentDirSql = DBMS_VALUE;
										json.put("defaultValue", strValue);
						
									} else {
										valueOfParentDirSql = EXCEPTION_VALUE;
										if (json.has("value")) {
											JSONArray aryValue = json
													.getJSONArray("value");
											for (int index = 0; index < aryValue
													.length(); index++) {
												JSONObject jsonValue = aryValue
														.getJSONObject(index);

												String valueKey = jsonValue
														.getString("key");
												// Each list item is checked when its key occurs
												// anywhere in the property text and unchecked
												// otherwise; matching is by substring, so key GEN
												// also matches text NOGENSQL.
												if (strValue
														.contains(valueKey)) {

													JSONArray aryContent = jsonValue
															.getJSONArray("content");
													for (int ndxContent = 0; ndxContent < aryContent
															.length(); ndxContent++) {
														JSONObject jsonContent = aryContent
																.getJSONObject(ndxContent);

														jsonContent.put(
																"value", true);
													}

												} else {
													JSONArray aryContent = jsonValue
															.getJSONArray("content");
													for (int ndxContent = 0; ndxContent < aryContent
															.length(); ndxContent++) {
														JSONObject jsonContent = aryContent
																.getJSONObject(ndxContent);
														jsonContent.put(
																"value", false);

													}
												}
											}
										
										}
									}
									updateDefaultValueWithId(originalJson,
											DBMSID, valueOfParentDirSql);
									// break ends the property scan once DIRECT_SQL is handled.
									break;
								}
								
								// continue rather than break keeps scanning, so a later property
								// with the same key overwrites the value.
								if (propertyName.equalsIgnoreCase(FEDCONNECTION_DNS)) {
									json.put("defaultValue", property.getValue());
									updateDefaultValueWithId(originalJson, FEDCONNECTIONID, FEDCONNECTION_DNS);
									continue;
								}
								
								if (propertyName.equalsIgnoreCase(FEDCONNECTION_NOPROMPT)) {
									json.put("defaultValue", property.getValue());
									updateDefaultValueWithId(originalJson, FEDCONNECTIONID, FEDCONNECTION_NOPROMPT);
									continue;
								}

								// Example: the text "/maps" with surrounding spaces and quotes
								// becomes /maps, since the value is trimmed first and then every
								// double quote is removed.
								if (propertyName.equalsIgnoreCase(INFORMAP_LIBPATH)) {
									// need to remove quotes and trim path
									String propertyValue = property.getValue().trim().replace("\"", "");
									json.put("defaultValue", propertyValue);
									updateDefaultValueWithId(originalJson, FEDCONNECTIONID, FEDCONNECTION_NOPROMPT);
									continue;
								}


								
								// Boolean-typed fields then get true for 1 or True, ignoring case,
								// and false for anything else.
								json.put("defaultValue", property.getValue());
								// To handle possible boolean values converted
								// from int.
								if (json.has("type")
										&& json.getString("type")
												.equalsIgnoreCase("Boolean")) {

									json.put("defaultValue",
											property.getValue()
													.equalsIgnoreCase("1")
													|| property.getValue()
															.equalsIgnoreCase(
																	"True"));
								}
								break;
							}
						}					
					}
				} else if (target instanceof com.ralnoro.services.information.metadata.ServerInterface) {
					// MultiCredential shows the first login sourced from a transformation deployed
					// on this server, as user (domain).
					if (json.getString("propertyName").equalsIgnoreCase(
							"MultiCredential")) {
						// Set the login specified in the Name.xmlKey.txt to the
						// defaultValue

						UserContextInterface user = metadataTemplate
								.getUserContext();
						ServerInterface server = user.getAuthServer();

						Filter filter = new Filter();
						filter.setType("Login");
						filter.setOMRFlags(8584);

						String strSelect = "<XMLSELECT search=\"*[SourceTransformations/Transformation/DeployedComponents/ServerComponent[@Id='_RootID_']]"
								+ "\" />";
						if (target != null)
							strSelect = strSelect.replace("_RootID_",
									((MetadataInterface) target)
											.getIdentifier());

						filter.setExplicitSearchString("omi", strSelect);

						List<MetadataInterface> lstMetadata = server
								.search(filter);

						String loginDisplayValue = "";
						for (Iterator iterator = lstMetadata.iterator(); iterator
								.hasNext();) {
							MetadataInterface login = (MetadataInterface) iterator
									.next();
							if (login instanceof LoginInterface) {
								loginDisplayValue = ((LoginInterface) login)
										.getUserId()
										+ " ("
										+ ((LoginInterface) login).getDomain()
										+ ")";
							}
							// Only the first result is used; a result that is not a login sets an
							// empty string.
							json.put("defaultValue", loginDisplayValue);
							break;
						}

						// A UseSpawnerID property overrides the login text with the
						// spawner-identity text in both defaultValue and value.
						List<PropertyInterface> properties = ((MetadataInterface) target)
								.getObjectProperties();
						for (Iterator iterator = properties.iterator(); iterator
								.hasNext();) {
							PropertyInterface property = (PropertyInterface) iterator
									.next();
							if (property.getKey().equalsIgnoreCase(
									"UseSpawnerID")) {
								json.put(
										"defaultValue",
										getResource(
												resources,
												clientResources,
												"Server.Property.MultiuserCredentials.UseSpawnerIdentity.txt"));
								json.put(
										"value",
										getResource(
												resources,
												clientResources,
												"Server.Property.MultiuserCredentials.UseSpawnerIdentity.txt"));
								
								break;
							}
						}
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("ClassIdentifier")) {
						// These descriptive attributes come from the server getters; Major and
						// Minor are turned into strings.
						json.put("defaultValue", ((com.ralnoro.services.information.metadata.ServerInterface) target)
								.getClassIdentifier());
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("ProductName")) {
						json.put("defaultValue", ((com.ralnoro.services.information.metadata.ServerInterface) target)
								.getProductName());
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("Vendor")) {
						json.put("defaultValue",
								((com.ralnoro.services.information.metadata.ServerInterface) target).getVendor());
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("Major")) {
						json.put("defaultValue", String
								.valueOf(((com.ralnoro.services.information.metadata.ServerInterface) target).getMajor()));
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("Minor")) {
						json.put("defaultValue", String
								.valueOf(((com.ralnoro.services.information.metadata.ServerInterface) target).getMinor()));
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("SoftwareVersion")) {
						json.put("defaultValue", ((com.ralnoro.services.information.metadata.ServerInterface) target)
								.getSoftwareVersion());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"UsageVersion")) {
						json.put(
								"defaultValue",
								((MetadataInterface) target).getUsageVersion());
					} else if (json.getString("propertyName")
							.equalsIgnoreCase("AuthService")) {
						
						// For AuthService radio options, defaultValue and value become true only
						// for the option whose optionKey equals the stored AuthService value,
						// ignoring case.
						if (json.has("optionKey")){
						List<PropertyInterface> properties = ((MetadataInterface) target)
								.getObjectProperties();
						for (PropertyInterface property : properties) {
							if (property.getKey().equalsIgnoreCase(
									"AuthService")) {
								if (property.getValue().equalsIgnoreCase(
										json.getString("optionKey"))) {
									json.put("defaultValue", true);
									json.put("value", true);
								}
								else
								{
									json.put("defaultValue", false);
									json.put("value", false);
								}
								break;
							}
						}} // Keep the already selected value of the property
                         else if (json.has("dataProvider")) { 
						 // The dropdown form takes the stored value, converted to a boolean for
						 // Boolean-typed fields.
						 List<PropertyInterface> lstProperties = ((MetadataInterface) target).getObjectProperties();		         
				       
						 for (Iterator iterator = lstProperties.iterator(); iterator.hasNext();) {
						PropertyInterface property = (PropertyInterface) iterator.next();
						
						if (json.getString("propertyName").equalsIgnoreCase(property.getKey())) {
							json.put("defaultValue", property.getValue());
							
							if (json.has("type")&& json.getString("type").equalsIgnoreCase("Boolean")) {
								
							json.put("defaultValue", property.getValue().equalsIgnoreCase("1")|| property.getValue().equalsIgnoreCase("True"));
						}
							break;
						}			
						}			
						}
					} else {
						List<PropertyInterface> lstProperties = ((MetadataInterface) target)
								.getObjectProperties();
						
						for (Iterator iterator = lstProperties.iterator(); iterator
								.hasNext();) {
							PropertyInterface property = (PropertyInterface) iterator
									.next();
														
							// Load-balancing timeouts are stored in milliseconds and shown in
							// seconds, truncated: 30000 gives 30 and 1500 gives 1.
							if (json.getString("propertyName").equalsIgnoreCase("LBRepoTimeout")
									&& property.getKey().equalsIgnoreCase(
											"LBRepoTimeout")) {
					
								Long secondsTimeoutValue = TimeUnit.SECONDS.convert(Long.valueOf(property.getValue()), TimeUnit.MILLISECONDS );
								String strSecondsValue  = secondsTimeoutValue.toString();
								json.put("value", strSecondsValue );
							}
							
							else if (json.getString("propertyName").equalsIgnoreCase("LBAvailabilityTimeout")
									&& property.getKey().equalsIgnoreCase(
											"LBAvailabilityTimeout")) {
								
								Long secondsTimeoutValue = TimeUnit.SECONDS.convert(Long.valueOf(property.getValue()), TimeUnit.MILLISECONDS );
								String strSecondsValue  = secondsTimeoutValue.toString();
								json.put("value", strSecondsValue );
							}
							
							else if (property.getKey().equalsIgnoreCase("FileNavigation"))
							{
								// FileNavigation encodes the choice: a dot means the user root, a
								// dollar sign the system root, and anything else is an explicit
								// path that the Path and PathBoolean fields read.
								if (json.getString("propertyName").equalsIgnoreCase("SASUserRoot")){
									if (property.getValue().equals(".")) {
										json.put("value", true);
										break;
									}
									else
									{json.put("value", false);
									break;
									}
								}
								else if (json.getString("propertyName").equalsIgnoreCase("SystemRoot"))
								{
									if (property.getValue().equals("$")) {
										json.put("value", true);
										break;
									}
									else
									{json.put("value", false);
									break;
									}
								}
								else if (json.getString("propertyName").equalsIgnoreCase("Path"))
								{
									// Path is filled only for an explicit path; the dot and dollar
									// forms leave it at its template default.
									if (!property.getValue().equals("$") & !property.getValue().equals(".")) {
										
										json.put("value", property.getValue());
									}									
								}
								else if (json.getString("propertyName").equalsIgnoreCase("PathBoolean"))
								{
									if (!property.getValue().equals("$") & !property.getValue().equals(".")) {
										json.put("value", true);
									}
									else {
										json.put("value", false);
										
									}
								}
							}
							
							else if (json.getString("propertyName")
									.equalsIgnoreCase(property.getKey())) {
								// Only the SASCMD field whose label, already translated earlier in
								// this call, reads Grid Command is split into the gridCommand and
								// sasOptions fields of originalJson.
								if (json.getString("propertyName").equalsIgnoreCase("SASCMD")
										&& json.getString("label").equalsIgnoreCase("Grid Command")){									
									parseGridCommands(originalJson, property);						    
								}
								// The whole command text is still stored as this field's own
								// default.
								json.put("defaultValue", property.getValue());
								// To handle possible boolean values converted
								// from int.
								if (json.has("type")&& json.getString("type").equalsIgnoreCase("Boolean")) {
									json.put("defaultValue", property.getValue().equalsIgnoreCase("1")|| property.getValue().equalsIgnoreCase("True"));
								}
								break;
							}
						}
					}
				} else if (target instanceof ConnectionInterface) {

					// Connection fields: simple getters first, then the port, whose source depends
					// on the kind of connection and its protocol.
					if (json.getString("propertyName").equalsIgnoreCase(
							"ApplicationProtocol")) {
						json.put("defaultValue",
								((ConnectionInterface) target)
										.getApplicationProtocol());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"AuthenticationType")) {
						json.put("defaultValue",
								((ConnectionInterface) target)
										.getAuthenticationType());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"CommunicationProtocol")) {
						json.put("defaultValue",
								((ConnectionInterface) target)
										.getCommunicationProtocol());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"Port")) {
						if (target instanceof TCPIPConnectionInterface) {
							json.put("defaultValue", String
									.valueOf(((TCPIPConnectionInterface) target)
											.getPort()));
						} else if (target instanceof SASClientConnectionInterface) {						
							// Stays empty when nothing below yields a number; the field then gets
							// an empty string.
							String strPort = "";
							// LASRProtocol and HadoopProtocol connections use the numeric port
							// stored on the connection.
							if (((SASClientConnectionInterface) target)
									.getApplicationProtocol().equalsIgnoreCase(
											"LASRProtocol") || 	((SASClientConnectionInterface) target)
											.getApplicationProtocol().equalsIgnoreCase(
													"HadoopProtocol")) {
								// Get the numeric port value 
								strPort = String.valueOf(((SASClientConnectionInterface) target)
										.getPort());
							} else if (((SASClientConnectionInterface) target)
									.getApplicationProtocol().equalsIgnoreCase(
											"SHARE")) {
								// Parse the numeric port value from the server
								// property
								// which can be in the form <Server> or
								// <serverHost__Port>

								try {
									List propertyList = ((MetadataInterface) target)
											.getObjectProperties();

									for (int propIndex = 0; propIndex < propertyList
											.size(); propIndex++) {
										PropertyInterface property = (PropertyInterface) propertyList
												.get(propIndex);

										if (property.getKey()
												.equalsIgnoreCase("Server")) {
											String strValue = property.getValue();
											String strNumericValue = strValue;

											// Example: Server value host1__5010 gives 5010; a
											// value without a double underscore is used whole, and
											// a non-numeric result such as host1 gives an empty
											// port.
											if (strValue.indexOf("__") != -1) {
												strNumericValue = strValue
														.substring(strValue
																.indexOf("__") + 2);
											}

											// The text is kept only if it parses as an int; the
											// parsed number itself is discarded.
											try {
												Integer.parseInt(strNumericValue); 
												strPort = strNumericValue;
											} catch (NumberFormatException exc) {
												strPort = "";
											}
											break;
										}
									}

								} catch (RemoteException exc) {
									exc.printStackTrace();
								}
							} else if(((SASClientConnectionInterface) target)
									.getApplicationProtocol().equalsIgnoreCase(
											"SAP")){
		
								

								try {
									List propertyList = ((MetadataInterface) target)
											.getObjectProperties();

									for (int propIndex = 0; propIndex < propertyList
											.size(); propIndex++) {
										PropertyInterface property = (PropertyInterface) propertyList
												.get(propIndex);

										// SAP connections read RFC_Server_Port, and
										// SASSPDSProtocol connections read Serv below, with the
										// same numeric check.
										if (property.getKey()
												.equalsIgnoreCase("RFC_Server_Port")) {
											String strValue = property.getValue();

											String strNumericValue = strValue;

											

											try {
												Integer.parseInt(strNumericValue); 
												strPort = strNumericValue;
											} catch (NumberFormatException exc) {
												strPort = "";
											}
											break;
										}
									}

								} catch (RemoteException exc) {
									exc.printStackTrace();
								}

							} 
							else
								if (((SASClientConnectionInterface) target)
										.getApplicationProtocol().equalsIgnoreCase(
												"SASSPDSProtocol")){
			
									

									try {
										List propertyList = ((MetadataInterface) target)
												.getObjectProperties();

										for (int propIndex = 0; propIndex < propertyList
												.size(); propIndex++) {
											PropertyInterface property = (PropertyInterface) propertyList
													.get(propIndex);

											if (property.getKey()
													.equalsIgnoreCase("Serv")) {
												String strValue = property.getValue();

												String strNumericValue = strValue;

												

												try {
													Integer.parseInt(strNumericValue); 
													strPort = strNumericValue;
												} catch (NumberFormatException exc) {
													strPort = "";
												}
												break;
											}
										}

									} catch (RemoteException exc) {
										exc.printStackTrace();
									}

								} else
								{
									
								
									

									try {
										
									
									
									// Other protocols consult the service types of the source
									// component: for a DBMS Server the PORT or MYSQL_PORT property
									// wins, then a fixed port per protocol, then
									// templateDefaultValue, then a non-zero connection port.
									List<ServiceTypeInterface> lstServiceTypes = ((SASClientConnectionInterface) target)
											.getSource().getServiceTypeObjects();
									
									if (!lstServiceTypes.isEmpty()) {


									for (Iterator iterator = lstServiceTypes
											.iterator(); iterator.hasNext();) {
										ServiceTypeInterface type = (ServiceTypeInterface) iterator
												.next();

										
										               
										if (type.getName().equalsIgnoreCase("DBMS Server")) {
											
											List<PropertyInterface> lstProperties = ((MetadataInterface) target)
													.getObjectProperties();

											// Example: a PostgresPROTOCOL connection with no PORT
											// property gets 5432 from the table below.
											boolean bPortFound = false;
											for (PropertyInterface property : lstProperties) {
											 if (property.getKey()
														.equalsIgnoreCase("PORT")||property.getKey().equalsIgnoreCase("MYSQL_PORT")) {
												 bPortFound = true;					 
													String strValue = property
															.getValue();
													String strNumericValue = strValue;

												

													try {
														Integer.parseInt(strNumericValue); 
														strPort = strNumericValue;
													} catch (NumberFormatException exc) {
														strPort = "";
													}
													break;
												}
											}
											if (!bPortFound) {

												if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"HANAPROTOCOL")) {
													strPort = "30015";
												}
												 
												else if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"PostgresPROTOCOL")) {
													strPort = "5432";
												}
												 

												else if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"AsterPROTOCOL")) {
													strPort = "2406";
												}
												else if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"HawqPROTOCOL")) {
													strPort = "5432";

												}
												else if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"MYSQLPROTOCOL")) {
													strPort = "3306";

												}
												else if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"NeoviewPROTOCOL")) {
													strPort = "18650";

												}
												else if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"NetezzaPROTOCOL")) {
													strPort = "5480";

												}
												else if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"SybaseiqProtocol")) {
													strPort = "5001";

												}
												else if (((SASClientConnectionInterface) target)
														.getApplicationProtocol().equalsIgnoreCase(
																"VerticaPROTOCOL")) {
													strPort = "5433";
												}
												else if ((json.has("templateDefaultValue"))){
													// The template's own default is copied without the
													// numeric check used for stored properties.
													strPort = json.getString("templateDefaultValue");
												}
												else{
												int intPort=((SASClientConnectionInterface) target)
														.getPort();
												if (intPort!=0){
													strPort = Integer.toString(intPort);
												}}
											}
											// The scan stops at the DBMS Server type, once the
											// port has been decided.
											break;

										}
										else
										{
											// Service types other than DBMS Server fill an empty
											// port from a non-zero connection port and the scan
											// goes on.
											if (strPort.equalsIgnoreCase("")) {
												int intPort=((SASClientConnectionInterface) target)
														.getPort();
												if (intPort!=0){
													strPort = Integer.toString(intPort);
												}
											}
										}

									}
								}
								else
								{
									// With no service types, a non-zero connection port is used.
									if (strPort.equalsIgnoreCase("")) {
										int intPort=((SASClientConnectionInterface) target)
												.getPort();
										if (intPort!=0){
											strPort = Integer.toString(intPort);
										}
									}
								}
									}
								catch (Exception exc) {
									// Any exception, including a cast or null failure, is printed
									// and leaves strPort as set so far.
									exc.printStackTrace();
								}
								}
						
							json.put("defaultValue", String.valueOf(strPort));
						}
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"Service")) {
						// Service comes straight from the getter for TCPIP and SASClient
						// connections; other connection kinds leave it unchanged.
						if (target instanceof TCPIPConnectionInterface) {
							json.put("defaultValue",
									((TCPIPConnectionInterface) target)
											.getService());
						} else if (target instanceof SASClientConnectionInterface) {
							json.put("defaultValue",
									((SASClientConnectionInterface) target)
											.getService());
						}
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"HostName")) {
						if (target instanceof TCPIPConnectionInterface) {
							json.put("defaultValue", String
									.valueOf(((TCPIPConnectionInterface) target)
											.getHost()));
						} else if (target instanceof SASClientConnectionInterface) {
							// SASClient connections keep the host in a HostName property; the
							// first one found is used.
							List<PropertyInterface> lstProperties = ((MetadataInterface) target)
									.getObjectProperties();
							for (Iterator iterator = lstProperties.iterator(); iterator
									.hasNext();) {
								PropertyInterface property = (PropertyInterface) iterator
										.next();
								if (property.getKey()
										.equalsIgnoreCase("HostName")) {
									json.put("defaultValue",
											property.getValue());
									break;
								}
							}
						} else if (target instanceof COMConnectionInterface) {
							// COM connections expose the host only on their repository entity.
							String hostName = ((COMConnection)(((MetadataInterface) target).getRepositoryEntity()))
									.getHostName();
							json.put("defaultValue", hostName);
						}
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"RemoteAddress")) {
						json.put("defaultValue", String
								.valueOf(((SASClientConnectionInterface) target)
										.getRemoteAddress()));
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"ServerShortName")) {
						json.put(
								"defaultValue",
								((SASClientConnectionInterface) target)
										.getServerShortName());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"UsageVersion")) {
						json.put(
								"defaultValue",
								((MetadataInterface) target).getUsageVersion());
					} else if (json.getString("propertyName").equalsIgnoreCase(
							"ConfigurationXML")
							|| json.getString("propertyName").equalsIgnoreCase(
									"DFSHttpAddress")
							|| json.getString("propertyName").equalsIgnoreCase(
									"DFSSecondaryHttpAddress")
							|| json.getString("propertyName").equalsIgnoreCase(
									"JobTrackerHttpAddress")) {
						// These four values live in the AdvancedProperties set and are matched by
						// property name, not key; if several match the last wins, and any error
						// leaves an empty string.
						String value = "";
						try {
							SASClientConnectionInterface connection = (SASClientConnectionInterface) target;
							List<PropertySetInterface> propertySets = connection
									.getPropertySets();
							for (PropertySetInterface propertySet : propertySets) {
								if (propertySet.getName().equals(
										"AdvancedProperties")) {
									List<PropertyInterface> properties = propertySet
											.getSetProperties();
									for (PropertyInterface property : properties) {
										if (property.getName()
												.equalsIgnoreCase(
														json.getString("propertyName"))) {
											value = property.getValue();
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						json.put("defaultValue", value);
					} else if (json.getString("propertyName").equalsIgnoreCase(
					"ConnectionType")) {
				// The first SERVER or DSN key decides between server and odbc; with neither, the
				// default is untouched.
				List<PropertyInterface> properties = ((MetadataInterface) target)
						.getObjectProperties();
				for (PropertyInterface property : properties) {
					if (property.getKey().equalsIgnoreCase(
							"SERVER")) {
						json.put("defaultValue",
								"server");
						break;
					} else if (property.getKey().equalsIgnoreCase(
							"DSN")) {
						json.put("defaultValue",
								"odbc");
						break;
					}
				}
			} else if (json.getString("propertyName").equalsIgnoreCase("ProxyURI")) {
					// The target is cast to ProxyInterface for ProxyURI fields.
					ProxyInterface proxy = (ProxyInterface)target;
					json.put("defaultValue",proxy.getURI());
			} else if (!json.getString("propertyName").equalsIgnoreCase("SIGNER"))  {
						
						// All other names except SIGNER are general property lookups by key,
						// ignoring case.
						List<PropertyInterface> lstProperties = ((MetadataInterface) target)
								.getObjectProperties();
						
						for (Iterator iterator = lstProperties.iterator(); iterator
								.hasNext();) {
							PropertyInterface property = (PropertyInterface) iterator
									.next();
							// SERVERRadio and DSNRadio become true when a property with the
							// matching display name is met before the scan ends.
							if (json.getString("propertyName").equalsIgnoreCase("SERVERRadio")
									&& property.getName().equals(
											"Connection.DBMS.Property.SERVER.Name.xmlKey.txt")) {
								json.put("defaultValue", true);
							}
							if (json.getString("propertyName").equalsIgnoreCase("DSNRadio")
									&& property.getName().equals(
											"Connection.DBMS.Property.DSN.Name.xmlKey.txt")) {
								json.put("defaultValue", true);
							}
							if (json.getString("propertyName")
									.equalsIgnoreCase(property.getKey())) {
								json.put("defaultValue", property.getValue());
								
								 
								
								// A non-empty INSTANCE makes this field visible and hides the
								// first PORT field that instanceFound reaches in originalJson.
								if (json.getString("propertyName")												
										.equalsIgnoreCase("INSTANCE") && (json.getString("defaultValue").length() != 0))
								{
									
									json.put("visible", true);
									instanceFound(originalJson);
									
								}

								 
								
								// A non-empty value with a dependency copies the dependency's
								// value into the field whose id equals its objectId, through
								// getDependencyId and setDependencyId.
								if (json.has("dependency")
										&& (json.getString("defaultValue").length() != 0)) {
									getDependencyId(json, originalJson);
								}
								
								// To handle possible boolean values converted
								// from int.
								if (json.has("type")
										&& json.getString("type")
												.equalsIgnoreCase("Boolean")) {
									json.put("defaultValue", property.getValue()
											.equalsIgnoreCase("1")
											|| property.getValue()
													.equalsIgnoreCase("True"));
								}
								break;
							}
						}
					} 
					else
					{
						// SIGNER: Boolean fields become true when the object has a SIGNER
						// property; Text fields get a URL built from a matching TCPIP connection.
						if (json.getString("type")
								.equalsIgnoreCase("Boolean"))
								{
						
						List<PropertyInterface> properties = ((MetadataInterface) target)
								.getObjectProperties();
						for (PropertyInterface property : properties) {
							if (property.getKey().equalsIgnoreCase(
									"SIGNER")) {
								json.put("value", true);
								break;
							}
						}
					}
					else 
					{
						if (json.getString("type")
							.equalsIgnoreCase("Text"))
						{
							String urlText = "";
							UserContextInterface user = metadataTemplate
									.getUserContext();
							ServerInterface server = user.getAuthServer();

							Filter filter = new Filter();
							filter.setType("TCPIPConnection");
							filter.setOMRFlags(8592);

							String strSelect = "<TEMPLATES><TCPIPConnection><Source/></TCPIPConnection></TEMPLATES><XMLSELECT search=\"*[@Name='Connection URI'][Source/DeployedComponent[@ClassIdentifier='LASRKeyRegistrationService REST']]\"/>";

							filter.setExplicitSearchString("omi", strSelect);

							List<TCPIPConnectionInterface> connections = server.search(filter);

							
							for (Iterator iterator = connections.iterator(); iterator
									.hasNext();) {
								TCPIPConnectionInterface connection = (TCPIPConnectionInterface) iterator
										.next();

								urlText = connection.getCommunicationProtocol() +
										"://" + connection.getHost() + ":" +
										connection.getPort() + connection.getService();
								if (urlText.endsWith("/register")) {
									urlText = urlText.substring(0, urlText.indexOf("/register"));
								}
								break;
							}
							
							json.put("defaultValue", urlText);
						}
					}
					}
				} else if (target instanceof ProxyListInterface) {
					// Proxy lists fill only their Name field.
					if (json.getString("propertyName").equalsIgnoreCase("Name")) {
						json.put("defaultValue",
								((MetadataInterface) target).getName());
					}
				} else if (target instanceof TransformationInterface) {

					List<PropertyInterface> lstProperties = ((MetadataInterface) target)
							.getObjectProperties();
					for (Iterator iterator = lstProperties.iterator(); iterator
							.hasNext();) {
						PropertyInterface property = (PropertyInterface) iterator
								.next();
						String propertyName = json.getString("propertyName");
						if (propertyName.equalsIgnoreCase(property.getKey())) {
							// Each matching property is refreshed before reading; LBClusterTimeout
							// also gets a seconds value, converted from milliseconds as for the
							// server timeouts.
							property.refresh();
							json.put("defaultValue", property.getValue());
							
							if (property.getKey().equalsIgnoreCase("LBClusterTimeout")) {								
								Long secondsTimeoutValue = TimeUnit.SECONDS.convert(Long.valueOf(property.getValue()), TimeUnit.MILLISECONDS );
								String strSecondsValue  = secondsTimeoutValue.toString();
								json.put("value", strSecondsValue );
							}
							
							// To handle possible boolean values converted from int.
							if (json.has("type")&& json.getString("type").equalsIgnoreCase("Boolean")) {
								json.put("defaultValue", property.getValue().equalsIgnoreCase("1")|| property.getValue().equalsIgnoreCase("True"));
							}
							break;
						}
					}
				} else if (target instanceof FolderInterface
						&& ((FolderInterface) target).getFolderType()
								.equalsIgnoreCase("Pooling")) {

					// Pooling trees fill fields from their properties by key, with the same
					// boolean conversion.
					List<PropertyInterface> lstProperties = ((MetadataInterface) target)
							.getObjectProperties();
					for (Iterator iterator = lstProperties.iterator(); iterator
							.hasNext();) {
						PropertyInterface property = (PropertyInterface) iterator
								.next();
						String propertyName = json.getString("propertyName");
						if (propertyName.equalsIgnoreCase(property.getKey())) {
							json.put("defaultValue", property.getValue());

							// To handle possible boolean values converted from int.
							if (json.has("type")&& json.getString("type").equalsIgnoreCase("Boolean")) {
								json.put("defaultValue", property.getValue().equalsIgnoreCase("1")|| property.getValue().equalsIgnoreCase("True"));
							}
							break;
						}
					}
				}
			} catch (ServiceException e) {
				
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// To populate the entries of the List Box when representing a list of
		// associated objects.
		if (json.has("associationName") && target != null) {
			// Fills fields that list or select objects related to the target through the named
			// association.
			try {
				// Fetches all the objects corresponding to association Name
				
				if (target instanceof SASLibraryInterface) {
					// Determine if we are dealing with a List Type or a Value Type
					String sDataType = null;
					String sValueProp = null;
					// The JSON type of defaultValue, or of value when there is none, selects the
					// mode, and sValueProp remembers which key to write.
					if (json.has("defaultValue")){
						sDataType = json.get("defaultValue").getClass().getName();
						sValueProp = "defaultValue";
						
					}else if (json.has("value")){
						sDataType = json.get("value").getClass().getName();
						sValueProp = "value";					
					}

					if (sDataType.equalsIgnoreCase("java.lang.String")){
						
						
						// text role
						if (json.has("textRole")){
							
							// textRole: among the library's using packages, those whose text role
							// matches supply the file name, or the identifier when the field is a
							// dropdown; the last match wins.
							String sTextRoleFilter = json.getString("textRole");

							List<FileInterface> lstUsingPackages = ((SASLibraryInterface) target).getUsingPackages();
							
							for (FileInterface usingPackage : lstUsingPackages) {

								if (usingPackage.getTextRole().equalsIgnoreCase(sTextRoleFilter)){
									
									if (!json.has("dataProvider"))  {
										json.put(sValueProp, usingPackage.getFileName());
									}
									else
									{
										json.put(sValueProp, usingPackage.getIdentifier()); 
									}
							
									}
				
							}
							
						}
						// association name
						else if (json.getString("associationName").equalsIgnoreCase("LibraryConnection"))
							{	

							// use the identifier of the library's server
							String engine = ((SASLibraryInterface) target).getEngine();
							// For the information map engine, the library service gives the
							// library's server, and parseFQUID applied to its object id gives the
							// default.
							if (engine.equalsIgnoreCase(INFORMAP_ENGINE)) {						
								String objId = ((SASLibraryInterface) target).getReposKey();									
								Library library = getLibrary(objId);	
								
								Reference<ServerComponent> serverReference = library.getDatabaseServerData();
								String serverObjectId = serverReference.getTarget().getId();
								String serverId = ServiceUtil.parseFQUID(serverObjectId);	
								json.put("defaultValue", serverId);
								}	
							}
						 
			                
						 
			                else if (json.getString("associationName").equalsIgnoreCase("DefaultLogin"))											
							{	
			                	String engine = ((SASLibraryInterface) target).getEngine();					
								if (engine.equalsIgnoreCase(INFORMAP_ENGINE)) {
									String defaultLoginCompleteName = "";		
									String objId = ((SASLibraryInterface) target).getReposKey();									
									Library library = getLibrary(objId);	
									
									String connectionAuthDomain = "";
									String connectionUserId = "";								
						        	
						        	Reference<Connection> connectionReference = library.getConnection();						        	
						        	
									String defaultLoginKey = null;											
									
									// The library's default login supplies user and domain;
									// without one, both key and domain become None and the user
									// stays empty.
									if (library.getDefaultLogin() != null) {
										connectionAuthDomain = library.getDefaultLogin().getAuthDomain();
										connectionUserId = library.getDefaultLogin().getUserID();									
										}									
									else{
										defaultLoginKey = connectionReference.getTarget().getId();										
										connectionAuthDomain = connectionReference.getTarget().getAuthenticationDomain();									
											
										if (( connectionAuthDomain == null) || ((connectionUserId == null) ||(connectionUserId == ""))  ) 
										{												
											connectionAuthDomain = "None";
											defaultLoginKey = "None";											
													}												
												}									
								
									
									// Example: user u1 in domain D gives key and text u1 (D); an
									// empty domain gives u1; with no default login the text is
									// (None) and the key None.
									if (connectionAuthDomain.equals("")) {
										defaultLoginCompleteName = connectionUserId;
										defaultLoginKey = connectionUserId.trim();
								}
								else	if (connectionUserId.equals("")) {		
								 	defaultLoginCompleteName = "(" + connectionAuthDomain + ")";							
									defaultLoginKey = connectionAuthDomain.trim();
						            }
						            else
								{
									defaultLoginCompleteName = connectionUserId + " (" + connectionAuthDomain + ")";								
									defaultLoginKey = defaultLoginCompleteName.trim();								
								}					
									 									 	

									// The computed login is appended to the dropdown so the
									// default has a matching entry.
									if (json.has("dataProvider")) {
									JSONArray aryDataProvider = json.getJSONArray("dataProvider");
									Map<String, Object> mapValues = new TreeMap<String, Object>();
									mapValues.put("key", defaultLoginKey);						
									mapValues.put("text", defaultLoginCompleteName);
									aryDataProvider.put(mapValues);
									}					            				
									json.put("defaultValue", defaultLoginKey);				 						
									}			 															
																	 
								}
			                 else if (json.getString("associationName").equalsIgnoreCase("TargetTransformations"))											
							{	                	
			                	String strEngine = ((SASLibraryInterface) target).getEngine();							
			                	
			                	// SASIOLA libraries default to their data provider library's
			                	// identifier, or EMPTY_VALUE when there is none.
			                	if (strEngine.equalsIgnoreCase("SASIOLA"))							
							{	
								SASLibraryInterface libDataProvider = ((SASLibraryInterface) target).getDataProviderLibrary();

				                		if (libDataProvider != null) {
							json.put("defaultValue", libDataProvider.getIdentifier());	
				                		}
			                		else {
			                			json.put("defaultValue", EMPTY_VALUE);
			                			}
							}							
											}
							}
						
						// Selecting packages on the SASLibrary
						else if (json.getString("associationName").equalsIgnoreCase("UsingPackages")) {
						// Reached when the current value is not a string: the directory list is
						// reordered so used packages come first and are checked.
						List<DeployedDataPackageInterface> lstUsingPackages = ((SASLibraryInterface) target).getUsingPackages();

						JSONArray aryValues = json.getJSONArray("value");
						JSONArray finalValues = new JSONArray();
						// Example: labels /b, /a, /c with keys k2, k1, k3 and one used package /a
						// with id k1 give /a checked at order 0, then /b at 1 and /c at 2.
						JSONArray filteredValues = lstUsingPackages.isEmpty() ? aryValues : new JSONArray();
						for (DeployedDataPackageInterface usingPackage : lstUsingPackages) {
							if (filteredValues.length()>0){
								aryValues = filteredValues;
								filteredValues = new JSONArray();
							}
							for (int dirIndex = 0; dirIndex < aryValues
									.length(); dirIndex++){
								JSONObject jsonValue = aryValues.getJSONObject(dirIndex);
								// An item whose label equals the package path but whose key
								// differs is dropped; items with other labels are carried to the
								// next package's scan.
								if (jsonValue.getString("label").equals(
										((OMRDirectory) usingPackage).getFilePath())){
									if (jsonValue.getString("key").equalsIgnoreCase(
											usingPackage.getIdentifier())) {
										JSONObject jsonContent = (JSONObject) jsonValue
												.getJSONArray("content").get(0);
										jsonContent.put("value", true);
										jsonValue.put("order", finalValues.length());
										finalValues.put(jsonValue);
										}			
								}
								else
								{
									filteredValues.put(jsonValue);
								}
							}
						}
						// deal with all unselected values
						String[] aLabelList = new String[filteredValues.length()];
						for (int ndxValue = 0; ndxValue< filteredValues.length(); ndxValue++)
						{
							aLabelList[ndxValue] = filteredValues.getJSONObject(ndxValue).getString("label");
						}

						// Unselected items are sorted by label, and only the first item for each
						// label is kept, since each sorted label is compared with the previous one
						// ignoring case.
						Arrays.sort(aLabelList);


						String previousLabel = "";

						for (int labelIndex = 0; labelIndex < aLabelList.length; labelIndex++){
							
							if (!previousLabel.equalsIgnoreCase(aLabelList[labelIndex])){
								previousLabel = aLabelList[labelIndex];
								
								for (int dirIndex = 0; dirIndex<filteredValues.length(); dirIndex++){
									JSONObject jsonValue = filteredValues.getJSONObject(dirIndex);
									if (jsonValue.getString("label").equals(aLabelList[labelIndex])) {
										jsonValue.put("order", finalValues.length());
										finalValues.put(jsonValue);
										break; 
								}
								
								
							}
						}
						}
						
						// value and defaultValue get the same reordered array.
						json.put("value", finalValues);	
						json.put("defaultValue", finalValues);	
						}
						
				} else if (target instanceof com.ralnoro.services.information.metadata.ServerInterface) {
					// AssociatedMachine: the machine named by the server becomes the default by
					// identifier; the first hit wins.
					if (json.getString("associationName").equalsIgnoreCase(
							"AssociatedMachine")) {

						String strMachine = ((com.ralnoro.services.information.metadata.ServerInterface) target)
								.getMachine();
						UserContextInterface user = metadataTemplate
								.getUserContext();
						ServerInterface server = user.getAuthServer();

						Filter filter = new Filter();
						filter.setType("Machine");
						filter.setOMRFlags(8592);

						String strSelect = "<XMLSELECT search=\"*[@Name='"
								+ strMachine + "']" + "\" />";
						filter.setExplicitSearchString("omi", strSelect);

						List<MetadataInterface> lstMetadata = server
								.search(filter);
						for (Iterator iterator = lstMetadata.iterator(); iterator
								.hasNext();) {
							MetadataInterface machine = (MetadataInterface) iterator
									.next();

							String strID = machine.getIdentifier();
							json.put("defaultValue", strID);
							break;
						}
					} else if (json.getString("associationName")
							.equalsIgnoreCase("SoftwareTrees")) {
						// SoftwareTrees: each machine in a MachineGroup tree that lists this
						// server checks the items with its identifier in value and defaultValue.
						UserContextInterface user = metadataTemplate
								.getUserContext();
						ServerInterface server = user.getAuthServer();

						Filter filter = new Filter();
						filter.setType("Machine");
						filter.setOMRFlags(8584);

						// The placeholder here is _RootID without a trailing underscore, and it is
						// replaced the same way.
						String strSelect = "<XMLSELECT search=\"*[Trees/Tree[@TreeType='MachineGroup']/SoftwareComponents/ServerComponent[@Id='_RootID"
								+ "']]\" />";
						if (target != null)
							strSelect = strSelect.replace("_RootID",
									((MetadataInterface) target)
											.getIdentifier());

						filter.setExplicitSearchString("omi", strSelect);

						List<MetadataInterface> lstMetadata = server
								.search(filter);
						for (Iterator iterator = lstMetadata.iterator(); iterator
								.hasNext();) {
							MetadataInterface machine = (MetadataInterface) iterator
									.next();

							String strID = machine.getIdentifier();

							if (json.has("value")) {
								JSONArray aryValues = json
										.getJSONArray("value");
								for (int ndxValue = 0; ndxValue < aryValues
										.length(); ndxValue++) {
									JSONObject jsonValue = aryValues
											.getJSONObject(ndxValue);
									if (jsonValue.getString("key")
											.equalsIgnoreCase(strID)) {
										JSONArray aryContent = jsonValue
												.getJSONArray("content");
										for (int ndxContent = 0; ndxContent < aryContent
												.length(); ndxContent++) {
											JSONObject jsonContent = aryContent
													.getJSONObject(ndxContent);
											jsonContent.put("value", true);
										}
									}
								}
							}
							if (json.has("defaultValue")) {
								JSONArray aryDefaultValues = json
										.getJSONArray("defaultValue");
								for (int ndxValue = 0; ndxValue < aryDefaultValues
										.length(); ndxValue++) {
									JSONObject jsonValue = aryDefaultValues
											.getJSONObject(ndxValue);
									if (jsonValue.getString("key")
											.equalsIgnoreCase(strID)) {
										JSONArray aryContent = jsonValue
												.getJSONArray("content");
										for (int ndxContent = 0; ndxContent < aryContent
												.length(); ndxContent++) {
											JSONObject jsonContent = aryContent
													.getJSONObject(ndxContent);
											jsonContent.put("value", true);
										}
									}
								}

							}
						}
					} else if (json.getString("associationName")
							.equalsIgnoreCase("DataPackages")) {

						// DataPackages: each deployed data package checks the items with its
						// identifier; both value and defaultValue must be arrays.
						List<DeployedDataPackageInterface> lstDataPackages = ((com.ralnoro.services.information.metadata.ServerInterface) target)
								.getDataPackages();
						for (DeployedDataPackageInterface dataPackage : lstDataPackages) {
							String strID = dataPackage.getIdentifier();
							JSONArray aryValues = json.getJSONArray("value");
							for (int ndxValue = 0; ndxValue < aryValues
									.length(); ndxValue++) {
								JSONObject jsonValue = aryValues
										.getJSONObject(ndxValue);
								if (jsonValue.getString("key")
										.equalsIgnoreCase(strID)) {
									JSONArray aryContent = jsonValue
											.getJSONArray("content");
									for (int ndxContent = 0; ndxContent < aryContent
											.length(); ndxContent++) {
										JSONObject jsonContent = aryContent
												.getJSONObject(ndxContent);
										jsonContent.put("value", true);
									}
								}
							}

							JSONArray aryDefaultValues = json
									.getJSONArray("defaultValue");

							for (int ndxValue = 0; ndxValue < aryDefaultValues
									.length(); ndxValue++) {
								JSONObject jsonValue = aryDefaultValues
										.getJSONObject(ndxValue);
								if (jsonValue.getString("key")
										.equalsIgnoreCase(strID)) {
									JSONArray aryContent = jsonValue
											.getJSONArray("content");

									for (int ndxContent = 0; ndxContent < aryContent
											.length(); ndxContent++) {
										JSONObject jsonContent = aryContent
												.getJSONObject(ndxContent);
										jsonContent.put("value", true);
									}
								}
							}

						}
					}
				} else if (target instanceof ConnectionInterface) {
					if (json.getString("associationName").equalsIgnoreCase(
							"Domain")) {
						// Domain: the authentication domain named by the connection becomes the
						// default by identifier; a NullPointerException anywhere in this lookup
						// leaves the default unchanged.
						try {
							String strDomain = ((ConnectionInterface) target)
									.getDomain();
							UserContextInterface user = metadataTemplate
									.getUserContext();
							ServerInterface server = user.getAuthServer();

							Filter filter = new Filter();
							filter.setType("AuthenticationDomain");
							filter.setOMRFlags(8592);

							String strSelect = "<XMLSELECT search=\"*[@Name='"
									+ strDomain + "']" + "\" />";
							filter.setExplicitSearchString("omi", strSelect);

							List<MetadataInterface> lstMetadata = server
									.search(filter);
							for (Iterator iterator = lstMetadata.iterator(); iterator
									.hasNext();) {
								MetadataInterface domain = (MetadataInterface) iterator
										.next();

								String strID = domain.getIdentifier();
								json.put("defaultValue", strID);
								break;
							}
						} catch (NullPointerException exc) {
							// There are cases when the connection will not have
							// an metadata authentication.
						}

						// TKTS, Metadata
						if (((ConnectionInterface) target)
								.getApplicationProtocol().equalsIgnoreCase(
										"TKTS")
								&& ((ConnectionInterface) target)
										.getAuthenticationType()
										.equalsIgnoreCase("Metadata")
								&& json.has("dataProvider")) {

							// For TKTS connections authenticated through Metadata, a None entry is
							// added and selected, overriding any domain found above.
							JSONArray aryDataProvider = json
									.getJSONArray("dataProvider");

							Map<String, Object> mapValues = new TreeMap<String, Object>();
							mapValues.put("key", EMPTY_VALUE);
							mapValues
									.put("text",
											getResource(resources,
													clientResources,
													"Common.Property.Value.None.xmlKey.txt"));
							aryDataProvider.put(mapValues);

							json.put("defaultValue", EMPTY_VALUE);
							json.put("value", EMPTY_VALUE);
						}
					} else if (json.getString("associationName")
							.equalsIgnoreCase("ScriptFiles")) {
						// ScriptFiles: the first script file's identifier becomes the default when
						// a search over File objects finds it.
						try {
							String scriptFileId = null;

							SASClientConnectionInterface connection = (SASClientConnectionInterface) target;
							List<MetadataInterface> scriptFileList = connection
									.getScriptFiles();

							if (!scriptFileList.isEmpty()) {
								scriptFileId = scriptFileList.get(0)
										.getIdentifier();

								UserContextInterface user = metadataTemplate
										.getUserContext();
								ServerInterface server = user.getAuthServer();

								Filter filter = new Filter();
								filter.setType("File");
								filter.setOMRFlags(8592);

								List<MetadataInterface> lstMetadata = server
										.search(filter);

								for (MetadataInterface file : lstMetadata) {
									String strID = file.getIdentifier();
									if (strID.equalsIgnoreCase(scriptFileId)) {
										json.put("defaultValue", strID);
										break;
									}
								}

								if (json.has("dependency")) {
									getDependencyId(json, originalJson);
								}

								// Returns right after a script file is handled; an empty list
								// instead falls through to the end of the method.
								return;
							}

						} catch (NullPointerException exc) {
							// Some(META or SPDS Internal) connection templates
							// will not have this property.

						}
					} else if (json.getString("associationName")
							.equalsIgnoreCase("SourceConnections")
							&& json.getString("partnerName").equalsIgnoreCase(
									"Source")) {
						// Collect the port numbers of the related connections
						// of the source component.
						if (((ConnectionInterface) target)
								.getCommunicationProtocol().equalsIgnoreCase(
										"TCPIP")) {
							// TCPIP sources list the ports of the PortBank connections of the
							// source server component; TCP sources below use MultiBridge
							// connections instead.
							UserContextInterface user = metadataTemplate
									.getUserContext();
							ServerInterface server = user.getAuthServer();

							Filter filter = new Filter();
							filter.setType("TCPIPConnection");
							filter.setOMRFlags(8592);

							String portSelect = "<XMLSELECT search=\"TCPIPConnection[@ApplicationProtocol='PortBank'][Source/ServerComponent[@Id='_SpawnId"
									+ "']]\"/>";

							if (target != null)
								portSelect = portSelect.replace("_SpawnId",
										((ConnectionInterface) target)
												.getSource().getIdentifier());

							filter.setExplicitSearchString("omi", portSelect);
							List<MetadataInterface> lstMetadata = server
									.search(filter);

							String portNumbers = "";
							for (MetadataInterface port : lstMetadata) {
								String portNumber = String
										.valueOf(((TCPIPConnectionInterface) port)
												.getPort());
								// Ports are joined with a comma and space, e.g. 5010 and 5011 give
								// 5010, 5011; no connections give an empty value.
								if (lstMetadata.indexOf(port) == lstMetadata
										.size() - 1) {
									portNumbers += portNumber;
								} else {
									portNumbers += portNumber + ", ";
								}
							}

							json.put("value", portNumbers);
						}

						if (((ConnectionInterface) target)
								.getCommunicationProtocol().equalsIgnoreCase(
										"TCP")) {
							UserContextInterface user = metadataTemplate
									.getUserContext();
							ServerInterface server = user.getAuthServer();

							Filter filter = new Filter();
							filter.setType("TCPIPConnection");
							filter.setOMRFlags(8592);

							String portSelect = "<XMLSELECT search=\"TCPIPConnection[@ApplicationProtocol='MultiBridge'][Source/ServerComponent[@Id='_SpawnId"
									+ "']]\"/>";

							if (target != null)
								portSelect = portSelect.replace("_SpawnId",
										((ConnectionInterface) target)
												.getSource().getIdentifier());

							filter.setExplicitSearchString("omi", portSelect);
							List<MetadataInterface> lstMetadata = server
									.search(filter);

							String portNumbers = "";
							for (MetadataInterface port : lstMetadata) {
								String portNumber = String
										.valueOf(((TCPIPConnectionInterface) port)
												.getPort());
								if (lstMetadata.indexOf(port) == lstMetadata
										.size() - 1) {
									portNumbers += portNumber;
								} else {
									portNumbers += portNumber + ", ";
								}
							}

							json.put("value", portNumbers);

						}
					}
				} else if (target instanceof TransformationInterface) {
					// TransformationSources for a Login: the first source is cast to a login,
					// added to the dropdown and selected.
					if (json.getString("associationName").equalsIgnoreCase(
							"TransformationSources")
							&& json.getString("metadataType")
									.equalsIgnoreCase("Login")) {
						List<MetadataInterface> lstSources = ((TransformationInterface) target)
								.getTransformationSources();
						if (lstSources.size() > 0) {
							LoginInterface login = (LoginInterface) lstSources
									.get(0);

							if (json.has("dataProvider")) {
								JSONArray aryDataProvider = json
										.getJSONArray("dataProvider");
								Map<String, Object> mapValues = new TreeMap<String, Object>();
								mapValues.put("key", login.getIdentifier());
								mapValues.put("text",
										getLoginDisplayLabel(login));
								aryDataProvider.put(mapValues);
							}

							json.put("defaultValue", login.getIdentifier());
							json.put("value", login.getIdentifier());
						}
					}

					if (json.getString("associationName").equalsIgnoreCase(
							"SourceSpecifications")) {
						// SourceSpecifications come from the repository entity; the first source
						// whose metadata type equals the field's becomes the default, and a Login
						// source is also added to the dropdown as user (domain).
						List<MdObjectBase> sources = ((Transformation) ((MetadataInterface) target)
								.getRepositoryEntity())
								.getSourceSpecifications(true);

						for (Iterator iterator = sources.iterator(); iterator
								.hasNext();) {
							MdObjectBase source = (MdObjectBase) iterator
									.next();
							if (json.getString("metadataType")
									.equalsIgnoreCase(
											source.getCMetadataType())) {
								if (source.getCMetadataType().equalsIgnoreCase(
										"Login")) {
									if (json.has("dataProvider")) {
										JSONArray aryDataProvider = json
												.getJSONArray("dataProvider");
										Map<String, Object> mapValues = new TreeMap<String, Object>();
										mapValues.put("key", source.getId());
										mapValues
												.put("text",
														((Login) source)
																.getUserID()
																+ " ("
																+ ((Login) source)
																		.getDomain()
																+ ")");
										aryDataProvider.put(mapValues);
									}
								}

								json.put("defaultValue", source.getId());
								break;
							}
						}

					}

				} else if (target instanceof ProxyListInterface) {
					// ImplementedObjects: machines implemented by this proxy list check the
					// matching items in value and defaultValue.
					if (json.getString("associationName").equalsIgnoreCase(
							"ImplementedObjects")
							&& json.getString("metadataType")
									.equalsIgnoreCase("Machine")) {

						UserContextInterface user = metadataTemplate
								.getUserContext();
						ServerInterface server = user.getAuthServer();
						String search = "<XMLSelect search=\"*[Implementors/ServerComponent[@Id='"
								+ ((MetadataInterface) target).getIdentifier()
								+ "']]\"/>";
						Filter filter = new Filter();
						filter.setType("Machine");
						filter.setExplicitSearchString("omi", search);
						List<MetadataInterface> machineList = server
								.search(filter);
						for (Iterator iterator = machineList.iterator(); iterator
								.hasNext();) {
							MetadataInterface machine = (MetadataInterface) iterator
									.next();
							String machineID = machine.getIdentifier();
							JSONArray values = json.getJSONArray("value");
							for (int indexValues = 0; indexValues < values
									.length(); indexValues++) {
								JSONObject jsonValue = values
										.getJSONObject(indexValues);
								if (jsonValue.getString("key")
										.equalsIgnoreCase(machineID)) {
									JSONArray content = jsonValue
											.getJSONArray("content");
									for (int indexContent = 0; indexContent < content
											.length(); indexContent++) {
										JSONObject jsonContent = content
												.getJSONObject(indexContent);
										jsonContent.put("value", true);
									}
								}
							}
							JSONArray defaultValues = json
									.getJSONArray("defaultValue");
							for (int indexValues = 0; indexValues < defaultValues
									.length(); indexValues++) {
								JSONObject jsonValue = defaultValues
										.getJSONObject(indexValues);
								if (jsonValue.getString("key")
										.equalsIgnoreCase(machineID)) {
									JSONArray content = jsonValue
											.getJSONArray("content");
									for (int indexContent = 0; indexContent < content
											.length(); indexContent++) {
										JSONObject jsonContent = content
												.getJSONObject(indexContent);
										jsonContent.put("value", true);
									}
								}
							}
						}
					} else if (json.getString("associationName")
							.equalsIgnoreCase("SourceConnections")
							&& json.getString("metadataType").equalsIgnoreCase(
									"TCPIPConnection")) {
						// SourceConnections: each proxy's item is relabelled with its URI and
						// checked in both lists.
						ProxyListInterface proxyList = (ProxyListInterface) target;
						List<ProxyInterface> proxies = proxyList.getProxies();
						for (Iterator iterator = proxies.iterator(); iterator
								.hasNext();) {
							ProxyInterface proxy = (ProxyInterface) iterator
									.next();
							String proxyID = proxy.getIdentifier();
							String proxyURI = proxy.getURI();
							JSONArray values = json.getJSONArray("value");
							for (int indexValues = 0; indexValues < values
									.length(); indexValues++) {
								JSONObject jsonValue = values
										.getJSONObject(indexValues);
								if (jsonValue.getString("key")
										.equalsIgnoreCase(proxyID)) {
									jsonValue.put("label", proxyURI);
									JSONArray content = jsonValue
											.getJSONArray("content");
									for (int indexContent = 0; indexContent < content
											.length(); indexContent++) {
										JSONObject jsonContent = content
												.getJSONObject(indexContent);
										jsonContent.put("value", true);
									}
								}
							}
							JSONArray defaultValues = json
									.getJSONArray("defaultValue");
							for (int indexValues = 0; indexValues < defaultValues
									.length(); indexValues++) {
								JSONObject jsonValue = defaultValues
										.getJSONObject(indexValues);
								if (jsonValue.getString("key")
										.equalsIgnoreCase(proxyID)) {
									jsonValue.put("label", proxyURI);
									JSONArray content = jsonValue
											.getJSONArray("content");
									for (int indexContent = 0; indexContent < content
											.length(); indexContent++) {
										JSONObject jsonContent = content
												.getJSONObject(indexContent);
										jsonContent.put("value", true);
									}
								}
							}
						}
					}
				} else if (target instanceof FolderInterface
						&& ((FolderInterface) target).getFolderType()
								.equalsIgnoreCase("Pooling")) {
				}
			} catch (ServiceException e) {
				
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (MdException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * This method will generate min available, min size, login and members
	 * fields for each puddle object. These fields are tied to the original
	 * puddle field using a dependency, so they will only be shown when that
	 * object is selected.
	 * 
	 * @param lstMetadata
	 * @param sSuffix
	 */
	private void generatePuddleFields(List<MetadataInterface> lstMetadata, String sSuffix) {
		// Builds, for each puddle, fields for minimum available, minimum size, login and members,
		// and stores them for postProcessTemplate.
		ArrayList<JSONObject> generatedObjects = new ArrayList<JSONObject>();
		
		try {
			for (MetadataInterface object : lstMetadata) {

				// One dependency object is shared by a puddle's four fields; they show only while
				// the suffixed overrideReadOnly_puddles field holds this puddle's identifier.
				JSONObject dependencyObject = new JSONObject();
				dependencyObject.put("objectId", "overrideReadOnly_puddles"
						+ sSuffix);
				dependencyObject.put("type", "visibility");
				dependencyObject.put("value", object.getIdentifier());

				JSONObject minAvailField = new JSONObject();
				minAvailField.put("dependency", dependencyObject);
				// Labels use getResource(String), which reads the bundles stored on the instance.
				minAvailField.put("label", getResource("Puddle.Property.MinAvail.Name.xmlKey.txt"));
				minAvailField.put("description", getResource("Puddle.Property.MinAvail.Desc.xmlKey.txt"));
				minAvailField.put("type", "Integer");
				minAvailField.put("enabled", true);
				minAvailField.put("required", "1");
				// Size defaults start at 0 and are replaced by the MinAvail and MinSize properties
				// when present.
				minAvailField.put("defaultValue", 0);

				JSONObject minSizeField = new JSONObject();
				minSizeField.put("dependency", dependencyObject);
				minSizeField.put("label", getResource("Puddle.Property.MinSize.Name.xmlKey.txt"));
				minSizeField.put("description", getResource("Puddle.Property.MinSize.Desc.xmlKey.txt"));
				minSizeField.put("type", "Integer");
				minSizeField.put("enabled", true);
				minSizeField.put("required", "1");
				minSizeField.put("defaultValue", 0);
				
				JSONObject loginField = new JSONObject();
				loginField.put("dependency", dependencyObject);
				loginField.put("label", getResource("Puddle.Property.Login.Name.xmlKey.txt"));
				loginField.put("description", getResource("Puddle.Property.Login.Desc.xmlKey.txt"));
				loginField.put("enabled", true);
				loginField.put("required", "0");
				loginField.put("defaultValue", getResource("Common.Property.Value.None.xmlKey.txt"));
				
				JSONObject grantAccessField = new JSONObject();
				grantAccessField.put("dependency", dependencyObject);
				grantAccessField.put("label", getResource("Puddle.Property.Members.Name.xmlKey.txt"));
				grantAccessField.put("description", getResource("Puddle.Property.Members.Desc.xmlKey.txt"));
				grantAccessField.put("enabled", true);
				grantAccessField.put("required", "0");
								
				List<PropertyInterface> props = object.getObjectProperties();
				for (PropertyInterface prop : props) {
					if (prop.getKey().equalsIgnoreCase("MinAvail")) {
						minAvailField.put("defaultValue", prop.getValue());
					} else if (prop.getKey().equalsIgnoreCase("MinSize")) {
						minSizeField.put("defaultValue", prop.getValue());
					}
				}
				
				// Each result is cast to GroupInterface; a Login member sets the login default and
				// a UserGroup member the members default, with later members overwriting earlier
				// ones.
				List<MetadataInterface> members = ((GroupInterface)object).getMembers();
				for (MetadataInterface member : members) {
					if (member.getType().equalsIgnoreCase("Login")) {
						String sDomain = ((LoginInterface) member).getDomain();
						String sDisplayString = ((LoginInterface) member).getUserId();
						// Example: user u1 in domain D gives u1 (D); an empty domain gives u1.
						if (sDomain.length() > 0) {
							sDisplayString = sDisplayString.concat(" (").concat(sDomain).concat(")");
						}
						loginField.put("defaultValue", sDisplayString);
					} else if (member.getType().equalsIgnoreCase("UserGroup")) {
						grantAccessField.put("defaultValue", member.getName());
					}
				}
				
				generatedObjects.add(minAvailField);
				generatedObjects.add(minSizeField);
				generatedObjects.add(loginField);
				generatedObjects.add(grantAccessField);
			}
			
			// The entry is stored only when at least one puddle was processed; an exception before
			// this point leaves the map untouched.
			if (!generatedObjects.isEmpty()) {
				generatedObjectMap.put("puddles", generatedObjects);
			}
			
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param json
	 *            JSON object in which to look for the UI element.
	 * @param id
	 *            Prefix of the id of the UI element of which the value labels
	 *            need to be translated.
	 * @return boolean indicating whether an element with the given id found and
	 *         updated.
	 * @throws JSONException
	 *             This method replaces the labels of the value entries of the
	 *             UI element with the given id by their resource texts. Care is
	 *             taken to ensure that there are no unnecessary recursive
	 *             iterations once the element is found.
	 */
	private boolean updateValueLabelWithId(JSONObject json, String id,
			ResourceBundle resources, ResourceBundle clientResources) throws JSONException {
		boolean returnValue = false;

		try {
			// Prefix match, so the id still matches after updateTemplate appends an underscore and
			// identifier.
			if (json.has("id") && json.getString("id").startsWith(id)) {
				// A matching node without a value array throws, which the catch turns into false.
				JSONArray aryValue = json.getJSONArray("value");

				for (int index = 0; index < aryValue.length(); index++) {
					JSONObject jsonValue = aryValue.getJSONObject(index);
					
					if(jsonValue.has("label")) {
						String label = jsonValue.getString("label");
						jsonValue.put("label", 
								getResource(resources, clientResources, label));  
							
					}
					
				}

				returnValue = true;
			}

			// Groups are searched before fields, depth-first, and the search stops at the first
			// match.
			if (!returnValue) {
				if (json.has("groups")) {
					JSONArray aryGroups = json.getJSONArray("groups");

					for (int index = 0; index < aryGroups.length(); index++) {
						JSONObject jsonGroup = aryGroups.getJSONObject(index);

						returnValue = updateValueLabelWithId(jsonGroup, id,
								resources, clientResources);

						if (returnValue)
							return returnValue;
					}
				}

				if (json.has("fields")) {
					JSONArray aryFields = json.getJSONArray("fields");

					for (int index = 0; index < aryFields.length(); index++) {
						JSONObject jsonField = aryFields.getJSONObject(index);

						returnValue = updateValueLabelWithId(
								jsonField, id, resources, clientResources);

						if (returnValue)
							return returnValue;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * 
	 * @param json
	 *            JSON object from which to extract the value & defaultValue
	 *            entries.
	 * @param id
	 *            Prefix of the id of the UI element of which the defaultValue
	 *            needs to be updated.
	 * @param valueOfParentDirSql
	 *            The new value to be updated in the defaultValue.
	 * @return boolean indicating whether an element with the given id found and
	 *         updated.
	 * @throws JSONException
	 *             This method updates the defaultValue of the UI element with
	 *             the given id. Care is taken to ensure that there are no
	 *             unnecessary recursive iterations once the element is found.
	 */
	private boolean updateDefaultValueWithId(JSONObject json, String id,
			String valueOfParentDirSql) throws JSONException {

		boolean returnValue = false;

		try {
			// Only the first node in depth-first order, groups before fields, whose id starts with
			// the prefix is changed.
			if (json.has("id") && json.getString("id").startsWith(id)) {
				json.put("defaultValue", valueOfParentDirSql);
				returnValue = true;
			
			} else {

				if (!returnValue) {
					if (json.has("groups")) {
						JSONArray aryGroups = json.getJSONArray("groups");

						for (int index = 0; index < aryGroups.length(); index++) {
							JSONObject jsonGroup = aryGroups
									.getJSONObject(index);

							returnValue = updateDefaultValueWithId(jsonGroup,
									id, valueOfParentDirSql);
							if (returnValue)
								return returnValue;
						}
					}
				}

				if (json.has("fields")) {
					JSONArray aryFields = json.getJSONArray("fields");

					for (int index = 0; index < aryFields.length(); index++) {
						JSONObject jsonField = aryFields.getJSONObject(index);

						returnValue = updateDefaultValueWithId(jsonField, id,
								valueOfParentDirSql);
						if (returnValue)
							return returnValue;
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * 
	 * @param json
	 *            JSON Object for which the "Application Protocol" needs to be
	 *            obtained.
	 * @return List containing the application protocols for the given JSON
	 *         object, or null if none is found.
	 * @throws JSONException
	 *             This method iterates over the JSON object and returns the
	 *             "Application Protocol" values of the JSON Object whose
	 *             propertyName is set to "ApplicationProtocol", taken from its
	 *             dataProvider keys or else its defaultValue.
	 */
	private List<String> getApplicationProtocol(JSONObject json)
			throws JSONException {
		if (json.has("propertyName")
				&& json.getString("propertyName").equalsIgnoreCase(
						"ApplicationProtocol")) {

			// A dropdown yields all its keys, e.g. keys Bridge and TCP give [Bridge, TCP];
			// otherwise the single defaultValue is used.
			if (json.has("dataProvider")) {

				List<String> lstProtocol = new ArrayList<String>();
				JSONArray aryDataProvider = json
						.getJSONArray("dataProvider");

				for (int index = 0; index < aryDataProvider.length(); index++) {
					JSONObject jsonDataProvider = aryDataProvider
							.getJSONObject(index);
					lstProtocol.add(jsonDataProvider.getString("key"));
				}

				return lstProtocol;
			} else {
				List<String> lstProtocol = new ArrayList<String>();
				lstProtocol.add(json.getString("defaultValue"));
				return lstProtocol;
			}
		} else {

			// Fields are searched before nested groups, and the first list found is returned.
			if (json.has("fields")) {
				JSONArray aryFields = json.getJSONArray("fields");

				for (int index = 0; index < aryFields.length(); index++) {
					JSONObject jsonField = aryFields.getJSONObject(index);

					List<String> lstProtocol = getApplicationProtocol(jsonField);
					if (lstProtocol != null) {
						return lstProtocol;
					}
				}
			}

			if (json.has("groups")) {
				JSONArray aryGroups = json.getJSONArray("groups");

				for (int index = 0; index < aryGroups.length(); index++) {
					JSONObject jsonGroup = aryGroups.getJSONObject(index);

					List<String> lstProtocol = getApplicationProtocol(jsonGroup);
					if (lstProtocol != null) {
						return lstProtocol;
					}
				}
			}
		}

		return null;
	}

	/**
	 * This method will iterate over the JSON object and determine if the 
	 * template represents a Machine Group based on the jsonGroup's "fields" 
	 * property. 
	 * 
	 * @param json JSON Object for which we need to determine if it represents
	 * a Machine Group.
	 * 
	 * @return Boolean true if object represents a Machine Group. 
	 * @throws JSONException
	 */
	private boolean isMachineGroup(JSONObject json) throws JSONException {
		
		// Only direct fields are examined; nested groups are not.
		if (json.has("fields")) {
			JSONArray aryFields = json.getJSONArray("fields");
			for (int index = 0; index < aryFields.length(); index++) {
				JSONObject jsonField = aryFields.getJSONObject(index);
				if (jsonField.has("associationName") && jsonField.getString("associationName").equalsIgnoreCase("Members")
						&& jsonField.getString("metadataType").equalsIgnoreCase("Machine")) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the bundles stored by the latest getIndexList or getData step.
	 */
	private String getResource(String key) 
	{
		return getResource(resources, clientResources, key);
	}
	
	private String getResource(ResourceBundle resources, ResourceBundle clientResources, String key)
	{
		// Lookup order is the template bundle, the client bundle, then the key itself; a null
		// template bundle returns the key without trying the client bundle.
		try {
			
			return Util.getDisplayLabel(resources
					.getString(key));
		} catch (NullPointerException exc) {
			return key;
		} catch (MissingResourceException exc) {
			try {
				return Util.getDisplayLabel(clientResources
						.getString(key));
			} catch (MissingResourceException exc2) {
				return key;
			}
		}
	}
	
	/**
	 * 
	 * @param login
	 *            LoginInterface object for which the label needs to be fetched.
	 * @throws RemoteException
	 * @throws ServiceException
	 *             This method fetches the label of the Login by looking at the
	 *             UserId and Domain.
	 */
	private String getLoginDisplayLabel(LoginInterface login)
			throws ServiceException, RemoteException {
		String strUserID = login.getUserId();
		String strDomain = login.getDomain();

		String strLabel = strUserID;

		// Example: user u1 and domain D give u1 (D); a null domain gives u1 alone.
		if (strDomain != null) {
			strLabel += " (" + strDomain + ")";
		}

		return strLabel;
	}

	/**
	 * @param strXML
	 *            String containing the XML to be parsed.
	 * @return Document corresponding to the given XML string.
	 */
	private static Document parseXML(String strXML) {
		StringReader strReader = new StringReader(strXML);

		Document doc = null;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve DOCTYPE declarations or external entities.
		try {
			// DOCTYPE declarations are refused by the parser; if the feature is unsupported, the
			// error is printed and parsing continues.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		DocumentBuilder m_docBuilder = null;
		try {
			m_docBuilder = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			
			e.printStackTrace();
		}

		try {
			// Parse errors are printed and the method returns null.
			doc = m_docBuilder.parse(new InputSource(strReader));
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (SAXException e) {
			
			e.printStackTrace();
		}

		m_docBuilder = null;
		dbf = null;

		return doc;
	}

	/**
	 * @param node
	 *            Node to be converted to string
	 * @return String form of the node.
	 */
	private static String nodeToString(Node node) {
		StringWriter sw = new StringWriter();
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// The XML declaration is left out so the text can be used directly as a search string.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(node), new StreamResult(sw));
		} catch (TransformerException te) {
			te.printStackTrace();
			// On failure the node's own toString is returned instead of serialized XML.
			return node.toString();
		}
		return sw.toString();
	}

	/**
	 * @param file
	 *            The file from which the data is to be read.
	 * @return A string with the text content of the file
	 * @throws IOException
	 *             Method to read the file from the location.
	 */
	private static String readFile(String file) throws IOException {
		// Loaded through the class loader, so the path is relative to the classpath root.
		InputStream inputStream = ResourceTemplateController.class
				.getClassLoader().getResourceAsStream(file);

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));

		String line = null;
		StringBuilder stringBuilder = new StringBuilder();
		// Lines are rejoined with the platform separator, and the result is trimmed of surrounding
		// whitespace.
		String ls = System.getProperty("line.separator");

		while ((line = reader.readLine()) != null) {
			stringBuilder.append(line);
			stringBuilder.append(ls);
		}
		reader.close();
		return stringBuilder.toString().trim();
	}
	
	/**
	 * @param strMetadataRequest
	 *            A valid metadata GetMetadataObjects request containing an
	 *            XMLSelect
	 * @param root
	 *            An optional MetadataInterface object whose identifier
	 *            replaces _RootID_ in the XMLSelect.
	 * @return The list of metadata objects found by the request.
	 */
	private List<MetadataInterface> executeXMLSelect(String strMetadataRequest,
			MetadataInterface root) {
		// Mirrors the metadataRequest handling in updateTemplate: Type, Flags and XMLSelect come
		// from the request, _RootID_ takes the root's identifier, and Login requests return an
		// empty list without searching.
		Document docMetadataRequest = parseXML(strMetadataRequest);

		List<MetadataInterface> lstMetadata = new ArrayList<MetadataInterface>();

		try {
			// Get the values corresponding to the declared XPath.
			XPath xpath = XPathFactory.newInstance().newXPath();

			String strType = null;

			strType = (String) xpath.evaluate(
					"//GetMetadataObjects/Type/text()", docMetadataRequest,
					XPathConstants.STRING);

			String strFlags = (String) xpath.evaluate(
					"//GetMetadataObjects/Flags/text()", docMetadataRequest,
					XPathConstants.STRING);

			Node nodeSelect = (Node) xpath.evaluate(
					"//GetMetadataObjects/Options/XMLSelect",
					docMetadataRequest, XPathConstants.NODE);

			// Retrieve the appropriate values based on the above request
			UserContextInterface user = metadataTemplate.getUserContext();
			ServerInterface server = null;

			try {
				server = user.getAuthServer();

				Filter filter = new Filter();
				filter.setType(strType);
				filter.setOMRFlags(Integer.parseInt(strFlags));
				if (nodeSelect != null) {
					String strSelect = nodeToString(nodeSelect);
					if (root != null)
						strSelect = strSelect.replace("_RootID_", root
								.getIdentifier());

					filter.setExplicitSearchString("omi", strSelect);
				}

				if (!strType.equalsIgnoreCase("Login")) {
					lstMetadata = server.search(filter);
				}
			} catch (ServiceException e) {
				
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}

		// Failures are printed and yield the list built so far, empty if the search did not run.
		return lstMetadata;
	}
	
	/**
	 * @param template
	 *            the template to be edited post processing.
	 * @return String containing the template with any generated items added.
	 * 
	 *         Possible modifications:
	 *         <ul>
	 *         <li> Content Server Paths
	 *         <li> Puddle fields
	 *         </ul>
	 */
	private String postProcessTemplate(String template) {
		// Only one kind is inserted per call: content server paths are checked first, and puddle
		// fields only when no content server paths are stored.
		String newObjectString = "";

		if (generatedObjectMap.containsKey("contentServerPaths")) {
			try {
				List<JSONObject> objects = generatedObjectMap
						.get("contentServerPaths");

				// The generated objects are serialized with the same indent and joined by commas
				// into one fragment.
				for (JSONObject object : objects) {
					if (!newObjectString.isEmpty()) {
						newObjectString = newObjectString.concat(",");
					}
					newObjectString = newObjectString.concat(object
							.toString(4));
				}

				// The greedy first group ends after the last dependency-cs followed by
				// defaultValue and a closing brace with comma, so the new objects land right after
				// that field. Example: A dependency-cs ... defaultValue ...}, B becomes A
				// dependency-cs ... defaultValue ...}, NEW, B.
				Pattern pattern = Pattern.compile(
						"(.*dependency-cs.*?defaultValue.*?},)(.*)",
						Pattern.DOTALL);
				Matcher matcher = pattern.matcher(template);

				// Without a match the template is returned unchanged; the finally block still
				// clears the entry.
				if (matcher.find()) {
					template = matcher.group(1).concat(newObjectString)
							.concat(",").concat(matcher.group(2));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				generatedObjectMap.remove("contentServerPaths");
			}
		} else if (generatedObjectMap.containsKey("puddles")) {
			try {
				List<JSONObject> objects = generatedObjectMap.get("puddles");

				for (JSONObject object : objects) {
					if (!newObjectString.isEmpty()) {
						newObjectString = newObjectString.concat(",");
					}
					newObjectString = newObjectString.concat(object.toString(4));
				}

				// This regex should find the id generated for the new puddle 
				// fields and add the generated puddle fields after it.  
				Pattern pattern = Pattern.compile("(.*overrideReadOnly_puddles.*?metadataType.*?})(.*)",
						Pattern.DOTALL);
				Matcher matcher = pattern.matcher(template);

				if (matcher.find()) {
					// Here the comma goes before the new objects, right after the first closing
					// brace following metadataType, after the last overrideReadOnly_puddles.
					template = matcher.group(1).concat(",").concat(newObjectString).concat(matcher.group(2));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				generatedObjectMap.remove("puddles");
			}
		}
		

		return template;
	}
	

	
	private static void parseGridCommands(JSONObject json, PropertyInterface property) 
				throws JSONException, RemoteException, ServiceException {
		// The stored SASCMD text is split into a grid command and its options.
		String sasCommand = property.getValue();
		String gridCommand = null; 
		String sasOptions = null;
		Boolean sasOptionsSet = false;
		Boolean gridCommandSet = false;
		
		// Splits at a space: the text before it becomes gridCommand and the rest sasOptions,
		// returning once both fields are filled. Example: grid -x -y gives grid and -x -y.
		for(int i=0; i<sasCommand.length(); i++) {

			char findCommand = sasCommand.charAt(i);
			if (findCommand == ' ') {
				gridCommand = sasCommand.substring(0, i);
				sasOptions = sasCommand.substring(i+1);
				
				if (json.has("groups")) {
					JSONArray aryGroups = json.getJSONArray("groups");

					for (int groupIndex = 0;
							 groupIndex < aryGroups.length();
							 groupIndex++) {
						JSONObject jsonGroup = aryGroups.getJSONObject(groupIndex);

						if (jsonGroup.has("fields")) {
							JSONArray aryFields = jsonGroup.getJSONArray("fields");
							
							for (int fieldIndex = 0;
									 fieldIndex < aryFields.length();
									 fieldIndex++) {
								JSONObject jsonField = aryFields.getJSONObject(fieldIndex);
								
								// Only fields one level inside top-level groups are searched, and
								// each must carry propertyName.
								if (jsonField.getString("propertyName").equalsIgnoreCase("sasOptions")) {
									jsonField.put("defaultValue", sasOptions);
									sasOptionsSet = true;
								}
								if (jsonField.getString("propertyName").equalsIgnoreCase("gridCommand")) {
									jsonField.put("defaultValue", gridCommand);
									gridCommandSet = true;
								}
								if (sasOptionsSet && gridCommandSet) {
									return;
								}
							}
						}
					}
				}	
			}
		}
	}
	
	
	private static Boolean instanceFound(JSONObject originalJson) 
							throws JSONException {
		// Hides the first PORT field found, searching nested nodes before checking a field itself,
		// and reports whether one was found.
		Boolean exit = false;
		if (originalJson.has("groups")) {
			JSONArray aryGroups = originalJson.getJSONArray("groups");

			for (int groupIndex = 0;
					 groupIndex < aryGroups.length();
					 groupIndex++) {
				JSONObject jsonGroup = aryGroups.getJSONObject(groupIndex);
				
				exit = instanceFound(jsonGroup);
				if (exit) {
					return true;
				}
				
				if (jsonGroup.has("fields")) {
					JSONArray aryFields = jsonGroup.getJSONArray("fields");
					
					for (int fieldIndex = 0;
							 fieldIndex < aryFields.length();
							 fieldIndex++) {
						JSONObject jsonField = aryFields.getJSONObject(fieldIndex);
						
						exit = instanceFound(jsonField);
						if (exit) {
							return true;
						}
						
						if (jsonField.has("propertyName") && jsonField.getString("propertyName").equalsIgnoreCase("PORT")){
							jsonField.put("visible", false);
							return true;
						}
					}
				}
			}
		}
		
		if (originalJson.has("fields")) {
			JSONArray aryFields = originalJson.getJSONArray("fields");
			
			for (int fieldIndex = 0;
					 fieldIndex < aryFields.length();
					 fieldIndex++) {
				JSONObject jsonField = aryFields.getJSONObject(fieldIndex);
				
				exit = instanceFound(jsonField);
				if (exit) {
					return true;
				}
				
				if (jsonField.has("propertyName") && jsonField.getString("propertyName").equalsIgnoreCase("PORT")){
					jsonField.put("visible", false);
					return true;
				}
			}
		}	
		return exit;
	}
	
	private static void getDependencyId (JSONObject json, JSONObject originalJson) 
			throws JSONException {
		// The dependency must carry objectId and value, both read as strings.
		JSONObject dep = json.getJSONObject("dependency");
		String dependencyId = dep.getString("objectId");
		String dependencyVal = dep.getString("value");
		setDependencyId(originalJson, dependencyId,dependencyVal);
	}
	
	private static Boolean setDependencyId(JSONObject originalJson, 
			String dependencyId, String dependencyVal ) throws JSONException {
		// Finds, depth-first, the first field inside a groups array whose id equals dependencyId,
		// ignoring case, and sets both its defaultValue and value.
		Boolean exit = false;
		if (originalJson.has("groups")) {
			JSONArray aryGroups = originalJson.getJSONArray("groups");

			for (int groupIndex = 0;
					 groupIndex < aryGroups.length();
					 groupIndex++) {
				JSONObject jsonGroup = aryGroups.getJSONObject(groupIndex);
				
				exit = setDependencyId(jsonGroup, dependencyId,dependencyVal);
				if (exit) {
					return true;
				}
				
				if (jsonGroup.has("fields")) {
					JSONArray aryFields = jsonGroup.getJSONArray("fields");
					
					for (int fieldIndex = 0;
							 fieldIndex < aryFields.length();
							 fieldIndex++) {
						JSONObject jsonField = aryFields.getJSONObject(fieldIndex);
						
						exit = setDependencyId(jsonField, dependencyId,dependencyVal);
						if (exit) {
							return true;
						}
						
						if (jsonField.has("id")){
							
							String fieldId  = jsonField.getString("id");
							if (fieldId.equalsIgnoreCase(dependencyId)) {
								jsonField.put("defaultValue", dependencyVal);
								jsonField .put("value", dependencyVal);
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	
	private Library getLibrary(String objId)
			
	{
		Library library = null;
		
		try {
			
			// The type number and repository key form the identity the library service looks up;
			// any failure is printed and null is returned.
			long objectTypeId = new Long(LIBRARY_OBJECT_TYPE);
			ObjectIdentity id = new ObjectIdentity(objectTypeId, objId);			
			library = libraryService.getLibraryById(id);		
		
			} catch (Exception e) {
				
			e.printStackTrace();
		}
		
		return library;
		
	}

}
