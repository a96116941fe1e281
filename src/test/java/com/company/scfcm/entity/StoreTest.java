/*
 * Integration tests that save, load and edit the entities through EclipseLink and the "scfcm"
 * persistence unit. One factory is shared by all tests: it is opened before the first and closed
 * after the last. Each test writes rows under its own code and reads them back through a new
 * EntityManager, so the tests do not depend on each other's rows. The helpers build a District
 * with its own City and Country, or a Relation whose values derive from its code, and save
 * entities in one transaction. Together the tests cover lazy references, a renamed column, updates
 * on commit, validation failures, fetch groups and serialization.
 */
package com.company.scfcm.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.jmix.core.entity.BaseEntityEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.validation.ConstraintViolationException;

import org.eclipse.persistence.config.QueryHints;
import org.eclipse.persistence.queries.FetchGroup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Saving, loading and editing the scfcm store's entities, through the real EclipseLink and the "scfcm" unit. */
class StoreTest {

    private static EntityManagerFactory factory;

    @BeforeAll
    static void open() {
        factory = Persistence.createEntityManagerFactory("scfcm");
    }

    @AfterAll
    static void close() {
        factory.close();
    }

    @Test
    void districtLoadsCityAndCountryLazily() {
        District saved = saveDistrict("LAZY");
        EntityManager em = factory.createEntityManager();
        // The lookup runs in a new EntityManager, not the one that saved the district.
        District loaded = em.find(District.class, saved.getId());
        assertEquals("LAZY", loaded.getCode());
        // These woven value holders stay uninstantiated until the matching getter is called.
        assertFalse(loaded._persistence_city_vh.isInstantiated());
        assertFalse(loaded._persistence_country_vh.isInstantiated());
        // Calling getCity() loads the city, which the check at 394 then confirms.
        assertEquals(saved.getCity().getId(), loaded.getCity().getId());
        assertEquals(saved.getCountry().getId(), loaded.getCountry().getId());
        assertTrue(loaded._persistence_city_vh.isInstantiated());
        em.close();
    }

    @Test
    void relationTypeStandsInRelaType() {
        save(newRelation("TYPED"));
        EntityManager em = factory.createEntityManager();
        // Native SQL reads the raw column, proving that the type attribute is stored as RELA_TYPE.
        assertEquals("FAMILY", em.createNativeQuery("SELECT RELA_TYPE FROM CM_RELATION WHERE CODE = ?1")
                .setParameter(1, "TYPED").getSingleResult());
        // JPQL names the entity cm_Relation, as given by its @Entity name.
        Relation loaded = em.createQuery("select r from cm_Relation r where r.code = :code", Relation.class)
                .setParameter("code", "TYPED").getSingleResult();
        assertEquals("Name TYPED", loaded.getName());
        assertEquals("Local TYPED", loaded.getLocalName());
        em.close();
    }

    @Test
    void editIsWrittenOnCommit() {
        District saved = saveDistrict("EDIT");
        City otherCity = new City();
        otherCity.setId(UUID.randomUUID());
        // The other city is saved in its own transaction before the district refers to it.
        save(otherCity);

        EntityManager em = factory.createEntityManager();
        em.getTransaction().begin();
        District district = em.find(District.class, saved.getId());
        district.setName("Renamed");
        // The city is looked up in this EntityManager so that the district refers to a managed
        // instance.
        district.setCity(em.find(City.class, otherCity.getId()));
        // The commit writes both changes to the managed district with no call to persist or merge.
        em.getTransaction().commit();
        em.close();

        em = factory.createEntityManager();
        District read = em.find(District.class, saved.getId());
        assertEquals("Renamed", read.getName());
        assertEquals(otherCity.getId(), read.getCity().getId());
        em.close();
    }

