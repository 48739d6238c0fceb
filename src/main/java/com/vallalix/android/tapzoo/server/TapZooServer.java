/*
 * Talks to the game server over HTTP for game state, server time, purchase completion, crash
 * reports and downloadable content files. Request paths and parameters are built here and handed
 * to callables (GetRequestCallable, PostParamsCallable, PostBodyCallable, HttpFetchTask). Each of
 * them runs through executeRequestWithAnalytics, except downloads, which use
 * fetchDownloadableContent. Both routes record the HTTP status in lastResponseCode, so
 * getLastResponseCode reflects whichever request finished most recently on this instance. Game
 * state uploads pause the persistence executor and attach the local database file, pending
 * analytics events and a push token; the events are marked sent only on a 2xx reply.
 */
package com.vallalix.android.tapzoo.server;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.http.HttpClient;
import com.vallalix.android.tapzoo.http.HttpResult;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.notification.AndroidNotifications;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.DebugRecord;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.DeviceIdentifiers;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.codehaus.jackson.map.ObjectMapper;

public class TapZooServer {

    public static final String BUNDLE_ID = "com.vallalix.android.tapzoo";
    public static final String CRASH_REPORT_PATH = "/crash/report";

    public static final String GET_GAME_STATE_URL = "/gameState";
    public static final String GET_MY_GAME_STATE_URL = "/myGameState";

    // Based on MD5 hash length
    private static final long HASH_LENGTH = 16;

    public static final String GET_NEIGHBOR_STATE_URL = "/get_neighbor_game_state";
    public static final String GET_TIME_URL = "/time";
    public static final String IAP_COMPLETE_URL = "/iap_completed";
    public static final String OFFERS_URL = "/offers";

    /**
     * Shared by every request path. It holds the last status code, or -1 after an exception while
     * fetching downloadable content. After a swallowed checked exception in
     * executeRequestWithAnalytics it keeps its previous value.
     */
    private int lastResponseCode;

    /**
     * Uses Uri.Builder only to encode the query part and then prefixes the raw path. For example,
     * "/time" with {udid: "x"} gives "/time?udid=x", while an empty map returns the path unchanged
     * with no "?".
     */
    public String createRequestUri(String path, Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder().path(path);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return path + (params.size() > 0 ? "?" + builder.build().getQuery() : "");
    }

    /**
     * Fetch a "downloadable content" file with {@code name} from the server,
     * download it to a temp file in {@code dir} and rename it to {@code file}.
     * Returns {@code true} if the file is successfully downloaded and
     * {@code false} on error.
     */
    public boolean fetchDownloadableContent(String name, File file, String dir) {
        // The download URL is built from the separate dcon server base, not from getServerUrl.
        String urlString = getDconUrl(name);
        Logger.logDebugMessage("DCon", urlString);
        Callable<HttpResponse> c = createSimpleGetRequest(urlString);
        File tmpFile = null;
        try {
            HttpResponse re = c.call();
            lastResponseCode = re.getStatusLine().getStatusCode();
            // Any status outside 200..299 fails before a temp file is created, so nothing is left
            // in dir.
            if (lastResponseCode < 200 || lastResponseCode > 299) {
                Logger.logErrorMessage("DCon", "Status code " + lastResponseCode + " for URL " + urlString);
                return false;
            }

            InputStream is = re.getEntity().getContent();
            // The body starts with a 16-byte MD5 of the rest. These bytes are consumed first, so
            // the DigestInputStream wrapped around the same stream next hashes only the payload.
            byte[] md5 = getContentHash(is);
            MessageDigest md = MessageDigest.getInstance("MD5");
            DigestInputStream dis = new DigestInputStream(is, md);
            // Writes to a temp file in the target directory and renames it only after every check
            // passes, so the destination file is never replaced with partial or mismatched
            // content.
            tmpFile = File.createTempFile("tmpDcon", "xxx", new File(dir));
            FileUtils.copyStreamToFile(dis, tmpFile);
            long fileLength = tmpFile.length();
            Logger.logDebugMessage("DCon", "DCON file length " + fileLength);
            Header contentLength = re.getFirstHeader("Content-Length");
            if (contentLength != null) {
                int expectedLength = Integer.parseInt(contentLength.getValue());
                // Content-Length covers the hash prefix plus the payload. For example, a header of
                // 1040 must match a 1024-byte temp file plus 16.
                if (expectedLength != fileLength + HASH_LENGTH) {
                    Logger.logErrorMessage("DCon", "DCON file " + file.getName() + " had length " + fileLength
                            + " but the expected length was " + expectedLength);
                    return false;
                }
            }
            // digest() is valid only here, after copyStreamToFile has read the whole stream
            // through dis.
            byte[] md5Actual = md.digest();
            if (!Arrays.equals(md5, md5Actual)) {
                Logger.logErrorMessage("DCon", "Hash comparison failed");
                return false;
            } else {
                boolean renameSuccess = tmpFile.renameTo(file);
                if (!renameSuccess) {
                    Logger.logErrorMessage("DCon", tmpFile.getPath() + " could not be renamed to " + file.getPath());
                    return false;
                }
            }
        } catch (Throwable e) {
            // tmpFile may still be null here if the failure happened before it was created.
            String msg = "exception in fetchDownloadableContent for " + file.getAbsolutePath() + " via temp file " + tmpFile;
            Logger.logError("DCon", msg, e);
            lastResponseCode = -1;
            return false;
        }
        return true;
    }

