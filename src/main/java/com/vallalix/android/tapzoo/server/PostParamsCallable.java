/*
 * Packages one multipart POST as a Callable. Unlike PostBodyCallable, it sends the params map
 * through postMultipart rather than a string body, using the same form-data header on the base URL
 * plus path, and returns the HttpResult.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResult;

import java.util.HashMap;
import java.util.concurrent.Callable;

class PostParamsCallable implements Callable {

    final TapZooServer server;
    final String path;
    final HashMap params;

    PostParamsCallable(TapZooServer server,
                       String path,
                       HashMap params) {
        this.server = server;
        this.path = path;
        this.params = params;
    }

    @Override
    public Object call() {
        return doRequest();
    }

    public HttpResult doRequest() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Disposition", "form-data");
        return server.makeHttp().postMultipart(TapZooServer.getServerUrl() + path,
                headers, null, null, params);
    }
}
