/*
 * Checks how PredictionBlender orders and filters mixed corrector and predictor suggestions in
 * place. Autotext wins outright, a user-model corrector leads ahead of LM correctors and drops
 * them, and otherwise the highest-scored LM corrector leads. With a hint of two or more
 * characters, a prediction takes first place only when it scores at least three above the
 * corrector.
 */
package com.solrefen.api.prediction2;

import static com.solrefen.engine.model.PredictorSource.CORRECTOR_LM;
import static com.solrefen.engine.model.PredictorSource.CORRECTOR_ULM;
import static com.solrefen.engine.model.PredictorSource.PREDICTOR_AUTOTEXT;
import static com.solrefen.engine.model.PredictorSource.PREDICTOR_LM;
import static com.solrefen.engine.model.PredictorSource.PREDICTOR_ULM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.ScoredWord;
import com.solrefen.engine.model.PredictorSource;
import com.solrefen.engine.model.PsychicSuggestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PredictionBlenderTest {
    private final PredictionBlender blender = new PredictionBlender(new DefaultLogger());

    @Test
    public void autotextThenUserCorrectorThenBestLmCorrectorLeads() {
        // The ULM corrector leads although lm2 scores higher, and both LM correctors are dropped;
        // the predictions follow.
        List<String> words = blend(null, suggestion("lm1", 40, CORRECTOR_LM), suggestion("lm2", 60, CORRECTOR_LM),
                suggestion("ulm", 30, CORRECTOR_ULM), suggestion("pred", 50, PREDICTOR_LM), suggestion("user", 55, PREDICTOR_ULM));
        assertEquals(Arrays.asList("ulm", "user", "pred"), words);
        PsychicSuggestion auto = suggestion("auto", 10, PREDICTOR_AUTOTEXT);
        // Autotext alone remains and is marked used.
        assertEquals(Arrays.asList("auto"), blend(null, suggestion("ulm", 30, CORRECTOR_ULM), auto));
        assertTrue(auto.isUsed());
        // Without a ULM corrector only the best LM corrector, lm2 at 60, is kept, and it leads.
        assertEquals(Arrays.asList("lm2", "pred"), blend(null, suggestion("lm1", 40, CORRECTOR_LM), suggestion("lm2", 60, CORRECTOR_LM),
                suggestion("pred", 1, PREDICTOR_LM)));
    }

    @Test
    public void predictionReplacesCorrectorOnlyThreeAboveItForLongerHints() {
        // With a two-letter hint, 8 is three above 5 and replaces the corrector, while 7 is only
        // two above and does not.
        assertEquals("pred", blend(new ScoredWord("ab", 0), suggestion("fix", 5, CORRECTOR_LM), suggestion("pred", 8, PREDICTOR_LM)).get(0));
        assertEquals("fix", blend(new ScoredWord("ab", 0), suggestion("fix", 5, CORRECTOR_LM), suggestion("pred", 7, PREDICTOR_LM)).get(0));
        // With a one-letter hint the corrector keeps first place even against 50.
        assertEquals("fix", blend(new ScoredWord("a", 0), suggestion("fix", 5, CORRECTOR_LM), suggestion("pred", 50, PREDICTOR_LM)).get(0));
    }

    /** The blended words' texts. */
    private List<String> blend(ScoredWord hint, ScoredWord... words) {
        // blend reorders and removes entries, so the varargs array is copied into a mutable list
        // first.
        List<ScoredWord> list = new ArrayList<ScoredWord>(Arrays.asList(words));
        blender.blend(list, hint);
        List<String> texts = new ArrayList<String>();
        for (ScoredWord word : list) {
            texts.add(word.getText());
        }
        return texts;
    }

    private static PsychicSuggestion suggestion(String text, int score, PredictorSource source) {
        return new PsychicSuggestion(text, score, source);
    }
}
