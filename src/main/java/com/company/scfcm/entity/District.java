/*
 * Maps a district row with a required code, name, city and country plus a UUID key, and carries
 * EclipseLink's persistence hooks and Jmix's entity-entry support on the same object. Each public
 * setter reads the old value through its getter, stores through the matching _persistence_set_*
 * method, which reports to any attached PropertyChangeListener, rereads the value and then fires
 * Jmix listeners with old and new values. Each getter and setter first checks its attribute
 * against the current fetch group, so an attribute outside a set fetch group is handed to
 * EntityManagerImpl before use. City and country live both in a field and in a value holder, and
 * the accessors keep the two in step. Equality, hashing, toString and serialization are handed to
 * EntityInternals, with "id" as the key attribute.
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
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@Store(name = "scfcm")
@Table(name = "CM_DISTRICT", indexes = {
        @Index(name = "IDX_CM_DISTRICT_CITY", columnList = "CITY_ID"),
        @Index(name = "IDX_CM_DISTRICT_COUNTRY", columnList = "COUNTRY_ID")
})
@Entity(name = "cm_District")
@JmixEntity
public class District implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker,
        PersistenceWeavedChangeTracking, PersistenceWeavedRest, io.jmix.core.Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {
    // Fixed stream version for Java serialization, which the writeObject and readObject hooks
    // below take part in.
    static final long serialVersionUID = 5989901684193313826L;
    // Required, and at most 10 characters in the CODE column; the setter checks neither limit,
    // which bean validation and the database apply.
    @NotNull
    @Column(name = "CODE", nullable = false, length = 10)
    private String code;
    // The @InstanceName field that Jmix shows for a district; required and at most 50 characters.
    @NotNull
    @InstanceName
    @Column(name = "NAME", nullable = false, length = 50)
    private String name;
    // Loaded lazily; until _persistence_get_city refreshes it from _persistence_city_vh, this
    // field can lag behind the holder.
    @NotNull
    @JoinColumn(name = "CITY_ID", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    private City city;

    // Loaded lazily like city; _persistence_get_country refreshes it from _persistence_country_vh
    // on each read.
    @NotNull
    @JoinColumn(name = "COUNTRY_ID", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    private Country country;

    // Marked for Jmix to assign a value, and used as the key by the entity entry, equals, hashCode
    // and the serialization hooks.
    @JmixGeneratedValue
    @Id
    @Column(name = "ID", nullable = false)
    private UUID id;
    // Bookkeeping held per instance for EclipseLink (primary key object, cache key, listener,
    // session, relationship and REST link data); the transient keyword keeps these out of Java
    // serialization, and _persistence_post_clone resets several of them on copies.
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    protected transient PropertyChangeListener _persistence_listener;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;
    // @Transient keeps the holder out of the column mapping; _persistence_initialize_country_vh
    // creates it on first use from the current field value.
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_country_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_city_vh;
    // A null fetch group means every attribute counts as fetched, as
    // _persistence_isAttributeFetched shows.
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    // Created on the first __getEntityEntry call and replaced by __copyEntityEntry.
    @Transient
    private EntityEntry _jmixEntityEntry;

    // No-argument constructor, which JPA requires and which _persistence_new also uses.
    public District() {
    }

    public Country getCountry() {
        return _persistence_get_country();
    }

    // The old value is read through the getter, so the fetch-group check runs and the field is
    // refreshed from the holder first; the new value is reread after storing, so listeners see
    // what was actually kept, e.g. a change from country A to B fires "country" with A and B.
    public void setCountry(Country country) {
        Country __prev = this.getCountry();
        _persistence_set_country(country);
        Object __new = this.getCountry();
        EntityInternals.fireListeners(this, "country", __prev, __new);
    }

    public City getCity() {
        return _persistence_get_city();
    }

    // Same old-value, store, reread and fire sequence as setCountry, for "city".
    public void setCity(City city) {
        City __prev = this.getCity();
        _persistence_set_city(city);
        Object __new = this.getCity();
        EntityInternals.fireListeners(this, "city", __prev, __new);
    }

    public String getName() {
        return _persistence_get_name();
    }

    // Same sequence as setCountry, for "name".
    public void setName(String name) {
        String __prev = this.getName();
        _persistence_set_name(name);
        Object __new = this.getName();
        EntityInternals.fireListeners(this, "name", __prev, __new);
    }

    public String getCode() {
        return _persistence_get_code();
    }

    // Same sequence as setCountry, for "code".
    public void setCode(String code) {
        String __prev = this.getCode();
        _persistence_set_code(code);
        Object __new = this.getCode();
        EntityInternals.fireListeners(this, "code", __prev, __new);
    }

    public UUID getId() {
        return _persistence_get_id();
    }

    // Changes only the id field through _persistence_set_id; _persistence_primaryKey is left as it
    // was.
    public void setId(UUID id) {
        UUID __prev = this.getId();
        _persistence_set_id(id);
        Object __new = this.getId();
        EntityInternals.fireListeners(this, "id", __prev, __new);
    }

    // Runs on a shallow copy: cloning both holders gives the copy its own holders, so setting a
    // relation on one object leaves the other untouched, and clearing the listener, fetch group,
    // session and primary key stops the copy from reporting to or reusing the original's state.
    public Object _persistence_post_clone() {
        if (_persistence_country_vh != null) {
            _persistence_country_vh = (WeavedAttributeValueHolderInterface) _persistence_country_vh.clone();
        }
        if (_persistence_city_vh != null) {
            _persistence_city_vh = (WeavedAttributeValueHolderInterface) _persistence_city_vh.clone();
        }

        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    // Field-by-field copy via Object.clone; because the class is Cloneable,
    // CloneNotSupportedException is not raised here, and any throwable that does occur is rethrown
    // unchanged through sneakyThrow.
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // The persistence layer's own primary key object, held apart from the id field and not changed
    // by setId.
    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    public void _persistence_setId(Object id) {
        _persistence_primaryKey = id;
    }

    public CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey cacheKey) {
        _persistence_cacheKey = cacheKey;
    }

    // Ignores the argument and returns an empty District.
    public Object _persistence_new(PersistenceObject clone) {
        return new District();
    }

    // Names are compared by reference with ==, so only a String identical to the interned literal
    // matches; any other name yields null. Fields are read directly, with no fetch-group check, no
    // holder refresh and no change event.
    public Object _persistence_get(String name) {
        if (name == "country") {
            return this.country;
        } else if (name == "code") {
            return this.code;
        } else if (name == "city") {
            return this.city;
        } else if (name == "name") {
            return this.name;
        } else {
            return name == "id" ? this.id : null;
        }
    }

    // Uses the same reference matching, and an unmatched name is ignored. Only the field changes,
    // not the holder, so for city or country the next public get overwrites the field again from
    // the holder.
    public void _persistence_set(String name, Object value) {
        if (name == "country") {
            this.country = (Country) value;
        } else if (name == "code") {
            this.code = (String) value;
        } else if (name == "city") {
            this.city = (City) value;
        } else if (name == "name") {
            this.name = (String) value;
        } else if (name == "id") {
            this.id = (UUID) value;
        }
    }

    // The new holder wraps whatever the field holds and is flagged as newly created, which makes
    // _persistence_get_country_vh recheck it against the property.
    protected void _persistence_initialize_country_vh() {
        if (this._persistence_country_vh == null) {
            this._persistence_country_vh = new ValueHolder(this.country);
            this._persistence_country_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    // When the holder is new or coordinated with the property, the value is read through the
    // getter and, if it is not the same object the holder returns, stored back through the setter,
    // which also reports a change.
    protected WeavedAttributeValueHolderInterface _persistence_get_country_vh() {
        _persistence_initialize_country_vh();
        if (this._persistence_country_vh.isCoordinatedWithProperty() || this._persistence_country_vh.isNewlyWeavedValueHolder()) {
            Country country = this._persistence_get_country();
            if (country != this._persistence_country_vh.getValue()) {
                this._persistence_set_country(country);
            }
        }

        return this._persistence_country_vh;
    }

    // If the supplied holder is already instantiated, the field is brought in line through the
    // setter, reporting a change only on a different object; otherwise the field is cleared to
    // null and the value is taken from the holder on the next read.
    protected void _persistence_set_country_vh(WeavedAttributeValueHolderInterface country_vh) {
        this._persistence_country_vh = country_vh;
        if (this._persistence_country_vh.isInstantiated()) {
            Country country = this._persistence_get_country();
            if (country != this._persistence_country_vh.getValue()) {
                this._persistence_set_country((Country) this._persistence_country_vh.getValue());
            }
        } else {
            this.country = null;
        }

    }

    // The holder is treated as the source of truth: the field is overwritten from it on every
    // read, so any deferred loading the holder performs happens here.
    protected Country _persistence_get_country() {
        this._persistence_checkFetched("country");
        this._persistence_initialize_country_vh();
        this.country = (Country) this._persistence_country_vh.getValue();
        return this.country;
    }

    // The previous value comes from the holder, not the field, so the change event carries the
    // real old value; e.g. holder A, field null, new B reports A to B. Field and holder are then
    // set together.
    protected void _persistence_set_country(Country country) {
        this._persistence_checkFetchedForSet("country");
        this._persistence_initialize_country_vh();
        this.country = (Country) this._persistence_country_vh.getValue();
        this._persistence_propertyChange("country", this.country, country);
        this.country = country;
        this._persistence_country_vh.setValue(country);
    }

    protected String _persistence_get_code() {
        this._persistence_checkFetched("code");
        return this.code;
    }

    // The change is reported only when a listener is attached and the two Strings are different
    // objects, so an equal but distinct String still reports.
    protected void _persistence_set_code(String code) {
        this._persistence_checkFetchedForSet("code");
        this._persistence_propertyChange("code", this.code, code);
        this.code = code;
    }

    // Same lazy creation as the country holder.
    protected void _persistence_initialize_city_vh() {
        if (this._persistence_city_vh == null) {
            this._persistence_city_vh = new ValueHolder(this.city);
            this._persistence_city_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    // Same recheck against the property as _persistence_get_country_vh.
    protected WeavedAttributeValueHolderInterface _persistence_get_city_vh() {
        _persistence_initialize_city_vh();
        if (this._persistence_city_vh.isCoordinatedWithProperty() || this._persistence_city_vh.isNewlyWeavedValueHolder()) {
            City city = this._persistence_get_city();
            if (city != this._persistence_city_vh.getValue()) {
                this._persistence_set_city(city);
            }
        }

        return this._persistence_city_vh;
    }

    // Same handling as _persistence_set_country_vh: sync from an instantiated holder, otherwise
    // clear the field.
    protected void _persistence_set_city_vh(WeavedAttributeValueHolderInterface city_vh) {
        this._persistence_city_vh = city_vh;
        if (this._persistence_city_vh.isInstantiated()) {
            City city = this._persistence_get_city();
            if (city != this._persistence_city_vh.getValue()) {
                this._persistence_set_city((City) this._persistence_city_vh.getValue());
            }
        } else {
            this.city = null;
        }

    }

    // Overwrites the field from the holder on each read, as for country.
    protected City _persistence_get_city() {
        this._persistence_checkFetched("city");
        this._persistence_initialize_city_vh();
        this.city = (City) this._persistence_city_vh.getValue();
        return this.city;
    }

    // Takes the old value from the holder before reporting, then sets field and holder together.
    protected void _persistence_set_city(City city) {
        this._persistence_checkFetchedForSet("city");
        this._persistence_initialize_city_vh();
        this.city = (City) this._persistence_city_vh.getValue();
        this._persistence_propertyChange("city", this.city, city);
        this.city = city;
        this._persistence_city_vh.setValue(city);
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

    // Reports the id change but does not touch _persistence_primaryKey.
    protected void _persistence_set_id(UUID id) {
        this._persistence_checkFetchedForSet("id");
        this._persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    // Does nothing without a listener or when both values are the same object; e.g. passing the
    // same String instance fires nothing, while new String("X") against "X" fires an event.
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }

    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    // Attributes count as fetched when no fetch group is set; otherwise membership is decided by
    // containsAttributeInternal.
    public boolean _persistence_isAttributeFetched(String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    // This method does not load the attribute; it passes an unfetched one to
    // EntityManagerImpl.processUnfetchedAttribute before the read continues.
    public void _persistence_checkFetched(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }

    }

    // The write-side counterpart, passing an unfetched attribute to
    // processUnfetchedAttributeForSet before the field changes.
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }

    }

    // Plain storage for relationship and REST link data that EclipseLink sets and reads; nothing
    // in this class uses these values.
    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List relationshipInfo) {
        _persistence_relationshipInfo = relationshipInfo;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link href) {
        _persistence_href = href;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    // The entry is created on the first call and cached, so later calls return the same object.
    public EntityEntry __getEntityEntry() {
        return _jmixEntityEntry == null ? (_jmixEntityEntry = new JmixEntityEntry(this)) : _jmixEntityEntry;
    }

    // A fresh entry for this instance takes over the state of the current one, so this object no
    // longer shares an entry, such as one copied over by a shallow clone.
    public void __copyEntityEntry() {
        JmixEntityEntry newEntry = new JmixEntityEntry(this);
        newEntry.copy(this._jmixEntityEntry);
        this._jmixEntityEntry = newEntry;
    }

    // Equality and hashing are both decided by EntityInternals, which keeps the two consistent
    // with each other.
    public boolean equals(Object o) {
        return EntityInternals.equals(this, o);
    }

    public int hashCode() {
        return EntityInternals.hashCode(this);
    }

    public String toString() {
        return EntityInternals.toString(this);
    }

    // The EntityInternals hook runs before default serialization, with "id" as the key attribute.
    private void writeObject(ObjectOutputStream stream) throws IOException {
        EntityInternals.beforeWriteObject(this, stream, "id");
        stream.defaultWriteObject();
    }

    // Mirrors writeObject: the hook runs before the default fields are read back.
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, stream, "id");
        stream.defaultReadObject();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no ClassCastException occurs; the method never
        // returns, and its RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }

    // Links Jmix's entity entry to District: the entity id, generated id and UUID accessors all
    // read or write the same id field through getId and setId, so writes also fire "id" listeners.
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryHasUuid {
        public Object getEntityId() {
            return ((District) getSource()).getId();
        }

        public void setEntityId(Object entityId) {
            ((District) getSource()).setId((UUID) entityId);
        }

        /**
         * Returns null while the id is unset.
         */
        public Object getGeneratedIdOrNull() {
            return ((District) getSource()).getId();
        }

        public void setGeneratedId(Object generatedId) {
            ((District) getSource()).setId((UUID) generatedId);
        }

        public UUID getUuid() {
            return ((District) getSource()).getId();
        }

        public void setUuid(UUID uuid) {
            ((District) getSource()).setId(uuid);
        }

        /**
         * The accessors above cast getSource() to District, so the wrapped entity must be a
         * District.
         */
        public JmixEntityEntry(io.jmix.core.Entity entity) {
            super(entity);
        }
    }
}
