package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.server.GameObjectData;

/**
 * Builds the grid object for an object of a zoo sent by the server, looking its name up in the
 * type registries: an animal gives a cage, a tree a building, a support structure a placed item,
 * a decoration, sidewalk or gate the decoration of its kind. Other names (staff) give null.
 */
public class GridObjectFactory {
    private static GridObjectFactory instance;

    public static GridObjectFactory getInstance() {
        // Created on first use and kept for the life of the process.
        if (instance == null) {
            instance = new GridObjectFactory();
        }
        return instance;
    }

    public GridObject create(GameObjectData data) {
        GridPoint position = new GridPoint(data.x, data.y);
        // Order matters: a name known to several registries becomes a cage first, then a building,
        // then a placed item, then a decoration.
        AnimalType animal = AnimalTypeFactory.getInstance().getAnimalType(data.name, true);
        if (animal != null) {
            return new AnimalCage(animal, position);
        }
        ObjectType tree = ObjectTypeRegistry.getInstance().getTreeType(data.name, true);
        if (tree != null) {
            return new PlacedBuilding(tree, position);
        }
        ObjectType structure = ObjectTypeRegistry.getInstance().getStructureType(data.name, true);
        if (structure != null) {
            return new PlacedItem2(structure, position);
        }
        GameObjectType decoration = DecorationTypeRegistry.getInstance().findType(data.name, true);
        if (decoration == null) {
            // A name in no registry, such as staff, yields no object.
            return null;
        }
        // Sidewalks and gates get their own classes; every other decoration category is a plain
        // Decoration.
        if (decoration.getCategory() == GridObjectType.SIDEWALK) {
            return new SidewalkItem(decoration, position);
        } else if (decoration.getCategory() == GridObjectType.ENTRY_DECORATION) {
            return new FrontGate(decoration, position);
        }
        return new Decoration(decoration, position);
    }
}
