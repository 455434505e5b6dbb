/*
 * Stores registry modules and their extensions through a JPA entity manager bound to the registry
 * persistence unit. Reads build criteria queries in three private builders, which left-join
 * extensions and properties and use distinct so each entity appears once. Only the extension
 * queries and getModules limit results to active modules. Adding a module replaces any stored
 * module of the same name, and revocation only clears the active flag. The bookmark operations
 * first find the host module by its configuration id, then add, edit or remove one of its
 * extensions, flushing inside a try so persistence failures come back as JPAException.
 */
package com.ralnoro.ev.registry.store;

import com.ralnoro.ev.framework.registry.model.Module;
import com.ralnoro.ev.framework.registry.registration.BookMarkRegistration;
import com.ralnoro.ev.registry.BaseAspect;
import com.ralnoro.ev.registry.RegistryStore;
import com.ralnoro.ev.registry.exceptions.JPAException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("registryStore")
class JPARegistryStore implements RegistryStore {

    protected static Logger logger = Logger.getLogger(JPARegistryStore.class);

    @PersistenceContext(unitName = "registry")
    private EntityManager em;

    /**
     * Configuration id that marks the host module; getModuleEvHostName searches for it, and every
     * bookmark operation works on that module's extensions.
     */
    private static final String MODULE_EV_HOST_ID = "admappmid";

    @Override
    @Transactional(readOnly = true)
    public Collection<PersistedModule> getModules() {
        Boolean activeModules = Boolean.TRUE;
        // Passing TRUE adds the isActive filter, so revoked modules are left out; a null argument
        // would return all of them.
        CriteriaQuery<PersistedModule> criteriaQuery = queryActiveModules(activeModules);
        List<PersistedModule> modules = em.createQuery(criteriaQuery).getResultList();
        logger.debug("getModules() found " + modules.size() + " object(s)");
        // Collections.unmodifiableCollection wraps the list: callers cannot add or remove entries,
        // but the module objects inside can still be changed.
        return Collections.<PersistedModule>unmodifiableCollection(modules);
    }

    @Override
    @Transactional(readOnly = true)
    public Collection<PersistedModule> getAllModules() {
        // A null name skips the name filter, so every module is returned, active or not.
        CriteriaQuery<PersistedModule> criteriaQuery = queryModules(null);
        List<PersistedModule> modules = em.createQuery(criteriaQuery).getResultList();
        logger.debug("getAllModules() found " + modules.size() + " object(s)");
        return Collections.<PersistedModule>unmodifiableCollection(modules);
    }

    @Override
    @Transactional(readOnly = true)
    public PersistedModule getModule(String moduleName) {
        CriteriaQuery<PersistedModule> criteriaQuery = queryModules(moduleName);
        // getSingleResult throws NoResultException when no module has this name and
        // NonUniqueResultException when more than one does; the distinct select stops the joined
        // rows of a single module from counting as several results.
        PersistedModule module = em.createQuery(criteriaQuery).getSingleResult();
        logger.debug("getModule(\"" + moduleName + "\") found 1 module: " + module);
        return module;
    }

    @Override
    public Collection<PersistedExtension> getExtensions(BaseAspect type) {
        // Matches extensions whose type column equals the enum constant's name.
        return getExtensions(type.name());
    }

    @Override
    @Transactional(readOnly = true)
    public Collection<PersistedExtension> getExtensions(String type) {
        CriteriaQuery<PersistedExtension> criteriaQuery = queryExtensions(type, null, null);
        Collection<PersistedExtension> extensions = em.createQuery(criteriaQuery).getResultList();
        logger.debug("getExtensions(\"" + type + "\") found " + extensions.size() + " object(s)");
        return Collections.<PersistedExtension>unmodifiableCollection(extensions);
    }

    @Override
    @Transactional(readOnly = true)
    public PersistedExtension getExtension(String moduleName, String extensionName) {
        CriteriaQuery<PersistedExtension> criteriaQuery = queryExtensions(null, moduleName, extensionName);
        // Because queryExtensions requires an active owning module, an extension of a revoked
        // module is not found and getSingleResult throws NoResultException, as it also does for an
        // unknown name.
        PersistedExtension extension = em.createQuery(criteriaQuery).getSingleResult();
        logger.debug("getExtension(\"" + moduleName + "\",\"" + extensionName + "\") found 1 object: " + extension);
        return extension;
    }

    @Override
    @Transactional
    public void addModule(Module module) {
        // Names come from getAllModules, so an inactive module with the same name is replaced too.
        Collection<? extends Module> rc_modules = this.getAllModules();
        Set<String> moduleIdSet = new HashSet<String>();

        for (Module mods : rc_modules) {
            String uniqueId = mods.getName();
            moduleIdSet.add(uniqueId);
        }

        String incoming_moduleUniqueId = module.getName();
        // Example: if a module named A is stored and A is added again, the old A is removed with
        // its extensions and the new one is persisted, with isActive copied from the incoming
        // module.
        if (moduleIdSet.contains(incoming_moduleUniqueId)) {
            logger.debug(
                    "addModule() remove old module from the registry before adding back latest registration.");
            deleteModule(incoming_moduleUniqueId);
        }

        // The copy constructor wraps every extension and property, and cascade ALL on both
        // mappings makes the single persist below insert all of them.
        PersistedModule persistedModule = new PersistedModule(module);
        logger.debug("addModule() add a module to the registry: " + persistedModule);

        em.persist(persistedModule);
    }

