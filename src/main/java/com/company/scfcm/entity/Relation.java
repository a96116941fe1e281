/*
 * Maps a Jmix entity in the scfcm data store to table CM_RELATION, with a UUID key and four
 * required string columns. Each public setter first reads the old value through its getter. It
 * then writes through a protected accessor that checks the fetch group and notifies the
 * persistence provider's change listener, reads the new value back, and fires Jmix listeners. The
 * _persistence_* members let the persistence provider keep per-instance state (primary key, cache
 * key, session, fetch group, REST links) and read or write fields by name without those checks. A
 * lazily created nested entry gives Jmix the id as entity id, generated id and UUID.
 */
package com.company.scfcm.entity;

import io.jmix.core.EntityEntry;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EntityEntryHasUuid;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.entity.annotation.JmixGeneratedValue;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.InstanceName;
import io.jmix.core.metamodel.annotation.JmixEntity;
import io.jmix.core.metamodel.annotation.Store;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * The declared interfaces are the contracts that the persistence provider and Jmix call through,
 * and the members below implement each of them directly on the instance.
 */
@Store(name = "scfcm")
@JmixEntity
@Table(name = "CM_RELATION")
@Entity(name = "cm_Relation")
public class Relation implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest, io.jmix.core.Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {
    @Column(name = "ID", nullable = false)
    @Id
    @JmixGeneratedValue
    private UUID id;

    /**
     * As the instance name, this value is what Jmix shows when the entity is displayed as text; at
     * most 50 characters and required by both bean validation and the column.
     */
    @NotNull
    @Column(name = "NAME", nullable = false, length = 50)
    @InstanceName
    private String name;

    /**
     * Stored in column RELA_TYPE rather than a column named after the field; limited to 30
     * characters.
     */
    @NotNull
    @Column(name = "RELA_TYPE", nullable = false, length = 30)
    private String type;

    @NotNull
    @Column(name = "CODE", nullable = false, length = 30)
    private String code;

    @NotNull
    @Column(name = "LOCAL_NAME", nullable = false, length = 50)
    private String localName;
    /**
     * Serialized instances stay readable only while this value is left unchanged.
     */
    static final long serialVersionUID = 4617755362976179850L;
    /**
     * These provider fields are transient, so Java serialization drops them; the fetch group below
     * is excluded only from JPA mapping and XML binding, not from Java serialization.
     */
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    protected transient PropertyChangeListener _persistence_listener;
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;

    /**
     * REST metadata that the provider stores here; the accessors return it as given.
     */
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;
    /**
     * Filled on the first call to __getEntityEntry and left out of the JPA mapping.
     */
    @Transient
    private EntityEntry _jmixEntityEntry;

    /**
     * Runs the fetch check before returning the field, so reading an attribute outside the current
     * fetch group hands control to the entity manager first.
     */
    public String getLocalName() {
        return this._persistence_get_localName();
    }

    /**
     * Both old and new values are read through the getter, so each read runs the fetch check. The
     * provider listener fires inside the protected setter before the field changes, and Jmix
     * listeners fire last with the values read back.
     */
    public void setLocalName(String localName) {
        String __oldValue = this.getLocalName();
        this._persistence_set_localName(localName);
        String __newValue = this.getLocalName();
        EntityInternals.fireListeners(this, "localName", __oldValue, __newValue);
    }

    public String getName() {
        return this._persistence_get_name();
    }

    /**
     * Same read, write, read, fire sequence as setLocalName, applied to name.
     */
    public void setName(String name) {
        String __oldValue = this.getName();
        this._persistence_set_name(name);
        String __newValue = this.getName();
        EntityInternals.fireListeners(this, "name", __oldValue, __newValue);
    }

    public String getCode() {
        return this._persistence_get_code();
    }

    /**
     * Same sequence as setLocalName, applied to code.
     */
    public void setCode(String code) {
        String __oldValue = this.getCode();
        this._persistence_set_code(code);
        String __newValue = this.getCode();
        EntityInternals.fireListeners(this, "code", __oldValue, __newValue);
    }

