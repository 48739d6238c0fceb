/*
 * Reads a map's sprite table and turns each row into a sprite placed on the map. The table is
 * opened once per instance and reread on every readSpots call. Sprites come from one texture atlas
 * that all instances share and that the first construction builds.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceLoader;
import com.vallalix.android.tapzoo.render.SpriteTag;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class IslandSprites {
  /**
   * Each sprite is moved 85 along the y axis from its grid cell's screen point.
   */
  private static final CGPoint offset = CGPoint.ccp(0.0F, 85.0F);
  private static SpriteSheet atlas;

  private CsvReader spotTable;

  public IslandSprites(CompositeMap map) {
    // Five column types are declared, a string then four integers; only name, x and y are read.
    spotTable = new CsvReader(ResourceLoader.getInstance().openReader(map.getCsvPath()),
        "String,Integer,Integer,Integer,Integer");
    
    if (atlas == null) {
      atlas = new SpriteSheet("Atlases/4bpp/Map1.plist", "Atlases/4bpp/Map1.png",
        new SpriteSheet("Atlases/4bpp/Map2.plist", "Atlases/4bpp/Map2.png",
          true), true);
    }
  }

  private CGPoint toScreenPosition(IslandSpot spot) {
    CGPoint pos = new GridPoint(spot.getX(), spot.getY()).toScreenPoint();
    return CGPoint.ccpAdd(pos, offset);
  }

  private List<CCSprite> createSprites() {
    final List<CCSprite> spritesheetSprites = new ArrayList<CCSprite>();
    for (IslandSpot spot : readSpots()) {
      CCSprite sprite = atlas.createSprite(spot.getName());
      sprite.setNameTag(SpriteTag.ISLAND.name());
      sprite.setAnchorPoint(0.5f, 0.5f);
      sprite.setPosition(toScreenPosition(spot));
      spritesheetSprites.add(sprite);
    }
    return spritesheetSprites;
  }
  
  public void attachTo(CCNode root) {
	  // Fresh sprites are created on every call, so attaching twice adds each island sprite twice.
	  for (CCSprite s : createSprites()) {
		  root.addChild(s);
	  }
  }
  
  public List<IslandSpot> readSpots() {
    List<IslandSpot> out = Lists.newArrayList();
	  
	  for (CsvRow row : spotTable.getRows()) {
	    IslandSpot spot = new IslandSpot(row.getString("name"), row.getInt("x"), row.getInt("y"));
	    out.add(spot);
	  }
    return out;
  }
}