    @Test
    void missingRequiredValueIsRefusedAndNothingStored() {
        // Neither city nor country is set, so the district is missing required values.
        District district = new District();
        district.setId(UUID.randomUUID());
        district.setCode("NOCITY");
        district.setName("No city");
        Relation relation = newRelation("NOLOCAL");
        relation.setLocalName(null);

        for (Object entity : List.of(district, relation)) {
            EntityManager em = factory.createEntityManager();
            em.getTransaction().begin();
            // Persist and commit sit in one lambda, so the violation is accepted from either step.
            assertThrows(ConstraintViolationException.class, () -> {
                em.persist(entity);
                em.getTransaction().commit();
            });
            em.getTransaction().rollback();
            em.close();
        }
        EntityManager em = factory.createEntityManager();
        // A count of zero shows that no row was written for either entity. The cast to Number
        // allows for the count type differing by database.
        assertEquals(0L, ((Number) em.createNativeQuery("SELECT COUNT(*) FROM CM_DISTRICT WHERE CODE = ?1")
                .setParameter(1, "NOCITY").getSingleResult()).longValue());
        assertEquals(0L, ((Number) em.createNativeQuery("SELECT COUNT(*) FROM CM_RELATION WHERE CODE = ?1")
                .setParameter(1, "NOLOCAL").getSingleResult()).longValue());
        em.close();
    }

    @Test
    void unfetchedAttributeLoadsWhenRead() {
        save(newRelation("PARTIAL"));
        // The fetch group asks for only the code attribute.
        FetchGroup codeOnly = new FetchGroup();
        codeOnly.addAttribute("code");
        EntityManager em = factory.createEntityManager();
        Relation partial = em.createQuery("select r from cm_Relation r where r.code = :code", Relation.class)
                .setParameter("code", "PARTIAL")
                .setHint(QueryHints.FETCH_GROUP, codeOnly)
                .getSingleResult();
        // localName was not loaded by the query; reading it through the getter loads it, as 471
        // and 472 check.
        assertFalse(partial._persistence_isAttributeFetched("localName"));
        assertEquals("Local PARTIAL", partial.getLocalName());
        assertTrue(partial._persistence_isAttributeFetched("localName"));
        em.close();
    }

    @Test
    void serializedEntitiesKeepTheirValues() throws Exception {
        District saved = saveDistrict("SERIAL");
        EntityManager em = factory.createEntityManager();
        District loaded = em.find(District.class, saved.getId());
        // Both references are read while the EntityManager is still open, so they are loaded
        // before the copy is made.
        loaded.getCity();
        loaded.getCountry();
        District district = roundTrip(loaded);
        em.close();
        // Equality compares class and id, so the deserialized copy equals the loaded instance.
        assertEquals(loaded, district);
        assertEquals("Name SERIAL", district.getName());
        assertEquals(saved.getCity(), district.getCity());
        assertEquals(saved.getCountry(), district.getCountry());

        // A listener that cannot be serialized stays behind.
        Relation relation = newRelation("SERIAL");
        List<Object> events = new ArrayList<>();
        ((BaseEntityEntry) relation.__getEntityEntry()).addPropertyChangeListener(events::add);
        // The listener is held in a transient list, so it is not serialized and the copy's entry
        // starts empty.
        Relation copy = roundTrip(relation);
        assertEquals(relation, copy);
        assertEquals("FAMILY", copy.getType());
        assertEquals("Local SERIAL", copy.getLocalName());
        copy.setName("Changed");
        // The copy's setName reached no listener, so the list stays empty.
        assertTrue(events.isEmpty());
    }

    /**
     * Builds a District with a new City and Country and saves all three in one commit. The name is
     * derived from the code: "EDIT" gives "Name EDIT".
     */
    private static District saveDistrict(String code) {
        City city = new City();
        city.setId(UUID.randomUUID());
        Country country = new Country();
        country.setId(UUID.randomUUID());
        District district = new District();
        district.setId(UUID.randomUUID());
        district.setCode(code);
        district.setName("Name " + code);
        district.setCity(city);
        district.setCountry(country);
        save(city, country, district);
        return district;
    }

    /**
     * The returned Relation is not saved. Its type is always FAMILY, which
     * relationTypeStandsInRelaType expects, and its name and local name derive from the code.
     */
    private static Relation newRelation(String code) {
        Relation relation = new Relation();
        relation.setId(UUID.randomUUID());
        relation.setName("Name " + code);
        relation.setType("FAMILY");
        relation.setCode(code);
        relation.setLocalName("Local " + code);
        return relation;
    }

    /**
     * Each call uses its own EntityManager and one transaction for all the given entities.
     */
    private static void save(Object... entities) {
        EntityManager em = factory.createEntityManager();
        em.getTransaction().begin();
        for (Object entity : entities) {
            em.persist(entity);
        }
        em.getTransaction().commit();
        em.close();
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T entity) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(entity);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }
}
