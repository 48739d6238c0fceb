/*
 * Builds one ObjectType from each CSV row on first use and keeps them by name in file order; every
 * kind-specific lookup or list filters that single map by category on each call, so nothing is
 * cached per kind. getInstance must be called before any lookup because it is the only place the
 * file is read.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.MapUtil;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trees, support structures and staff, read once from
 * Parameters/GameObjectTypesInteractive.csv and kept in file order.
 */
public class ObjectTypeRegistry {
  private static ObjectTypeRegistry instance;
  /**
   * A later row with a name already seen replaces the earlier type but keeps the earlier row's
   * place in the order.
   */
  private final Map<String, ObjectType> typesByName = new LinkedHashMap<String, ObjectType>();

  ObjectTypeRegistry(List<CsvRow> rows) {
    for (CsvRow row : rows) {
      ObjectType type = new ObjectType(row);
      typesByName.put(type.getName(), type);
    }
  }

  public static synchronized ObjectTypeRegistry getInstance() {
    // Synchronized, so two threads calling first still read the file once and share one registry.
    if (instance == null) {
      instance = new ObjectTypeRegistry(new CsvReader(ResourceLoader.getInstance()
          .openReader("Parameters/GameObjectTypesInteractive.csv")).getRows());
    }
    return instance;
  }

  /**
   * Looks up a type of any kind; a missing name is reported unless mayBeNull.
   */
  public ObjectType getType(String name, boolean mayBeNull) {
    return MapUtil.getRequired("objectTypes", typesByName, name, mayBeNull);
  }

  public ObjectType getTreeType(String name, boolean mayBeNull) {
    return getTypeOf(name, mayBeNull, listTreeTypes());
  }

  public ObjectType getStructureType(String name, boolean mayBeNull) {
    return getTypeOf(name, mayBeNull, listStructureTypes());
  }

  public ObjectType getZookeeperType(String name, boolean mayBeNull) {
    return getTypeOf(name, mayBeNull, listZookeeperTypes());
  }

  /**
   * Builds a fresh map of only that kind on every call, so a name belonging to another kind counts
   * as missing; for example, a tree's name passed to getStructureType is reported unless
   * mayBeNull.
   */
  private ObjectType getTypeOf(String name, boolean mayBeNull, List<ObjectType> kind) {
    Map<String, ObjectType> byName = new LinkedHashMap<String, ObjectType>();
    for (ObjectType type : kind) {
      byName.put(type.getName(), type);
    }
    return MapUtil.getRequired("objectTypes", byName, name, mayBeNull);
  }

  public List<ObjectType> listTreeTypes() {
    return listTypes(GridObjectType.TREE);
  }

  /** Support structures, facilities and food vendors. */
  public List<ObjectType> listStructureTypes() {
    return listTypes(GridObjectType.SUPPORT_STRUCTURE, GridObjectType.FACILITY,
        GridObjectType.FOOD_VENDOR);
  }

  public List<ObjectType> listZookeeperTypes() {
    return listTypes(GridObjectType.ZOOKEEPER, GridObjectType.ZOOKEEPER_AVATAR);
  }

  /** A new list, which the caller may change. */
  private List<ObjectType> listTypes(GridObjectType... kinds) {
    List<ObjectType> result = new ArrayList<ObjectType>();
    for (ObjectType type : typesByName.values()) {
      for (GridObjectType kind : kinds) {
        if (type.getCategory() == kind) {
          result.add(type);
          // Stops a type being added twice when the same kind is passed more than once.
          break;
        }
      }
    }
    return result;
  }
}