    /**
     * Attempts to get a new game state from the server. Returns null on error.
     */
    public GameState getGameState(
            String udid,
            boolean lastGameSessionCrashed,
            String referrer,
            long experience,
            Context ctx,
            AndroidNotifications androidNotifications,
            String gcmToken) {
        // Events are captured before the request so that exactly this list is marked sent if the
        // server answers with 2xx.
        final List<AnalyticsEvent> events = Analytics.getInstance().getPendingEvents();

        // Pauses the persistence executor for the whole time the parameters are built and the post
        // runs, because that post includes the database file as farmData. The finally block
        // resumes it even when building or posting throws.
        PersistenceExecutor.getInstance().shutdown();
        try {
            HashMap<String, ContentBody> params = makeGameStateParams(
                    udid,
                    events,
                    lastGameSessionCrashed,
                    referrer,
                    experience,
                    TapZooDatabaseHelper.getDatabasePath(ctx),
                    ctx,
                    androidNotifications,
                    gcmToken);
            // The post goes through postGameStateRequest with the events, so they are only marked
            // sent on a 2xx reply.
            return GameState.fromJson(postGameStateRequest(params, "/gameState", events));
        } finally {
            PersistenceExecutor.getInstance().resume();
        }
    }

    public int getLastResponseCode() {
        return lastResponseCode;
    }

    public GameState getMyGameState(String udid) {
        Map<String, String> params = Maps.newHashMap();
        params.put("udid", udid);
        params.put("dc_version", "0");
        // Returns the parsed result of executeGetRequest, which yields "" after a checked
        // exception.
        return GameState.fromJson(executeGetRequest(GET_MY_GAME_STATE_URL, params));
    }

