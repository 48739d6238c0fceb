package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.server.GameState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The zoo's map and the objects on it.
 * <p>
 * A solid object covers the cells from its position to position + size - 1 and may stand only on
 * placeable cells of the map that no other solid object covers. Walkers (objects that are not
 * solid) move over walkable cells of the map that no solid, walker-blocking object covers;
 * sidewalks and trash lie flat and block no walker, and the cells of sidewalks are the paths the
 * walkers keep to. Objects still being placed count for no cell.
 * <p>
 * A land upgrade is scheduled with an end time; when the clock passes it the next map is applied
 * and the observers hear onLandReady.
 */
public class GameGrid {
    /** The cell new walkers start from, on the path in front of the gate. */
    public static final GridPoint DEFAULT = new GridPoint(1, 2);

    /**
     * Replaced whole by applyLandUpgrade; every cell check reads the current map, and objects
     * already standing are not checked again against a new one.
     */
    private CompositeMap map;
    /**
     * A copy-on-write list, so a loop over it sees a snapshot. Objects and observers may add or
     * remove objects during a loop without breaking it.
     */
    private final List<GridObject> objects = new CopyOnWriteArrayList<GridObject>();
    /**
     * Copy-on-write too, so an observer may register or remove itself while being notified.
     */
    private final List<GameGridObserver> observers = new CopyOnWriteArrayList<GameGridObserver>();
    /**
     * One watcher for the grid's whole life; each new end time starts this same instance again.
     */
    private final CountdownTimer2 upgradeTimer = new LandUpgradeWatcher(this);
    private final Random random = new Random();
    /**
     * -1 means no upgrade. setLandUpgradeEndMillis and completeLandUpgrade treat any value of 0 or
     * below as none.
     */
    private long landUpgradeEndMillis = -1L;
    private boolean loaded;
    private boolean paused;

    public GameGrid(CompositeMap map) {
        this.map = map;
    }

    /**
     * A neighbor's zoo as the server sent it.
     */
    public GameGrid(GameState state) {
        // No observer can be registered yet, so neither addObject nor setLoaded tells anyone here.
        this(new CompositeMap(state.getMapId()));
        for (GridObject object : state.makeGridObjects()) {
            addObject(object);
        }
        setLoaded(true);
    }

    // observers

    public void addObserver(GameGridObserver observer) {
        // Registering through several of the alias methods still yields one entry and one call per
        // event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void addListener(GameGridObserver observer) {
        addObserver(observer);
    }

    public void addItemListener(GameGridObserver observer) {
        addObserver(observer);
    }

    public void addGridObserver(GameGridObserver observer) {
        addObserver(observer);
    }

    public void removeListener(GameGridObserver observer) {
        observers.remove(observer);
    }

    // objects

    /**
     * A never-placed object is placed by joining the grid.
     */
    public void addObject(GridObject object) {
        // Only NEVER_PLACED changes here. An object still being placed joins in that state and
        // counts for no cell until it is placed.
        if (object.getState() == PlacementState.NEVER_PLACED) {
            object.markPlaced();
        }
        // A removed object may come back; re-adding it clears its deleted flag.
        object.setDeleted(false);
        // No duplicate check: adding the same object twice lists it twice, and remove takes out
        // only the first copy.
        objects.add(object);
        for (GameGridObserver observer : observers) {
            observer.onObjectAdded(object);
        }
    }

    /**
     * Takes the object off the grid and tells it; returns whether it was there.
     */
    public boolean remove(GridObject object) {
        // An object not on this grid keeps its flags, and no observer hears of it.
        if (!objects.remove(object)) {
            return false;
        }
        object.setActive(false);
        object.setDeleted(true);
        // Each observer hears onObjectRemoved and then onGridUpdate before the next observer is
        // told.
        for (GameGridObserver observer : observers) {
            observer.onObjectRemoved(object);
            observer.onGridUpdate(object);
        }
        return true;
    }

    public void removeObject(GridObject object) {
        // onDeactivate runs only for an object that was on the grid, after every observer has
        // heard.
        if (remove(object)) {
            object.onDeactivate();
        }
    }

