/*
 * Saves one Country, one City, two Districts that point to both of them, and one Relation, all in
 * one transaction. It then reads each District and the Relation back by id through a second
 * EntityManager and prints their fields. The factory is created once and closed in the finally
 * block, so it is released even when a write or a read throws.
 */
package com.company.scfcm;

import com.company.scfcm.entity.City;
import com.company.scfcm.entity.Country;
import com.company.scfcm.entity.District;
import com.company.scfcm.entity.Relation;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Does the part of the host application that loads these entities: opens the "scfcm" store, saves
 * a Country, a City, two Districts and a Relation, and prints them as read back from the store.
 */
public class Example {

    public static void main(String[] args) {
        // "scfcm" names the persistence unit, the same one StoreTest opens.
        EntityManagerFactory factory = Persistence.createEntityManagerFactory("scfcm");
        try {
            Country country = new Country();
            country.setId(UUID.randomUUID());
            City city = new City();
            city.setId(UUID.randomUUID());
            // Both districts share the same City and Country instances, so they end up referencing
            // the same two rows.
            List<District> districts = List.of(district("D01", "Old Town", city, country),
                    district("D02", "Harbour", city, country));
            Relation relation = new Relation();
            relation.setId(UUID.randomUUID());
            relation.setName("Partner");
            relation.setType("BUSINESS");
            relation.setCode("PARTNER");
            relation.setLocalName("Partenaire");

            // The writer is closed before the reader is created, so the reads run in a fresh
            // persistence context rather than the writer's.
            EntityManager writer = factory.createEntityManager();
            writer.getTransaction().begin();
            writer.persist(country);
            writer.persist(city);
            districts.forEach(writer::persist);
            writer.persist(relation);
            writer.getTransaction().commit();
            writer.close();

            EntityManager reader = factory.createEntityManager();
            for (District saved : districts) {
                // The lookup uses the id the helper set before persisting; getCity() and
                // getCountry() on the result load the referenced entities on first access, as
                // StoreTest checks.
                District district = reader.find(District.class, saved.getId());
                System.out.println("District " + district.getCode() + " " + district.getName()
                        + ", city " + district.getCity().getId() + ", country " + district.getCountry().getId());
            }
            Relation read = reader.find(Relation.class, relation.getId());
            System.out.println("Relation " + read.getName() + ", type " + read.getType() + ", code " + read.getCode()
                    + ", local name " + read.getLocalName());
            // The reader stays open until every getter above has run.
            reader.close();
        } finally {
            factory.close();
        }
    }

    /**
     * The id is set by hand to a random UUID rather than left to the store, so the caller knows it
     * before commit.
     */
    private static District district(String code, String name, City city, Country country) {
        District district = new District();
        district.setId(UUID.randomUUID());
        district.setCode(code);
        district.setName(name);
        district.setCity(city);
        district.setCountry(country);
        return district;
    }
}
