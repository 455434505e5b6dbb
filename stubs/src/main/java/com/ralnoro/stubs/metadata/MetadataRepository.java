// Stands in for the platform's metadata server: an in-memory repository loaded from an XML data file.
package com.ralnoro.stubs.metadata;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The metadata objects of one repository, read from the file the system property "stubs.metadata"
 * names, else from the classpath file stubs/metadata.xml. The root element (its Name and Id are the
 * repository's) holds Type declarations (metadata type, Extends, client Interfaces), Association
 * declarations (inverse association names), ObjectType entries (object type ids and localized names)
 * and, under Objects, one element per object: its element name is the metadata type, its attributes
 * the object's attributes (Id among them), its child elements name associated objects by Id.
 * Changes live in memory only.
 */
public class MetadataRepository {

    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** A stored metadata object. Attribute and association names ignore case. */
    static class Stored {
        final String id;
        final String type;
        final Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, List<String>> associations = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

        Stored(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    private String name;
    private String reposId;
    private int nextId;
    private final Map<String, Stored> objects = new LinkedHashMap<String, Stored>();
    private final Map<String, String> supertypes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, List<Class<?>>> interfaces = new TreeMap<String, List<Class<?>>>(String.CASE_INSENSITIVE_ORDER);
    /** Entries {owner type, association, target type, inverse association}, in both directions. */
    private final List<String[]> inverses = new ArrayList<String[]>();
    private final List<Element> objectTypes = new ArrayList<Element>();

    public MetadataRepository() throws Exception {
        String file = System.getProperty("stubs.metadata");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document;
        if (file != null) {
            document = factory.newDocumentBuilder().parse(new File(file));
        } else {
            InputStream in = MetadataRepository.class.getClassLoader().getResourceAsStream("stubs/metadata.xml");
            if (in == null) {
                throw new IllegalStateException("stubs/metadata.xml is not on the classpath");
            }
            try {
                document = factory.newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        }
        load(document.getDocumentElement());
    }

    private void load(Element root) throws ClassNotFoundException {
        name = root.getAttribute("Name");
        reposId = root.getAttribute("Id");
        for (Element e : children(root)) {
            if (e.getTagName().equals("Type")) {
                if (e.hasAttribute("Extends")) {
                    supertypes.put(e.getAttribute("Name"), e.getAttribute("Extends"));
                }
                List<Class<?>> list = new ArrayList<Class<?>>();
                for (String simpleName : e.getAttribute("Interfaces").trim().split("\\s+")) {
                    if (simpleName.length() > 0) {
                        list.add(clientInterface(simpleName));
                    }
                }
                interfaces.put(e.getAttribute("Name"), list);
            } else if (e.getTagName().equals("Association")) {
                inverses.add(new String[] { e.getAttribute("Type"), e.getAttribute("Name"), e.getAttribute("Target"), e.getAttribute("Inverse") });
                inverses.add(new String[] { e.getAttribute("Target"), e.getAttribute("Inverse"), e.getAttribute("Type"), e.getAttribute("Name") });
            } else if (e.getTagName().equals("ObjectType")) {
                objectTypes.add(e);
            } else if (e.getTagName().equals("Objects")) {
                for (Element o : children(e)) {
                    Stored stored = new Stored(o.getAttribute("Id"), o.getTagName());
                    NamedNodeMap attributes = o.getAttributes();
                    for (int i = 0; i < attributes.getLength(); i++) {
                        Node a = attributes.item(i);
                        if (!a.getNodeName().equals("Id")) {
                            stored.attributes.put(a.getNodeName(), a.getNodeValue());
                        }
                    }
                    for (Element link : children(o)) {
                        association(stored, link.getTagName()).add(link.getAttribute("Id"));
                    }
                    // Objects without dates date from the repository's creation.
                    if (!stored.attributes.containsKey("CreateDate") && root.hasAttribute("Created")) {
                        stored.attributes.put("CreateDate", root.getAttribute("Created"));
                    }
                    if (!stored.attributes.containsKey("ModifyDate") && stored.attributes.containsKey("CreateDate")) {
                        stored.attributes.put("ModifyDate", stored.attributes.get("CreateDate"));
                    }
                    objects.put(stored.id, stored);
                }
            }
        }
        // Complete the inverse side of every declared association.
        for (Stored s : new ArrayList<Stored>(objects.values())) {
            for (String association : new ArrayList<String>(s.associations.keySet())) {
                for (String target : new ArrayList<String>(s.associations.get(association))) {
                    link(target, s, association);
                }
            }
        }
    }

    private static Class<?> clientInterface(String simpleName) throws ClassNotFoundException {
        try {
            return Class.forName("com.ralnoro.services.information.metadata." + simpleName);
        } catch (ClassNotFoundException e) {
            return Class.forName("com.ralnoro.metadata.remote." + simpleName);
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    private static List<String> association(Stored s, String association) {
        List<String> ids = s.associations.get(association);
        if (ids == null) {
            ids = new ArrayList<String>();
            s.associations.put(association, ids);
        }
        return ids;
    }

    public String getName() {
        return name;
    }

    /** True when the type is the given type or extends it; every type is a "Root" and a "*" (and no type, null or ""). */
    boolean isA(String type, String wanted) {
        if (wanted == null || wanted.isEmpty() || wanted.equals("*") || wanted.equalsIgnoreCase("Root")) {
            return true;
        }
        for (String t = type; t != null; t = supertypes.get(t)) {
            if (t.equalsIgnoreCase(wanted)) {
                return true;
            }
        }
        return false;
    }

    /** The client interfaces the objects of a type implement (those of its supertypes included). */
    List<Class<?>> interfacesOf(String type) {
        List<Class<?>> list = new ArrayList<Class<?>>();
        for (String t = type; t != null; t = supertypes.get(t)) {
            if (interfaces.containsKey(t)) {
                list.addAll(interfaces.get(t));
            }
        }
        return list;
    }

    private String inverse(String ownerType, String association, String targetType) {
        for (String[] entry : inverses) {
            if (entry[1].equalsIgnoreCase(association) && isA(ownerType, entry[0]) && isA(targetType, entry[2])) {
                return entry[3];
            }
        }
        return null;
    }

    /** Adds owner to the inverse association of target, if one is declared. */
    private void link(String targetId, Stored owner, String association) {
        Stored target = objects.get(targetId);
        String inverse = target == null ? null : inverse(owner.type, association, target.type);
        if (inverse != null && !association(target, inverse).contains(owner.id)) {
            association(target, inverse).add(owner.id);
        }
    }

    private void unlink(String targetId, Stored owner, String association) {
        Stored target = objects.get(targetId);
        String inverse = target == null ? null : inverse(owner.type, association, target.type);
        if (inverse != null && target.associations.containsKey(inverse)) {
            target.associations.get(inverse).remove(owner.id);
        }
    }

    // ---- reading -----------------------------------------------------------------------------

    /** A copy of the stored object, or null. The id may carry a "/Type" suffix. */
    synchronized Stored read(String id) {
        Stored s = id == null ? null : objects.get(plainId(id));
        if (s == null) {
            return null;
        }
        Stored copy = new Stored(s.id, s.type);
        copy.attributes.putAll(s.attributes);
        for (Map.Entry<String, List<String>> a : s.associations.entrySet()) {
            copy.associations.put(a.getKey(), new ArrayList<String>(a.getValue()));
        }
        return copy;
    }

    /** The id without a "/Type" suffix. */
    private static String plainId(String id) {
        return id.indexOf('/') >= 0 ? id.substring(0, id.indexOf('/')) : id;
    }

    synchronized List<String> associated(String id, String association) {
        Stored s = objects.get(id);
        List<String> ids = s == null ? null : s.associations.get(association);
        return ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
    }

    /** The ids of the objects the filter type and the XMLSelect expression select, in file order. */
    synchronized List<String> search(String type, String select) {
        XmlSelect expression = select == null ? null : XmlSelect.parse(select);
        List<String> ids = new ArrayList<String>();
        for (Stored s : objects.values()) {
            if (isA(s.type, type) && (expression == null || expression.matches(this, s))) {
                ids.add(s.id);
            }
        }
        return ids;
    }

    Stored stored(String id) {
        return objects.get(id);
    }

    /** The display path: "/" and the names of the folders down to the object, the object's name last. */
    synchronized String displayPath(String id) {
        List<String> names = new ArrayList<String>();
        Stored s = objects.get(id);
        for (int depth = 0; s != null && depth < 100; depth++) {
            names.add(s.attributes.containsKey("Name") ? s.attributes.get("Name") : s.id);
            List<String> parent = s.associations.get(isA(s.type, "Tree") ? "ParentTree" : "Trees");
            s = parent == null || parent.isEmpty() ? null : objects.get(parent.get(0));
        }
        Collections.reverse(names);
        StringBuilder path = new StringBuilder();
        for (String n : names) {
            path.append('/').append(n);
        }
        return path.toString();
    }

    /**
     * Whether the user may write the object: false for an unknown object and for a user that the
     * object's WriteDeniedTo attribute (user names separated by commas, case ignored) lists.
     * The id may carry a "/Type" suffix.
     */
    public synchronized boolean canWrite(String objectId, String userName) {
        Stored s = objectId == null ? null : objects.get(plainId(objectId));
        if (s == null) {
            return false;
        }
        String denied = s.attributes.get("WriteDeniedTo");
        if (denied != null && userName != null) {
            for (String user : denied.split(",")) {
                if (user.trim().equalsIgnoreCase(userName)) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- writing -----------------------------------------------------------------------------

    /** A new, unused object id of this repository (17 characters with a dot). */
    synchronized String newId() {
        String id;
        do {
            id = String.format("%s.AZ%06d", reposId, ++nextId);
        } while (objects.containsKey(id));
        return id;
    }

    synchronized void insert(String id, String type) {
        objects.put(id, new Stored(id, type));
    }

    synchronized void setAttribute(String id, String attribute, String value) {
        Stored s = objects.get(id);
        if (value == null) {
            s.attributes.remove(attribute);
        } else {
            s.attributes.put(attribute, value);
        }
    }

    /** Replaces an association, keeping the declared inverses in step; ids of absent objects are dropped. */
    synchronized void setAssociation(String id, String association, List<String> ids) {
        Stored s = objects.get(id);
        List<String> old = association(s, association);
        List<String> kept = new ArrayList<String>();
        for (String target : ids) {
            if (objects.containsKey(target) && !kept.contains(target)) {
                kept.add(target);
            }
        }
        for (String target : new ArrayList<String>(old)) {
            if (!kept.contains(target)) {
                unlink(target, s, association);
                // Keywords and responsible parties belong to their object alone.
                if (association.equalsIgnoreCase("Keywords") || association.equalsIgnoreCase("ResponsibleParties")) {
                    remove(target);
                }
            }
        }
        s.associations.put(association, kept);
        for (String target : kept) {
            link(target, s, association);
        }
    }

    /** Deletes the object and every association that names it. */
    synchronized void remove(String id) {
        if (objects.remove(id) != null) {
            for (Stored s : objects.values()) {
                for (List<String> ids : s.associations.values()) {
                    ids.remove(id);
                }
            }
        }
    }

    static String now() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    // ---- object types ------------------------------------------------------------------------

    /** The ObjectType entry whose Name, or one of whose MetadataTypes, is the given name; else null. */
    Element objectType(String typeName) {
        for (Element e : objectTypes) {
            if (e.getAttribute("Name").equalsIgnoreCase(typeName)) {
                return e;
            }
            for (String metadataType : e.getAttribute("MetadataTypes").trim().split("\\s+")) {
                if (metadataType.equalsIgnoreCase(typeName)) {
                    return e;
                }
            }
        }
        return null;
    }

    Element objectType(long typeId) {
        for (Element e : objectTypes) {
            if (e.getAttribute("Id").equals(String.valueOf(typeId))) {
                return e;
            }
        }
        return null;
    }

    /** The localized names (locale string to name) of an ObjectType entry, or null when it has none. */
    static Properties localizedNames(Element objectType) {
        Properties names = null;
        for (Element e : children(objectType)) {
            if (e.getTagName().equals("LocalizedName")) {
                if (names == null) {
                    names = new Properties();
                }
                names.setProperty(e.getAttribute("Locale"), e.getTextContent());
            }
        }
        return names;
    }
}
