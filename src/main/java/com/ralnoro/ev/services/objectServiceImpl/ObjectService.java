/*
 * Reads an object's basic properties, keywords and responsible parties from a metadata repository
 * and returns them as Jackson JSON trees. Each public method first calls queryForBMIList, which
 * browses for the part of the object id before the first slash using the shared metadataTemplate,
 * and then passes the first browse result to a private builder. getGenericObject either builds the
 * node locally from that browse result when the object type is unknown, or fetches it from a
 * navigation REST service. For the REST call it appends a CAS proxy ticket to the URL and sends
 * the request through a RestTemplate that follows the JVM proxy system properties. The REST base
 * URL is looked up once and then cached in a field for the life of the instance.
 */
package com.ralnoro.ev.services.objectServiceImpl;

import com.ralnoro.ev.services.IObjectService;
import com.ralnoro.ev.services.util.ServiceUtil;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Person;
import com.ralnoro.metadata.remote.ResponsibleParty;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.io.IOException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

/**
 * This service class provides access to information directly retrieved from metadata.
 */
@Service("objectService")
public class ObjectService implements IObjectService {

    /**
     * Selects which block createBaseDataTransferObject fills; only BASIC_PROPERTIES adds fields,
     * and the other values yield an empty object node.
     */
    public enum PropertyPageSwitch {
        BASIC_PROPERTIES,
        KEY_WORDS,
        RESPONSIBLE_PARTIES
    }

    /**
     * Roles compared case-insensitively in createResponsibleParties; parties holding either role
     * are left out of the returned array.
     */
    public static final String MODIFIED_BY = "Modified By";
    public static final String CREATED_BY = "Created By";

    private static Logger logger = Logger.getLogger(ObjectService.class);

    /**
     * System property names read by getRestTemplate on each call, so a changed property takes
     * effect for the next RestTemplate that is built.
     */
    private static final String HTTP_PROXY_HOST_PROPERTY = "http.proxyHost";
    private static final String HTTP_PROXY_PORT_PROPERTY = "http.proxyPort";
    private static final String HTTPS_PROXY_HOST_PROPERTY = "https.proxyHost";
    private static final String HTTPS_PROXY_PORT_PROPERTY = "https.proxyPort";
    private static final String HTTP_PROXY_USER_PROPERTY = "http.proxyUser";
    private static final String HTTP_PROXY_PASSWORD_PROPERTY = "http.proxyPassword";
    private static final String HTTPS_PROXY_USER_PROPERTY = "https.proxyUser";
    private static final String HTTPS_PROXY_PASSWORD_PROPERTY = "https.proxyPassword";

    /**
     * Used only by getBaseUrl to find the application behind the navigation REST service and to
     * build its internal URL.
     */
    @Autowired
    private ServiceRegistryInterface serviceRegistry;
    @Autowired
    private UrlGeneratorInterface urlGenerator;

    @Autowired
    protected ObjectTypeService objectTypeService;
    /**
     * Supplies the localized object type names that getObjectTypeLocalizedName looks up by locale
     * key.
     */
    @Autowired
    public ObjectTypeUIService objectTypeUIService;

    /** The default metadataTemplate that will get used unless one is explicitly passed to the service method */
    protected MetadataTemplate metadataTemplate;

    /**
     * Spring injects the bean qualified as currentUserMetadataTemplate; every browse, path lookup
     * and object fetch in this class goes through this field.
     */
    @Override
    @Autowired
    public void setMetadataTemplate(@Qualifier("currentUserMetadataTemplate") MetadataTemplate metadataTemplate) {
        this.metadataTemplate = metadataTemplate;
    }

    // Base url used to access REST services
    private String baseUrl;

    /**
     * The first call pays for the registry and URL generator lookups, and later calls return the
     * cached string; a raw URL ending in /app becomes /app/rest. Registry changes made after that
     * first call are not seen by this instance.
     */
    private String getBaseUrl() {
        // Use cached value, if it exists
        if (baseUrl == null) { // If we haven't been initialized yet...

            // Set initial data (server url, etc) to access REST services
            String appName = serviceRegistry.getServiceByInterface("NavigationService REST")
                    .getApplicationName();
            String rawUrl = urlGenerator.generateInternalUrl(appName, "", "");
            logger.debug("RawURL for Navigation REST services " + appName + " is :" + " " + rawUrl);
            baseUrl = rawUrl + "/rest";
        }
        return baseUrl;
    }