    public String getType() {
        return this._persistence_get_type();
    }

    /**
     * Same sequence as setLocalName; the field is stored in column RELA_TYPE.
     */
    public void setType(String type) {
        String __oldValue = this.getType();
        this._persistence_set_type(type);
        String __newValue = this.getType();
        EntityInternals.fireListeners(this, "type", __oldValue, __newValue);
    }

    public UUID getId() {
        return this._persistence_get_id();
    }

    /**
     * Every id setter in JmixEntityEntry calls this method, so changing the id through the entry
     * fires the same listeners.
     */
    public void setId(UUID id) {
        UUID __oldValue = this.getId();
        this._persistence_set_id(id);
        UUID __newValue = this.getId();
        EntityInternals.fireListeners(this, "id", __oldValue, __newValue);
    }



    /**
     * Clears the listener, fetch group, session and provider primary key on the copy, so it starts
     * without the source's change tracking or session binding; the cache key is left as copied.
     */
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    /**
     * The class implements Cloneable, so super.clone() returns a field-by-field copy; any
     * throwable is passed on unwrapped through rethrow.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * This provider-held primary key is separate from the id field, and no code in this class
     * copies one into the other.
     */
    public Object _persistence_getId() {
        return this._persistence_primaryKey;
    }

    public void _persistence_setId(Object id) {
        this._persistence_primaryKey = id;
    }

    public CacheKey _persistence_getCacheKey() {
        return this._persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey key) {
        this._persistence_cacheKey = key;
    }

    /**
     * The proxy argument is not used; the result is always a new empty instance.
     */
    public Object _persistence_new(PersistenceObject proxy) {
        return new Relation();
    }

    /**
     * Reads a field by name with no fetch check and no listener. Names are matched with ==, so a
     * name selects a field only if it is the same String object as the literal, such as an
     * interned constant. Any other name, including an unknown one, returns null.
     */
    public Object _persistence_get(String attributeName) {
        Object result = null;
        if (attributeName == "localName") {
            result = this.localName;
        } else if (attributeName == "code") {
            result = this.code;
        } else if (attributeName == "name") {
            result = this.name;
        } else if (attributeName == "id") {
            result = this.id;
        } else if (attributeName == "type") {
            result = this.type;
        }

        return result;
    }

