package com.vallalix.android.tapzoo.model;

import android.util.Log;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.MapUtil;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A static factory for AnimalType objects. This class contains all AnimalType
 * objects for animals available in the game.
 */
public class AnimalTypeFactory {
    /**
     * Lazily created by getInstance.
     */
    private static AnimalTypeFactory instance;
    Map<String, AnimalType> animalTypesByName = new HashMap<String, AnimalType>();

    public AnimalTypeFactory() {
        // The locked-animals file is read second.
        this(ResourceLoader.getInstance().openReader("Parameters/AnimalObjectTypes.csv"), ResourceLoader
                .getInstance().openReader("Parameters/LockedAnimals.csv"));
    }

    /**
     * Load animal types from the given readers.
     *  @param objectTypes the reader containing AnimalObjectTypes.csv
     * @param lockedAnimals the reader containing LockedAnimals.csv
     */
    public AnimalTypeFactory(Reader objectTypes, Reader lockedAnimals) {
        CsvReader csv = new CsvReader();
        csv.load(objectTypes);
        for (CsvRow row : csv.getRows()) {
            AnimalType animalType = new AnimalType(row);
            animalTypesByName.put(animalType.getName(), animalType);
        }

        csv = new CsvReader();
        csv.load(lockedAnimals);
        // A name in the locked file replaces any entry with the same name from the first file, and
        // the replacement is marked locked.
        for (CsvRow row : csv.getRows()) {
            AnimalType animalType = new AnimalType(row, true);
            animalTypesByName.put(animalType.getName(), animalType);
        }

    }

    /**
     * @param type the type to check against the clock
     * @return true if the Clock is available and the type's end date
     *         has passed per that clock
     */
    final boolean isOfferExpired(AnimalType type) {
        // Only meaningful for date-based types; a null end date throws here. When the clock is
        // unavailable, the offer never counts as expired.
        Clock clock = Clock.getInstance();

        if (clock.isAvailable() && type.getEndDate().getTime() < Clock.getTimeInMillis()) {
            return true; // Expired
        } else {
            return false;
        }
    }

    /**
     * Synchronized, so concurrent first callers share one instance.
     */
    public static synchronized AnimalTypeFactory getInstance() {
        if (instance == null) {
            instance = new AnimalTypeFactory();
        }
        return instance;
    }

    /**
     * @return the Clock's current timeMillis if available, or current
     *         System's time in millis if not.
     */
    final long currentTimeMillis() {
        Clock clock = Clock.getInstance();
        if (!clock.isAvailable()) {
            Log.e("AnimalTypeFactory", "Clock is null");
            // Falls back to device time so level-based checks still work without the game clock.
            return System.currentTimeMillis();
        } else {
            return Clock.getTimeInMillis();
        }
    }

    public AnimalType getAnimalType(String animalName, boolean mayBeNull) {
        // Whether a missing name is an error is decided by MapUtil through mayBeNull.
        return MapUtil.getRequired("animalTypes", animalTypesByName,
                animalName, mayBeNull);
    }

    /**
     * @return all animal types loaded by this factory.
     */
    public List<AnimalType> getAllAnimalTypes() {
        // Returns a new list on each call, in HashMap order.
        return new ArrayList<AnimalType>(animalTypesByName.values());
    }

    public Collection<AnimalType> getAvailableAnimalTypes() {
        // Filters the singleton's list rather than this instance's map, while the filter uses this
        // factory's clock helpers. The result is a live, lazily evaluated view.
        return Collections2.filter(
                AnimalTypeFactory.getInstance().getAllAnimalTypes(),
                new AvailabilityFilter(this));
    }
}
