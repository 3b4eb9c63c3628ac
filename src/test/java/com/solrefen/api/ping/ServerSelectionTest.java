/*
 * Tests server selection against a local replacement server: fetching and storing the server list,
 * pinging candidates, switching the current server, and the notifications and timing stats that a
 * switch sends. Each test starts the replacement, points the client at it through settings and
 * builds a fresh ClientInfo, so the tests share no state beyond the settings store. Notifications
 * are checked by draining the notifier's queue by hand and reading what the replacement recorded.
 * PredictionAdvisor's thresholds are driven directly, with the private fields it exposes reached
 * by reflection.
 */
package com.solrefen.api.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrefen.android.client.ClientInfo;
import com.solrefen.android.client.HttpConnector;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.ClientProperty;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.ClientServices;
import com.solrefen.api.prediction.ServerInfo;
import com.solrefen.api.response.ResponseValidator;
import com.solrefen.api.xml.ServerListParser;
import com.solrefen.stubs.PredictionServerReplacement;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server list, selection, announcements, notifications and the advisor, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServerSelectionTest {
    private final PredictionServerReplacement replacement = new PredictionServerReplacement(0);
    private final HttpConnector sender = new HttpConnector();
    private ClientInfo info;

    @Before
    public void setUp() throws IOException {
        final Application app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        replacement.start();
        // Pointing the client at the replacement makes it the only server the list request can
        // reach; the server list URL is derived from this value.
        SettingsHelper.setValue("fixed_server_url", replacement.getUrl());
        // This id comes back as the "user" field of every notification the replacement records.
        SettingsHelper.setValue("UNIQUE_ID", "7");
        info = new ClientInfo(app.getContentResolver(), app);
    }

    @After
    public void tearDown() {
        replacement.stop();
    }

    /**
     * The task needs a validator, a parser and a URL source before fetchServerList or findFastest
     * can be called.
     */
    private ServerSelectionTask selectionTask() {
        final ServerSelectionTask task = new ServerSelectionTask(sender, info, new DefaultLogger());
        task.setXmlValidator(new ResponseValidator());
        task.setServerListParser(new ServerListParser());
        task.setUrlSource(ClientServices.getServerSelector());
        return task;
    }

    /** Sends what the notifier queued, as its worker does after its 10 s pause. */
    private List<Map<String, String>> notifications(final int count) throws InterruptedException {
        // Draining the queue on the test thread skips the notifier's own delayed worker, so the
        // test does not wait for its pause.
        for (String request; (request = ClientServices.getNotifier().queue.poll()) != null; ) {
            sender.sendRequest(request);
        }
        // Polls every 20 ms until the replacement has seen at least count notify requests, and
        // fails after 15 s.
        for (final long end = System.currentTimeMillis() + 15000; replacement.getRequests("/cell/notify").size() < count; ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return replacement.getRequests("/cell/notify");
    }

    private static String stoppedUrl() throws IOException {
        // Binding port 0 takes a free port, and closing the socket at once leaves a URL where
        // nothing is likely to listen.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void selectsTheServerAnsweringThePingAndStoresIt() throws Exception {
        // A stored current server that differs from the one selected below is what makes the
        // switch send a Goodbye notification.
        SettingsHelper.setValue("CURRENT_SERVER", "http://127.0.0.1:9");
        ClientServices.init(info, info, null);
        final ServerSelectionTask task = selectionTask();
        final List<ServerInfo> servers = new ArrayList<>(task.fetchServerList());
        assertEquals(1, servers.size());
        assertTrue(info.getSetting(ClientProperty.SERVER_LIST_XML).contains(replacement.getUrl()));
        // The candidates put ahead of the replacement are one with no listener and one whose path
        // the replacement does not serve, so findFastest must skip both.
        servers.add(0, new ServerInfo("Stopped", stoppedUrl()));
        servers.add(1, new ServerInfo("Not a server", replacement.getUrl() + "/x"));
        final ServerInfo best = task.findFastest(servers);
        assertEquals("Local replacement", best.getName());

        // The advisor is private in ServerSelector; recording 120 ms here yields stats of 0.12 s
        // for min, average and max, sent after the Goodbye.
        final Field advisor = ServerSelector.class.getDeclaredField("advisor");
        advisor.setAccessible(true);
        ((PredictionAdvisor) advisor.get(ClientServices.getServerSelector())).recordLatency(120);
        ClientServices.getServerSelector().setCurrentServer(best);
        assertEquals(best.getUrl(), info.getSetting(ClientProperty.CURRENT_SERVER));
        assertEquals("Local replacement", info.getSetting(ClientProperty.CURRENT_SERVER_NAME));
        final List<Map<String, String>> sent = notifications(2);
        assertEquals("Goodbye", sent.get(0).get("type"));
        assertEquals("Left you for " + best.getUrl(), sent.get(0).get("text"));
        assertEquals("7", sent.get(0).get("user"));
        assertEquals("PredictionTimeStats(Min_Avg_Max)", sent.get(1).get("type"));
        assertEquals("0.12,0.12,0.12", sent.get(1).get("text"));
    }

    @Test
    public void activityReachesTheReplacement() throws Exception {
        ClientServices.init(info, info, null);
        ClientServices.getNotifier().notifyServerActivity(true);
        ClientServices.getNotifier().notifyServerActivity(false);
        final List<Map<String, String>> sent = notifications(2);
        assertEquals("Active", sent.get(0).get("type"));
        assertEquals("android user activated server", sent.get(0).get("text"));
        assertEquals("7", sent.get(0).get("user"));
        assertEquals("Disabled", sent.get(1).get("type"));
    }

    @Test
    public void listFallsBackToTheBuiltInListWithoutStoringIt() throws Exception {
        // The servers URL is fixed_server_url plus "/servers", so stopping the replacement makes
        // the list fetch fail.
        assertEquals(replacement.getUrl() + "/servers", info.getServersUrl());
        replacement.stop();
        ClientServices.init(info, info, null);
        final List<ServerInfo> servers = selectionTask().fetchServerList();
        assertEquals(3, servers.size());
        assertEquals("Middle East", servers.get(0).getName());
        assertEquals("New York", servers.get(2).getName());
        // The built-in list is used only in memory; nothing is written to SERVER_LIST_XML.
        assertNull(info.getSetting(ClientProperty.SERVER_LIST_XML));
    }

    /**
     * Backdating lastSelectedAt by ago milliseconds makes the advisor act as if its last selection
     * was that long ago.
     */
    private static void endQuietPeriod(final PredictionAdvisor advisor, final long ago) throws Exception {
        final Field at = PredictionAdvisor.class.getDeclaredField("lastSelectedAt");
        at.setAccessible(true);
        at.setLong(advisor, System.currentTimeMillis() - ago);
    }

    @Test
    public void advisorCallsForSelectionAtItsThresholds() throws Exception {
        final DefaultLogger log = new DefaultLogger();
        // While fixed_server_url is set the advisor never asks for a selection.
        assertFalse(new PredictionAdvisor(log, info).shouldQuery());
        SettingsHelper.setValue("fixed_server_url", "");
        final PredictionAdvisor advisor = new PredictionAdvisor(log, info);
        assertTrue(advisor.shouldQuery());
        // Nothing has been recorded yet, so there are no stats to take.
        assertNull(advisor.takeStats());
        // Right after answering true the advisor stays quiet until lastSelectedAt is backdated.
        assertFalse(advisor.shouldQuery());

        endQuietPeriod(advisor, 120000);
        // After 120 s, four recorded errors are needed before shouldQuery turns true.
        for (int i = 0; i < 4; i++) {
            assertFalse(advisor.shouldQuery());
            advisor.recordError();
        }
        assertTrue(advisor.shouldQuery());
        advisor.recordLatency(100);
        // Ten more errors do not call for selection again, and the eleventh does; the stats then
        // report 50 ms and 100 ms as 0.05 s and 0.1 s.
        for (int i = 0; i < 10; i++) {
            assertFalse(advisor.shouldQuery());
            advisor.recordError();
            advisor.recordLatency(50);
        }
        advisor.recordError();
        assertTrue(advisor.shouldQuery());
        final PredictionStats stats = advisor.takeStats();
        assertEquals(0.05, stats.min, 1e-9);
        assertEquals(0.052, stats.avg, 1e-9);
        assertEquals(0.1, stats.max, 1e-9);

        endQuietPeriod(advisor, 120000);
        // With no errors, 1000 recorded latencies are needed before a selection is due.
        for (int i = 0; i < 1000; i++) {
            assertFalse(advisor.shouldQuery());
            advisor.recordLatency(1);
        }
        assertTrue(advisor.shouldQuery());
        advisor.takeStats();
        // After 30 minutes a selection is due with nothing recorded.
        endQuietPeriod(advisor, 1800000);
        assertTrue(advisor.shouldQuery());

        // Nineteen slow latencies alone are not a burst; one error on top of them is.
        for (int i = 0; i < 19; i++) {
            advisor.recordLatency(10000);
        }
        assertFalse(advisor.isErrorBurst());
        advisor.recordError();
        assertTrue(advisor.isErrorBurst());
    }
}
