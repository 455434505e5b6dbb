/*
 * Serves the editor pages for a single metadata object: view routes render the page templates, and
 * POST endpoints load or save its basic properties, keywords, responsible parties and extended
 * attributes. Almost every endpoint looks the object up by id through the shared metadataTemplate,
 * refreshes it, then reads fields or sets them and calls update to persist. The save endpoints
 * return an EventData whose status starts true and is set false with the exception message and
 * chained details when anything throws. The load endpoints log and swallow exceptions, returning
 * whatever they had collected, which may be an empty array. The library lookup goes through
 * libraryService instead of the metadata template.
 */
package com.ralnoro.ev.controller;

import com.ralnoro.ev.events.EventData;
import com.ralnoro.ev.model.EVLibrary;
import com.ralnoro.ev.model.ExtendedAttribute;
import com.ralnoro.ev.model.Keyword;
import com.ralnoro.ev.model.ObjectData;
import com.ralnoro.ev.model.ResponsibleParty;
import com.ralnoro.ev.services.IObjectService;
import com.ralnoro.ev.services.util.ServiceUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRExtension;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService;
import com.ralnoro.svcs.content.platform.di.client.Library;
import com.ralnoro.svcs.content.platform.di.client.LibraryService;
import com.ralnoro.util.ChainedExceptionInterface;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handle server requests from Editor pages in Editor framework
 *
 */

@Controller
@RequestMapping(value = { "/EditorPage/General" })
public class GeneralEditorController {

    private static Logger logger = Logger.getLogger(GeneralEditorController.class);

    @Autowired
    private IObjectService objectService;

    // Shared by every metadata endpoint for lookups, searches and the user context; it stays null
    // until the setter below runs, so handlers assume Spring has injected it.
    protected MetadataTemplate metadataTemplate = null;

    @Autowired
    private ObjectTypeService objectTypeService;

    @Autowired
    public ObjectTypeUIService objectTypeUIService;

    @Autowired
    private LibraryService libraryService;

    // Setter injection picks the MetadataTemplate bean qualified "currentUserMetadataTemplate"
    // rather than any other candidate of that type.
    @Autowired
    public void setMetadataTemplate(@Qualifier("currentUserMetadataTemplate") final MetadataTemplate metadataTemplate) {
        this.metadataTemplate = metadataTemplate;
    }

    // Always returns an ObjectData with its id set; the other fields are filled only when the
    // lookup finds the object. If a later step throws, the fields already set are kept and the
    // rest stay empty, so the client gets partial data instead of an error.
    @RequestMapping(value = { "/GetObjectData" }, method = RequestMethod.POST)
    @ResponseBody
    public ObjectData getObjectData(@RequestParam(value = "objID") final String objectID, Locale locale) {
        ObjectData objectData = new ObjectData();
        objectData.setId(objectID);

        try {
            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            if (metadataObj != null) {
                // Refresh first so the fields copied below reflect the repository's current state
                // rather than a cached copy.
                metadataObj.refresh();
                String typeName = metadataObj.getType();

                objectData.setTypeName(typeName);
                objectData.setName(metadataObj.getName());
                objectData.setDescription(metadataObj.getDescription());
                objectData.setCreatedDate(metadataObj.getCreateDate());
                objectData.setCreatedBy(metadataObj.getCreatedBy());
                objectData.setModifiedDate(metadataObj.getModifyDate());
                objectData.setModifiedBy(metadataObj.getModifiedBy());
                // Get the long objType id;
                long type = objectTypeService.getTypeByName(typeName).getId();
                logger.debug("In GeneralEditorController -- User information: " + type);
                objectData.setType(objectTypeService.getTypeByName(typeName).getId());
                // Get the localized name from the objecttype service

                String strLocalizedTypeName = null;

                // Localized names are looked up by locale.toString(), e.g. "fr_FR". For
                // "zh_HANS_CN" the key "zh_CN" is read instead. When no name is found the raw type
                // name set above stays in place.
                if (objectTypeUIService.getObjectTypeDescriptor(type).getLocalizedNames() != null) {
                    strLocalizedTypeName = objectTypeUIService.getObjectTypeDescriptor(type)
                            .getLocalizedNames()
                            .getProperty(locale.toString());

                    if (locale.toString().equals("zh_HANS_CN")) {
                        strLocalizedTypeName = objectTypeUIService.getObjectTypeDescriptor(type)
                                .getLocalizedNames()
                                .getProperty("zh_CN");
                    }
                }

                if (strLocalizedTypeName != null) {
                    objectData.setTypeName(strLocalizedTypeName);
                }

                // Trims the display path to its parent folder: "/Shared/Reports/Sales" gives
                // "/Shared/Reports", "/Sales" gives "/", and a path with no slash (index -1) is
                // kept unchanged.
                String path = metadataObj.getPathUrl().getDisplayPath();
                int lastPathIndex = path.lastIndexOf("/");
                if (lastPathIndex == 0) {
                    path = "/";
                }
                else if (lastPathIndex > 0) {
                    path = path.substring(0, lastPathIndex);
                }
                objectData.setPath(path);

                // Display name and repository name apply only to identity objects, and job title
                // only to persons; for other types these fields are never set.
                if (metadataObj instanceof IdentityInterface) {
                    objectData.setDisplayName(((IdentityInterface)metadataObj).getDisplayName());
                    objectData.setReposName(metadataObj.getRepositoryName());
                }
                if (metadataObj instanceof PersonInterface) {
                    objectData.setJobTitle(((PersonInterface)metadataObj).getTitle());
                }
            }
        } catch (Exception e) {
            logger.error("Error loading object data for (" + objectID + "): " + e.getMessage());
        }

        return objectData;
    }