    public GameState getNeighbor() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("avatarType", "1");
        params.put("dcon_revision", "1,0");
        params.put("fbid", "default");
        // Uses the cached device id instead of taking a udid argument, unlike getMyGameState.
        params.put("udid", DeviceId.getCachedId());
        return GameState.fromJson(executeGetRequest(GET_NEIGHBOR_STATE_URL, params));
    }

    /**
     * Returns the server time in milliseconds.
     *
     * @return null if server is not reachable
     */
    public Long getTimeInMillis() {
        // On a checked failure executeGetRequest returns "", and parseDouble then throws
        // NumberFormatException, which the catch below turns into a null result.
        String response = executeGetRequest(GET_TIME_URL);
        Long result = null;
        try {
            String time = response.trim();
            Logger.logDebugMessage("lifecycle", "time from server: " + response);
            // The server sends time in seconds
            result = (long) Double.parseDouble(time) * 1000;
        } catch (RuntimeException e) {
            // bad format or NullPointerException
        }
        return result;
    }

    public String iapCompleted(String receipt, CurrencyAmount amount) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Builds the product id from the receipt with its trailing digits removed. For example,
        // "coins100" becomes BUNDLE_ID + ".coins".
        params.put("product_identifier", BUNDLE_ID + "." + stripEndNumerics(receipt));
        params.put("bundle_identifier", BUNDLE_ID);
        params.put("ts", Long.toString(Clock.getTimeInMillis()));
        params.put("udid", DeviceId.getCachedId());
        // amount is optional, and the parameter is omitted entirely when null.
        if (amount != null) {
            params.put("amount", String.valueOf(amount.getAmount()));
        }
        return executeGetRequest(IAP_COMPLETE_URL, params);
    }

    HashMap<String, ContentBody> makeGameStateParams(
            String udid,
            List<AnalyticsEvent> events,
            boolean crashedLastSession,
            String referrer,
            long experience,
            String dbPath,
            Context androidContext,
            AndroidNotifications androidNotifications,
            String gcmToken) {

        HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();

        try {
            params.put("avatarType", new StringBody("134"));
            params.put("sourceStore", new StringBody(ZooConfig.getStoreName()));
            params.put("build", new StringBody((ZooConfig.debugBuild || ZooConfig.testMode) ? "DEBUG" : "RELEASE"));
            params.put("bundleId", new StringBody(BUNDLE_ID));
            params.put("crashedOnLastGameSession", new StringBody(crashedLastSession ? "1" : "0"));
            params.put("dc_version", new StringBody("0"));
            // In offline mode fixed device strings are sent instead of Build values.
            // NullSafeStringBody wraps values that may be null.
            params.put("deviceName", new NullSafeStringBody(this, ZooConfig.offline ? "Test Device" : Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL.toUpperCase()));
            params.put("deviceVersion", new NullSafeStringBody(this, ZooConfig.offline ? "TestDeviceV1" : Build.DEVICE));
            params.put("experience", new StringBody("" + experience));
            // Uploads the local database file as a multipart file body; getGameState pauses the
            // persistence executor around this.
            params.put("farmData", new TapZooDatabaseFileBody(new File(dbPath)));
            params.put("gold", new StringBody("0"));
            params.put("locale", new StringBody("us_en"));
            params.put("money", new StringBody("0"));
            params.put("offerCoins",new StringBody("0"));
            params.put("offerGold",new StringBody("0"));
            params.put("OSName", new StringBody("Android"));
            params.put("OSVersion", new NullSafeStringBody(this, getBuildVersionSdkInt()));
            params.put("udid", new StringBody(udid));
            params.put("hw_udid", new StringBody(DeviceId.getTapjoyId()));

            // The identifiers field is added only when buildIdentifierJson returns non-null.
            DeviceIdentifiers deviceIdentifiers = new DeviceIdentifiers(DeviceId.getContext());
            String jsonString = deviceIdentifiers.buildIdentifierJson();
            if (jsonString != null) {
                params.put("identifiers", new StringBody(jsonString));
            }

            if (referrer != null) {
                params.put("referrer", new StringBody(referrer));
            }
            Analytics analytics = Analytics.getInstance();
            int startId = analytics.getStartId();
            // A start id of -1 or lower means there is none to send, and the field is left out.
            if (startId > -1) {
                params.put("start_id", new NullSafeStringBody(this, "" + startId));
            }
            params.put("events", new NullSafeStringBody(this, analytics.serializeEvents(events)));
            if (gcmToken != null && gcmToken.length() > 0) {
                params.put("remote_notif_token", new StringBody(gcmToken));
            } else {
                // if we don't have a token immediately, wait for 2 seconds for it to show up.
                long endTime = System.currentTimeMillis() + 2000;
                while (!androidNotifications.isRegistrationComplete() && System.currentTimeMillis() < endTime) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early. The token lookup still runs
                        // afterwards.
                        Thread.interrupted();
                        break;
                    }
                }
                String token = androidNotifications.getRegistrationToken(androidContext);
                // The token field is sent only for a non-null, non-empty token.
                if (token != null && token.length() > 0) {
                    params.put("remote_notif_token", new StringBody(token));
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return params;
    }

    protected HttpClient makeHttp() {
        return new HttpClient();
    }

    public void sendCrashReport(String note, Throwable t) {
        StringWriter sw = new StringWriter();

        // The report is a pipe-separated header: fixed values, model, build id, OS name, SDK level
        // and the note. A JSON object of CrashReportData follows the final pipe.
        sw.append("134|0|" + Build.MODEL + "|" + Build.ID + "|Android|" + getBuildVersionSdkInt() + "|");

        sw.append(note);
        sw.append("|");
        ObjectMapper m = new ObjectMapper();
        try {
            CrashReportData crashReportData = new CrashReportData();
            // The traceback is filled first, then console logs and memory figures, and the whole
            // object is serialized once into the same writer.
            appendException(t, crashReportData);
            appendConsoleLogs(crashReportData);
            appendMemoryUsage(crashReportData);
            m.writeValue(sw, crashReportData);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Sent as a raw body post with no events, so the status only updates lastResponseCode.
        postRequest(CRASH_REPORT_PATH, sw.toString());
    }

    private void appendConsoleLogs(CrashReportData crashReportData) {
        // Null log records are skipped.
        for (DebugRecord debugRecord : Logger.getRecentLogs()) {
            if (debugRecord != null) {
                crashReportData.console.add(debugRecord.toString());
            }
        }
    }

    /**
     * Recurses down the cause chain, and each level overwrites exceptionName, so the innermost
     * cause's simple name is kept. For an IOException caused by an EOFException, the traceback
     * reads "java.io.IOException: msg", its frames, "caused by:", then the EOFException line and
     * its frames.
     */
    private void appendException(Throwable t, CrashReportData crashReportData) {
        crashReportData.exceptionName = t.getClass().getSimpleName();
        crashReportData.traceback.add(t.getClass().getName() + ": " + t.getMessage());
        appendStackTraceData(t, crashReportData);
        if (t.getCause() != null) {
            crashReportData.traceback.add("caused by:");
            appendException(t.getCause(), crashReportData);
        }
    }

    private void appendMemoryUsage(CrashReportData crashReportData) {
        Runtime rt = Runtime.getRuntime();
        // Copies the runtime's max, total and free memory figures, in bytes, into the report.
        if (rt != null) {
            crashReportData.maxMemory = rt.maxMemory();
            crashReportData.allocatedMemory = rt.totalMemory();
            crashReportData.freeMemory = rt.freeMemory();
        }
    }

    private void appendStackTraceData(Throwable t, CrashReportData crashReportData) {
        for (StackTraceElement e : t.getStackTrace()) {
            crashReportData.traceback.add(e.toString());
        }
    }

    /**
     * Wraps the path and query map in a GetRequestCallable tied to this server instance.
     */
    private Callable<HttpResult> createGetRequest(final String path, Map<String, String> queryParams) {
        return new GetRequestCallable(this, path, queryParams);
    }

    /**
     * Takes a full URL rather than a path. fetchDownloadableContent uses it with the dcon URL.
     */
    private Callable<HttpResponse> createSimpleGetRequest(final String url) {
        return new HttpFetchTask(this, url);
    }

    /**
     * Convenience overload that sends no query parameters.
     */
    private String executeGetRequest(String path) {
        return executeGetRequest(path, new HashMap<String, String>());
    }

    private String executeGetRequest(String path, Map<String, String> params) {
        return executeRequestWithAnalytics(createGetRequest(path, params), null);
    }

    /**
     * Shared by all path-based requests. It records the status code and marks the given events
     * sent only for 2xx. Runtime exceptions are logged and rethrown. Checked exceptions are logged
     * and produce "", leaving lastResponseCode unchanged.
     */
    private String executeRequestWithAnalytics(final Callable<HttpResult> c, List<AnalyticsEvent> events) {
        try {
            long startTime = System.currentTimeMillis();
            HttpResult re = c.call();
            // Timing is logged only when not offline.
            if (!ZooConfig.offline) {
                Logger.logDebugMessage("http", "end of request, time: " + (System.currentTimeMillis() - startTime) + " ms");
            }
            lastResponseCode = re.getStatusCode();
            // A null events list means the caller has nothing to acknowledge.
            if (events != null) {
                if (lastResponseCode >= 200 && lastResponseCode <= 299) {
                    Analytics.getInstance().markEventsSent(events);
                }
            }
            return re.getBody();
        } catch (RuntimeException e) {
            Logger.logError("executeRequestWithAnalytics", "exception", e);
            throw e;
        } catch (Exception e) {
            // non-runtime exceptions are logged and swallowed
            Logger.logError("executeRequestWithAnalytics", "exception", e);
        }
        return "";
    }

    private String getBuildVersionSdkInt() {
        // Offline mode reports SDK level "1" so requests don't depend on the device.
        return ZooConfig.offline ? "1" : "" + android.os.Build.VERSION.SDK_INT;
    }

    private byte[] getContentHash(InputStream is) throws IOException {
        // Reads exactly HASH_LENGTH bytes one at a time, leaving the stream positioned at the
        // start of the payload.
        byte[] result = new byte[(int) HASH_LENGTH];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) is.read();
        }
        return result;
    }

    public static String getDconServerUrl() {
        // A configured serverUrl overrides both the test and production hosts, here and in
        // getServerUrl.
        if (ZooConfig.serverUrl != null) {
            return ZooConfig.serverUrl;
        }
        return ZooConfig.testMode ? "https://dcon.dev.game.example" : "https://dcon.game.example";
    }

    public static String getDconUrl(String name) {
        return getDconServerUrl() + "/dcon/geth/" + name;
    }

    public static String getServerUrl() {
        if (ZooConfig.serverUrl != null) {
            return ZooConfig.serverUrl;
        }
        return ZooConfig.testMode ? "http://dev.game.example" : "http://game.example";
    }

    public static String getTimeUrl() {
        return getServerUrl() + GET_TIME_URL;
    }

    public static String offerWallURL(String tapjoyUdid, String uniqueudid, long experience) {
        // Appends the four parameters directly into the URL string rather than using
        // createRequestUri. The currency name comes from the coins entry.
        return getServerUrl() + OFFERS_URL + "?hw_udid=" + tapjoyUdid + "&udid=" + uniqueudid + "&experience=" + experience + "&PrimaryCurrencyName=" + Currency.coins.names.third;
    }

    private String postGameStateRequest(
            HashMap<String, ContentBody> params, String path, List<AnalyticsEvent> events) {
        // Multipart post of the game state form, passing the events through so the shared executor
        // can acknowledge them.
        return executeRequestWithAnalytics(new PostParamsCallable(this, path, params), events);
    }

    private void postRequest(String path, String body) {
        executeRequestWithAnalytics(new PostBodyCallable(this, path, body), null);
    }

    private String stripEndNumerics(final String value) {
        String stripped = value;
        // Drops digits from the end, one at a time, until the last character is not a digit.
        while (Character.isDigit(stripped.charAt(stripped.length() - 1))) {
            stripped = stripped.substring(0, stripped.length() - 1);
        }
        return stripped;
    }
}