    @Override
    @Transactional
    public void updateModule(String moduleName, Boolean isActive) {

        PersistedModule persistedModule = null;
        // Any exception here, including NoResultException for an unknown name, is logged at debug
        // level and swallowed, so callers get no error and the flag stays as it was; the log line
        // after the catch is written either way.
        try {
            persistedModule = getModule(moduleName);
            if (persistedModule != null) {
                persistedModule.setIsActive(isActive);
                em.persist(persistedModule);
                // flush writes the new flag right away instead of waiting for the commit.
                em.flush();
            }
        } catch (Exception e) {
            logger.debug("In JPARegistryStore -- update and revocation services initial load --" + e.getLocalizedMessage());
        }

        logger.debug("updatedModule('" + moduleName + "') updated 1 module from the registry isActive = " + isActive );

    }

    @Override
    @Transactional
    public void addBookMark(String name, String type, String description, HashMap<String, String> properties)
            throws JPAException {

        // Throws JPAException before anything is changed when no module carries the host
        // configuration id.
        String persistedModuleName = getModuleEvHostName();
        PersistedModule persistedModule = this.getModule(persistedModuleName);
        BookMarkRegistration bookMark = new BookMarkRegistration();
        bookMark.createBookMarkExtension(name, type, description, properties);
        
        // addExtension sets the extension's module reference, which is the side that writes the
        // foreign key; the cascade from the module persists the new extension and its properties.
        persistedModule.addExtension(new PersistedExtension(bookMark.getExtension()));

        try {
            // Flushing inside the try makes insert failures surface here, where they are wrapped
            // in JPAException, rather than at commit.
            em.persist(persistedModule);
            em.flush();
        } catch (Exception e) {
            throw new JPAException("JPA Error: Failed to persist new Bookmark", e);
        }

    }

    @Override
    @Transactional
    public void editBookMark(String extensionOriginalName, HashMap<String, String> properties) throws JPAException {

        String persistedModuleName = getModuleEvHostName();
        // The lookup finds the extension only while the host module is active and exactly one of
        // its extensions has this name.
        PersistedExtension persistedExtension = this.getExtension(persistedModuleName, extensionOriginalName);

        Set<PersistedProperty> persistedProperties = persistedExtension.getProperties();
        Iterator iter = persistedProperties.iterator();
        while (iter.hasNext()) {
            PersistedProperty persistedProperty = (PersistedProperty) iter.next();

            String label = persistedProperty.getName();

            // Only the properties named Label and Resource are updated, and other properties keep
            // their values. A key missing from the map sets the value to null.
            if (label.equals("Label")) {
                persistedProperty.setValue(properties.get("Label"));
                persistedExtension.addProperty(persistedProperty);
                // The extension name follows the label: a new Label of Docs renames it
                // BookMark-Docs, so later edits or deletes must use the new name.
                persistedExtension.setName("BookMark-" + properties.get("Label"));
            }

            if (label.equals("Resource")) {
                persistedProperty.setValue(properties.get("Resource"));
                logger.debug("Found  Resource in properties");
                persistedExtension.addProperty(persistedProperty);
            }
        }

        try {
            // The extension is already managed, so its changed name and property values are
            // written by the flush.
            em.persist(persistedExtension);
            em.flush();

        } catch (Exception e) {
            throw new JPAException("JPA Error: Failed to persist the edited Bookmark", e);
        }

    }

    @Override
    @Transactional
    public void deleteBookMark(String extensionName) throws JPAException {
        String persistedModuleName = getModuleEvHostName();
        PersistedModule persistedModule = this.getModule(persistedModuleName);
        PersistedExtension persistedExtension = this.getExtension(persistedModuleName, extensionName);

        Set<PersistedProperty> persistedProperties = persistedExtension.getProperties();
        Iterator iter = persistedProperties.iterator();
        while (iter.hasNext()) {
            PersistedProperty persistedProperty = (PersistedProperty) iter.next();

            // Each property row is removed explicitly before the extension is detached from its
            // module.
            em.remove(persistedProperty);

        }
        // Dropping the extension from the module's set lets orphanRemoval delete its row at flush.
        persistedModule.removeExtension(persistedExtension);

        try {
            em.persist(persistedModule);
            em.flush();
        } catch (Exception e) {
            throw new JPAException("JPA Error: Failed to delete Bookmark", e);
        }

    }

    @Override
    @Transactional
    public void deleteModule(String moduleName) {
        PersistedModule module = this.getModule(moduleName);
        // Cascade ALL removes the module's extensions and, through their own cascade, their
        // properties. An unknown name throws NoResultException from getModule.
        em.remove(module);
    }