    public List<GridObject> getAllObjects() {
        // A copy, so callers may change it without touching the grid.
        return new ArrayList<GridObject>(objects);
    }

    /**
     * Subclasses match too, so any subclass of Decoration is among the decorations.
     */
    private <T> List<T> getObjectsOf(Class<T> kind) {
        List<T> result = new ArrayList<T>();
        for (GridObject object : objects) {
            if (kind.isInstance(object)) {
                result.add(kind.cast(object));
            }
        }
        return result;
    }

    public List<AnimalCage> getCages() {
        return getObjectsOf(AnimalCage.class);
    }

    public int getCageCount() {
        return getCages().size();
    }

    public List<Decoration> getDecorations() {
        return getObjectsOf(Decoration.class);
    }

    public List<SidewalkItem> getSidewalkItems() {
        return getObjectsOf(SidewalkItem.class);
    }

    public List<TrashItem> getTrashItems() {
        return getObjectsOf(TrashItem.class);
    }

    public List<TimedBuilding> getTimedBuildings() {
        return getObjectsOf(TimedBuilding.class);
    }

    /** The walkers (visitors and staff) on the grid. */
    public List<AnimalBehavior> getAnimals() {
        return getObjectsOf(AnimalBehavior.class);
    }

    public int getAnimalCount() {
        return getAnimals().size();
    }

    /**
     * The cage of the given animal type, or null. The other cage lookups are this one.
     */
    public AnimalCage findCage(AnimalType type) {
        // With several cages of one type, the earliest added wins.
        for (AnimalCage cage : getCages()) {
            if (cage.getAnimalType().equals(type)) {
                return cage;
            }
        }
        return null;
    }

    public AnimalCage getCage(AnimalType type) {
        return findCage(type);
    }

    public AnimalCage findObjectFor(AnimalType type) {
        return findCage(type);
    }

    public AnimalCage findAnimalCage(AnimalType type) {
        return findCage(type);
    }

    public AnimalCage getAnimalCage(AnimalType type) {
        return findCage(type);
    }

    public AnimalCage findHabitat(AnimalType type) {
        return findCage(type);
    }

    public boolean hasHabitatFor(AnimalType type) {
        return findCage(type) != null;
    }

    public boolean containsAnimalType(AnimalType type) {
        return findCage(type) != null;
    }

    /** The animals of the type in its cage; 0 without a cage. */
    public int countAnimals(AnimalType type) {
        AnimalCage cage = findCage(type);
        return cage == null ? 0 : cage.getAnimalCount();
    }

    public List<GridObject> getObjectsOfType(AnimalItem type) {
        List<GridObject> result = new ArrayList<GridObject>();
        for (GridObject object : objects) {
            if (type.equals(object.getType())) {
                result.add(object);
            }
        }
        return result;
    }

    /** How many objects of the type stand on the grid. */
    public int countPlaced(AnimalItem type) {
        return getObjectsOfType(type).size();
    }

    public int countOf(AnimalItem type) {
        return countPlaced(type);
    }