    /**
     * Writes a field by name with no fetch check or listener notification. An unmatched name does
     * nothing, and a value of the wrong type throws ClassCastException from the cast.
     */
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "localName") {
            this.localName = (String)value;
        } else if (attributeName == "code") {
            this.code = (String)value;
        } else if (attributeName == "name") {
            this.name = (String)value;
        } else if (attributeName == "id") {
            this.id = (UUID)value;
        } else if (attributeName == "type") {
            this.type = (String)value;
        }

    }

    /**
     * Every protected getter in this group runs the fetch check and then returns the raw field.
     */
    protected String _persistence_get_localName() {
        this._persistence_checkFetched("localName");
        return this.localName;
    }

    /**
     * Notifies the provider with the current field as old value before assigning. Reversing the
     * two steps would report the new value as both old and new. The other protected setters follow
     * the same order.
     */
    protected void _persistence_set_localName(String localName) {
        this._persistence_checkFetchedForSet("localName");
        this._persistence_propertyChange("localName", this.localName, localName);
        this.localName = localName;
    }

    protected String _persistence_get_code() {
        this._persistence_checkFetched("code");
        return this.code;
    }

    protected void _persistence_set_code(String code) {
        this._persistence_checkFetchedForSet("code");
        this._persistence_propertyChange("code", this.code, code);
        this.code = code;
    }

    protected String _persistence_get_name() {
        this._persistence_checkFetched("name");
        return this.name;
    }

    protected void _persistence_set_name(String name) {
        this._persistence_checkFetchedForSet("name");
        this._persistence_propertyChange("name", this.name, name);
        this.name = name;
    }

    protected UUID _persistence_get_id() {
        this._persistence_checkFetched("id");
        return this.id;
    }

    protected void _persistence_set_id(UUID id) {
        this._persistence_checkFetchedForSet("id");
        this._persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    protected String _persistence_get_type() {
        this._persistence_checkFetched("type");
        return this.type;
    }

    protected void _persistence_set_type(String type) {
        this._persistence_checkFetchedForSet("type");
        this._persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    /**
     * Fires only when a listener is attached and the references differ. For example, passing the
     * same String instance again is silent, while an equal but distinct string still fires.
     */
    public void _persistence_propertyChange(String fieldName, Object oldValue, Object newValue) {
        if (this._persistence_listener != null && oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, fieldName, oldValue, newValue));
        }

    }

    public Session _persistence_getSession() {
        return this._persistence_session;
    }

    public void _persistence_setSession(Session session) {
        this._persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return this._persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * With no fetch group every attribute counts as fetched. With a fetch group holding only
     * "name", _persistence_isAttributeFetched("code") is false, so getCode goes through
     * processUnfetchedAttribute.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }

    }

    /**
     * The write-side counterpart of _persistence_checkFetched, called by every protected setter
     * before it notifies the provider or assigns.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }

    }

    public List _persistence_getRelationships() {
        return this._persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List relationshipInfo) {
        this._persistence_relationshipInfo = relationshipInfo;
    }

    public Link _persistence_getHref() {
        return this._persistence_href;
    }

    public void _persistence_setHref(Link href) {
        this._persistence_href = href;
    }

    public ItemLinks _persistence_getLinks() {
        return this._persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        this._persistence_links = links;
    }

    /**
     * Creates the entry on first use and returns that same object on later calls.
     */
    public EntityEntry __getEntityEntry() {
        if (this._jmixEntityEntry == null) {
            this._jmixEntityEntry = new Relation.JmixEntityEntry(this);
        }

        return this._jmixEntityEntry;
    }

    /**
     * Afterwards this instance holds a new entry bound to itself, with state copied from the entry
     * it held before.
     */
    public void __copyEntityEntry() {
        Relation.JmixEntityEntry __newEntry = new Relation.JmixEntityEntry(this);
        __newEntry.copy(this._jmixEntityEntry);
        this._jmixEntityEntry = __newEntry;
    }

    /**
     * Equality and hash code are both delegated to EntityInternals, so the two stay consistent
     * with each other.
     */
    public boolean equals(Object obj) {
        return EntityInternals.equals(this, obj);
    }

    public int hashCode() {
        return EntityInternals.hashCode(this);
    }

    public String toString() {
        return EntityInternals.toString(this);
    }

    /**
     * Jmix is given the id attribute name before the default field write; readObject keeps the
     * same order on the way in.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        EntityInternals.beforeWriteObject(this, s, "id");
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, s, "id");
        s.defaultReadObject();
    }

    // Rethrows any throwable without wrapping it, bypassing checked-exception rules
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // At the call site T is inferred as RuntimeException, so the cast never fails and the
        // original throwable propagates. The RuntimeException return type lets callers write throw
        // rethrow(t).
        throw (T) t;
    }

    /**
     * Every id accessor delegates to Relation.getId or setId, so entity id, generated id and UUID
     * are one value. Setting any of them fires the entity's listeners.
     */
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryHasUuid {
        public Object getEntityId() {
            return ((Relation)this.getSource()).getId();
        }

        public void setEntityId(Object entityId) {
            ((Relation)this.getSource()).setId((UUID)entityId);
        }

        public Object getGeneratedIdOrNull() {
            return ((Relation)this.getSource()).getId();
        }

        public void setGeneratedId(Object generatedId) {
            ((Relation)this.getSource()).setId((UUID)generatedId);
        }

        public UUID getUuid() {
            return ((Relation)this.getSource()).getId();
        }

        public void setUuid(UUID uuid) {
            ((Relation)this.getSource()).setId(uuid);
        }

        /**
         * The id accessors cast the source to Relation, so the entity passed here must be a
         * Relation.
         */
        public JmixEntityEntry(io.jmix.core.Entity sourceEntity) {
            super(sourceEntity);
        }
    }
}
