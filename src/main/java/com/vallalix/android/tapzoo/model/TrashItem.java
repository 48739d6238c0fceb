/*
 * Collectable trash on the grid. Each piece takes its type from the trash registry, either at
 * random or by name, pays the player a level-scaled coin reward when collected, and is stored
 * through the database helper. It is not an obstacle, not removable and not selectable. Equality
 * is identity, so every piece is distinct.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.SpriteAtlas;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.CoinViewBase;
import com.vallalix.android.tapzoo.render.TrashRewardLabel;

import java.util.HashMap;
import java.util.Random;

public class TrashItem extends GridObject {
    private static final Random random = new Random();
    /**
     * -1 until the database assigns an id; after that, setId accepts no further change.
     */
    private int id = -1;
    private boolean collected;
    private int lastReward;

    @Override
    public int getId() {
        return id;
    }
    @Override
    public void setId(int id) {
        if (this.id >= 0) {
            throw new RuntimeException("Can't reset the id of trash");
        }
        this.id = id;
    }

    public TrashItem(GridPoint position) {
        super(TrashRegistry.pickRandomTrash(), position);
    }

    /**
     * Creates a new trash item of the given type
     */
    public TrashItem(GridPoint position, String typeName) {
        super(TrashRegistry.getByName(typeName), position);
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isTrashItem() {
        return true;
    }

    @Override
    public boolean isObstacle() {
        return false;
    }

    @Override
	public boolean equals(Object o) {
        // Identity only, so two pieces of one type on one cell are still different objects.
        return this == o;
    }

    @Override
    public CoinViewBase createView(HashMap<SpriteAtlas, SpriteSheet> cache) {
        return new TrashRewardLabel(this);
    }

    /**
     * Awards a random number of coins scaled by the player's level.
     *
     * @param state - game state
     */
    public void collect(PlayerState state) {
        // random.nextInt() % (2 * level) lies between -(2*level-1) and 2*level-1, so abs plus 1
        // gives 1 to 2*level coins, for example 1 to 6 at level 3. The collected flag is set only
        // by markCollected.
        lastReward = Math.abs(random.nextInt() % (state.getLevel() * 2)) + 1;
        state.addCoins(lastReward);
        state.incrementTrashPickupCount();
        // Observers of this item are told after the player has been paid and the pickup has been
        // counted.
        notifyObservers();
    }

    /**
     * Has this trash item been collected
     */
    public boolean isCollected() {
        return collected;
    }

    /**
     * Marks this trash item as collected
     */
    public void markCollected() {
        collected = true;
    }

    /**
     * Get the game reward from collecting this trash
     */
    public int getLastReward() {
        return lastReward;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void register() {
        TapZooDatabaseHelper.getInstanceWithoutContext().addTrashItem(this);
    }

    @Override
    public String toString() {
        return "Trash{" +
                "id=" + id +
                ", name='" + getName() + '\'' +
                ", position=" + getPosition() +
                '}';
    }
}