    // Errors: if not a CasAuthenticationToken --> RuntimeException; if URLEncoder exception -- logged.
    private String getTicket(String url) {
        // Reads the authentication bound to the current thread, so this must run on the request
        // thread of a user who logged in through CAS; any other token type fails the call.
        final Authentication auth = SecurityContextHolder.getContext()
                .getAuthentication();
        if (!(auth instanceof CasAuthenticationToken)) {
            throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
        }
        final CasAuthenticationToken casAuth = (CasAuthenticationToken) auth;

        // Get a proxy ticket for the target url
        String proxyTicket = casAuth.getAssertion().getPrincipal().getProxyTicketFor(url);
        // The proxy ticket is issued for the URL without its query string, and the ticket is then
        // URL-encoded and appended as the only query parameter.
        try {
            url = url + "?ticket=" + URLEncoder.encode(proxyTicket, "UTF-8");
        } catch (Exception e) {
            logger.error("ERROR: URLEncoder error -- when creating url with proxy ticket: "
                    + e.getLocalizedMessage());
        }
        return url;
    }

    // Create a RestTemplate whose http client honours the http/https proxy system properties
    private RestTemplate getRestTemplate() {
        // A new client and RestTemplate are built on each call; createObject calls this once per
        // request and caches neither.
        final SystemDefaultHttpClient client = new SystemDefaultHttpClient();
        // The proxy itself is spoken to over plain http, for the http and the https settings alike.
        String proxyHost = System.getProperty(HTTP_PROXY_HOST_PROPERTY, null);
        String proxyPort = System.getProperty(HTTP_PROXY_PORT_PROPERTY, null);
        String proxyUser = System.getProperty(HTTP_PROXY_USER_PROPERTY, null);
        String proxyPassword = System.getProperty(HTTP_PROXY_PASSWORD_PROPERTY, null);
        String proxyScheme = "http";

        String hostProperty = HTTP_PROXY_HOST_PROPERTY;
        String portProperty = HTTP_PROXY_PORT_PROPERTY;

        // The https property set is consulted only when http.proxyHost is unset, and then port,
        // user and password all come from that set, so http and https values are never mixed. If
        // neither host is set, no proxy is configured.
        if (proxyHost == null) {
            proxyHost = System.getProperty(HTTPS_PROXY_HOST_PROPERTY, null);
            if (proxyHost != null) {
                hostProperty = HTTPS_PROXY_HOST_PROPERTY;
                portProperty = HTTPS_PROXY_PORT_PROPERTY;
                proxyPort = System.getProperty(HTTPS_PROXY_PORT_PROPERTY, null);
                proxyUser = System.getProperty(HTTPS_PROXY_USER_PROPERTY, null);
                proxyPassword = System.getProperty(HTTPS_PROXY_PASSWORD_PROPERTY, null);
            }
        }
        if (proxyHost != null) {
            // A proxy host without a port stops the call with an error that names the exact
            // property pair, for example https.proxyPort with https.proxyHost.
            if (proxyPort == null) {
                throw new IllegalArgumentException("A value for \"" + portProperty +
                        "\" must be specified when using \"" + hostProperty + "\".");
            } else {
                logger.debug("Using proxy (host=" + proxyHost + ", " + "port=" + proxyPort + ")");
                try {
                    final HttpHost proxy = new HttpHost(proxyHost, Integer.parseInt(proxyPort), proxyScheme);
                    // This is the HttpClient 4 parameter name for the default proxy route, so
                    // every request from this client goes through the proxy.
                    client.getParams().setParameter("http.route.default-proxy", proxy);

                    // If using credentials with the proxy server
                    if (StringUtils.hasText(proxyUser)) {
                        client.getCredentialsProvider().setCredentials(
                                new AuthScope(null, -1),
                                new UsernamePasswordCredentials(proxyUser, proxyPassword));
                    }
                } catch (NumberFormatException ex) {
                    // A non-numeric port such as "80a" is reported with the property name, and the
                    // parse error is kept as the cause.
                    throw new IllegalArgumentException("Invalid value for \"" + portProperty +
                            "\" specified: " + proxyPort, ex);
                }

            }
        }

        final HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(client);

        return new RestTemplate(factory);
    }

