/*
 * Runs a single HTTP GET for a stored URI string through the shared client from
 * HttpClient.getClient, wrapped as a Callable for use with an executor. call simply delegates to
 * fetchResponse, which returns the raw response.
 */
package com.vallalix.android.tapzoo.server;

import java.net.URI;
import java.util.concurrent.Callable;

import com.vallalix.android.tapzoo.http.HttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class HttpFetchTask implements Callable {
    final TapZooServer server;
    final String uri;

    HttpFetchTask(TapZooServer server, String uri) {
        this.server = server;
        this.uri = uri;
    }

    @Override
    public Object call() {
        return fetchResponse();
    }

    public HttpResponse fetchResponse() {
        try
        {
            // An invalid URI string fails here with URISyntaxException, which reaches the caller
            // unwrapped through sneakyThrow.
            URI u = new URI(this.uri);
            HttpGet method = new HttpGet(u);

            HttpResponse result = HttpClient.getClient().execute(method);
            return result;
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them, so Callable callers see the original failure.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
