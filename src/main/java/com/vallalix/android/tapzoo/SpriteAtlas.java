/*
 * Names the game's sprite atlases. Each constant parses its plist file once in its constructor,
 * and createAtlas builds a SpriteSheet from that parsed data and the image path.
 */
package com.vallalix.android.tapzoo;

import java.util.HashMap;

import com.vallalix.android.tapzoo.model.SpriteSheet;

public enum SpriteAtlas {
  NUMBERS("Atlases/4bpp/NumberAtlas.xml", "Atlases/4bpp/NumberAtlas.png"),
  FIREWORKS("Atlases/2bpp/Fireworks.plist.xml", "Atlases/2bpp/Fireworks.png"),
  COINS("Atlases/2bpp/CoinCollectingAtlas.plist.xml", "Atlases/2bpp/CoinCollectingAtlas.png"),
  FLOORS("Atlases/floors.plist", "Atlases/floors.png"),
  DECORATIONS("Atlases/decorations.plist", "Atlases/decorations.png"),
  STRUCTURES("Atlases/structures.plist", "Atlases/structures.png"),
  TRASH("Atlases/trash.plist", "Atlases/trash.png");

  private SpriteAtlas(String propertiesPath, String imagePath) {
    this.imagePath = imagePath;
    // Parsing runs during enum class initialisation, so an exception here surfaces as an
    // initialisation error on first use of any constant.
    plistData = SpriteSheet.loadZwoptex(propertiesPath, true);
  }

  public SpriteSheet createAtlas() {
    // Each call makes a new sheet but passes the same parsed map.
    return new SpriteSheet(plistData, imagePath, null, true);
  }

  private HashMap<String, Object> plistData;
  private final String imagePath;
}
