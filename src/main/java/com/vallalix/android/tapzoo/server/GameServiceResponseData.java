/*
 * Holds the top-level fields of a game service response as Jackson binds them: the nested game
 * state, alert and message text, offer rewards and sale values. GameState reads it through its own
 * accessors, and callers can also reach the public fields directly.
 */
package com.vallalix.android.tapzoo.server;

import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAnySetter;

public class GameServiceResponseData {

    public String alertTwoButtonURLMessage;
    public String alertTwoButtonURLTitle;
    public String alertTwoButtonURLURL;
    public long serverTime;
    public String fullScreenAd;
    public GameStateData gameState;
    public List<HashMap<String, String>> gem_games;
    public HashMap<String, Integer> levels_in_other_games;
    public String messageText;
    public String messageTitle;
    public String serverMessageForUser;
    public int offerReceivedMoney;
    public int offerReceivedGold;
    public int iapSale;
    public long iapSaleEndTS;

    /**
     * Jackson passes every JSON property with no matching field to this method, and dropping it
     * here lets unknown server keys parse without an error.
     */
    @JsonAnySetter
    public void ignoreUnknownProperty(String key, Object value) {
        // ignore
    }

    public GameStateData getGameState() {
        return gameState;
    }

    public List<HashMap<String, String>> getGemGames() {
        return gem_games;
    }

    public HashMap<String, Integer> getLevelsInOtherGames() {
        return levels_in_other_games;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public int getOfferReceivedGold() {
        return offerReceivedGold;
    }

    public int getOfferReceivedMoney() {
        return offerReceivedMoney;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Unlike the other getters these have no "get" prefix, and GameState.setIapSale writes the
     * iapSale field directly.
     */
    public int iapSale() { return iapSale; }

    public long iapSaleEndTS() { return iapSaleEndTS; }
}
