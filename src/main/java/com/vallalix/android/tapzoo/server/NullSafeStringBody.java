/*
 * Wraps a string as a multipart text body part, sending the literal text "<null>" in place of a
 * null string.
 */
package com.vallalix.android.tapzoo.server;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

class NullSafeStringBody extends StringBody {
    final TapZooServer server;
    public NullSafeStringBody(TapZooServer server, final String body) throws UnsupportedEncodingException {
        super(body == null ? "<null>" : body);
        this.server = server;
    }
}
