/*
 * Starts a local GameServer on a free port, points ZooConfig.serverUrl at it, and calls
 * TapZooServer against it: game-state upload, neighbour loading, server time, crash reports and
 * downloadable content. Setup prepares the device id, the ad library, resources, the database, the
 * persistence executor and analytics, because the upload sends the database and pending events.
 * Tear-down stops the server and clears the URL.
 */
package com.vallalix.android.tapzoo.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tapjoy.TapjoyConnectCore;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.cache.FileCacheManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.persistence.BasePersister;
import com.vallalix.android.tapzoo.persistence.PersistenceExecutor;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import gameserver.GameServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TapZooServer's calls against the game-server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TapZooServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GameServer gameServer;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; getUrl reports it.
        gameServer = new GameServer(new File("stubs/gameserver")).start(0);
        // The URL is a static field, so it is reset in tear-down to keep it out of other tests.
        ZooConfig.serverUrl = gameServer.getUrl();
        app = RuntimeEnvironment.getApplication();
        DeviceId.setContext(app);
        TapjoyConnectCore.init(app);
        ResourceLoader.setContext(app);
        TapZooDatabaseHelper.setAppContext(app);
        // as ZooActivity.initDatabase does
        TapZooDatabaseHelper.getInstance(app);
        PersistenceExecutor.getInstance().resume();
        BasePersister.enable();
        Analytics.getInstance().setContext(app);
    }

    @After
    public void tearDown() {
        gameServer.stop();
        ZooConfig.serverUrl = null;
        TapZooDatabaseHelper.getInstance(app).close();
    }

    @Test
    public void gameStateUploadCarriesTheDatabaseAndEventsAndTheAnswerIsParsed() throws Exception {
        // Logging one level-up leaves a pending event for the upload.
        Analytics.getInstance().logLevelUp(2);

        GameState state = new TapZooServer().getGameState("device-1", false, null, 120, app, null, "token");

        assertNotNull(state);
        // The returned server time is in seconds, so it is compared with the current time divided
        // by 1000, within 60 s.
        assertTrue(Math.abs(state.getServerTime() - System.currentTimeMillis() / 1000) < 60);
        assertEquals(1, state.getGemGames().size());
        assertTrue(gameServer.getEvents().get(0).contains("\"level_up\""));
        // The uploaded file is the game's database, holding the events not yet sent.
        File uploaded = tmp.newFile("uploaded.db");
        // The server keeps the uploaded bytes per device id; they are written to a file so SQLite
        // can open them.
        Files.write(uploaded.toPath(), gameServer.getDatabase("device-1"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(uploaded.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT event_data FROM analytics_events", null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getString(0).contains("\"level_up\""));
        c.close();
        db.close();
        // Accepted by the server, the events are not sent again.
        assertTrue(Analytics.getInstance().getPendingEvents().isEmpty());
    }

    @Test
    public void neighborStateBecomesAGameGrid() {
        // The neighbour comes from the server's data files.
        GameState neighbor = new TapZooServer().getNeighbor();

        GameGrid grid = neighbor.getGameGrid();
        // Every object of the data file but the staff member is on the grid.
        assertEquals(10, grid.getAllObjects().size());
        assertEquals(3, grid.getCageCount());
        assertEquals(3, grid.getSidewalkItems().size());
        AnimalCage gorilla = grid.findCage(AnimalTypeFactory.getInstance().getAnimalType("Gorilla", false));
        assertEquals(new GridPoint(2, 2), gorilla.getPosition());
        assertEquals(3, grid.getCurrentMap().getMapId());
        assertEquals(5200, neighbor.getPlayer().getCoins());
    }

    @Test
    public void serverTimeIsTheServersClockAndNullWhenTheServerCannotBeReached() throws Exception {
        // This call returns milliseconds, compared within five seconds.
        Long time = new TapZooServer().getTimeInMillis();
        assertTrue(Math.abs(time - System.currentTimeMillis()) < 5000);

        // Opening and closing a socket yields a port with nothing listening.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ZooConfig.serverUrl = "http://127.0.0.1:" + closed.getLocalPort();
        // An unreachable server gives null from both calls instead of an exception.
        assertNull(new TapZooServer().getTimeInMillis());
        assertNull(new TapZooServer().getGameState("device-1", false, null, 0, app, null, "token"));
    }

    @Test
    public void errorReportsReachTheServerOncePerTrace() throws Exception {
        // The same exception twice counts as one trace, and a different one adds a second, so two
        // reports are expected.
        IllegalStateException boom = new IllegalStateException("boom");
        for (int i = 0; i < 2; i++) {
            ErrorReporter.handle(boom);
        }
        ErrorReporter.handle(new IllegalArgumentException("other"));

        List<String> reports = awaitCrashReports(2);
        assertEquals(2, reports.size());
        String all = reports.get(0) + reports.get(1);
        // The two reports are concatenated, so this prefix is checked on the first report only.
        assertTrue(all.startsWith("134|0|"));
        // The report names the cause the error was wrapped around, with its trace.
        assertTrue(all.contains("\"exceptionName\":\"IllegalStateException\""));
        assertTrue(all.contains("java.lang.IllegalStateException: boom"));
        assertTrue(all.contains("\"exceptionName\":\"IllegalArgumentException\""));
    }

    @Test
    public void downloadableContentIsFetchedCheckedAndCached() throws Exception {
        // A second server has a dcon folder holding lion.plist; the cache maps the key
        // "Animals/lion.plist" to that file.
        File data = tmp.newFolder("server");
        new File(data, "dcon").mkdir();
        byte[] content = "frames of a lion".getBytes("UTF-8");
        Files.write(new File(data, "dcon/lion.plist").toPath(), content);
        GameServer dcon = new GameServer(data).start(0);
        ZooConfig.serverUrl = dcon.getUrl();
        FileCacheManager.setCacheDirectory(tmp.newFolder("cache").getPath());
        try {
            FileCacheManager cache = FileCacheManager.getInstance();
            // The fetched bytes must match the served file exactly.
            assertArrayEquals(content, Files.readAllBytes(cache.getCachedFile("Animals/lion.plist").toPath()));
            assertTrue(cache.exists("Animals/lion.plist"));
            // A file the server lacks gives null.
            assertNull(cache.getCachedFile("Animals/tiger.plist"));
        } finally {
            // This server is stopped even if an assertion fails.
            dcon.stop();
        }
    }

    /**
     * Reports reach the server asynchronously, so this polls every 20 ms for up to ten seconds and
     * then returns whatever has arrived.
     */
    private List<String> awaitCrashReports(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (gameServer.getCrashReports().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return gameServer.getCrashReports();
    }
}
