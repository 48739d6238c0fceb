/*
 * Each log, track and record method builds one JSON object through record, with the event name,
 * the game time in seconds and its own key/value pairs, and stores it as text through
 * TapZooDatabaseHelper. setContext must come before any of them, since every database access goes
 * through getDatabase with that context. The upload path runs getPendingEvents, then
 * serializeEvents on that list, then markEventsSent with the same list once the server accepts it.
 * startSession fills the id that getStartId returns.
 */
package com.vallalix.android.tapzoo.analytics;

import android.content.Context;

import com.vallalix.android.tapzoo.model.Achievement3;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records what the player does as events in the database. The server call that uploads the game
 * state sends the pending events along, and they are deleted once the server has accepted them.
 */
public class Analytics {
    /**
     * Created on first use; getInstance is synchronized, so every caller shares this one object.
     */
    private static Analytics instance;

    private Context context;
    /**
     * Stays -1 until startSession runs; nextInt(Integer.MAX_VALUE) returns 0 to Integer.MAX_VALUE
     * - 1, so a started session never reads as -1.
     */
    private int startId = -1;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Starts a session; its id goes to the server with the game state. */
    public void startSession() {
        startId = new Random().nextInt(Integer.MAX_VALUE);
        record("session_start", "start_id", startId);
    }

    public int getStartId() {
        return startId;
    }

    /** Waits until every event logged so far is in the database. */
    public void flushEvents() {
        PersistenceExecutor.getInstance().flush();
    }

    /** Returns the stored events not yet accepted by the server. */
    public List<AnalyticsEvent> getPendingEvents() {
        // Flushing before the query keeps events logged just before this call from being left out
        // of the result.
        flushEvents();
        return getDatabase().getAnalyticsEvents();
    }

    /** The events as one JSON array. */
    public String serializeEvents(List<AnalyticsEvent> events) {
        StringBuilder sb = new StringBuilder("[");
        for (AnalyticsEvent event : events) {
            // A length above 1 means an event already follows the bracket, so commas go only
            // between events: data {"a":1} and {"b":2} give [{"a":1},{"b":2}], and an empty list
            // gives [].
            if (sb.length() > 1) {
                sb.append(",");
            }
            // Appended unchanged, since record already stored each event as JSON text.
            sb.append(event.getData());
        }
        return sb.append("]").toString();
    }

    /** Deletes the events the server has accepted. */
    public void markEventsSent(List<AnalyticsEvent> events) {
        // Pass the list that was serialized and accepted, not a fresh read, since events recorded
        // in between have not been sent.
        getDatabase().deleteAnalyticsEvents(events);
    }

    public void logEvent(String name) {
        record(name);
    }

    public void logLevelUp(int level) {
        record("level_up", "level", level);
    }

    public void logSlotPurchase(String slot, int index) {
        record("slot_purchase", "slot", slot, "index", index);
    }

    public void trackAchievement(Achievement3 achievement) {
        record("achievement", "id", achievement.getId());
    }

    public void trackStoreSwitch(String from, String to) {
        record("store_switch", "from", from, "to", to);
    }

    public void logCrossbreedingOpened() {
        record("crossbreeding_opened");
    }

    public void logLandUpgrade(CompositeMap map) {
        logPrice("land_upgrade", map.getBuildCost(), "map", map.getMapId());
    }

    public void logLandExpedite(CompositeMap map) {
        logPrice("land_expedite", map.getExpediteCost(), "map", map.getMapId());
    }

    public void logInstantFinish(CurrencyAmount price, BreedingSlot slot) {
        // The slot must hold a job; the logged name is that job's animal's name.
        logPrice("instant_finish", price, "name", slot.getJob().getAnimal().getName());
    }

    public void logItemPurchase(GameObjectType item) {
        record("item_purchase", "name", item.getName());
    }

    public void logPurchase(GameObjectType item) {
        record("sidewalk_purchase", "name", item.getName());
    }

    public void trackPurchase(ObjectType tree) {
        record("tree_purchase", "name", tree.getName());
    }

    public void trackAnimal(AnimalType animal) {
        record("animal", "name", animal.getName());
    }

    public void logStaffHired(ObjectType staff) {
        record("staff_hired", "name", staff.getName());
    }

    public void logStructureBought(ObjectType structure) {
        record("structure_bought", "name", structure.getName());
    }

    public void recordCrossbreed(String animal, CurrencyAmount price) {
        logPrice("crossbreed", price, "name", animal);
    }

    public void recordExpedite(CurrencyAmount price, String animal) {
        logPrice("crossbreed_expedite", price, "name", animal);
    }

    public void trackUnlock(String animal, int id) {
        record("unlock", "name", animal, "id", id);
    }

    public void logUnlockSlot(CurrencyAmount price, int index) {
        logPrice("unlock_slot", price, "index", index);
    }

    private void logPrice(String name, CurrencyAmount price, String key, Object value) {
        // The currency is stored by its enum constant's name. Traced for a build cost of 500:
        // {"event":"land_upgrade","time":…,"amount":500,"currency":that name,"map":the map id}.
        record(name, "amount", price.getAmount(), "currency", price.getCurrency().name(), key, value);
    }

    /** Stores one event: its name, the game time in seconds and the given key/value pairs. */
    private void record(String name, Object... keysAndValues) {
        JSONObject data = new JSONObject();
        try {
            data.put("event", name);
            // Integer division truncates to whole seconds: 12,345,678 ms is stored as 12345.
            data.put("time", Clock.getTimeInMillis() / 1000);
            // Arguments are read as key, value pairs; the i + 1 bound drops a trailing key without
            // a value, so three arguments store only the first pair.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                // Keys must be Strings or the cast throws ClassCastException; a null value removes
                // the key rather than storing null.
                data.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A failed put drops the whole event: it is logged and nothing reaches the database.
            Logger.logError("analytics", "could not record " + name, e);
            return;
        }
        getDatabase().recordAnalyticsEvent(data.toString());
    }

    private TapZooDatabaseHelper getDatabase() {
        // The helper is looked up anew on every access, with whatever context is set at that
        // moment.
        return TapZooDatabaseHelper.getInstance(context);
    }
}
