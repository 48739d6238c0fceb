/*
 * Packages one POST of a prebuilt string body as a Callable. call sends it to the server base URL
 * plus path with a form-data Content-Disposition header and nulls for the last two arguments,
 * returning the HttpResult.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResult;

import java.util.HashMap;
import java.util.concurrent.Callable;

class PostBodyCallable implements Callable {

    final TapZooServer server;
    final String path;
    final String body;

    PostBodyCallable(TapZooServer server,
                     String path,
                     String body) {
        this.server = server;
        this.path = path;
        this.body = body;
    }

    @Override
    public Object call() {
        return doRequest();
    }

    public HttpResult doRequest() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Disposition", "form-data");
        return server.makeHttp().post(TapZooServer.getServerUrl() + path, headers, body, null, null);
    }
}