    // Returns the names of all Person objects from the user's authentication server, sorted
    // case-insensitively. If the search throws, the names gathered so far are returned.
    @RequestMapping(value = { "/GetAllUsers" }, method = RequestMethod.POST)
    @ResponseBody
    public String[] getAllUsers() {
        ArrayList<String> allUserNames = new ArrayList<String>();
        try {
            UserContextInterface userContext = metadataTemplate.getUserContext();
            ServerInterface server = userContext.getAuthServer();
            Filter filter = new Filter();
            // The flag value and the "Person" type together define the search; the flag is passed
            // through to the server unchanged.
            filter.setOMRFlags(26776);
            filter.setType("Person");
            List<PersonInterface> persons = server.search(filter);
            if (persons != null) {
                for (int i = 0; i < persons.size(); i++) {
                    PersonInterface person = persons.get(i);
                    String userId = person.getName();

                    // Insertion sort: each name goes before the first existing entry it compares
                    // less than, ignoring case. With ["bob"], "Alice" is inserted at 0, giving
                    // ["Alice","bob"]; "carl" finds no larger entry and is appended. Equal names
                    // land after existing ones, and duplicates are kept.
                    if (allUserNames.size() == 0)
                        allUserNames.add(userId);
                    else {
                        boolean found = false;
                        for (int j = 0; (j < allUserNames.size()) && (!found); j++) {
                            if (userId.compareToIgnoreCase(allUserNames.get(j)) < 0) {
                                found = true;
                                allUserNames.add(j, userId);
                            }
                        }
                        if (!found)
                            allUserNames.add(userId);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error loading user information: " + e.getMessage());
        }

        return allUserNames.toArray(new String[0]);
    }

    // Saves name, description, display name and job title in one update. Every value arrives
    // URL-encoded and is decoded as UTF-8, so "Q1%20Sales" becomes "Q1 Sales" and "+" becomes a
    // space. If the id matches nothing, dereferencing the null object throws and the response
    // reports failure.
    @RequestMapping(value = { "/SaveBasicProperties" }, method = RequestMethod.POST)
    @ResponseBody
    public EventData saveBasicPropertiesPage(@RequestParam(value = "objID") final String objectID,
            @RequestParam(value = "objName") final String objectName, @RequestParam(value = "objDesc") final String objectDesc,
            @RequestParam(value = "objDisplayName") final String objectDisplayName, @RequestParam(value = "objJobTitle") final String objectJobTitle) {
        EventData eventData = new EventData();
        eventData.setEventStatus(true);

        try {
            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            String origName = metadataObj.getName();

            String newName = URLDecoder.decode(objectName, "UTF-8");
            String newDesc = URLDecoder.decode(objectDesc, "UTF-8");
            String newDisplayName = URLDecoder.decode(objectDisplayName, "UTF-8");
            String newJobTitle = URLDecoder.decode(objectJobTitle, "UTF-8");

            // The three server interface checks are combined so that any one of them selects the
            // server rename rule.
            if ((metadataObj instanceof ServerComponentInterface) | (metadataObj instanceof LogicalServerInterface) |
                    (metadataObj instanceof com.ralnoro.services.information.metadata.ServerInterface)) {
                //Server types are only renamed when the name differs ignoring case
                if (!origName.equalsIgnoreCase(newName))
                    metadataObj.setName(newName);
            }
            else {
                //Change the name
                metadataObj.setName(newName);
            }

            //Change the description
            metadataObj.setDescription(newDesc);

            //update DisplayName
            if (metadataObj instanceof IdentityInterface) {
                ((IdentityInterface)metadataObj).setDisplayName(newDisplayName);
            }

            //update Job title
            if (metadataObj instanceof PersonInterface) {
                ((PersonInterface)metadataObj).setTitle(newJobTitle);
            }

            // A single update persists every field set above. "refreshName" is sent only when the
            // name changed, comparing case-sensitively against the name read before the edit.
            metadataObj.update();
            if (!origName.equals(newName))
                eventData.setEventMessage("refreshName");
        } catch (Exception e) {
            // The message goes into eventMessage, and for chained exceptions the full chain of
            // messages goes into eventDetails so the client can show the cause.
            eventData.setEventStatus(false);
            eventData.setEventMessage(e.getMessage());
            if (e instanceof ChainedExceptionInterface) {
                eventData.setEventDetails(ServiceUtil.getChainedExceptionMessages((ChainedExceptionInterface)e));
            }

            logger.error("Error saving basic properties for (" + objectID + "): " + e.getMessage());
            // The full stack trace is logged only at trace level; the error line above holds just
            // the message.
            logger.trace(getStackTrace(e));
        }

        return eventData;
    }

    // Replaces the object's whole keyword list with the one sent. The parameter is URL-encoded
    // JSON such as [{"keyword":"sales"},{"keyword":"q1"}], which becomes ["sales","q1"]; an empty
    // array clears all keywords.
    @RequestMapping(value = { "/SaveKeywords" }, method = RequestMethod.POST)
    @ResponseBody
    public EventData saveKeywordsPage(@RequestParam(value = "objID") final String objectID,
            @RequestParam(value = "keywords") final String keywords) {
        EventData eventData = new EventData();
        eventData.setEventStatus(true);

        try {
            // Parsing happens before the lookup, so malformed JSON fails the request without
            // touching the object.
            JSONArray jsonArray = new JSONArray(URLDecoder.decode(keywords, "UTF-8"));

            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            // An unknown id is skipped silently and still reports success.
            if (metadataObj != null) {

                metadataObj.refresh();

                //construct a new set of keywords sent from Client
                ArrayList<String> keywordsList = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A row without a "keyword" key throws here, before setKeywords, so nothing is
                    // saved and the request reports failure.
                    String keyword = jsonArray.getJSONObject(i).getString("keyword");
                    keywordsList.add(keyword);
                }

                metadataObj.setKeywords(keywordsList);

                metadataObj.update();
            }
        } catch (Exception e) {
            eventData.setEventStatus(false);
            eventData.setEventMessage(e.getMessage());
            if (e instanceof ChainedExceptionInterface) {
                eventData.setEventDetails(ServiceUtil.getChainedExceptionMessages((ChainedExceptionInterface)e));
            }

            logger.error("Error saving keywords for (" + objectID + "): " + e.getMessage());
            logger.trace(getStackTrace(e));
        }

        return eventData;
    }

    // Synchronizes responsible parties with the grid sent by the client. Both sides are keyed by
    // person name plus the role lowercased with the English locale, e.g. "ann" with "Owner" gives
    // "annowner". Grid rows missing from the object are added and object entries missing from the
    // grid are removed. The object is updated only if something changed.
    @RequestMapping(value = { "/SaveResponsibleParties" }, method = RequestMethod.POST)
    @ResponseBody
    public EventData saveResponsiblePartiesPage(@RequestParam(value = "objID") final String objectID,
            @RequestParam(value = "responsibleParties") final String responsibleParties) {
        EventData eventData = new EventData();
        eventData.setEventStatus(true);

        try {
            JSONArray jsonArray = new JSONArray(URLDecoder.decode(responsibleParties, "UTF-8"));

            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            if (metadataObj != null) {

                metadataObj.refresh();

                boolean changed = false;
                // get the responsibility list from metadata
                java.util.HashMap<String, Responsibility> metadataResponsibleParties = new java.util.HashMap<String, Responsibility>();
                // This list is captured before any additions and is walked again below to find
                // entries to remove.
                List metadataResponsiblePartiesList = metadataObj.getResponsibleParties();
                if (metadataResponsiblePartiesList != null) {
                    for (int i = 0; i < metadataResponsiblePartiesList.size(); i++) {
                        Responsibility responsibleParty = (Responsibility)metadataResponsiblePartiesList.get(i);
                        // Lowercasing with Locale.ENGLISH keeps keys the same whatever the
                        // server's default locale, so "Owner" and "OWNER" match.
                        metadataResponsibleParties.put(responsibleParty.getPerson().getName()
                                + responsibleParty.getRole().toLowerCase(Locale.ENGLISH), responsibleParty);
                    }
                }

                //construct the grid responsible parties list sent from Client
                java.util.HashMap<String, String> gridResponsibleParties = new java.util.HashMap<String, String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.getJSONObject(i).getString("name");
                    String responsibility = jsonArray.getJSONObject(i).getString("key");

                    String mapKey = name + responsibility.toLowerCase(Locale.ENGLISH);

                    // Each grid key is recorded before the existence check, so rows already on the
                    // object are kept by the removal pass.
                    gridResponsibleParties.put(mapKey, null);
                    if (!metadataResponsibleParties.containsKey(mapKey)) {
                        //Add a new one
                        UserContextInterface user = metadataTemplate.getUserContext();
                        ServerInterface server = user.getAuthServer();
                        // The name is XML-escaped so that characters such as quotes or ampersands
                        // cannot break the XMLSelect expression; "O'Neil" is sent as
                        // "O&apos;Neil".
                        String search = "<XMLSelect search=\"Person[@Name='" + StringEscapeUtils.escapeXml(name) + "']\"/>";
                        Filter filter = new Filter();
                        filter.setType("Person");
                        filter.setExplicitSearchString("omi", search);
                        List<PersonInterface> personList = server.search(filter);
                        // The first matching person is used. If none is found the row is quietly
                        // not added, but its key is still in the grid map.
                        if (personList != null && personList.size() > 0) {
                            PersonInterface person = personList.get(0);
                            // The new responsibility keeps the role exactly as the client sent it;
                            // only the lookup key is lowercased.
                            Responsibility responsibleParty = new Responsibility(person, responsibility);
                            changed = true;
                            metadataObj.addResponsibleParty(responsibleParty);
                            gridResponsibleParties.put(mapKey, null);
                        }
                    }

                }

                // Remove the metadata responsibility which is not in the grid
                if (metadataResponsiblePartiesList != null) {
                    for (int i = 0; i < metadataResponsiblePartiesList.size(); i++) {
                        Responsibility responsibleParty = (Responsibility)metadataResponsiblePartiesList.get(i);
                        if (!gridResponsibleParties.containsKey(responsibleParty.getPerson().getName()
                                + responsibleParty.getRole().toLowerCase(Locale.ENGLISH))) {
                            changed = true;
                            metadataObj.removeResponsiblePartyByIdentity(responsibleParty);
                        }
                    }
                }

                // Skipping update when nothing changed avoids a write when the grid matches the
                // stored parties.
                if (changed)
                    metadataObj.update();
            }
        } catch (Exception e) {
            eventData.setEventStatus(false);
            eventData.setEventMessage(e.getMessage());
            if (e instanceof ChainedExceptionInterface) {
                eventData.setEventDetails(ServiceUtil.getChainedExceptionMessages((ChainedExceptionInterface)e));
            }

            logger.error("Error saving responsible parties for (" + objectID + "): " + e.getMessage());
            logger.trace(getStackTrace(e));
        }

        return eventData;
    }

    // Reconciles extended attributes with the rows sent: new rows are added, existing ones are
    // edited in place, and stored ones absent from the rows are deleted. Descriptions of new rows
    // are applied afterwards by name. Unlike the other saves, extensions are updated or deleted
    // one by one, so a failure partway through can leave earlier changes persisted.
    @RequestMapping(value = { "/SaveExtendedAttributes" }, method = RequestMethod.POST)
    @ResponseBody
    public EventData saveExtendedAttributesPage(@RequestParam(value = "objID") final String objectID,
            @RequestParam(value = "extAttributes") final String extAttributes) {
        EventData eventData = new EventData();
        eventData.setEventStatus(true);

        try {
            JSONArray jsonArray = new JSONArray(URLDecoder.decode(extAttributes, "UTF-8"));
            // Holds every submitted id, new or existing; stored extensions whose identifier is not
            // in it are deleted later.
            java.util.HashMap<String, String> extIDList = new java.util.HashMap<String, String>(); // List to check for old Extension attributes which are meant to be deleted
            java.util.HashMap<String, String> newExtList = new java.util.HashMap<String, String>(); // List to check for new Extension attributes which are meant to be added

            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            if (metadataObj != null) {
                metadataObj.refresh();

                // Captured before any additions, so extensions added in this request are not in
                // the deletion pass.
                List oldExtensions = metadataObj.getExtensions();

                //update the existing extension attributes and add any new attributes
                for (int i = 0; i < jsonArray.length(); i++) {
                    String extId = jsonArray.getJSONObject(i).getString("id");
                    String extName = jsonArray.getJSONObject(i).getString("name");
                    String extValue = jsonArray.getJSONObject(i).getString("value");
                    String extDesc = jsonArray.getJSONObject(i).getString("description");

                    extIDList.put(extId, null);

                    // A row counts as new unless its id is exactly 17 characters and contains a
                    // dot. An empty or client-made id like "new1" (4 characters) takes the add
                    // path.
                    if ((extId.length() != 17) || (!extId.contains("."))) {
                        //Add new extension attribute to object
                        metadataObj.addExtension(extName, extValue, "");
                        // The object is updated after each addition, so every new extension is
                        // persisted before the next row is handled.
                        metadataObj.update();

                        //Keep track of the new extension attributes: We'll update their description later after we manually query the information from the updated object
                        newExtList.put(extName, extDesc);
                    }
                    else {
                        boolean extChanged = false;
                        //Update existing extension attribute
                        OMRExtension extension = (OMRExtension)metadataTemplate.searchMetadataObjectById(extId + "/Extension");
                        if (!extName.equals(extension.getName())) {
                            extension.setName(extName);
                            extChanged = true;
                        }
                        if (!extValue.equals(extension.getValue())) {
                            extension.setValue(extValue);
                            extChanged = true;
                        }
                        if (!extDesc.equals(extension.getDescription())) {
                            extension.setDescription(extDesc);
                            extChanged = true;
                        }
                        // Only fields whose values actually differ are set, and the extension is
                        // written only when at least one changed.
                        if (extChanged)
                            extension.update();
                    }
                }

                //remove existing extension attributes that are not in the updated list
                if (oldExtensions != null) {
                    for (int i = 0; i < oldExtensions.size(); i++) {
                        OMRExtension oldExtension = (OMRExtension)oldExtensions.get(i);
                        // Identifiers are matched exactly against the submitted ids, so any stored
                        // extension the client omitted is deleted.
                        if (!extIDList.containsKey(oldExtension.getIdentifier()))
                            oldExtension.delete();
                    }
                }

                //Update the new extension attributes' description
                if (newExtList.size() > 0) {
                    // Re-reading the object makes the newly added extensions appear in
                    // getExtensions so their descriptions can be set.
                    metadataObj.refresh();
                    List newExtensions = metadataObj.getExtensions();
                    for (int i = 0; i < newExtensions.size(); i++) {
                        OMRExtension newExtension = (OMRExtension)newExtensions.get(i);
                        // Matching is by name only, so every extension whose name equals a newly
                        // added name receives that description.
                        if (newExtList.containsKey(newExtension.getName())) {
                            newExtension.setDescription(newExtList.get(newExtension.getName()));
                            newExtension.update();
                        }
                    }
                }
            }
        } catch (Exception e) {
            eventData.setEventStatus(false);
            eventData.setEventMessage(e.getMessage());
            if (e instanceof ChainedExceptionInterface) {
                eventData.setEventDetails(ServiceUtil.getChainedExceptionMessages((ChainedExceptionInterface)e));
            }

            logger.error("Error saving extended attributes for (" + objectID + "): " + e.getMessage());
            logger.trace(getStackTrace(e));
        }

        return eventData;
    }

    @RequestMapping(value = { "/RefreshExtendedAttributes" }, method = RequestMethod.POST)
    @ResponseBody
    public ExtendedAttribute[] refreshExtendedAttributes(@RequestParam(value = "objID") final String objectID) {
        ArrayList<ExtendedAttribute> extendedAttributes = new ArrayList<ExtendedAttribute>();

        try {
            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            if (metadataObj != null) {
                metadataObj.refresh();

                List extensions = metadataObj.getExtensions();
                if (extensions != null) {
                    for (int i = 0; i < extensions.size(); i++) {

                        OMRExtension extension = (OMRExtension)extensions.get(i);
                        ExtendedAttribute newAttribute = new ExtendedAttribute(extension.getIdentifier(), extension.getName(), extension.getValue(),
                                extension.getDescription());

                        extendedAttributes.add(newAttribute);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error refreshing extended attributes for (" + objectID + "): " + e.getMessage());
        }

        return extendedAttributes.toArray(new ExtendedAttribute[0]);
    }

    // Each request parameter becomes a model attribute with the same name, e.g. objID=X lets the
    // view read objID; the return value is the view name to render.
    @RequestMapping(value = { "/BasicProperties" })
    public String basicPropertiesPage(@RequestParam final Map<String, String> params, final Model model) {
        // for each parameter, set as a model attribute so it can be bound in the view
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            model.addAttribute(entry.getKey(), entry.getValue());
        }

        return "extensions/generalEditorPages/basicPropertiesPage";
    }

    // Copies request parameters into the model the same way and renders the keywords page view.
    @RequestMapping(value = { "/Keywords" })
    public String keywordsPage(@RequestParam final Map<String, String> params, final Model model) {
        // for each parameter, set as a model attribute so it can be bound in the view
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            model.addAttribute(entry.getKey(), entry.getValue());
        }

        return "extensions/generalEditorPages/keywordsPage";
    }

    // Copies request parameters into the model the same way and renders the responsible parties
    // page view.
    @RequestMapping(value = { "/ResponsibleParties" })
    public String responsiblePartiesPage(@RequestParam final Map<String, String> params, final Model model) {
        // for each parameter, set as a model attribute so it can be bound in the view
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            model.addAttribute(entry.getKey(), entry.getValue());
        }

        return "extensions/generalEditorPages/responsiblePartiesPage";
    }

    // Copies request parameters into the model the same way and renders the extended attributes
    // page view.
    @RequestMapping(value = { "/ExtendedAttributes" })
    public String extendedAttributesPage(@RequestParam final Map<String, String> params, final Model model) {
        // for each parameter, set as a model attribute so it can be bound in the view
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            model.addAttribute(entry.getKey(), entry.getValue());
        }

        return "extensions/generalEditorPages/extendedAttributesPage";
    }

