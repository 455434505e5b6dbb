// Stands in for the platform's metadata client library: the one object class behind all metadata interfaces.
package com.ralnoro.stubs.metadata;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdObjectBase;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface.PreAssignmentType;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.stubs.metadata.MetadataRepository.Stored;

/**
 * A signed-in user's working copy of one metadata object, behind a dynamic proxy that implements the
 * client interfaces of the object's type. Getters read attributes (getX/isX: attribute X/IsX; int and
 * boolean values as text, booleans "1"/"0") or, when they return a list or another object,
 * associations (objects by id); setters, add and remove change the copy; update() writes the changes
 * of this object and of every object reached through its loaded associations; refresh() drops the
 * copy; delete() removes the object. A list a getter returns is the copy's own: changes to it count,
 * and add and remove change it (a set method replaces it); addExtension alone leaves the list as it is.
 */
final class MetadataObject implements InvocationHandler {

    private static final Map<String, String> ALIASES = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    static {
        String[] pairs = { "UserId", "UserID", "HostName", "Host", "FolderType", "TreeType", "ServiceTypeObjects", "ServiceTypes",
                "ObjectProperties", "Properties", "ObjectProperty", "Properties", "UsingPackage", "UsingPackages" };
        for (int i = 0; i < pairs.length; i += 2) {
            ALIASES.put(pairs[i], pairs[i + 1]);
        }
    }

    private final MetadataSession session;
    private final MetadataRepository repository;
    private final String id;
    private final String type;
    private boolean isNew;
    private final Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final Set<String> changed = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, List<Object>> loaded = new TreeMap<String, List<Object>>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, List<String>> loadedIds = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    /** Extensions addExtension created: stored and associated by the next update(), listed after a refresh(). */
    private final List<Object> newExtensions = new ArrayList<Object>();
    private Object proxy;

    private MetadataObject(MetadataSession session, String id, String type, boolean isNew) {
        this.session = session;
        this.repository = session.repository();
        this.id = id;
        this.type = type;
        this.isNew = isNew;
    }

    /** A proxy over the stored object, or null when there is none. */
    static Object load(MetadataSession session, String id) {
        Stored stored = session.repository().read(id);
        if (stored == null) {
            return null;
        }
        MetadataObject object = new MetadataObject(session, stored.id, stored.type, false);
        object.attributes.putAll(stored.attributes);
        return object.proxy();
    }

    /** A proxy over a new object, stored by the first update() that reaches it. */
    static Object create(MetadataSession session, String type, String name) {
        MetadataObject object = new MetadataObject(session, session.repository().newId(), type, true);
        object.attributes.put("Name", name);
        return object.proxy();
    }

    static MetadataObject of(Object o) {
        if (o != null && Proxy.isProxyClass(o.getClass()) && Proxy.getInvocationHandler(o) instanceof MetadataObject) {
            return (MetadataObject) Proxy.getInvocationHandler(o);
        }
        return null;
    }

    private Object proxy() {
        Set<Class<?>> types = new LinkedHashSet<Class<?>>(repository.interfacesOf(type));
        Collections.addAll(types, MetadataInterface.class, BrowseMetadataInterface.class, Root.class, MdObjectBase.class);
        proxy = Proxy.newProxyInstance(MetadataObject.class.getClassLoader(), types.toArray(new Class<?>[0]), this);
        return proxy;
    }

    String id() {
        return id;
    }

    String type() {
        return type;
    }

