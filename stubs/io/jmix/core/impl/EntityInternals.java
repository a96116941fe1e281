// Stand-in for Jmix's io.jmix.core.impl.EntityInternals: what the enhanced entities call for their
// listeners, identity and serialization.
package io.jmix.core.impl;

import io.jmix.core.Entity;
import io.jmix.core.entity.BaseEntityEntry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

public final class EntityInternals {

    private EntityInternals() {
    }

    // Tells each listener on the entity's entry, once, when the value really changed.
    public static void fireListeners(Entity entity, String property, Object before, Object after) {
        if (Objects.equals(before, after)) {
            return;
        }
        PropertyChangeEvent event = new PropertyChangeEvent(entity, property, before, after);
        for (PropertyChangeListener listener : ((BaseEntityEntry) entity.__getEntityEntry()).getPropertyChangeListeners()) {
            listener.propertyChange(event);
        }
    }

    // Entities of the same class are equal when their ids are equal and not null.
    public static boolean equals(Entity entity, Object other) {
        if (entity == other) {
            return true;
        }
        if (other == null || entity.getClass() != other.getClass()) {
            return false;
        }
        Object id = entity.__getEntityEntry().getEntityId();
        return id != null && id.equals(((Entity) other).__getEntityEntry().getEntityId());
    }

    // The id's hash code; an entity without an id hashes by identity.
    public static int hashCode(Entity entity) {
        Object id = entity.__getEntityEntry().getEntityId();
        return id == null ? System.identityHashCode(entity) : id.hashCode();
    }

    public static String toString(Entity entity) {
        return entity.getClass().getName() + "-" + entity.__getEntityEntry().getEntityId();
    }

    // The stand-in keeps no state outside the entity's own fields, so there is nothing to do here.
    public static void beforeWriteObject(Entity entity, ObjectOutputStream stream, String idProperty) {
    }

    public static void beforeReadObject(Entity entity, ObjectInputStream stream, String idProperty) {
    }
}
