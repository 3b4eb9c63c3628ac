package com.solrefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrefen.android.client.ClientInfo;
import com.solrefen.android.client.LogcatLogger;
import com.solrefen.android.client.TestPackages;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.ClientServices;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction2.Blacklist;
import com.solrefen.api.prediction2.PredictionListener;
import com.solrefen.api.prediction2.Scorer;
import com.solrefen.c.d.language.UserLanguageManager;
import com.solrefen.c.d.language.UserLanguageReset;
import com.solrefen.c.predict.CorrectorPredictor;
import com.solrefen.c.predict.LanguageModelCorrector;
import com.solrefen.c.predict.LanguageModelPredictor;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.core.passage.PassageBuilder;
import com.solrefen.engine.model.PredictorSource;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.engine.model.WordEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's predictions, learning and language packs through KeyboardEngineSetup and the registered prediction mux. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardEngineTest {

    @Before
    public void setUp() {
        start("en");
    }

    /**
     * Settings are initialised before ClientInfo and the engine, and the user language state is
     * reset before initialize, so each test starts without words learned by an earlier one.
     * setPredictionEnabled(false) comes after initialize; the helpers below still score by calling
     * the listener in ClientServices directly.
     */
    private static void start(String language) {
        Application app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        ClientInfo env = new ClientInfo(app.getContentResolver(), app);
        UserLanguageReset.reset();
        KeyboardEngineSetup.initialize(app, language, env, env, new LogcatLogger(app));
        KeyboardEngineSetup.setPredictionEnabled(false);
    }

    @Test
    public void hintIsCompleted() throws Exception {
        // keys is null, so no per-letter key data goes with the text; "house" must be the top
        // completion and "hour" may sit anywhere in the list.
        List<String> words = texts(score("hou", null));
        assertEquals("house", words.get(0));
        assertTrue(words.contains("hour"));
    }

    @Test
    public void typoIsCorrectedFirst() throws Exception {
        // With a keys string given, the typo is expected to be corrected rather than completed,
        // and the top suggestion must come from the CORRECTOR_LM source.
        PsychicSuggestion first = score("teh", "t;e;h").get(0);
        assertEquals("the", first.getText());
        assertEquals(PredictorSource.CORRECTOR_LM, first.getSource());
    }

    @Test
    public void autotextIsExpanded() throws Exception {
        // The shortcut expands to its whole phrase as the top suggestion, and isUsed() must be
        // true for it.
        PsychicSuggestion first = score("gmta", null).get(0);
        assertEquals("Great minds think alike", first.getText());
        assertTrue(first.isUsed());
    }

    @Test
    public void blacklistedWordShowsAgainOnlyAfterThreeRelearns() throws Exception {
        // The word is learned once, then blacklisted, and must stay hidden. Two more learns still
        // leave it hidden. Only the third learn after the blacklist brings it back as the top
        // PREDICTOR_ULM suggestion.
        learn(1);
        Blacklist.blacklist("zorblax");
        assertLearned(false);
        learn(2);
        assertLearned(false);
        learn(1);
        assertLearned(true);
    }

    @Test
    public void clearingTheUserModelsEmptiesThemButKeepsTheBlacklist() throws Exception {
        learn(2);
        Blacklist.blacklist("house");
        // Two learns make zorblax known before the clear; clearAllUserModels must report success.
        assertTrue(UserLanguageManager.getInstance().clearAllUserModels());
        assertLearned(false);
        // "house" is the first completion in hintIsCompleted, so its absence here shows that the
        // blacklist survived the clear.
        assertFalse(texts(score("hou", null)).contains("house"));
        // Restarting calls UserLanguageReset.reset() again, and the cleared word must still not
        // come back.
        start("en");
        assertLearned(false);
    }

    @Test
    public void languageWithoutPackLoadsNothing() throws Exception {
        // No pack is installed for "de" in this test, so the config reports neither installed nor
        // available. Even a sentence ending in a space yields an empty list, which score returns
        // when nothing is published within five seconds.
        start("de");
        assertFalse(LanguageConfig.getInstance().isInstalled());
        assertFalse(LanguageConfig.getInstance().isAvailable());
        assertTrue(score("I want to go to the ", null).isEmpty());
    }

    @Test
    public void languageLoadsFromItsInstalledPack() throws Exception {
        File res = new File(TestPackages.folder("com.solrefen.android.lang.de"), "res/raw");
        // a file longer than the loader's 500,000-byte chunk, its last word after the chunk
        char[] comment = new char[500000];
        Arrays.fill(comment, 'x');
        // Only a read that goes past the first chunk can find "zuletzt", so the "zu" check below
        // covers the chunk boundary.
        TestPackages.write(new File(res, "de_0.txt"), "haus 90\nhaben 80\nich 99\n#" + new String(comment) + "\nzuletzt 90\n");
        TestPackages.write(new File(res, "de_1.txt"), "ich habe 80\n");
        TestPackages.write(new File(res, "de_4.txt"), "words ich\n");
        // The pack is installed with null meta-data before start("de"), because install compiles
        // the folder and refreshes the client registry the engine reads.
        TestPackages.install("com.solrefen.android.lang.de", null);
        start("de");
        assertTrue(LanguageConfig.getInstance().isInstalled());
        assertTrue(texts(score("ha", null)).containsAll(Arrays.asList("haus", "haben")));
        assertTrue(texts(score("zu", null)).contains("zuletzt"));
        // The English "house" must not appear, which shows that the suggestions come from the
        // German pack and not from the earlier English model.
        assertFalse(texts(score("hou", null)).contains("house"));
    }

    @Test
    public void predictorsMadeWithoutALoggerPredict() throws Exception {
        // Each predictor gets null arguments and is scored alone through the second overload,
        // which puts a PassageBuilder chronicle on the entry first.
        assertEquals("house", score(new LanguageModelPredictor(null, null), "hou", null).get(0).getText());
        assertEquals("the", score(new LanguageModelCorrector(1, null, null), "teh", "t;e;h").get(0).getText());
        // The word is learned twice before CorrectorPredictor must return it for the typo
        // "zorblsx". The keys string has one ';'-separated entry per typed letter, seven in all,
        // with "as" in sixth place for the typed s.
        learn(2);
        assertEquals("zorblax", score(new CorrectorPredictor(null, null), "I love zorblsx", "z;o;r;b;l;as;x").get(0).getText());
    }

    /**
     * Every call scores text ending in a space, so the entry's last flag is true; the blacklist
     * test counts these calls.
     */
    private static void learn(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            score("I love zorblax ", null);
        }
    }

    /**
     * Learned means that zorblax is the top suggestion and comes from PREDICTOR_ULM. Zorblax lower
     * in the list, or from another source, counts as not learned. The list's text becomes the
     * failure message.
     */
    private static void assertLearned(boolean learned) throws Exception {
        List<PsychicSuggestion> list = score("I love zor", null);
        boolean found = !list.isEmpty() && list.get(0).getText().equals("zorblax")
                && list.get(0).getSource() == PredictorSource.PREDICTOR_ULM;
        assertEquals(list.toString(), learned, found);
    }

    private static List<String> texts(List<PsychicSuggestion> list) {
        List<String> texts = new ArrayList<String>();
        for (PsychicSuggestion s : list) {
            texts.add(s.getText());
        }
        return texts;
    }

    /** Scores the text before the cursor and returns the published list once it stops changing. */
    private static List<PsychicSuggestion> score(String before, String keys) throws Exception {
        Collector collector = new Collector();
        // The text after the cursor is empty, and the last flag is true only when the text ends in
        // a space; the listener may publish to the collector more than once.
        ClientServices.getPredictionListener().score(new WordEntry(before, "", keys, collector, before.endsWith(" ")));
        return collector.await();
    }

    /** Scores the text before the cursor with one predictor alone. */
    private static List<PsychicSuggestion> score(Scorer scorer, String before, String keys) throws Exception {
        Collector collector = new Collector();
        // This path always passes false as the last flag, whatever the text ends with.
        WordEntry entry = new WordEntry(before, "", keys, collector, false);
        // The chronicle is built from the entry's token and keys and set before scoring, because
        // this path calls the scorer directly and skips the registered listener.
        entry.setChronicle(new PassageBuilder(new DefaultLogger()).build(entry.getToken(), keys));
        scorer.score(entry);
        return collector.await();
    }

    /**
     * Keeps only the latest published list and the time it arrived. Failures and discarded
     * predictions are ignored, so a scorer that only fails leaves list null, and await returns an
     * empty list after five seconds.
     */
    private static final class Collector implements PredictionListener {
        private List<PsychicSuggestion> list;
        private long last;

        @Override
        public synchronized void onPredictionReady(Scorer scorer, long id, Prediction prediction) {
            // The suggestions are copied, so the list returned by await is the collector's own
            // ArrayList.
            list = new ArrayList<PsychicSuggestion>(prediction.getSuggestions());
            last = System.currentTimeMillis();
            // Wakes await, which keeps waiting until 400 ms pass with no newer publication.
            notifyAll();
        }

        @Override
        public void onPredictionFailed(Scorer scorer, long id, Exception e) {
        }

        @Override
        public void onPredictionDiscarded(Scorer scorer, long id, Prediction prediction) {
        }

        @Override
        public void onDiscardedPredictionFailed(Scorer scorer, long id, Exception e) {
        }

        /**
         * Waits in 50 ms steps, releasing the monitor each time, until a list exists and 400 ms
         * have passed since the last publication, with five seconds as the overall limit. Example:
         * lists published at 100 and 300 ms are returned at about 700 ms as the second list. If
         * nothing is published, the result is an empty list at 5000 ms.
         */
        synchronized List<PsychicSuggestion> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end && (list == null || System.currentTimeMillis() - last < 400)) {
                wait(50);
            }
            return list == null ? Collections.<PsychicSuggestion>emptyList() : list;
        }
    }
}
