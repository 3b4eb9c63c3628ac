/*
 * Tests SuggestionEngine on requests built by LocalPredictor.buildContext, using an editable model
 * that each test fills by learning sequences that start with "the". The engine's
 * LanguageStateProvider always hands back that same model, an "en" setting and ready, so
 * predictions come only from what the test learned. The predict helper asks for followers of "the"
 * with a hint, in auto-completion or hint-confidence mode, and compares the results in order as
 * text plus source table.
 */
package com.solrefen.c.predict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction.WordSequence;
import com.solrefen.c.d.language.LanguageSetting;
import com.solrefen.c.d.language.LanguageStateProvider;
import com.solrefen.engine.model.Chronicle;
import com.solrefen.engine.model.FrequentWord;
import com.solrefen.engine.model.ModifiedRequest;
import com.solrefen.model.EditableModel;
import com.solrefen.model.trie.editable.letter.EditableStringTrie;
import com.solrefen.model.trie.editable.rank.EditableRankTrie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SuggestionEngineTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own rank trie. The string
     * trie and the model share this one object, and both tries get no key and no stored part.
     */
    private final EditableRankTrie ranks = new EditableRankTrie(null, null);
    private final EditableModel model = new EditableModel(new EditableStringTrie(null, null, ranks), ranks);
    private final SuggestionEngine engine = new SuggestionEngine(new DefaultLogger(), new LanguageStateProvider() {
        public EditableModel getLanguageModel() {
            return model;
        }

        public LanguageSetting getLanguage() {
            return new LanguageSetting("en");
        }

        public boolean isReady() {
            return true;
        }
    });

    @Test
    public void equalRequestsHashAlike() {
        Chronicle chronicle = new Chronicle(new WordSequence(new Word("the")), new Word("ho"), "ho", "", null);
        ModifiedRequest request = LocalPredictor.buildContext(chronicle, model, true, false);
        assertEquals(request, LocalPredictor.buildContext(chronicle, model, true, false));
        assertEquals(request.hashCode(), LocalPredictor.buildContext(chronicle, model, true, false).hashCode());
    }

    @Test
    public void weakNearMissesAreDroppedAndOtherTablesKept() {
        // Fifty "the house" against one each of "hose" and "hotel". The rare "hose" is one letter
        // short of the heavy "house" and is absent from every table. "hotel", learned just as
        // rarely, still comes from table 1 and from table 0.
        for (int i = 0; i < 50; i++) {
            learn("the", "house");
        }
        learn("the", "hose");
        learn("the", "hotel");
        assertEquals(Arrays.asList("house1", "hotel1", "house0", "hotel0"), predict("ho", false));
    }

    @Test
    public void hintIsOfferedOnlyForHintConfidence() {
        // A hint that already spells the learned word gives nothing under auto-completion. Under
        // hint confidence it is offered, here from table 0 before table 1, the reverse of the
        // table order in the test above.
        learn("the", "house");
        assertTrue(predict("house", false).isEmpty());
        assertEquals(Arrays.asList("house0", "house1"), predict("house", true));
    }

    /**
     * One addWords call per learn, so the words form a single sequence; calling it again learns
     * that sequence again.
     */
    private void learn(String... texts) {
        Word[] words = new Word[texts.length];
        for (int i = 0; i < texts.length; i++) {
            words[i] = new Word(texts[i]);
        }
        model.addWords(words);
    }

    /** The engine's words after "the", each with its source table. */
    private List<String> predict(String hint, boolean hintConfidence) {
        ModifiedRequest request = LocalPredictor.buildContext(
                new Chronicle(new WordSequence(new Word("the")), new Word(hint), hint, "", null), model, true, false);
        if (hintConfidence) {
            request.useHintConfidence();
        } else {
            request.useAutoCompletion();
        }
        List<String> words = new ArrayList<String>();
        for (Object word : engine.predict(request)) {
            words.add(((FrequentWord) word).getText() + ((FrequentWord) word).getSourceTable());
        }
        return words;
    }
}
