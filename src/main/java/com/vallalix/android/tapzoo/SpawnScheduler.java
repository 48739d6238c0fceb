/*
 * On each timer tick, moves one wave sprite to a random spot just beyond one edge of the layer's
 * map, replays it, and sets the next interval to a random value from 1 up to but not including 2.
 * The edge is chosen by the direction given at construction.
 */
package com.vallalix.android.tapzoo;

import java.util.Random;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.UpdateCallback;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.render.WaveNode;

/* package */ class SpawnScheduler implements UpdateCallback {
    private final WavesLayer layer;
    private final Random random;
    private final WaveNode sprite;
    private Direction direction;
    private final CCTimer timer;

    /**
     * Creates a new SpawnScheduler and schedules it on the given layer.
     *
     * @param layer
     */
    public SpawnScheduler( WavesLayer layer, WaveNode sprite, Direction direction ) {
        this.layer = layer;
        random = new Random();
        this.sprite = sprite;
        this.direction = direction;
        // The initial interval of 0 is replaced by the first update.
        timer = layer.schedule( this, 0 );
    }

    @Override
    public void update( float dt ) {
        GridPoint p = null;
        switch ( direction ) {
        case east:
            // Math.max keeps the nextInt bound at least 1, because nextInt rejects a bound of zero
            // or less; with a map width of 10, the column is 0 to 7 and the row is the previous
            // column's max height plus 2.5.
            float offset1 = random.nextInt( Math.max( 1, layer.getMap().getMapWidth() - 2 ) ) + 0;
            p = new GridPoint( offset1, layer.getMap().maxHeightFor( offset1 - 1 ) + 2.5f );
            break;
        case south:
            float offset2 = random.nextInt( Math.max( 1, layer.getMap().getMapHeight() - 2 ) ) + 0;
            p = new GridPoint( layer.getMap().maxWidthFor( offset2 - 1 ) + 2.5f, offset2 );
            break;
        case west:
            // West columns start at 2: a width of 10 gives nextInt(7) + 2, so 2 to 8, on row -2.
            float offset3 = random.nextInt( Math.max( 1, layer.getMap().getMapWidth() - 3 ) ) + 2;
            p = new GridPoint( offset3, 0 - 2 );
            break;
        case north:
            // North rows start at 6: a height of 20 gives nextInt(13) + 6, so 6 to 18, at column
            // -2.
            float offset4 = random.nextInt( Math.max( 1, layer.getMap().getMapHeight() - 7 ) ) + 6;
            p = new GridPoint( 0 - 2, offset4 );
            break;

        }

        sprite.setPosition( p.toScreenPoint() );
        sprite.play();
        timer.setInterval( random.nextFloat() + 1 );
    }
}
