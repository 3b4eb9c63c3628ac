/*
 * Tests the server-backed scorer against the prediction server replacement: predictions, user
 * identification, the failure cooldown and response validation. Each test starts the replacement,
 * enables server use and points the client at it, then drives ClientServices or a UniqueIdManager
 * directly. Results arrive asynchronously on the listener, which puts each outcome on a blocking
 * queue; next and waitFor poll it or the replacement's recorded requests with a 15 s limit. A
 * preset UNIQUE_ID skips identification where a test only needs predictions.
 */
package com.solrefen.api.prediction2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.inputmethod.latin.LatinIME;
import com.solrefen.android.client.ClientInfo;
import com.solrefen.android.client.HttpConnector;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.ClientProperty;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.ClientServices;
import com.solrefen.api.errors.TimeoutException;
import com.solrefen.api.exception.PredictionException;
import com.solrefen.api.ping.UniqueIdManager;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredWord;
import com.solrefen.api.request.IdentificationRequestBuilder;
import com.solrefen.api.response.ResponseValidator;
import com.solrefen.api.response.UniqueIdParser;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.stubs.PredictionServerReplacement;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server predictions, identification and the cooldown, against the prediction server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServerPredictorTest {
    private final PredictionServerReplacement replacement = new PredictionServerReplacement(0);
    /**
     * Holds every reported outcome in order: a Prediction, an Exception, or "skipped" when the
     * scorer reports ready with no prediction.
     */
    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
    private final PredictionListener listener = new PredictionListener() {
        public void onPredictionReady(Scorer s, long id, Prediction p) { outcomes.add(p == null ? "skipped" : p); }
        public void onPredictionFailed(Scorer s, long id, Exception e) { outcomes.add(e); }
        public void onPredictionDiscarded(Scorer s, long id, Prediction p) { }
        public void onDiscardedPredictionFailed(Scorer s, long id, Exception e) { }
    };
    private Application app;
    private ClientInfo info;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        replacement.start();
        SettingsHelper.setValue("fixed_server_url", replacement.getUrl());
        SettingsHelper.setValue("use_server", "true");
        info = new ClientInfo(app.getContentResolver(), app);
    }

    @After
    public void tearDown() {
        replacement.stop();
    }

    static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // Checks the condition every 20 ms and fails once 15 s have passed.
        for (final long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** The next outcome reported to the listener, past the scorer's forced 1.4 s timeouts. */
    private Object next() throws InterruptedException {
        Object outcome;
        do {
            // poll gives null after 15 s without an outcome, and that null is returned as the
            // outcome.
            outcome = outcomes.poll(15, TimeUnit.SECONDS);
        } while (outcome instanceof TimeoutException && "TIMEOUT".equals(((Exception) outcome).getMessage()));
        return outcome;
    }

    @Test
    public void serverWordsJoinTheSuggestionsScoredThroughTheMux() throws Exception {
        // The keyboard created again in the same process scores through this start's scorer.
        Robolectric.buildService(LatinIME.class).create().destroy();
        Robolectric.buildService(LatinIME.class).create();
        // Creating the keyboard identifies the user, so scoring waits until an id is stored.
        waitFor(() -> info.getSetting(ClientProperty.UNIQUE_ID) != null);

        ClientServices.getPredictionListener().score(new WordEntry("see you ", "", null, listener, false));
        waitFor(() -> {
            for (final Object outcome : outcomes) {
                if (outcome instanceof Prediction) {
                    for (final Object word : ((Prediction) outcome).getSuggestions()) {
                        // The local predictors give PsychicSuggestions; the server's words are plain.
                        if (word.getClass() == ScoredWord.class) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        // One server request serves the scored text.
        assertEquals(1, replacement.getRequests("/cell/predict").size());
    }

    @Test
    public void identifiesOnceAnnouncesTheFirstRunAndReusesTheStoredId() throws Exception {
        ClientServices.init(info, info, null);
        // The first init with no stored id identifies the device, then announces a first run with
        // the new id as its text.
        waitFor(() -> !replacement.getRequests("/cell/announce").isEmpty());
        final String id = info.getSetting(ClientProperty.UNIQUE_ID);
        final Map<String, String> firstRun = replacement.getRequests("/cell/announce").get(0);
        assertEquals("FirstRun", firstRun.get("type"));
        assertEquals(id, firstRun.get("text"));
        assertEquals(info.getDeviceId(), replacement.getRequests("/cell/identify").get(0).get("device"));

        // Next start: the stored id serves a learned request, answered in the session's encoding.
        ClientServices.init(info, info, null);
        // A learned request goes to /cell/spredict, and the replacement's suggestion completes the
        // hint "tomor".
        ClientServices.getScorer().score(new WordEntry("see you tomor", "", null, listener, true));
        final Prediction prediction = (Prediction) next();
        assertEquals("tomorrow", ((ScoredWord) prediction.getSuggestions().get(0)).getText());
        assertEquals("tomor", prediction.getHintStart());
        final Map<String, String> request = replacement.getRequests("/cell/spredict").get(0);
        assertEquals(id, request.get("user"));
        // Without a hash key the session is the hashed id, "X" followed by the id.
        assertEquals("X" + id, request.get("session"));
        // The second init reuses the stored id instead of identifying again.
        assertEquals(1, replacement.getRequests("/cell/identify").size());
    }

    @Test
    public void failuresAreCountedAndRequestsSkippedUntilTheCooldownResets() throws Exception {
        // A stored id avoids identification, and stopping the replacement makes every sent request
        // fail.
        SettingsHelper.setValue("UNIQUE_ID", "42");
        replacement.stop();
        ClientServices.init(info, info, null);
        final Scorer scorer = ClientServices.getScorer();
        for (int call = 1; call <= 108; call++) {
            scorer.score(new WordEntry("good mor", "", null, listener, false));
            final Object outcome = next();
            // Six failures, then 101 skipped requests, the last of which resets the counters.
            if (call <= 6 || call == 108) {
                assertTrue("call " + call + ": " + outcome, outcome instanceof PredictionException);
            } else {
                assertEquals("call " + call, "skipped", outcome);
            }
        }
    }

    @Test
    public void responsesFailingValidationCountAsFailures() throws Exception {
        SettingsHelper.setValue("UNIQUE_ID", "42");
        // The extra path makes the replacement answer with an error text that the validator
        // rejects.
        SettingsHelper.setValue("fixed_server_url", replacement.getUrl() + "/x");
        ClientServices.init(info, info, null);
        ClientServices.getScorer().score(new WordEntry("good mor", "", null, listener, false));
        assertEquals("Unknown request /x/cell/predict", ((PredictionException) next()).getMessage());
        // The validator returns an error message for an empty body or one that is not a
        // prediction.
        assertEquals("Empty response", ResponseValidator.validate(""));
        assertEquals("Not a prediction: SERVICE OK", ResponseValidator.validate("SERVICE OK"));
    }

    private UniqueIdManager idManager() {
        // The manager needs its request builder, id parser and response checker set before
        // identify or getHashedId.
        final UniqueIdManager manager = new UniqueIdManager(new HttpConnector(), info, new DefaultLogger());
        manager.setRequestBuilder(new IdentificationRequestBuilder());
        manager.setIdParser(new UniqueIdParser());
        manager.setResponseChecker(new ResponseValidator());
        return manager;
    }

    @Test
    public void idFallbacks() throws Exception {
        // Without a hash key the hashed id is "X" + id.
        SettingsHelper.setValue("UNIQUE_ID", "42");
        assertEquals("X42", idManager().getHashedId());
        SettingsHelper.setValue("hash_key", "k");
        // With a hash key the hashed id becomes 64 lowercase hex characters.
        assertTrue(idManager().getHashedId().matches("[0-9a-f]{64}"));

        // An error answer, and a server that closes without answering (a timeout), give a
        // temporary id that is neither stored nor announced.
        SettingsHelper.setValue("UNIQUE_ID", "");
        final UniqueIdManager refused = idManager();
        refused.identify(replacement.getUrl() + "/x");
        assertTrue(refused.getUniqueId().matches("T\\d+"));
        // This socket accepts, reads the request and closes without answering, so identify gets no
        // response.
        try (ServerSocket mute = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            final Thread closer = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket socket = mute.accept()) {
                            socket.getInputStream().read(new byte[8192]);
                        }
                    }
                } catch (final IOException e) {
                    // closed
                }
            });
            // As a daemon, the accept loop does not keep the JVM alive, and it ends when the
            // socket closes.
            closer.setDaemon(true);
            closer.start();
            final UniqueIdManager timedOut = idManager();
            timedOut.identify("http://127.0.0.1:" + mute.getLocalPort());
            assertTrue(timedOut.getUniqueId().matches("T\\d+"));
        }
        // The temporary ids were not stored, so the setting remains empty.
        assertEquals("", info.getSetting(ClientProperty.UNIQUE_ID));
        assertTrue(replacement.getRequests("/cell/announce").isEmpty());
    }
}
