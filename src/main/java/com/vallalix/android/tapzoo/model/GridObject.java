package com.vallalix.android.tapzoo.model;

import android.content.Context;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.listener.ChangeListener;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.CoinViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of everything placed on the grid: its type, the cell of its origin corner, its placement
 * state and its listeners. A new object is NEVER_PLACED until it is dropped or joins a grid.
 */
public abstract class GridObject {
    private final BaseObjectType type;
    /**
     * May be null. The grid's cell checks treat a null position as covering nothing, but getBounds
     * needs one.
     */
    protected GridPoint position;
    /**
     * Stays NEVER_PLACED until the object is dropped or joins a grid.
     */
    private PlacementState state = PlacementState.NEVER_PLACED;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private boolean active;
    private boolean deleted;
    /**
     * -1 until setId gives it one.
     */
    private int id = -1;

    public GridObject(BaseObjectType type, GridPoint position) {
        this.type = type;
        this.position = position;
    }

    public BaseObjectType getType() {
        return type;
    }

    public String getName() {
        return type.getName();
    }

    public ProductIcon getKind() {
        return type.getKind();
    }

    public GridSize getGridSize() {
        return type.getGridSize();
    }

    public GridPoint getPosition() {
        return position;
    }

    /**
     * None of the position setters notifies listeners; callers do that.
     */
    public void setPositionInternal(GridPoint position) {
        this.position = position;
    }

    public void setPosition(GridPoint position) {
        setPositionInternal(position);
    }

    public void moveTo(GridPoint target) {
        setPositionInternal(target);
    }

    /**
     * The cells this object covers; getOrigin() of the result gives the screen point of its
     * origin corner.
     */
    public GridRect getBounds() {
        GridSize size = getGridSize();
        return new GridRect(position.x, position.y, size.getGridWidth(), size.getGridHeight());
    }

    public PlacementState getState() {
        return state;
    }

    public void setState(PlacementState state) {
        this.state = state;
    }

    /**
     * Joining a grid places a never-placed object without the side effects of setState.
     */
    void markPlaced() {
        state = PlacementState.PLACED;
    }

    public boolean isBeingPlaced() {
        // Any state but PLACED counts, including NEVER_PLACED, so the grid leaves the object out
        // of every cell check.
        return state != PlacementState.PLACED;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Only the grid sets this, when the object joins or leaves it.
     */
    void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void addObserver(ChangeListener listener) {
        listeners.add(listener);
    }

    public void addListener(ChangeListener listener) {
        addObserver(listener);
    }

    public void addChangeListener(ChangeListener listener) {
        addObserver(listener);
    }

    /**
     * Listeners added while being notified are told from the next change on.
     */
    public void notifyObservers() {
        // Iterates a copy, so a listener may add listeners without breaking the loop.
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.notifyChanged();
        }
    }

    /**
     * Whether the achievements want to hear of this object's changes.
     */
    public boolean needsChangeListener() {
        // By default, only timed buildings.
        return isTimedBuilding();
    }

    /** Takes up its cells, so nothing else can be placed over it. */
    public boolean isSolid() {
        return true;
    }

    public boolean isTappable() {
        return true;
    }

    public boolean isMovable() {
        return false;
    }

    public boolean isStatic() {
        return true;
    }

    public boolean isAnimated() {
        return false;
    }

    /** Set by activate, cleared when the object leaves its grid. */
    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
        notifyObservers();
    }

    /**
     * Cleared by the grid on removal; only activate sets it again.
     */
    void setActive(boolean active) {
        this.active = active;
    }

    /** Whether the sell tool may take it off the map; by default, whether its type sells. */
    public boolean isRemovable() {
        return isSellable();
    }

    public boolean isSellable() {
        return type.isSellable();
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * Whether walkers are kept off this object's cells; things lying flat on the ground
     * (sidewalks, trash) return false.
     */
    public boolean isObstacle() {
        // Walkers are blocked only by objects that are both solid and obstacles.
        return true;
    }

    public boolean isInteractive() {
        return true;
    }

    public boolean isBlocking() {
        return true;
    }

    public boolean isPlaceable() {
        return true;
    }

    public boolean isDecoration() {
        return false;
    }

    public boolean isTrashItem() {
        return false;
    }

    public boolean isAnimalCage() {
        return this instanceof AnimalCage;
    }

    public boolean isSidewalk() {
        return type.isSidewalk();
    }

    public boolean isTimedBuilding() {
        return this instanceof TimedBuilding;
    }

    /**
     * Whether the object may be put on the given grid at all.
     */
    public boolean isValid(GameGrid grid) {
        return true;
    }

    /**
     * Whether the other object is this one for the grid's placement checks, which skip it.
     */
    public boolean matches(GridObject other) {
        // Plain equals by default. An override lets canPlace skip related objects as well.
        return equals(other);
    }

    /** Called for every object when its grid stops. */
    public void onReset() {
    }

    /** Called when the grid removes this object. */
    public void onDeactivate() {
    }

    /** Called once the object is in the zoo, with a context for scheduling. */
    public void onAttach(Context context, GameGrid grid) {
    }

    /** Saves a new object to the database; persist calls it. */
    public void register() {
    }

    public void persist() {
        register();
    }

    /** Deletes the object's row. */
    public void unregister() {
        unregisterSelf();
    }

    public void unregisterSelf() {
        TapZooDatabaseHelper.getInstanceWithoutContext().persistGridObject(this);
    }

    /** What the player gets for selling the object. */
    public CurrencyAmount getPrice() {
        return type.getPrice();
    }

    public int getQuantity() {
        return 1;
    }

    public abstract CoinViewBase createView(HashMap<SpriteAtlas, SpriteSheet> sprites);

    @Override
    public String toString() {
        // Prints "null" for an object without a position.
        return getClass().getSimpleName() + "(" + getName() + ") @ " + position;
    }
}
