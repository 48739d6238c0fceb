package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Returns information about crossbreeding from the file */
public class CrossbreedingRegistry {
	private static CrossbreedingRegistry instance;
	// List of combinations between pairs of animal types
	private List<CrossbreedingCombination> combinations = new ArrayList<CrossbreedingCombination>();

	/**
	 * Each row names two parents and their progeny by name.
	 */
	public CrossbreedingRegistry(final Reader reader) {
		final CsvReader csvReader = new CsvReader(reader);
		final List<CsvRow> rows = csvReader.getRows();
		for (final CsvRow row : rows) {
			final AnimalType animal1 = findAnimal(row.getString("a"));
			final AnimalType animal2 = findAnimal(row.getString("b"));
			final AnimalType progeny = findAnimal(row.getString("c"));
			// Skip rows whose animals were not found.
			if (animal1 == null || animal2 == null || progeny == null) continue;
			combinations.add(new CrossbreedingCombination(
					animal1, animal2, progeny));
		}
	}

	private boolean matches(final AnimalType animal1, final AnimalType animal2, 
			final CrossbreedingCombination combination) {
		// The match uses names and either order, so A with B also matches B with A.
		return (combination.getFirstAnimal().getName().equals(animal1.getName()) && combination.getSecondAnimal().getName().equals(animal2.getName())
				|| combination.getFirstAnimal().getName()
						.equals(animal2.getName()) && combination.getSecondAnimal().getName().equals(animal1.getName()));
	}

	private AnimalType findAnimal(final String name) {
		return AnimalTypeFactory.getInstance().getAnimalType(name, true);
	}

	/**
	 * This lazy singleton has no lock; the first call reads the CSV file.
	 */
	public static CrossbreedingRegistry getInstance() {
		if (instance == null)
			instance = new CrossbreedingRegistry(ResourceLoader.getInstance().openReader("Parameters/CrossBreedingCombinations.csv"));
		return instance;
	}

	/**
	 * Returns a list of animals to which the one specified can mate. 
	 */
	public List<AnimalType> getPartners(final AnimalType parent) {
		final ArrayList<AnimalType> partners = new ArrayList<AnimalType>();
		for (final CrossbreedingCombination combination : combinations) {
			// getPartnerOf uses equals, while the other lookups compare names.
			final AnimalType partner = combination.getPartnerOf(parent);
			// partner would be null here if not found
			if (partner != null) partners.add(partner);
		}
		// A partner found in several combinations appears more than once.
		return partners;
	}

	/**
	 * Returns whether an animal has any partner to which it can mate to.
	 */
	public boolean hasPartners(final AnimalType parent) {
		for (final CrossbreedingCombination combination : combinations) {
			final AnimalType partner = combination.getPartnerOf(parent);
			if (partner != null) return true;
		}
		return false;
	}

	/**
	 * Returns whether an animal is the result of crossbreeding any combination.
	 */
	public boolean isProgeny(final AnimalType progeny) {
		return findCombinationByProgeny(progeny) != null;
	}

	/**
	 * Returns the combination that crossbreeds to the given progeny and null if not found.
	 */
	public CrossbreedingCombination findCombinationByProgeny(final AnimalType progeny) {
		for (final CrossbreedingCombination combination : combinations) {
			// The first combination in file order wins when several give the same progeny.
			if (combination.getProgeny().getName().equals(progeny.getName()))
				return combination;
		}
		return null;
	}

	/**
	 * Return the progeny for the two given parents. If no crossbreeding
	 * combination, returns null.
	 */
	public AnimalType findProgeny(final AnimalType animalType1,
                                final AnimalType animalType2) {
		// The first matching row wins; later rows for the same pair are never returned.
		for (final CrossbreedingCombination combination : combinations)
			if (matches(animalType1, animalType2, combination))
				return combination.getProgeny();
		return null;
	}

	/**
	 * Returns the animals that appear as parents in one or more crossbreeding combinations,
	 * without duplicates and in no particular order.
	 */
	public List<AnimalType> getAllAnimals() {
		final Set<AnimalType> animalSet = new HashSet<AnimalType>();
		for (final CrossbreedingCombination combination : combinations){
			animalSet.add(combination.getFirstAnimal());
			animalSet.add(combination.getSecondAnimal());
		}

		return new ArrayList<AnimalType>(animalSet);
	}
}
