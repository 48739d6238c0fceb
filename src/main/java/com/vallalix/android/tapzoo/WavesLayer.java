/*
 * Map background layer that rebuilds itself whenever the bound GameGrid reports a new map.
 * MapChangeObserver calls onMapChanged, which clears all children and schedules and attaches
 * island sprites. It then spawns waves in groups of four directions and, when animated, schedules
 * a LandSpritePlacer to add the entrance and exit land sprites.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.IslandSprites;
import com.vallalix.android.tapzoo.render.SpriteBuilder;
import com.vallalix.android.tapzoo.render.WaveNode;

public class WavesLayer extends CCLayer {
	private CompositeMap map;

	int waveStep = 0;
	int waveCount = 0;
	
	private final boolean animated;
	MapChangeObserver mapObserver;
	final CCSprite northSprite;
	final CCSprite eastSprite;

	public WavesLayer(GameGrid gameGrid, boolean animated) {
		this.animated = animated;
		this.mapObserver = new MapChangeObserver(this);
		// bindMap already calls onMapChanged here, before the land sprites exist; LandSpritePlacer
		// reads them only when its update runs.
		this.mapObserver.bindMap(gameGrid);
	  northSprite = SpriteBuilder.getInstance().makeSprite("Waves/land_north.png");
		eastSprite = SpriteBuilder.getInstance().makeSprite("Waves/land_east.png");
	}

	private void startWaves() {
		if (Feature.Waves.enabled) {
	    waveStep = 0;
			// Waves come in passes of four. Map id 0 gives waveCount 1 and one pass of 4 waves,
			// while id 4 gives 5 and two passes of 8 waves, as waveStep goes 0, 4, 8.
			waveCount = getMap().getMapId() + 1;
			spawnWaves();
		}
	}

	private void spawnWaves() {
		while (waveStep < waveCount) {
			spawnWave(Direction.north);
			waveStep++;
			spawnWave(Direction.south);
			waveStep++;
			spawnWave(Direction.east);
			waveStep++;
			spawnWave(Direction.west);
			waveStep++;
		}
	}

	private void scheduleLandSprites() {
	  if (animated) {
      schedule(new LandSpritePlacer(this));
	  }
	}

	private void buildMapLayer() {
    IslandSprites islandSprites = new IslandSprites(getMap());
    islandSprites.attachTo(this);
	}

	/** Renders one wave going in the direction passed. */
	private void spawnWave(Direction direction) {
		WaveNode wave = new WaveNode(direction);
		wave.moveToNode(this);
		new SpawnScheduler(this,wave,direction);
	}

	/**
	 * On map change, clear old map state and redraw it.
	 */
	void onMapChanged(GameGrid gameGrid) {
		// map starts null, so by the equals contract the first map compared always differs and
		// triggers a build.
		if(!gameGrid.getMap().equals(getMap()))
		{
			// prevent using uninitialized map
			if(gameGrid.getMap().getCsvPath()==null)
				return;
			map = gameGrid.getMap();
			removeAllChildren(true);
			// Unscheduling drops any LandSpritePlacer still pending from the previous map before a
			// new one is scheduled.
			unscheduleAllSelectors();
			
			buildMapLayer();
			startWaves();
			scheduleLandSprites();
		}	
	}

	public CompositeMap getMap() {
		return map;
	}
}
