package com.vallalix.android.tapzoo.util;

import java.util.Date;

/** Struct to hold a debug/error message we've logged. */
public class DebugRecord {
    /**
     * Both the timestamp and the thread are captured when the record is built, so they reflect the
     * logging call and not the later toString call.
     */
    public final Date timestamp = new Date();
    public final String tag;
    public final String message;
    public final Throwable throwable;
    /** The thread this log record was created on. */
    private final Thread thread = Thread.currentThread();

    DebugRecord(String tag, String message, Throwable throwable) {
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        // The "DEBUG/" label is fixed, so records built for error messages also print with that
        // label.
        return timestamp + ":[" + thread.getName() + "] DEBUG/" + tag + "("
                + thread.getId() + "): " + message;
    }
}
