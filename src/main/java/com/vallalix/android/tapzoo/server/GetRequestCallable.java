/*
 * Packages one GET request as a Callable. call builds the URI from the server base URL, the path
 * and the query map through TapZooServer.createRequestUri, then sends it with an empty header map
 * and two empty strings, returning the HttpResult.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class GetRequestCallable implements Callable {

    final TapZooServer server;
    final String path;
    final Map queryParams;

    GetRequestCallable(TapZooServer server,
                       String path,
                       Map queryParams) {
        this.server = server;
        this.path = path;
        this.queryParams = queryParams;
    }

    @Override
    public Object call() {
        return doRequest();
    }

    public HttpResult doRequest() {
        String uri = server.createRequestUri(TapZooServer.getServerUrl() + path, queryParams);
        return server.makeHttp().get(uri, new HashMap<String, String>(), "", "");
    }
}
