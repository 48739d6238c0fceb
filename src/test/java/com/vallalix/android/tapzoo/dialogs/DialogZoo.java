/*
 * Builds the game's activity by hand so dialogs and engine layers can be tested without the normal
 * startup. open sets contexts and the stopped clock first. It then fills the grid, player,
 * achievements, sale tracker, scene and controller fields that the activity's getters return.
 * frame advances both the engine's GL task queue and the main looper. Every test pairs open with
 * close, which shuts the scene down.
 */
package com.vallalix.android.tapzoo.dialogs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.GameController;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.ZooScene2;
import com.vallalix.android.tapzoo.touch.RenderMode;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.util.ScreenScaler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.opengl.GLResourceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The game's activity with its models and zoo scene set up as the game sets them, for dialogs. */
public class DialogZoo extends ZooActivity {
    AchievementManager achievements;
    TimedBoostTracker sale;
    /**
     * List returned by getGemGames; tests add game maps to it before building a dialog that reads
     * it.
     */
    final List<HashMap<String, String>> games = new ArrayList<HashMap<String, String>>();

    /** A start map (m03) zoo with a level-1 player holding the given coins. */
    public static DialogZoo open(long coins) {
        // Loader and database contexts are set before any model is built, since slot data below
        // comes from the database.
        Application app = RuntimeEnvironment.getApplication();
        ResourceLoader.setContext(app);
        TapZooDatabaseHelper.setAppContext(app);
        // The shared Clock is stopped so time-based values stay fixed unless a test moves them.
        Clock.getInstance().stop();
        // get() returns the activity without driving its lifecycle, so none of its own setup runs
        // and each field is assigned here.
        DialogZoo zoo = Robolectric.buildActivity(DialogZoo.class).get();
        // Screen scaling is initialised before the scene is built.
        ScreenScaler.init(zoo);
        TapZooDatabaseHelper db = TapZooDatabaseHelper.getInstanceWithoutContext();
        // The map number 3 is the start map named in the method's comment.
        zoo.gameGrid = new GameGrid(new CompositeMap(3));
        zoo.player = new PlayerState();
        zoo.player.setCoins(coins);
        zoo.player.setBreedingSlots(db.getBreedingSlots());
        zoo.player.setCrossbreedingSlots(db.getCrossbreedingSlotCosts());
        // The achievement manager takes the grid and player, so both must exist first.
        zoo.achievements = new AchievementManager(zoo.gameGrid, zoo.player);
        zoo.sale = new TimedBoostTracker(zoo, 0, 0L);
        // The scene needs grid, player and sale tracker, and is set up before the controller
        // attaches to the activity.
        zoo.zooView = new ZooScene2(zoo, zoo.gameGrid, zoo.player, zoo.sale,
                new ObservableFlags(), null, RenderMode.MULTI);
        zoo.zooView.setUpScene();
        zoo.overlay = new GameController();
        zoo.overlay.attach(zoo);
        return zoo;
    }

    /** One engine frame (the queued GL tasks) and then the main looper's due work. */
    public static void frame() {
        // Runs the engine's queued GL tasks; work posted by dialogs to the engine only takes
        // effect here.
        GLResourceHelper.sharedHelper().update(null);
        // Then runs every main-looper task already due, without advancing the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void close() {
        zooView.shutDown();
    }

    @Override
    public AchievementManager getAchievements() {
        return achievements;
    }

    @Override
    public TimedBoostTracker getCurrencySale() {
        return sale;
    }

    /**
     * Lets tests supply the more-games list through the field above.
     */
    @Override
    public List<HashMap<String, String>> getGemGames() {
        return games;
    }
}
