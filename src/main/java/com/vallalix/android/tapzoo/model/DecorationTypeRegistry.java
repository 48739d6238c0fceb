/*
 * Loads game object types from two CSV sources into one map keyed by type name. Each row becomes a
 * GameObjectType marked interactive or not according to its source, and rows of the reserved kinds
 * are skipped. The category getters scan that map on demand, and a single shared instance is built
 * on the first getInstance() call from the parameter files.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.MapUtil;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registry for obtaining game object types
 */
public class DecorationTypeRegistry {
	private static DecorationTypeRegistry instance;
	private Map<String, GameObjectType> typesByName = new HashMap<String, GameObjectType>();
	/**
	 * Rows whose "type" column holds one of these values are never turned into game object types.
	 */
	private static final Set<String> reservedTypes = new HashSet<String>(Arrays.asList("VisitorAvatar", "ZookeeperAvatar", "Trash", "Door"));

	/**
	 * The non-interactive source is read first, so a name that also appears in the interactive
	 * source ends up with the interactive entry, since a later put replaces an earlier one.
	 */
	public DecorationTypeRegistry(Reader nonInteractiveTypes, Reader interactiveTypes) {
		loadFile(nonInteractiveTypes, false);
		loadFile(interactiveTypes, true);
	}

	/**
	 * Each call scans all types and returns a new list; its order follows the HashMap and is
	 * unspecified.
	 */
	private List<GameObjectType> getTypesOfKind(final GridObjectType kind) {
		final ArrayList<GameObjectType> typesOfKind = new ArrayList<GameObjectType>();
		for (final GameObjectType gameObjectType : typesByName.values())
			if (gameObjectType.getCategory().equals(kind))
				typesOfKind.add(gameObjectType);
		return typesOfKind;
	}

	private void loadFile(Reader reader, boolean interactive) {
		final CsvReader csvReader = new CsvReader();
		csvReader.load(reader);
		final List<CsvRow> rows = csvReader.getRows();
		for (final CsvRow row : rows) {
			addType(interactive, row);
		}
	}

  /**
   * The reserved check uses the "type" column, while the map key is the name built by
   * GameObjectType from the row.
   */
  private void addType(boolean interactive, CsvRow row) {
    // Ignore the reserved types
    if (!reservedTypes.contains(row.getString("type"))) {
      GameObjectType gameObjectType = new GameObjectType(row, interactive);
      typesByName.put(gameObjectType.getName(), gameObjectType);
    }
  }

	/**
	 * Created on the first call and kept for every later call; both files are opened and read only
	 * then.
	 */
	public static DecorationTypeRegistry getInstance() {
		if (instance == null)
			instance = new DecorationTypeRegistry(ResourceLoader.getInstance().openReader("Parameters/GameObjectTypesNonInteractive.csv"),
                                            ResourceLoader.getInstance().openReader("Parameters/LockedNoninteractive.csv"));
		return instance;
	}

	/**
	 * Looks up the object type corresponding to the name.
	 */
	public GameObjectType findType(final String name, final boolean mayBeNull) {
		// The mayBeNull flag decides whether MapUtil treats an unknown name as an error.
		return MapUtil.getRequired("decorations",typesByName, name, mayBeNull);
	}
	
	public List<GameObjectType> getSidewalks() {
		return getTypesOfKind(GridObjectType.SIDEWALK);
	}

	public List<GameObjectType> getNormalDecorations() {
		return getTypesOfKind(GridObjectType.NORMAL_DECORATION);
	}

	public List<GameObjectType> getWalls() {
			return getTypesOfKind(GridObjectType.WALL);
	}
	
	public List<GameObjectType> getRivers() {
		return getTypesOfKind(GridObjectType.RIVER);
	}
	
	public List<GameObjectType> getAllTypes() {
		// A copy of the values, so changes to the returned list leave the registry untouched.
		return new ArrayList<GameObjectType> ( typesByName.values());
	}

}
