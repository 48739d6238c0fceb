package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.touch.RenderMode;
import com.vallalix.android.tapzoo.model.ZooLoader;
import com.vallalix.android.tapzoo.render.ZooScene;
import com.vallalix.android.tapzoo.server.GameState;

class GameLoadTask implements GLResourceHelper.GLResourceTask {
    final ZooActivity activity;
    final GameState state;

    GameLoadTask(ZooActivity activity, GameState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void perform(GL10 gl) {

        // The grid and player must be set before the scene is built, since both are passed in.
        activity.gameGrid = state.getGameGrid();
        activity.player = state.getPlayer();

        ZooScene zooScene = new ZooScene(activity, activity.gameGrid, activity.player, activity.currencySale,
                activity.flags, activity.iapManager, RenderMode.NEIGHBOR);

        // The view is set and initialized (setZooView sets the scene up) before the overlay
        // attaches, and the scene runs only after that. Binding comes last, once the scene is
        // running.
        activity.setZooView(zooScene);

        activity.overlay = new ZooLoader();
        activity.overlay.attach(activity);

        activity.getZooView().showScene();

        activity.getHud().registerIconListener( activity );
    }
}
