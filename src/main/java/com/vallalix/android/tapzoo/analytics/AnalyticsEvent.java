package com.vallalix.android.tapzoo.analytics;

/**
 * One recorded event: its data (a JSON object as text) and, once stored, its row id.
 */
public class AnalyticsEvent {
    private final int id;
    private final String data;

    public AnalyticsEvent(String data) {
        // -1 marks an event not yet stored, which has no row id.
        this(-1, data);
    }

    public AnalyticsEvent(int id, String data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}