    @RequestMapping(value = { "/LoadKeywords" }, method = RequestMethod.POST)
    @ResponseBody
    public Keyword[] loadKeywords(@RequestParam(value = "objID") final String objectID) {
        ArrayList<Keyword> keywords = new ArrayList();

        try {
            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            if (metadataObj != null) {
                metadataObj.refresh();

                List metadataKeywords = metadataObj.getKeywords();
                if (metadataKeywords != null) {
                    for (int i = 0; i < metadataKeywords.size(); i++) {
                        String keyword = (String)metadataKeywords.get(i);
                        Keyword newKeyword = new Keyword(keyword, keyword);

                        keywords.add(newKeyword);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error loading keywords data for (" + objectID + "): " + e.getMessage());
        }

        return keywords.toArray(new Keyword[0]);
    }

    @RequestMapping(value = { "/LoadResponsibleParties" }, method = RequestMethod.POST)
    @ResponseBody
    public ResponsibleParty[] loadResponsibleParties(@RequestParam(value = "objID") final String objectID) {
        ArrayList<ResponsibleParty> responsibleParties = new ArrayList();

        try {
            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            if (metadataObj != null) {
                metadataObj.refresh();

                List metadataResponsibleParties = metadataObj.getResponsibleParties();
                if (metadataResponsibleParties != null) {
                    for (int i = 0; i < metadataResponsibleParties.size(); i++) {
                        Responsibility responsibility = (Responsibility)metadataResponsibleParties.get(i);
                        String name = responsibility.getPerson().getName();
                        String role = responsibility.getRole();
                        // Only the roles owner and administrator are normalized to capitalized
                        // form regardless of stored case ("OWNER" becomes "Owner"); any other role
                        // is passed through as stored.
                        if (role.equalsIgnoreCase("owner"))
                            role = "Owner";
                        else if (role.equalsIgnoreCase("administrator"))
                            role = "Administrator";

                        ResponsibleParty newResponsibleParty = new ResponsibleParty(name + role, name, role);

                        responsibleParties.add(newResponsibleParty);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error loading responsible parties data for (" + objectID + "): " + e.getMessage());
        }

        return responsibleParties.toArray(new ResponsibleParty[0]);
    }

    @RequestMapping(value = { "/LoadExtendedAttributes" }, method = RequestMethod.POST)
    @ResponseBody
    public ExtendedAttribute[] loadExtendedAttributes(@RequestParam(value = "objID") final String objectID) {
        ArrayList<ExtendedAttribute> extendedAttributes = new ArrayList<ExtendedAttribute>();

        try {
            MetadataInterface metadataObj = metadataTemplate.searchMetadataObjectById(objectID);
            if (metadataObj != null) {
                metadataObj.refresh();

                List extensions = metadataObj.getExtensions();
                if (extensions != null) {
                    for (int i = 0; i < extensions.size(); i++) {

                        OMRExtension extension = (OMRExtension)extensions.get(i);
                        ExtendedAttribute newAttribute = new ExtendedAttribute(extension.getIdentifier(), extension.getName(), extension.getValue(),
                                extension.getDescription());

                        extendedAttributes.add(newAttribute);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error loading extended attributes data for (" + objectID + "): " + e.getMessage());
        }

        return extendedAttributes.toArray(new ExtendedAttribute[0]);
    }

    /**
     * Get the library by the given id
     *
     * model string objectID: the library id
     * model int objectType: the object type
     *
     * @return the library
     */
    @RequestMapping(value = { "/getLibraryById" }, method = RequestMethod.POST)
    @ResponseBody
    public EVLibrary getLibraryById(@RequestBody Map<String, Object> data, Locale locale, Model model) {
        String objectId = (String)data.get("objectID");
        int objectType = (Integer)data.get("objectType");
        logger.debug("getLibraryById library id " + objectId + " objectType: " + objectType);
        return _getLibraryById(objectId, objectType);
    }

    // Builds an ObjectIdentity from the type and id and asks libraryService for the library. It
    // returns null when none is found or anything throws, otherwise an EVLibrary holding the
    // parent folder of the library's path.
    private EVLibrary _getLibraryById(String objectId, int objectType) {
        EVLibrary theEVLibrary = null;
        try {
            long objectTypeId = new Long(objectType);
            ObjectIdentity id = new ObjectIdentity(objectTypeId, objectId);
            Library library = libraryService.getLibraryById(id);
            if (library != null) {
                logger.debug("library " + library.toString());
                String path = library.getPath();
                // Same parent-folder trimming as in getObjectData: "/Data/Libs/Sales" gives
                // "/Data/Libs", "/Sales" gives "/", and a path with no slash stays as is.
                int lastPathIndex = path.lastIndexOf("/");
                if (lastPathIndex == 0) {
                    path = "/";
                }
                else if (lastPathIndex > 0) {
                    path = path.substring(0, lastPathIndex);
                }
                theEVLibrary = new EVLibrary(library.getId(), library.getName(), library.getObjectType(), library.getObjectTypeName(), library.getLibref(),
                        library.getEngine(), path, library.getDescription());
            }
        }
        catch (Exception e) {
            logger.error("Error loading the Library of information: " + e.getMessage());
        }
        return theEVLibrary;
    }

    // Joins the exception's stack frames into one string, each frame followed by the platform line
    // separator; an exception with no frames yields "". The frames array is fetched again on every
    // iteration.
    public static String getStackTrace(Exception e) {
        String stackTrace = "";
        for (int i = 0; i < e.getStackTrace().length; i++) {
            stackTrace = stackTrace + e.getStackTrace()[i].toString() + System.getProperty("line.separator");
        }
        return stackTrace;
    }
}
