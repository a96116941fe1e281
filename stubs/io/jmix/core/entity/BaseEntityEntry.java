// Stand-in for Jmix's io.jmix.core.entity.BaseEntityEntry: only the members that this project
// calls. It keeps the entity's property change listeners; they do not travel with serialization.
package io.jmix.core.entity;

import io.jmix.core.Entity;
import io.jmix.core.EntityEntry;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseEntityEntry implements EntityEntry {

    private final Entity source;
    private transient List<PropertyChangeListener> listeners;

    public BaseEntityEntry(Entity source) {
        this.source = source;
    }

    @Override
    public Entity getSource() {
        return source;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public List<PropertyChangeListener> getPropertyChangeListeners() {
        return listeners == null ? List.of() : listeners;
    }

    // Takes the other entry's state; a missing other entry leaves this one as it is.
    public void copy(EntityEntry entry) {
        if (entry instanceof BaseEntityEntry) {
            List<PropertyChangeListener> other = ((BaseEntityEntry) entry).listeners;
            listeners = other == null ? null : new ArrayList<>(other);
        }
    }
}
