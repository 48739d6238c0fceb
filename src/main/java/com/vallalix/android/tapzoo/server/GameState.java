/*
 * Wraps one parsed SavedGameData and turns its response into game values. fromJson parses the text
 * or yields null, and most getters read the GameServiceResponseData. Farm-based getters go through
 * getFarmData, while getPlayer, getStaff and makeGridObjects build fresh objects from the farm's
 * game objects on each call.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.GridObjectFactory;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBuilding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameState {

    private GameServiceResponseData gameServiceResponse() {
        return savedGameData.gameServiceResponse;
    }

    /**
     * Null, empty and "{}" all count as no saved game, so fromJson returns null without parsing.
     */
    private static boolean isContentPresent(String content) {
        return content != null && content.length() != 0 && !content.equals("{}");
    }

    public static GameState fromJson(String savedGameContent) {
        GameState gameState = null;
        if (isContentPresent(savedGameContent)) {
            // A parse failure also yields null, so callers get null for both missing and
            // unreadable content.
            try {
                SavedGameData savedGameData = SavedGameData.fromJsonString(savedGameContent);
                gameState = new GameState(savedGameData);
            } catch (IOException exception) {
                // already logged by SavedGameData
            }
        }
        return gameState;
    }

    SavedGameData savedGameData;

    private GameState(SavedGameData savedGameData) {
        this.savedGameData = savedGameData;
    }

    public String getAlertTwoButtonURLMessage() {
        return gameServiceResponse().alertTwoButtonURLMessage;
    }

    public String getAlertTwoButtonURLTitle() {
        return gameServiceResponse().alertTwoButtonURLTitle;
    }

    public String getAlertTwoButtonURLURL() {
        return gameServiceResponse().alertTwoButtonURLURL;
    }

    public long getExperience() {
        return gameServiceResponse().getGameState().experience;
    }

    public FarmData getFarmData() {
        // Returns null when the response holds no game state block.
        return gameServiceResponse().getGameState() != null ? gameServiceResponse().getGameState().farmData : null;
    }

    public String getFullScreenAd() {
        return gameServiceResponse().fullScreenAd;
    }

    public GameGrid getGameGrid() {
        // Each call builds a new GameGrid from this state.
        return new GameGrid(this);
    }

    public List<HashMap<String, String>> getGemGames() {
        return gameServiceResponse().getGemGames();
    }

    public HashMap<String, Integer> getLevelsInOtherGames() {
        return gameServiceResponse().getLevelsInOtherGames();
    }

    public int getMapId() {
        // The stored map number is shifted by 3, so map number 0 gives map id 3.
        return getFarmData().getMapNumber() + 3;
    }

    public String getMessageText() {
        return gameServiceResponse().getMessageText();
    }

    public String getMessageTitle() {
        return gameServiceResponse().getMessageTitle();
    }

    public int getOfferCoins() {
        return gameServiceResponse().getOfferReceivedMoney();
    }

    public int getOfferStars() {
        return gameServiceResponse().getOfferReceivedGold();
    }

    public PlayerState getPlayer() {
        // Each call builds a new PlayerState from the farm's coins, gold (as stars) and
        // experience, with the names from getStaff as its unlocked names.
        PlayerState player = new PlayerState();
        player.setCoins(getFarmData().coins);
        player.setStars(getFarmData().gold);
        player.setExperience(getFarmData().experience);
        player.setUnlockedNames(getStaff());
        return player;
    }

    public String getServerMessageForUser() {
        return gameServiceResponse().serverMessageForUser;
    }

    public long getServerTime() {
        return gameServiceResponse().getServerTime();
    }

    public long getServerTimeInSecs() {
        return gameServiceResponse().getServerTime();
    }

    List<String> getStaff() {
        List<String> result = new ArrayList<String>();
        // Keeps a name when it contains "Ranger" anywhere, case-sensitively, so "HeadRanger" is
        // kept but "ranger" is not, and duplicates stay.
        for (GameObjectData obj : getFarmData().getGameObjects()) {
            String name = obj.name;
            if (name.contains("Ranger")) {
                result.add(name);
            }
        }
        return result;
    }

    public List<GridObject> makeGridObjects() {
        List<GridObject> objects = new ArrayList<GridObject>();
        for (GameObjectData obj : getFarmData().getGameObjects()) {
            // Objects for which the factory returns null are left out of the list.
            GridObject newObj = GridObjectFactory.getInstance().create(obj);
            if (newObj != null) {
                if (newObj.isTimedBuilding()) {
                    ((TimedBuilding) newObj).setStartTime(9223372034707292160L);
                }
                objects.add(newObj);
            }
        }
        return objects;
    }

    public int iapSale() { return gameServiceResponse().iapSale(); }

    public long iapSaleEndTS() { return gameServiceResponse().iapSaleEndTS(); }

    /**
     * Writes straight into the parsed response, so later iapSale calls on this state return the
     * new value.
     */
    public void setIapSale(int left) {
        gameServiceResponse().iapSale = left;
    }
}
