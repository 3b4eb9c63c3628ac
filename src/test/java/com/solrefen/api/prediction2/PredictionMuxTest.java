/*
 * Tests how PredictionMux merges replies from two scorers into one stream of published
 * predictions. score starts a request on every scorer and remembers the ids they return;
 * onPredictionReady publishes an early, shortened list while other scorers are pending and a
 * fuller merged list once all have replied. Replies carrying an id from an earlier request are
 * dropped, and blacklisted words never appear. The fake scorers only count ids, so the test feeds
 * their replies by hand.
 */
package com.solrefen.api.prediction2;

import static com.solrefen.engine.model.PredictorSource.PREDICTOR_LM;
import static com.solrefen.engine.model.PredictorSource.PREDICTOR_ULM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solrefen.android.client.ClientInfo;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredPrediction;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.engine.model.WordEntry;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PredictionMuxTest {
    private final FakeScorer lm = new FakeScorer();
    private final FakeScorer ulm = new FakeScorer();
    private PredictionMux mux;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        // Blacklist must be initialized before words can be blacklisted in the test.
        Blacklist.initialize(new ClientInfo(app.getContentResolver(), app), new DefaultLogger());
        mux = new PredictionMux(Arrays.asList(lm, ulm), new PredictionBlender(new DefaultLogger()), new DefaultLogger());
        // Starts each test from the mux's default limits.
        mux.resetLimits();
    }

    @Test
    public void firstPublishIsShortWhileOthersArePendingAndSkipsBlacklistedWords() {
        // The early publish after lm drops the blacklisted w2 and keeps three words: w1, w3, w4 at
        // 50, 40 and 35.
        Blacklist.blacklist("w2");
        Listener listener = new Listener();
        mux.score(new WordEntry("say ", "", null, listener, false));
        mux.onPredictionReady(lm, lm.id, prediction(PREDICTOR_LM, "w1", "w2", "w3", "w4", "w5"));
        assertEquals("[w1,50, w3,40, w4,35]", listener.last.getSuggestions().toString());
        // The ulm reply adds x1, then w5 is appended; w1 repeats and is not added again.
        mux.onPredictionReady(ulm, ulm.id, prediction(PREDICTOR_ULM, "x1", "w1"));
        assertEquals("[w1,50, w3,40, w4,35, x1,50, w5,30]", listener.last.getSuggestions().toString());
    }

    @Test
    public void repliesToAnOlderRequestAreIgnored() {
        mux.score(new WordEntry("say ", "", null, new Listener(), false));
        // Each score call advances lm.id, so this id belongs to the first request once the second
        // is made.
        long stale = lm.id;
        Listener listener = new Listener();
        mux.score(new WordEntry("say it ", "", null, listener, false));
        mux.onPredictionReady(lm, stale, prediction(PREDICTOR_LM, "old"));
        assertNull(listener.last);
        mux.onPredictionReady(lm, lm.id, prediction(PREDICTOR_LM, "new"));
        assertEquals("[new,50]", listener.last.getSuggestions().toString());
    }

    /** Words scored 50, 45, 40... */
    private static Prediction prediction(com.solrefen.engine.model.PredictorSource source, String... words) {
        PsychicSuggestion[] suggestions = new PsychicSuggestion[words.length];
        for (int i = 0; i < words.length; i++) {
            suggestions[i] = new PsychicSuggestion(words[i], 50 - 5 * i, source);
        }
        return new ScoredPrediction(0, "", "", Arrays.asList(suggestions), 0L);
    }

    private static final class FakeScorer implements Scorer {
        /**
         * The id of the last request, read by the tests to answer it.
         */
        long id;

        @Override
        public long score(WordEntry entry) {
            return ++id;
        }
    }

    private static final class Listener implements PredictionListener {
        /**
         * Only the most recent published prediction is kept, and null means nothing was published.
         */
        Prediction last;

        public void onPredictionReady(Scorer scorer, long id, Prediction prediction) {
            last = prediction;
        }

        public void onPredictionFailed(Scorer scorer, long id, Exception e) {
        }

        public void onPredictionDiscarded(Scorer scorer, long id, Prediction prediction) {
        }

        public void onDiscardedPredictionFailed(Scorer scorer, long id, Exception e) {
        }
    }
}
