package com.vallalix.android.tapzoo.model;

/**
 * A type of thing that can stand on the grid: its name and the cells it covers. Types are equal
 * when their names are.
 */
public abstract class BaseObjectType {
    private final String name;
    private final GridSize gridSize;

    public BaseObjectType(String name, int width, int height) {
        this.name = name;
        this.gridSize = new GridSize(width, height);
    }

    public String getName() {
        return name;
    }

    public GridSize getGridSize() {
        return gridSize;
    }

    public abstract ProductIcon getKind();

    public String getTypeName() {
        // The runtime class's name, so each subclass gives its own; an anonymous subclass gives an
        // empty name.
        return getClass().getSimpleName();
    }

    public String getImageName() {
        return name;
    }

    /** What an object of this type sells for. */
    public CurrencyAmount getPrice() {
        return CurrencyAmount.ZERO;
    }

    /** What buying one costs. */
    public CurrencyAmount getCost() {
        return CurrencyAmount.ZERO;
    }

    /** The price shown and charged in the shops, the same as getCost. */
    public CurrencyAmount getSellPrice() {
        // A subclass that overrides getCost changes the shop price too, unless it overrides this
        // as well.
        return getCost();
    }

    public boolean isDiscounted() {
        return false;
    }

    public boolean isSellable() {
        return false;
    }

    public String getSheetName() {
        return null;
    }

    public String getFrameBaseName() {
        return null;
    }

    public int getUnlockLevel() {
        return 0;
    }

    public boolean isAnimal() {
        return false;
    }

    public boolean isSidewalk() {
        return false;
    }

    /**
     * A new object of this type for the grid, not yet placed.
     */
    public GridObject createObject(GameGrid grid) {
        // Placeable types must override this; the default throws for every type.
        throw new UnsupportedOperationException(name + " cannot be placed");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseObjectType)) {
            return false;
        }
        // Only the name counts, so types of different classes with one name are equal and hash
        // alike.
        return name.equals(((BaseObjectType) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