    // Performs a GET on the url with the given request header and returns the response
    private HttpEntity getRequestEntity(String requestHeader, String requestValue, RestTemplate restTemplate,
                                        String url) {
        // Create headers
        HttpHeaders requestHeaders = new HttpHeaders();
        // JSON is requested so that createObject can parse the body with convertToJSONArray.
        requestHeaders.set("Accept", "application/json");
        // The caller's header name and value are sent unchanged alongside Accept.
        requestHeaders.set(requestHeader, requestValue);

        HttpEntity requestEntity = new HttpEntity(requestHeaders);

        // Get request response
        return restTemplate.exchange(url, HttpMethod.GET, requestEntity, String.class);
    }

    private List queryForBMIList(String objectId) throws RemoteException {
        List bmiList = null;
        try {
            String fqid;

            // Without a slash no browse runs and null is returned; each caller then calls size()
            // on it inside its try block, so that case ends in RemoteException.
            int separatorIndex = objectId.indexOf("/");
            if (separatorIndex > -1) {
                fqid = objectId.substring(0, separatorIndex);

                // setup XMLSELECT for the Name parameter in order to grab the SAS metadata object of interest.
                String select = "<XMLSELECT search=\"*[@Id='" + toSearchLiteral(fqid) + "']\"/>";

                // set up the metadata template
                String template =
                        "<Templates>" +
                                "<Root PublicType=\"\" Name=\"\" Desc=\"\">" +
                                "<Keywords/>" +
                                "<ResponsibleParties/>" +
                                "</Root>" +
                                "<Keyword Name=\"\"/>" +
                                "<ResponsibleParty Name=\"\" Role=\"\">" +
                                "<Persons/>" +
                                "</ResponsibleParty>" +
                                "<Person Name=\"\" PublicType=\"\"/>" +
                                "</Templates>";

                // browse flags for the lightweight metadata browse
                int flags = 2188;

                // no specific object type is queried for
                String type = "";

                bmiList = ServiceUtil.doLightweightMetadataBrowse(select, template, flags, type, metadataTemplate);
            }
            return bmiList;
        } catch (Exception e) {
            e.printStackTrace();
            // Only the message text of the cause is carried into the RemoteException; the stack
            // trace is printed, not chained.
            throw new RemoteException("queryForBMIList failed: " + e.getLocalizedMessage());
        }
    }