    /** How many objects have a type of the given name. */
    public int getObjectCount(String typeName) {
        int count = 0;
        for (GridObject object : objects) {
            // An exact, case-sensitive name match.
            if (object.getName().equals(typeName)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The coin value of what stands in the zoo (cages count each animal), which draws visitors.
     */
    public int getAttractiveness() {
        // Summed as a long and clamped, so a huge zoo reports Integer.MAX_VALUE instead of
        // wrapping. A type costing 500 coins with quantity 3 adds 1500; other currencies add
        // nothing.
        long value = 0;
        for (GridObject object : objects) {
            CurrencyAmount cost = object.getType().getCost();
            if (cost.getCurrency() == Currency.coins) {
                value += cost.getAmount() * object.getQuantity();
            }
        }
        return (int) Math.min(value, Integer.MAX_VALUE);
    }

    // cells

    private boolean isOnMap(float x, float y) {
        // Half-open on the far edges: on a 10-wide map, x 9.5 is on it and x 10 is not.
        return x >= 0 && y >= 0 && x < map.getMapWidth() && y < map.getMapHeight();
    }

    private static boolean covers(GridObject object, float x, float y) {
        GridPoint origin = object.getPosition();
        GridSize size = object.getGridSize();
        // An object with no position covers nothing. Otherwise the ranges are half-open: origin
        // (2,3) with size 2x2 covers x 2..3 and y 3..4.
        return origin != null && x >= origin.x && y >= origin.y
                && x < origin.x + size.getGridWidth() && y < origin.y + size.getGridHeight();
    }

    private boolean blocksWalkers(GridObject object) {
        // Both are needed: walkers are not solid, and flat objects such as sidewalks and trash are
        // no obstacle.
        return object.isSolid() && object.isObstacle();
    }

    /**
     * Whether a walker may stand on the cell: on the map, walkable, and covered by no object that
     * blocks walkers.
     */
    public boolean isFree(GridPoint cell) {
        // The map is asked about walkability only for cells on it.
        if (!isOnMap(cell.x, cell.y) || !map.isWalkable(cell)) {
            return false;
        }
        for (GridObject object : objects) {
            // Objects still being placed block no walker.
            if (!object.isBeingPlaced() && blocksWalkers(object) && covers(object, cell.x, cell.y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a sidewalk covers the cell, making it part of a path.
     */
    public boolean isOccupied(GridPoint cell) {
        for (GridObject object : objects) {
            if (!object.isBeingPlaced() && object.isSidewalk() && covers(object, cell.x, cell.y)) {
                return true;
            }
        }
        return false;
    }

    /** Cells before the grid's near edges, where no walker may go. */
    public static boolean isBlocked(GridPoint cell) {
        // Only the near edges count here; cells past the far edges are not blocked by this test.
        return cell.x < 0 || cell.y < 0;
    }

    /**
     * Whether the object could stand with its origin at the cell. The object itself, and
     * whatever it matches, is not in its way.
     */
    public boolean canPlace(GridObject object, GridPoint cell) {
        // A walker needs only its one cell free; its size plays no part.
        if (!object.isSolid()) {
            return isFree(cell);
        }
        GridSize size = object.getGridSize();
        if (!onPlaceableCells(cell, size)) {
            return false;
        }
        for (GridObject other : objects) {
            // Non-solid objects and objects still being placed never stand in the way, and neither
            // does the object itself or anything it matches.
            if (other == object || object.matches(other) || !other.isSolid() || other.isBeingPlaced()) {
                continue;
            }
            if (overlaps(other, cell, size)) {
                return false;
            }
        }
        return true;
    }

    /** Whether every cell an object of the size covers from the cell is placeable map. */
    private boolean onPlaceableCells(GridPoint cell, GridSize size) {
        for (int x = 0; x < size.getGridWidth(); x++) {
            for (int y = 0; y < size.getGridHeight(); y++) {
                // Covers cell.x..cell.x+w-1 by cell.y..cell.y+h-1; any cell off the map fails the
                // whole placement.
                GridPoint covered = new GridPoint(cell.x + x, cell.y + y);
                if (!isOnMap(covered.x, covered.y) || !map.isPlaced(covered)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean overlaps(GridObject other, GridPoint cell, GridSize size) {
        GridPoint origin = other.getPosition();
        GridSize otherSize = other.getGridSize();
        // Half-open overlap: objects whose edges only touch do not overlap. A 2-wide object at x 0
        // and one at x 2 both fit.
        return origin != null
                && cell.x < origin.x + otherSize.getGridWidth() && origin.x < cell.x + size.getGridWidth()
                && cell.y < origin.y + otherSize.getGridHeight() && origin.y < cell.y + size.getGridHeight();
    }

    public boolean fits(GridObject object, GridPoint cell) {
        return canPlace(object, cell);
    }

    /** Whether the object may stand where it is. */
    public boolean canPlace(GridObject object) {
        // Checks the object's current origin, skipping the object itself.
        return canPlace(object, object.getPosition());
    }

    /** Whether an object of the type would fit anywhere on the grid. */
    public boolean canPlace(AnimalItem type) {
        // First-fit search with no object skipped; meant for a type not yet on the grid.
        return findPlacementFor(type.getGridSize()) != null;
    }

    public boolean hasRoomFor(AnimalItem type) {
        return canPlace(type);
    }

    /**
     * Moves the object to the cell; its own listeners hear of it from the caller.
     */
    public void place(GridObject object, GridPoint cell) {
        // No placement check and no notification here; canPlace says whether the cell is allowed.
        object.moveTo(cell);
    }

    /**
     * The cells of the map within the distance of the given one, nearest first.
     */
    public List<GridPoint> getCandidates(final GridPoint cell, int distance) {
        List<GridPoint> result = new ArrayList<GridPoint>();
        // Coordinates are truncated and clamped to the map. Cell (1,2) at distance 3 on a 10x10
        // map gives x 0..4 and y 0..5, which is 30 cells. The window is square, so corners farther
        // than the distance in a straight line are included.
        int fromX = Math.max(0, (int) cell.x - distance);
        int fromY = Math.max(0, (int) cell.y - distance);
        int toX = Math.min(map.getMapWidth() - 1, (int) cell.x + distance);
        int toY = Math.min(map.getMapHeight() - 1, (int) cell.y + distance);
        for (int x = fromX; x <= toX; x++) {
            for (int y = fromY; y <= toY; y++) {
                result.add(new GridPoint(x, y));
            }
        }
        // The sort is stable, so cells at equal distance keep their x-then-y order.
        Collections.sort(result, new Comparator<GridPoint>() {
            @Override
            public int compare(GridPoint a, GridPoint b) {
                return Float.compare(cell.distanceTo(a), cell.distanceTo(b));
            }
        });
        return result;
    }

    /**
     * A random cell where the object could stand, or null when there is none.
     */
    public GridPoint findFreeSpot(GridObject object) {
        List<GridPoint> spots = new ArrayList<GridPoint>();
        for (int x = 0; x < map.getMapWidth(); x++) {
            for (int y = 0; y < map.getMapHeight(); y++) {
                GridPoint cell = new GridPoint(x, y);
                if (canPlace(object, cell)) {
                    spots.add(cell);
                }
            }
        }
        // Every map cell is tried against every object, then one spot is drawn at random with the
        // grid's own Random.
        return spots.isEmpty() ? null : spots.get(random.nextInt(spots.size()));
    }

    private GridPoint findPlacementFor(GridSize size) {
        // Columns first: the lowest x wins, then the lowest y.
        for (int x = 0; x < map.getMapWidth(); x++) {
            for (int y = 0; y < map.getMapHeight(); y++) {
                GridPoint cell = new GridPoint(x, y);
                if (fitsSize(cell, size)) {
                    return cell;
                }
            }
        }
        return null;
    }

    private boolean fitsSize(GridPoint cell, GridSize size) {
        if (!onPlaceableCells(cell, size)) {
            return false;
        }
        for (GridObject other : objects) {
            // Unlike canPlace, no object is skipped.
            if (other.isSolid() && !other.isBeingPlaced() && overlaps(other, cell, size)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Where a new object of the type starts: the first cell where it fits, else the origin.
     */
    public GridPoint getPlacementData(AnimalItem type) {
        GridPoint cell = findPlacementFor(type.getGridSize());
        // Falls back to (0,0) even where the object does not fit there, so callers still need
        // canPlace.
        return cell == null ? new GridPoint(0, 0) : cell;
    }

    public GridPoint findObjectOfType(AnimalItem type) {
        return getPlacementData(type);
    }

    /**
     * The cage a walker at the point looks at: the first one covering a cell up to the given
     * number of steps away in one of the four directions, or null.
     */
    public AnimalCage findObjectAt(GridPoint point, int reach) {
        Direction direction = findCellDirection(point, reach);
        return direction == null ? null : cageToward(point, direction, reach);
    }

    /** The direction of the cage findObjectAt finds, or null. */
    public Direction findCellDirection(GridPoint point, int reach) {
        // Directions are tried in declaration order; the first with a cage wins.
        for (Direction direction : Direction.values()) {
            if (cageToward(point, direction, reach) != null) {
                return direction;
            }
        }
        return null;
    }

    private AnimalCage cageToward(GridPoint point, Direction direction, int reach) {
        GridPoint cell = point;
        // Steps 1 to reach, never the point itself. A reach of 0 or less finds nothing. Cells off
        // the map just match no cage.
        for (int step = 0; step < reach; step++) {
            cell = direction.step(cell);
            for (AnimalCage cage : getCages()) {
                if (!cage.isBeingPlaced() && covers(cage, cell.x, cell.y)) {
                    return cage;
                }
            }
        }
        return null;
    }

    // map and land upgrade

    public CompositeMap getCurrentMap() {
        return map;
    }

    public CompositeMap getMap() {
        return map;
    }

    public CompositeMap getGridMap() {
        return map;
    }

    public CompositeMap getBounds() {
        return map;
    }

    /** The end time of the running land upgrade, or -1 when none runs. */
    public long getLandUpgradeEndMillis() {
        return landUpgradeEndMillis;
    }

    public long getUpgradeMapLevelAtTime() {
        return getLandUpgradeEndMillis();
    }

    public long getLandUpgradeReadyTime() {
        return getLandUpgradeEndMillis();
    }

    /**
     * Sets the end time of a land upgrade (-1 for none); a running upgrade is watched on the
     * clock until it ends.
     */
    public void setLandUpgradeEndMillis(long endMillis) {
        landUpgradeEndMillis = endMillis;
        // Only a positive time is watched; 0 or -1 takes the watcher off the clock. Observers hear
        // onChange either way.
        if (endMillis > 0) {
            upgradeTimer.start(endMillis);
            Clock.getInstance().addTimer(upgradeTimer);
        } else {
            Clock.getInstance().removeTimer(upgradeTimer);
        }
        for (GameGridObserver observer : observers) {
            observer.onChange();
        }
    }

    public void setUpgradeMapLevelAtTime(long endMillis) {
        setLandUpgradeEndMillis(endMillis);
    }

    public long getLandUpgradeRemainingMillis() {
        // Never negative: a passed end time, or -1 with no upgrade, gives 0.
        return Math.max(0, landUpgradeEndMillis - Clock.getTimeInMillis());
    }

    /**
     * Starts a land upgrade ending at the given time, with a notification for when it is ready.
     */
    public void scheduleLandUpgrade(long endMillis, ZooActivity activity) {
        setLandUpgradeEndMillis(endMillis);
        // The end time is set first, so the grid handed to the alarm already carries it.
        DelayedNotificationAlarm.scheduleLandUpgradeReady(activity, this);
    }

    /**
     * Puts the zoo on the given map.
     */
    public void applyLandUpgrade(CompositeMap upgrade) {
        map = upgrade;
        for (GameGridObserver observer : observers) {
            // Each observer gets all four events in this order before the next observer is told.
            observer.onChange();
            observer.onGridChanged();
            observer.onPathChanged();
            observer.onEvent();
        }
    }

    /**
     * Applies the next map at the end of the running upgrade, unless the grid is paused.
     */
    void completeLandUpgrade() {
        // A paused grid keeps the upgrade pending with its end time, and a later call completes
        // it. The end time is cleared first, so observers see no running upgrade and a second call
        // does nothing.
        if (!paused && landUpgradeEndMillis > 0) {
            setLandUpgradeEndMillis(-1L);
            // The next map is the one whose id is one higher.
            applyLandUpgrade(new CompositeMap(map.getMapId() + 1));
            for (GameGridObserver observer : observers) {
                observer.onLandReady();
            }
        }
    }

    // lifecycle

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        // setLoaded(false) tells no one.
        if (loaded) {
            for (GameGridObserver observer : observers) {
                observer.onGridLoaded();
            }
        }
    }

    public void pause() {
        // Pausing only holds back completing a land upgrade.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * The grid leaves play: the land upgrade is no longer watched, the objects are reset and the
     * observers hear onGridUnloaded.
     */
    public void stop() {
        // The end time and the object list are kept; only the watching stops.
        Clock.getInstance().removeTimer(upgradeTimer);
        for (GridObject object : objects) {
            object.onReset();
        }
        for (GameGridObserver observer : observers) {
            observer.onGridUnloaded();
        }
    }
}
