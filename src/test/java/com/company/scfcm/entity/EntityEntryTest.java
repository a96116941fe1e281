/*
 * Checks the entity plumbing as the stubbed Jmix classes run it. Setters must notify the listeners
 * on the entity's entry only when a value really changes. Relation's entry must expose one id
 * under several accessor names, with equality following that id. A shallow clone must get a
 * separate entry that keeps its original's listeners after __copyEntityEntry.
 */
package com.company.scfcm.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.jmix.core.entity.BaseEntityEntry;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The entities' listeners and identity, as the Jmix stand-in runs them. */
class EntityEntryTest {

    @Test
    void settersTellListenersOfRealChangesOnly() {
        District district = new District();
        Relation relation = new Relation();
        // Both entries feed one list, so the events appear in the order of the setter calls across
        // the two entities.
        List<PropertyChangeEvent> events = new ArrayList<>();
        ((BaseEntityEntry) district.__getEntityEntry()).addPropertyChangeListener(events::add);
        ((BaseEntityEntry) relation.__getEntityEntry()).addPropertyChangeListener(events::add);
        City city = new City();

        district.setName("Old Town");
        // An equal but distinct String fires no event, because changes are compared with equals
        // rather than by identity.
        district.setName(new String("Old Town"));
        district.setCity(city);
        // Setting the same City again is not a change, so no second city event is fired.
        district.setCity(city);
        relation.setType("FAMILY");
        relation.setType("BUSINESS");

        // Four events are expected: the first name change, the first city change, and both type
        // changes, FAMILY from null, then BUSINESS from FAMILY.
        assertEquals(List.of("name:null>Old Town", "city:null>" + city, "type:null>FAMILY", "type:FAMILY>BUSINESS"),
                events.stream().map(e -> e.getPropertyName() + ":" + e.getOldValue() + ">" + e.getNewValue()).toList());
        // The event's source is the entity itself, not its entry.
        assertSame(relation, events.get(3).getSource());
    }

    @Test
    void entryMapsTheIdAndEqualityFollowsIt() {
        Relation relation = new Relation();
        Relation.JmixEntityEntry entry = (Relation.JmixEntityEntry) relation.__getEntityEntry();
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        UUID third = UUID.randomUUID();
        // Each setter below writes through a different name and each getter reads through another,
        // yet all of them see the latest value: first, then second, then third, ending in
        // relation.getId().
        entry.setEntityId(first);
        assertEquals(first, entry.getGeneratedIdOrNull());
        entry.setGeneratedId(second);
        assertEquals(second, entry.getUuid());
        entry.setUuid(third);
        assertEquals(third, relation.getId());
        assertEquals(third, entry.getEntityId());

        Relation same = new Relation();
        // relation has id third, but same has no id yet, so they are unequal.
        assertNotEquals(relation, same);
        // Two id-less relations are unequal too, since a null id never matches.
        assertNotEquals(new Relation(), same);
        same.setId(third);
        assertEquals(relation, same);
        assertEquals(relation.hashCode(), same.hashCode());
        District district = new District();
        district.setId(third);
        // The same id on a different entity class still gives inequality.
        assertNotEquals(relation, district);
        // toString joins the class name and the id with a hyphen.
        assertEquals("com.company.scfcm.entity.Relation-" + third, relation.toString());
    }

    @Test
    void copiedEntryIsBoundToItsEntityAndKeepsListeners() {
        District district = new District();
        List<PropertyChangeEvent> events = new ArrayList<>();
        ((BaseEntityEntry) district.__getEntityEntry()).addPropertyChangeListener(events::add);

        // Until __copyEntityEntry runs, the clone shares the original's entry, including its
        // listeners.
        District copy = (District) district._persistence_shallow_clone();
        copy.__copyEntityEntry();
        assertNotSame(district.__getEntityEntry(), copy.__getEntityEntry());
        assertSame(copy, copy.__getEntityEntry().getSource());
        copy.setCode("C1");
        // The listener was copied into the clone's new entry, so the clone's change still reaches
        // the same list, with the clone as source.
        assertEquals(1, events.size());
        assertSame(copy, events.get(0).getSource());

        // An entity that has no entry yet gets a fresh one.
        District fresh = new District();
        // fresh has no entry yet, so there is nothing to copy from.
        fresh.__copyEntityEntry();
        assertSame(fresh, fresh.__getEntityEntry().getSource());
    }
}