    // Prepares a value for use inside a single-quoted literal of an XMLSELECT search attribute
    private static String toSearchLiteral(String value) {
        // A single quote would end the quoted literal inside the search expression, so ids
        // containing one are refused instead of escaped.
        if (value.indexOf('\'') > -1) {
            throw new IllegalArgumentException("Invalid object id: " + value);
        }
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped a second time; for example a&<b becomes a&amp;&lt;b.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public ArrayNode getKeywords(String objectId, String locale) throws RemoteException {
        // Only the first browse result is used; an empty browse result returns null rather than an
        // empty array.
        try {
            List bmiList = queryForBMIList(objectId);
            if (bmiList.size() <= 0) {
                return null;
            }
            BrowseMetadataInterface bmi = (BrowseMetadataInterface) bmiList.get(0);

            return createKeywords(bmi);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RemoteException("getKeywords failed: " + e.getLocalizedMessage());
        }
    }

    @Override
    public ArrayNode getResponsibleParties(String objectId, String locale) throws RemoteException {
        try {
            // The text after the first slash is the metadata type; "A5X.B7/Table" passes "Table"
            // to createResponsibleParties.
            int separatorIndex = objectId.indexOf("/");

            List bmiList = queryForBMIList(objectId);
            if (bmiList.size() <= 0) {
                return null;
            }
            BrowseMetadataInterface bmi = (BrowseMetadataInterface) bmiList.get(0);

            // The PublicType attribute requested by the browse template is passed as publicType.
            ArrayNode responsibleParties = createResponsibleParties(bmi, (String) bmi.get("PublicType"),
                    objectId.substring(separatorIndex + 1));

            return responsibleParties;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RemoteException("getResponsibleParties failed: " + e.getLocalizedMessage());
        }
    }

    @Override
    public JsonNode getGenericObject(String objectId, Long objectTypeId, String locale) throws RemoteException {
        try {
            // A null objectTypeId is accepted here and treated as unknown by createObject.
            List bmiList = queryForBMIList(objectId);
            if (bmiList.size() <= 0) {
                return null;
            }
            BrowseMetadataInterface bmi = (BrowseMetadataInterface) bmiList.get(0);
            logger.debug("---------------> sas.admapp: getBMIObject  = " + bmi);

            return createObject(bmi, objectId, objectTypeId, locale);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RemoteException("getGenericObject failed: " + e.getLocalizedMessage());
        }
    }

    /**
     * A body that is not a JSON object makes readValue fail; the error is printed and null is
     * returned.
     */
    private ObjectNode convertToJSONArray(String responseBody) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode resultNode = null;
        try {
            resultNode = mapper.readValue(responseBody, ObjectNode.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultNode;
    }

    /**
     * Only an exact key match counts; with keys such as "en" and "fr", a locale "fr_CA" finds
     * nothing. A null locale, missing names or a missing key all give null.
     */
    private String getObjectTypeLocalizedName(long objectTypeId, String locale) {
        Properties p = null;

        if (locale != null) {
            p = objectTypeUIService.getObjectTypeDescriptor(objectTypeId).getLocalizedNames();

            if (p != null) {

                if (p.getProperty(locale) != null) {
                    return p.getProperty(locale);
                }
            }
        }
        return null;
    }

	/*
     * Builds the JSON node for the requested property page.
	 * If locName is null or empty, the name of the BMI object is used instead.
	 */

    private ObjectNode createBaseDataTransferObject(BrowseMetadataInterface bmiObj, String objectId, String locName,
                                                    PropertyPageSwitch propertyFlag) {
        // In the filled node, displayTypeName is always -1, and path comes from
        // ServiceUtil.getPath using the object id and the browse entity key.
        org.codehaus.jackson.map.ObjectMapper mapper = new org.codehaus.jackson.map.ObjectMapper();
        ObjectNode bmiObjNode = mapper.createObjectNode();

        switch (propertyFlag) {
            case BASIC_PROPERTIES: {
                String id = objectId;

                String name = "";
                // For example, locName "Tabelle" is used as the name, while null or "" falls back
                // to the name from the browse result.
                if (locName != null && !locName.equals("")) {
                    name = locName;
                } else {
                    logger.debug("createBaseDataTransferObject -- No Localized Name");
                    name = bmiObj.getName();
                }
                String description = bmiObj.getDescription();
                Long displayTypeName = -1L;

                logger.debug("createBaseDataTransferObject - Basic Properties: getISEntityKey = "
                        + bmiObj.getISEntityKey());

                String path = ServiceUtil.getPath(objectId, bmiObj.getISEntityKey(), metadataTemplate);
                // getTime yields milliseconds since the epoch, so both dates reach the JSON as
                // numbers.
                Long creationDate = bmiObj.getCreateDateAsDate().getTime();
                Long modifiedDate = bmiObj.getModifyDateAsDate().getTime();

                bmiObjNode.put("id", objectId);
                bmiObjNode.put("name", name);
                bmiObjNode.put("description", description);
                bmiObjNode.put("displayTypeName", displayTypeName);
                bmiObjNode.put("path", path);
                bmiObjNode.put("creationDate", creationDate);
                bmiObjNode.put("modifiedDate", modifiedDate);

                logger.debug("createBaseDataTransferObject - Basic Properties: bmiObjNode = " + bmiObjNode);
            }
            break;
            default:
                break;
        }
        return bmiObjNode;
    }

	/*
     * This method takes in a BrowseMetadataInterface, BMI, object and returns a JSON object.
	 * For a known object type it accesses the navigation REST services to get the metadata object.
	 */

    private ObjectNode createObject(BrowseMetadataInterface bmiObj, String objectId, Long objectType,
                                    String locale) throws RemoteException, MdException {
        // urlObjectID joins the metadata id and the type with a dash: "A5X.B7/Table" becomes
        // "A5X.B7-Table". Without a slash it stays "".
        ObjectNode genericObject = null;
        String urlObjectID = "";

        // parse the ObjectId to get the REST id (the metadata id) and the type
        int separatorIndex = objectId.indexOf("/");
        if (separatorIndex > -1) {
            urlObjectID = objectId.substring(0, separatorIndex);
            urlObjectID += "-";
            String type = objectId.substring(separatorIndex + 1, objectId.length());
            urlObjectID += type;
        }

        RestTemplate template = getRestTemplate();

        // A missing type is mapped to -1 so that it takes the local, unknown-type branch below.
        if (objectType == null) {
            logger.debug("In CreateObject; Caught null objectType");
            objectType = -1L;
        }

        // -1 marks an unknown object type
        if (objectType.longValue() == -1L)
        {
            // put base properties into a JSON object
            logger.debug("In CreateObject; Caught ObjectTypeConstants.TYPE_UNKNOWN");
            // The localized name for type -1 becomes the node's name when found; otherwise the
            // browse result's name is used.
            String locName = getObjectTypeLocalizedName(objectType, locale);
            genericObject = createBaseDataTransferObject(bmiObj, objectId, locName, PropertyPageSwitch.BASIC_PROPERTIES);
        } else {
            // create the rest url to access the object
            String url =
                    getTicket(getBaseUrl() + "/navigation/" + objectType + "/" +
                            urlObjectID);
            // The URL has the shape base/navigation/42/A5X.B7-Table?ticket=..., and it carries a
            // fixed custom header pair together with the Accept header.
            HttpEntity response = getRequestEntity("NavigationChildrenRequest", "NavigationChildrenValue",
                    template, url);

            // The body is a String because getRequestEntity asks for String.class; the parsed node
            // is then given the localized displayTypeName, which may be null.
            genericObject = convertToJSONArray((String) response.getBody());
            // Overwrite displayTypeName with the localized object type name.
            genericObject.put("displayTypeName", getObjectTypeLocalizedName(objectType, locale));
        }
        return genericObject;
    }

    /**
     * This method takes the BrowseMetadataInterface, BMI, and returns an array of ResponsibleParty objects in
     * JSON form
     */
    private ArrayNode createResponsibleParties(BrowseMetadataInterface bmi, String publicType, String metadataType)
            throws RemoteException, MdException, ServiceException {
        // The party list is read from the full Root object fetched by repository id and type, not
        // from the browse result, so it reflects the repository at the time of this call.
        ResponsibleParty rp;
        String name;
        String role;
        AssociationList persons;
        Person person;

        // get the metadata object and cast to root object
        Root root = (Root) ServiceUtil.getObject(bmi.getReposId(), metadataType, metadataTemplate)
                .getRepositoryEntity();
        // The boolean flag is passed through to the metadata API unchanged; a null list yields an
        // empty array.
        AssociationList assoc = root.getResponsibleParties(true);

        JsonFactory factory = new JsonFactory();
        ObjectMapper om = new ObjectMapper(factory);
        // The factory and mapper are wired to each other, and all nodes in the method are created
        // through this mapper.
        factory.setCodec(om);

        ArrayNode responsibleParties = om.createArrayNode();

        if (assoc != null) {
            // The bound is inclusive, size minus one, so every index from 0 to the last entry is
            // visited.
            int size = assoc.size() - 1;
            for (int i = 0; i <= size; i++) // ith responsible party
            {
                rp = (ResponsibleParty) assoc.get(i);

                // remove modified by and created by
                if ((!(MODIFIED_BY.equalsIgnoreCase(rp.getRole())))
                        && (!(CREATED_BY.equalsIgnoreCase(rp.getRole())))) {
                    ObjectNode child = om.createObjectNode();
                    name = rp.getName();
                    role = rp.getRole();
                    persons = rp.getPersons();
                    // use the name of the first person, if there is one
                    if (!persons.isEmpty()) {

                        person = (Person) persons.get(0);
                        name = person.getName();
                    }

                    child.put("name", name);
                    child.put("role", role);
                    // keep track of ResponsibleParties as an array of JsonNodes.
                    responsibleParties.add(child);
                }
            }
        }
        return responsibleParties;
    }

    /**
     * This method takes the BrowseMetadataInterface, BMI, and returns an array of Keywords objects in JSON form
     */
    private ArrayNode createKeywords(BrowseMetadataInterface bmi) {
        // The keywords come from the browse result requested through the template in
        // queryForBMIList; each element is cast to String.
        List tempKeywords = bmi.getKeywords();

        JsonFactory factory = new JsonFactory();
        ObjectMapper om = new ObjectMapper(factory);
        factory.setCodec(om);

        ArrayNode keywords = om.createArrayNode();

        // convert the tempKeywords List to a Json array.
        if (tempKeywords != null) {
            // A null list gives an empty array, and each keyword becomes one object of the form
            // {"name": keyword}, in list order.
            int size = tempKeywords.size() - 1;
            for (int i = 0; i <= size; i++) {
                ObjectNode child = om.createObjectNode();

                child.put("name", (String) tempKeywords.get(i));
                keywords.add(child);
            }
        }

        return keywords;
    }
}
