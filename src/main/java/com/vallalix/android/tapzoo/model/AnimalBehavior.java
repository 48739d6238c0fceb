package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.render.VillagerSprite;
import com.vallalix.android.tapzoo.render.CoinViewBase;

import java.util.HashMap;
import java.util.Random;

/**
 * Base class for animal behaviors, which move around the grid. Holds
 * attributes which pertain to all animated objects:
 * - facing direction
 * - step-count between harvests
 *
 * This class also exposes attributes necessary to know if it is currently
 * contained within the grid, and also whether it is currently trying
 * to harvest.
 */
public class AnimalBehavior extends GridObject {
	// Records how many steps animal has taken since last harvest action
	int stepsSinceHarvest = 0;
	protected Direction direction;
	protected GameGrid grid;
	protected Random random;
    public boolean harvesting;

	/**
	 * Construct an AnimalBehavior with the given params.
	 *
	 * @param type
	 * @param position
	 * @param direction
	 * @param grid
	 */
	public AnimalBehavior(AvatarType type, GridPoint position,
                          Direction direction, GameGrid grid) {
		super(type, position);
		this.direction = direction;
		this.grid = grid;
		random = new Random();
	}

	@Override
	public boolean isSolid() {
		return false;
	}

	@Override
	public boolean isTappable() {
		return false;
	}

    /**
     * animals implment custom logic for matching cages
     * that have never been placed
     */
    @Override
    public boolean matches(GridObject other) {
        if (other.getKind() == ProductIcon.CAGE
                && ((AnimalCage) other).getState() ==
                PlacementState.NEVER_PLACED) {
            return true;
        }
        return super.matches(other);
    }

	/**
	 * Advance the state of a moving thing: harvest if it should,
	 * otherwise wander.
	 */
	public void update() {
		if (isActive()) {
			if (shouldHarvest()) {
				harvest();
			} else {
				wander();
			}
		}
	}

	/**
	 * Override this for custom, class-specific logic for when this thing
	 * should harvest, instead of continuing to wander around the grid.
	 * @return true if this thing should harvest,
	 */
	public boolean shouldHarvest() {
		// Requires at least 10 steps since the last harvest, then a 50% roll, then an adjacent
		// target. The roll comes before the target check, so every call consumes a random number.
		return stepsSinceHarvest >= 10 && rollFiftyPercent() &&
                hasHarvestTarget();
	}

	/**
	 * Performs the harvesting activity on the adjacent harvest target.
	 * Sets the harvesting flag while doing so and resets the step
	 * count to 0.
	 */
	private void harvest() {
		// Observers see the harvesting flag only during this notification, since it is cleared
		// before returning.
		harvesting = true;
		notifyObservers();
		// Assumes a target exists; update only reaches here after shouldHarvest confirmed one.
		grid.findObjectAt(getPosition(), 2).notifyHarvest();
		stepsSinceHarvest = 0;
		harvesting = false;
	}

	/**
	 * @return true if the current position is occupied, any of the
	 * surrounding three cells is occupied, and the wandering dice
	 * are rolled, telling us to head out.
	 */
	private boolean canWander() {
		// Strict mode, which limits moves to occupied cells, is used only when the animal stands
		// on an occupied cell, something ahead or to the side is occupied, and a 95% roll passes.
		return isCurrentPositionValid() && isCellBlocked() &&
                rollRandomChance();
	}

    /**
     * @return true if this object's current position is a valid
     * position on the grid.
     */
    public boolean isCurrentPositionValid() {
        return grid.isOccupied(getPosition());
    }

    /**
     * This returns a new GridPoint indicating the location this object
     * is pointing at, one cell in front of the grid point returned by
     * getPosition(). This does not modify the position of this object.
     *
     * @return the cell this object is currently facing, or trying to
     * move towards.
     */
    public GridPoint getCellPosition() {
        return cellOf(direction);
    }

    /**
     * Turns towards the next cell and moves there, or deactivates this
     * thing if that cell cannot be entered.
     */
    public void wander() {
		Direction newDirection = nextDirection();
		setDirection(newDirection);
        GridPoint cellPosition = getCellPosition();

        // Any cell that cannot be entered removes this animal from the grid rather than leaving it
        // in place. The step counter still advances.
        if (grid.isFree(cellPosition)
                && !GameGrid.isBlocked(cellPosition)) {
            grid.place(this, cellPosition);
        } else {
            deactivate();
        }
        stepsSinceHarvest++;
    }

    /**
     *
     * @return the direction pointing at the gameobject this animated thing
     * is likely trying to harvest.
     */
    public Direction findHarvestDirection() {
        return grid.findCellDirection(getPosition(), 2);
    }

	/**
	 * Change the direction the thing is facing, and update the observers.
	 *
	 * @param c
	 */
	private void setDirection(Direction c) {
		direction = c;
		notifyObservers();
	}

	/**
	 * tells if there is a harvest target next to this object
	 *
	 * @return
	 */
	public boolean hasHarvestTarget() {
		Direction dir = grid.findCellDirection(this.getPosition(), 2);
		return dir != null;
	}

	/**
	 * @return the direction this thing is currently facing on the grid.
	 */
	public Direction getDirection() {
		return direction;
	}

