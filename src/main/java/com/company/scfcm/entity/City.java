/*
 * A JPA entity that holds only a UUID id, plus the Jmix entry that the stubbed EntityInternals
 * reads. The entry is created on first use and reports the id, and equals, hashCode and toString
 * are all built from that id. __copyEntityEntry gives the entity a new entry of its own that keeps
 * the old entry's listeners; it is meant for use after a shallow clone, when the clone would
 * otherwise share the original's entry.
 */
package com.company.scfcm.entity;

import io.jmix.core.EntityEntry;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.annotation.JmixGeneratedValue;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.JmixEntity;
import io.jmix.core.metamodel.annotation.Store;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * City persisted in CM_CITY, referenced by District. It holds only its id. It has no lazy attribute,
 * so EclipseLink runs it unwoven.
 */
@Store(name = "scfcm")
@Table(name = "CM_CITY")
@Entity(name = "cm_City")
@JmixEntity
public class City implements io.jmix.core.Entity {
    static final long serialVersionUID = 1L;

    @JmixGeneratedValue
    @Id
    @Column(name = "ID", nullable = false)
    private UUID id;
    /**
     * Transient, so JPA maps no column for it.
     */
    @Transient
    private EntityEntry _jmixEntityEntry;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public EntityEntry __getEntityEntry() {
        // Every call after the first returns the same entry, so listeners added to it stay
        // attached.
        return _jmixEntityEntry == null ? (_jmixEntityEntry = new JmixEntityEntry(this)) : _jmixEntityEntry;
    }

    public void __copyEntityEntry() {
        JmixEntityEntry newEntry = new JmixEntityEntry(this);
        // A null old entry is allowed; the new entry then simply starts with no listeners.
        newEntry.copy(this._jmixEntityEntry);
        this._jmixEntityEntry = newEntry;
    }

    /**
     * Two cities are equal only when their ids are equal and not null, so two new cities with no
     * id are never equal.
     */
    public boolean equals(Object o) {
        return EntityInternals.equals(this, o);
    }

    /**
     * The hash follows the id, so it changes when setId is called.
     */
    public int hashCode() {
        return EntityInternals.hashCode(this);
    }

    public String toString() {
        return EntityInternals.toString(this);
    }

    public static class JmixEntityEntry extends BaseEntityEntry {
        /**
         * The id is read from the entity on each call, so a later setId is seen at once.
         */
        public Object getEntityId() {
            return ((City) getSource()).getId();
        }

        public JmixEntityEntry(io.jmix.core.Entity entity) {
            super(entity);
        }
    }
}
