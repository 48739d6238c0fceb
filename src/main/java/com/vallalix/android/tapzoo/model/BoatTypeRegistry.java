package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.MapUtil;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads every boat type from a CSV file once and keeps them in file order and by name.
 */
public class BoatTypeRegistry {
	private static BoatTypeRegistry instance;
	/** List that preserves the order in which the boats were created */
	private final ArrayList<BoatType> boatTypes = new ArrayList<BoatType>();
	/** Map from name to boat type */
	private HashMap<String, BoatType> boatTypesByName = new HashMap<String, BoatType>();

	private BoatTypeRegistry() {
		CsvReader reader = new CsvReader();

		// A CSV column that is missing or not a number makes Integer.parseInt throw, and the
		// registry is then not built.
		reader.load(ResourceLoader.getInstance().openReader("Parameters/BoatTypes.csv"));

		for (final CsvRow row : reader.getRows()) {
			final BoatType boatType = new BoatType(row.getString("name"), row.getString("imagesBaseName"),
					Integer.parseInt(row.getString("numberOfImages")), row.getString("dockedImagesBase"), Integer.parseInt(row.getString("numberOfDockedImages")), 
					new GridPoint(Integer.parseInt(row.getString("positionDockedX")),Integer.parseInt(row.getString("positionDockedY"))),
					Integer.parseInt(row.getString("percentageOfTimeDocked")));
			boatTypes.add(boatType);
			// When two rows share a name, the later row replaces the earlier one in the map, but
			// both stay in the list.
			boatTypesByName.put(boatType.getName(), boatType);
		}
	}

	/**
	 * This lazy singleton has no lock, so it is meant to be called from one thread only.
	 */
	public static BoatTypeRegistry getInstance() {
		if (instance == null)
			instance = new BoatTypeRegistry();
		return instance;
	}

	/**
	 * Looks up a boat type by name.
	 */
	public BoatType findBoatType(final String name, final boolean mayBeNull) {
		// The mayBeNull flag decides whether MapUtil treats an unknown name as an error.
		return MapUtil.getRequired("boats", boatTypesByName, name, mayBeNull);
	}
	
	public List<BoatType> getBoatTypes() {
		// Returns the internal list itself, so a caller that changes it also changes the registry.
		return boatTypes;
	}

}
