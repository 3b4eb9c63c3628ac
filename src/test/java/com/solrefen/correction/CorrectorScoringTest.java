/*
 * Checks the numbers behind correction: TypoCorrector.correct picking the best-fitness candidate
 * and skipping weak short words, findAlternatives reading candidates from the model LanguageConfig
 * holds, CandidateRanker's table-1 thresholds, and EditDistance. Robolectric supplies the
 * Application that SettingsHelper, OfflineLanguageLoader and ClientInfo are given. Only the
 * findAlternatives test initialises settings and sets up LanguageConfig for "en", and it does both
 * before it asks for candidates.
 */
package com.solrefen.correction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrefen.android.OfflineLanguageLoader;
import com.solrefen.android.client.ClientInfo;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Word;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.engine.model.Correction;
import com.solrefen.engine.model.ScoredWord;
import com.solrefen.engine.ranking.CandidateRanker;
import com.solrefen.textutil.EditDistance;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CorrectorScoringTest {
    private final TypoCorrector corrector = new TypoCorrector(new DefaultLogger(), true);

    @Test
    public void bestFitnessWinsAndWeakShortWordsAreSkipped() {
        // "rhe" hits the chords 80, 100, 100 (93) with confidence 100; "the" hits 100 with confidence 60
        List best = corrector.correct(Arrays.asList(new ScoredWord(new Word("the"), 60), new ScoredWord(new Word("rhe"), 100)),
                corrector.getCandidates("tr;hg;ew"), false, 1);
        // "rhe" ends with fitness 104, which must beat whatever the correctly spelled "the"
        // reached with its lower confidence of 60. Only that one candidate comes back.
        assertEquals("[[rhe,c=104]]", best.toString());
        // The two-letter "to" with confidence 18 yields an empty list, even though 't' and 'o'
        // each sit in their own chord.
        assertTrue(corrector.correct(Arrays.asList(new ScoredWord(new Word("to"), 18)),
                corrector.getCandidates("t;o"), false, 1).isEmpty());
    }

    @Test
    public void typoCandidatesCarryTheirNodeAndFitnessFromTheRank() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsHelper.init(app);
        LanguageConfig.setup("en", new OfflineLanguageLoader(app, new DefaultLogger()),
                new ClientInfo(app.getContentResolver(), app), new DefaultLogger());
        Correction the = (Correction) corrector.findAlternatives(corrector.getCandidates("tr;hg;ew")).get(0);
        assertEquals("the", the.getText());
        // getConfidence here holds the word's node in the string trie, not a score, so it must
        // equal findWordNode("the").
        assertEquals(LanguageConfig.getInstance().getSuggestionModel().getStringTrie().findWordNode("the"), the.getConfidence());
        // full proximity (100) and the top rank (99, confidence 118)
        assertEquals(118, the.getFitness());
    }

    @Test
    public void table1ThresholdsRiseWithFrequency() {
        // From frequency 7 to 9 the threshold climbs by 10 and then by 9, and it rises 23 more by
        // frequency 11.
        assertEquals(64, CandidateRanker.thresholdFor(1, 7));
        assertEquals(74, CandidateRanker.thresholdFor(1, 8));
        assertEquals(83, CandidateRanker.thresholdFor(1, 9));
        assertEquals(106, CandidateRanker.thresholdFor(1, 11));
    }

    @Test
    public void editDistanceCountsEachEditOfWholeWords() {
        // Plain Levenshtein gives 2 for form/from, so the third check fails for any distance that
        // lacks transpositions.
        assertEquals(1, EditDistance.editDistance("house", "housr"));
        assertEquals(3, EditDistance.editDistance("", "the"));
        // a swap of neighbouring letters is one edit
        assertEquals(1, EditDistance.editDistance("form", "from"));
    }
}
