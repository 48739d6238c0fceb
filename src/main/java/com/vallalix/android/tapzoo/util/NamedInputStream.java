package com.vallalix.android.tapzoo.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only the single-byte read and close are forwarded. Bulk reads go through the InputStream
 * defaults.
 */
public class NamedInputStream extends InputStream {
    private String name;
    private InputStream source;

    public NamedInputStream(String name, InputStream source) {
        this.name = name;
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public String toString() {
        return name;
    }
}
