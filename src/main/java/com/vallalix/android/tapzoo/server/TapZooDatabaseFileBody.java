package com.vallalix.android.tapzoo.server;

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;

/** The game's database file as a part of the game state upload. */
public class TapZooDatabaseFileBody extends FileBody {

    public TapZooDatabaseFileBody(File databaseFile) {
        // Sent as opaque bytes; the part's file name is the file's own name.
        super(databaseFile, ContentType.APPLICATION_OCTET_STREAM);
    }
}