	/**
	 * @return the point one step from this thing's current position
	 *         in the given direction.
	 */
	private GridPoint cellOf(Direction direction) {
		return direction.step(getPosition());
	}

	/**
	 * Take one step, choosing a direction based on the surroundings, and
	 * the previously selected direction.
	 *
	 * @return the next direction to move in
	 */
	public Direction nextDirection() {
		return chooseDirection(canWander());
	}

	/**
	 * choose a direction based on surroundings and former direction
	 * given: strictMode
	 * check: 1) if moving straight is allowed
	 *        2) turn left, 3) turn right, 4) back
	 */
	public Direction chooseDirection(boolean strictMode) {
		// 90% chance to try moving straight
		if (isRandomMoveAllowed()) {
			if (canGoStraight(strictMode)) {
				return direction;
			}
		}

		// 5% chance to turn back
		if (rollRareEvent() && canGoBack(strictMode)) {
			return direction.reverse();
		}

		// the main move logic
		return chooseNextCell(strictMode);
	}

	/**
	 * @param strictMode if true, only occupied cells are accepted.
	 * @return the next move if not all cells around are occupied
	 */
	public Direction chooseNextCell(boolean strictMode) {
		// toss a coin to decide whether left or right is tried first
		if (coinFlip()) {
			if (canTurnLeft(strictMode)) {
				return direction.turnLeft();
			}

			if (canTurnRight(strictMode)) {
				return direction.turnRight();
			}
		} else {
			if (canTurnRight(strictMode)) {
				return direction.turnRight();
			}

			if (canTurnLeft(strictMode)) {
				return direction.turnLeft();
			}
		}

		if (canGoBack(strictMode)) {
			return direction.reverse();
		}

		// When no move is possible, keeps the current facing, and wander then deactivates.
		return direction;
	}

	public boolean canGoStraight(boolean strictMode) {
		GridPoint cell = cellOf(this.direction);
		return strictMode ? grid.isOccupied(cell) : grid.isFree(cell);
	}

	public boolean canTurnLeft(boolean strictMode) {
		GridPoint cell = cellOf(this.direction.turnLeft());
		return strictMode ? grid.isOccupied(cell) : grid.isFree(cell);
	}

	public boolean canTurnRight(boolean strictMode) {
		GridPoint cell = cellOf(this.direction.turnRight());
		return strictMode ? grid.isOccupied(cell) : grid.isFree(cell);
	}

	public boolean canGoBack(boolean strictMode) {
		GridPoint cell = cellOf(this.direction.reverse());
		// Unlike the other checks, strict mode here needs the cell both free and occupied.
		return grid.isFree(cell) && (!strictMode || grid.isOccupied(cell));
	}

	/**
	 * @return if any of the cells ahead, to the left or to the right of
	 * this animal is occupied.
	 */
	public boolean isCellBlocked() {
		return grid.isOccupied(cellOf(direction))
				|| grid.isOccupied(cellOf(direction.turnLeft()))
				|| grid.isOccupied(cellOf(direction.turnRight()));
	}

	@Override
	public void onReset() {
	}

	@Override
	public boolean isMovable() {
		return true;
	}

	public boolean isHarvesting() {
		return harvesting;
	}

	@Override
	public boolean isStatic() {
		return false;
	}

	@Override
	public boolean isAnimated() {
		return true;
	}

	@Override
	public boolean equals(Object other) {
		// Identity equality: two animals at the same spot are never equal.
		return this == other;
	}

	public AvatarType getAnimalType() {
		return (AvatarType) getType();
	}

	@Override
	public CoinViewBase createView(HashMap<SpriteAtlas, SpriteSheet> atlases) {
		return new VillagerSprite(this);
	}

	@Override
	public void onDeactivate() {
		deactivate();
	}

	public void deactivate() {
		grid.remove(this);
		notifyObservers();
	}

	public Direction getDisplayDirection() {
		return isHarvesting() ? findHarvestDirection() : getDirection();
	}

	@Override
	public String toString() {
		return getType().toString() + " facing: " + direction + " at " + getPosition();
	}

	@Override
	public void moveTo(GridPoint target) {
		setPositionInternal(target);
	}

    // OVERRIDABLE METHODS
    /**
     * @return whether a move will be completely random (almost always).
     */
    public boolean isRandomMoveAllowed() {
        // 90% chance to go forward
        return (getPosition().x < 3 && getPosition().y == 2) ||
                90 > random.nextInt(100);
    }

    /**
     * Override this for deterministic testing, to make it fail or succeed
     * as the test case demands.
     * @return true on a roll of less than 95 out of 100, allowing this
     * thing to wander when a cell around it is blocked.
     */
    public boolean rollRandomChance() {
        return 95 > random.nextInt(100);
    }

    /**
     * @return true half of the time. Override this for unit tests.
     */
    public boolean rollFiftyPercent() {
        return random.nextInt(100) < 50;
    }

    /**
     * Choose randomly between left and right. Override this for testing.
     * @return true if left should be chosen, and false if right is
     * chosen.
     */
    public boolean coinFlip() {
        return random.nextInt(2) == 0;
    }

    /**
     * @return true if the 5% chance comes up to go back.
     */
    public boolean rollRareEvent() {
        return 5 > random.nextInt(100);
    }
}