    String attribute(String name) {
        return attributes.get(name);
    }

    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int count = args == null ? 0 : args.length;
        Class<?> result = method.getReturnType();
        if (name.equals("equals") && count == 1) {
            return of(args[0]) != null && of(args[0]).id.equals(id);
        } else if (name.equals("hashCode") && count == 0) {
            return id.hashCode();
        } else if (name.equals("toString") && count == 0) {
            return type + "[" + id + "] " + attributes.get("Name");
        } else if (name.matches("getIdentifier|getReposId|getReposKey|getId") && count == 0) {
            return id;
        } else if (name.matches("getType|getCMetadataType")) {
            return type;
        } else if (name.equals("getRepositoryName")) {
            return repository.getName();
        } else if (name.equals("getISEntityKey")) {
            return id + "/" + type;
        } else if (name.equals("getRepositoryEntity")) {
            return proxy;
        } else if (name.equals("getPathUrl")) {
            return new PathUrl() {
                public String getDisplayPath() {
                    return isNew ? "/" + attributes.get("Name") : repository.displayPath(id);
                }
            };
        } else if (name.equals("get") && count == 1) {
            return attributes.get((String) args[0]);
        } else if (name.endsWith("AsDate")) {
            String value = attributes.get(property(name.substring(0, name.length() - "AsDate".length())));
            try {
                return value == null ? null : new SimpleDateFormat(MetadataRepository.DATE_FORMAT).parse(value);
            } catch (ParseException e) {
                throw new ServiceException("Bad date " + value + " on " + id, e);
            }
        } else if (name.equals("update")) {
            update();
            return null;
        } else if (name.equals("refresh")) {
            refresh();
            return null;
        } else if (name.equals("delete")) {
            delete();
            return null;
        } else if (name.equals("getKeywords")) {
            List<String> keywords = new ArrayList<String>();
            for (Object keyword : association("Keywords")) {
                keywords.add(of(keyword).attributes.get("Name"));
            }
            return keywords;
        } else if (name.equals("setKeywords")) {
            List<Object> keywords = new ArrayList<Object>();
            for (Object word : (List<?>) args[0]) {
                Object keyword = null;
                for (Object old : association("Keywords")) {
                    keyword = word.equals(of(old).attributes.get("Name")) ? old : keyword;
                }
                keywords.add(keyword != null ? keyword : create(session, "Keyword", (String) word));
            }
            loaded.put("Keywords", keywords);
            return null;
        } else if (name.equals("getResponsibleParties") && count == 0) {
            List<Responsibility> responsibilities = new ArrayList<Responsibility>();
            for (Object party : association("ResponsibleParties")) {
                List<Object> persons = of(party).association("Persons");
                if (!persons.isEmpty()) {
                    responsibilities.add(new Responsibility((PersonInterface) persons.get(0), of(party).attributes.get("Role")));
                }
            }
            return responsibilities;
        } else if (name.equals("addResponsibleParty")) {
            Responsibility responsibility = (Responsibility) args[0];
            Object party = create(session, "ResponsibleParty", of(responsibility.getPerson()).attributes.get("Name"));
            of(party).attributes.put("Role", responsibility.getRole());
            of(party).loaded.put("Persons", new ArrayList<Object>(Collections.singletonList(responsibility.getPerson())));
            return change("ResponsibleParties", party, true);
        } else if (name.equals("removeResponsiblePartyByIdentity")) {
            Responsibility responsibility = (Responsibility) args[0];
            List<Object> parties = new ArrayList<Object>();
            for (Object party : association("ResponsibleParties")) {
                List<Object> persons = of(party).association("Persons");
                if (!(responsibility.getRole().equalsIgnoreCase(of(party).attributes.get("Role")) && !persons.isEmpty()
                        && persons.get(0).equals(responsibility.getPerson()))) {
                    parties.add(party);
                }
            }
            loaded.put("ResponsibleParties", parties);
            return null;
        } else if (name.equals("addExtension")) {
            Object extension = create(session, "Extension", (String) args[0]);
            of(extension).attributes.put("Value", (String) args[1]);
            of(extension).attributes.put("Description", (String) args[2]);
            newExtensions.add(extension);
            return null;
        } else if (name.equals("getProperty")) {
            for (Object property : association("Properties")) {
                if (args[0].equals(of(property).attributes.get("PropertyName")) || args[0].equals(of(property).attributes.get("Name"))) {
                    return property;
                }
            }
            return null;
        } else if (name.equals("getPreAssignmentType")) {
            Object property = preAssignmentProperty(false);
            String value = property == null ? null : of(property).attributes.get("DefaultValue");
            return value == null ? null : PreAssignmentType.valueOf(value.toUpperCase());
        } else if (name.equals("setPreAssignmentType")) {
            of(preAssignmentProperty(true)).set("DefaultValue", args[0] == null ? null : ((PreAssignmentType) args[0]).getValue());
            return null;
        } else if ((name.startsWith("add") || name.startsWith("remove")) && count == 1) {
            return change(property(name), args[0], name.startsWith("add"));
        } else if ((name.startsWith("get") || name.startsWith("is")) && (count == 0 || method.getParameterTypes()[0] == boolean.class)) {
            return get(property(name), result);
        } else if (name.startsWith("set") && count == 1) {
            set(property(name), method.getParameterTypes()[0], args[0]);
            return null;
        }
        throw new UnsupportedOperationException(type + " has no " + name);
    }

    /** The attribute or association a method reads or writes. */
    private String property(String method) {
        String property = method.replaceFirst("^(get|set|add|remove)", "");
        if (method.startsWith("is")) {
            property = "Is" + method.substring(2);
        }
        if (repository.isA(type, "Property") && property.matches("Key|Value")) {
            return property.equals("Key") ? "PropertyName" : "DefaultValue";
        }
        return ALIASES.containsKey(property) ? ALIASES.get(property) : property;
    }

    private Object get(String property, Class<?> result) {
        if (List.class.isAssignableFrom(result)) {
            return association(property);
        } else if (result == AssociationList.class) {
            return new Associations(association(property));
        } else if (result.isInterface()) {
            List<Object> targets = association(property);
            return targets.isEmpty() ? null : targets.get(0);
        }
        String value = attributes.get(property);
        if (result == int.class) {
            return value == null ? 0 : Integer.parseInt(value);
        } else if (result == boolean.class) {
            return "1".equals(value) || "true".equalsIgnoreCase(value);
        }
        return value;
    }

    private void set(String property, Class<?> parameter, Object value) {
        if (List.class.isAssignableFrom(parameter)) {
            loaded.put(property, new ArrayList<Object>((List<?>) value));
        } else if (parameter.isInterface()) {
            loaded.put(property, value == null ? new ArrayList<Object>() : new ArrayList<Object>(Collections.singletonList(value)));
        } else if (parameter == boolean.class) {
            set(property, (Boolean) value ? "1" : "0");
        } else {
            set(property, value == null ? null : String.valueOf(value));
        }
    }

    private void set(String attribute, String value) {
        if (value == null) {
            attributes.remove(attribute);
        } else {
            attributes.put(attribute, value);
        }
        changed.add(attribute);
    }

    /** Adds or removes one associated object. */
    private Object change(String association, Object target, boolean add) {
        if (add) {
            association(association).add(target);
        } else {
            association(association).remove(target);
        }
        return null;
    }

    /** The associated objects, loaded once per working copy. */
    List<Object> association(String association) {
        List<Object> targets = loaded.get(association);
        if (targets == null) {
            targets = new ArrayList<Object>();
            List<String> ids = new ArrayList<String>();
            for (String target : isNew ? new ArrayList<String>() : repository.associated(id, association)) {
                Object object = load(session, target);
                if (object != null) {
                    targets.add(object);
                    ids.add(target);
                }
            }
            loaded.put(association, targets);
            loadedIds.put(association, ids);
        }
        return targets;
    }

    /** The PreAssignmentType property of the PreAssignedLibrarySet property set; created when asked to. */
    private Object preAssignmentProperty(boolean create) {
        Object set = null;
        for (Object candidate : association("PropertySets")) {
            set = "PreAssignedLibrarySet".equalsIgnoreCase(of(candidate).attributes.get("Name")) ? candidate : set;
        }
        if (set == null && create) {
            set = create(session, "PropertySet", "PreAssignedLibrarySet");
            change("PropertySets", set, true);
        }
        for (Object property : set == null ? new ArrayList<Object>() : of(set).association("SetProperties")) {
            if ("PreAssignmentType".equalsIgnoreCase(of(property).attributes.get("PropertyName"))) {
                return property;
            }
        }
        if (!create) {
            return null;
        }
        Object property = create(session, "Property", "PreAssignmentType");
        of(property).attributes.put("PropertyName", "PreAssignmentType");
        of(set).change("SetProperties", property, true);
        return property;
    }

    private static List<String> ids(List<Object> objects) {
        List<String> ids = new ArrayList<String>();
        for (Object o : objects) {
            if (of(o) != null) {
                ids.add(of(o).id);
            }
        }
        return ids;
    }

    private boolean dirty() {
        if (isNew || !changed.isEmpty() || !newExtensions.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, List<Object>> a : loaded.entrySet()) {
            if (!ids(a.getValue()).equals(loadedIds.get(a.getKey()))) {
                return true;
            }
        }
        return false;
    }

    private void collect(Map<MetadataObject, Boolean> visited, List<MetadataObject> dirty) {
        if (visited.put(this, Boolean.TRUE) == null) {
            if (dirty()) {
                dirty.add(this);
            }
            List<List<Object>> lists = new ArrayList<List<Object>>(loaded.values());
            lists.add(newExtensions);
            for (List<Object> targets : lists) {
                for (Object target : targets) {
                    if (of(target) != null) {
                        of(target).collect(visited, dirty);
                    }
                }
            }
        }
    }

    private void update() throws ServiceException {
        List<MetadataObject> dirty = new ArrayList<MetadataObject>();
        collect(new IdentityHashMap<MetadataObject, Boolean>(), dirty);
        synchronized (repository) {
            for (MetadataObject o : dirty) {
                o.checkWrite();
            }
            String now = MetadataRepository.now();
            for (MetadataObject o : dirty) {
                if (o.isNew) {
                    repository.insert(o.id, o.type);
                    o.changed.addAll(o.attributes.keySet());
                    o.set("CreatedBy", session.user());
                    o.set("CreateDate", now);
                }
                o.set("ModifiedBy", session.user());
                o.set("ModifyDate", now);
            }
            for (MetadataObject o : dirty) {
                for (String attribute : o.changed) {
                    repository.setAttribute(o.id, attribute, o.attributes.get(attribute));
                }
                for (Map.Entry<String, List<Object>> a : o.loaded.entrySet()) {
                    List<String> ids = ids(a.getValue());
                    if (o.isNew || !ids.equals(o.loadedIds.get(a.getKey()))) {
                        repository.setAssociation(o.id, a.getKey(), ids);
                    }
                    o.loadedIds.put(a.getKey(), ids);
                }
                if (!o.newExtensions.isEmpty()) {
                    List<String> ids = repository.associated(o.id, "Extensions");
                    ids.addAll(ids(o.newExtensions));
                    repository.setAssociation(o.id, "Extensions", ids);
                    o.newExtensions.clear();
                }
                o.changed.clear();
                o.isNew = false;
            }
        }
    }

    private void checkWrite() throws ServiceException {
        if (!isNew && repository.stored(id) == null) {
            throw new ServiceException("The " + type + " " + id + " no longer exists.");
        }
        if (!isNew && !repository.canWrite(id, session.user())) {
            throw new ServiceException("The user " + session.user() + " may not write the " + type + " " + id + ".");
        }
    }

    private void refresh() throws ServiceException {
        if (isNew) {
            return;
        }
        Stored stored = repository.read(id);
        if (stored == null) {
            throw new ServiceException("The " + type + " " + id + " no longer exists.");
        }
        attributes.clear();
        attributes.putAll(stored.attributes);
        changed.clear();
        loaded.clear();
        loadedIds.clear();
        newExtensions.clear();
    }

    private void delete() throws ServiceException {
        if (!isNew) {
            synchronized (repository) {
                checkWrite();
                repository.remove(id);
            }
        }
    }

    /** The remote library's list of associated objects. */
    private static final class Associations implements AssociationList {
        private final List<Object> objects;

        Associations(List<Object> objects) {
            this.objects = objects;
        }

        public int size() {
            return objects.size();
        }

        public Object get(int index) {
            return objects.get(index);
        }

        public boolean isEmpty() {
            return objects.isEmpty();
        }
    }
}