    @Override
    @Transactional
    public void deleteAllModules() {
        // Deletes every module, active or not, one name at a time through deleteModule.
        Collection<? extends Module> allModules = this.getAllModules();

        for (Module mods : allModules) {
            deleteModule(mods.getName());
        }

    }

    @Override
    @Transactional
    public void removeModule(String moduleName) {
        // Revocation keeps the row. Afterwards getModules and the extension lookups skip the
        // module, while getAllModules and getModule still return it. An unknown name is absorbed
        // inside updateModule.
        updateModule(moduleName, Boolean.FALSE);
        logger.debug("Set Module inActive ('" + moduleName + "') revoked 1 module from the registry");
    }

    /**
     * Builds a query over modules, optionally filtered by exact name. Left joins keep modules that
     * have no extensions or properties. The joins give one row per property, so distinct is
     * needed: a module with two extensions of three properties each yields six rows, which
     * collapse to one.
     */
    private CriteriaQuery<PersistedModule> queryModules(String moduleName) {
        CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
        CriteriaQuery<PersistedModule> criteriaQuery = criteriaBuilder.createQuery(PersistedModule.class);
        Root<PersistedModule> from = criteriaQuery.from(PersistedModule.class);
        from.join(PersistedModule_.extensions, JoinType.LEFT).join(PersistedExtension_.properties, JoinType.LEFT);
        criteriaQuery.select(from).distinct(true);

        // conjunction is an always-true predicate, so with no name the where clause filters
        // nothing.
        Predicate criteria = criteriaBuilder.conjunction();
        if (moduleName != null) {
            Predicate p = criteriaBuilder.equal(from.get(PersistedModule_.name), moduleName);
            criteria = criteriaBuilder.and(criteria, p);
        }

        criteriaQuery.where(criteria);
        return criteriaQuery;
    }

    /**
     * Same shape as queryModules, but filters on the active flag; a null argument returns every
     * module.
     */
    private CriteriaQuery<PersistedModule> queryActiveModules(Boolean isActive) {
        CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
        CriteriaQuery<PersistedModule> criteriaQuery = criteriaBuilder.createQuery(PersistedModule.class);
        Root<PersistedModule> from = criteriaQuery.from(PersistedModule.class);
        from.join(PersistedModule_.extensions, JoinType.LEFT).join(PersistedExtension_.properties, JoinType.LEFT);
        criteriaQuery.select(from).distinct(true);

        Predicate criteria = criteriaBuilder.conjunction();
        if (isActive != null) {
            Predicate p = criteriaBuilder.equal(from.get(PersistedModule_.isActive), isActive);
            criteria = criteriaBuilder.and(criteria, p);
        }

        criteriaQuery.where(criteria);
        return criteriaQuery;
    }

    private CriteriaQuery<PersistedExtension> queryExtensions(String type, String moduleName, String extensionName) {
        CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
        CriteriaQuery<PersistedExtension> criteriaQuery = criteriaBuilder.createQuery(PersistedExtension.class);
        Root<PersistedExtension> from = criteriaQuery.from(PersistedExtension.class);
        // This is an inner join, so extensions without a module are never returned, and only
        // those of active modules are: a revoked module's extensions are no longer served.
        Join<PersistedExtension, PersistedModule> module = from.join(PersistedExtension_.module);
        // Left join, so extensions without properties are still returned.
        from.join(PersistedExtension_.properties, JoinType.LEFT);
        criteriaQuery.select(from).distinct(true);

        // Each non-null argument narrows the result with AND. With all three null, every extension
        // of an active module is returned.
        Predicate criteria = criteriaBuilder.equal(module.get(PersistedModule_.isActive), Boolean.TRUE);
        if (type != null) {
            Predicate p = criteriaBuilder.equal(from.get(PersistedExtension_.type), type);
            criteria = criteriaBuilder.and(criteria, p);
        }
        if (moduleName != null) {
            Predicate p = criteriaBuilder.equal(from.get(PersistedExtension_.module).get(PersistedModule_.name),
                    moduleName);
            criteria = criteriaBuilder.and(criteria, p);
        }
        if (extensionName != null) {
            Predicate p = criteriaBuilder.equal(from.get(PersistedExtension_.name), extensionName);
            criteria = criteriaBuilder.and(criteria, p);
        }

        criteriaQuery.where(criteria);
        return criteriaQuery;
    }
    
    /**
     * Scans every module, active or not, and returns the name of the first one whose configuration
     * id matches. The query sets no order, so when several modules match, which one wins is not
     * fixed.
     */
    private String getModuleEvHostName() throws JPAException{
    
        String persistedModuleName = null;
        Collection<? extends Module> rc_modules = this.getAllModules();
        for (Module mods : rc_modules) {
            String modKey = mods.getConfigurationId();
            if (modKey.equals(MODULE_EV_HOST_ID)) {
                persistedModuleName = mods.getName();
                break;
            }
        }
        if (persistedModuleName == null) {
            throw new JPAException("JPA Error:  Could not find EVHost module named = " + MODULE_EV_HOST_ID);
        }
        return persistedModuleName;
        
    }

}
