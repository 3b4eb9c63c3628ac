/*
 * Tests trie lookups on a model loaded for "en" by OfflineLanguageLoader, and on editable models
 * that learn sequences, save them through a WordKey into a map and are rebuilt from it. It also
 * checks BoundedPriorityQueue's size limit. Misses read as -1 rather than throwing, and
 * getNearestWords results are compared as word plus order, longest context chain first.
 */
package com.solrefen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrefen.android.OfflineLanguageLoader;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Word;
import com.solrefen.model.editing.WordKey;
import com.solrefen.model.trie.editable.letter.EditableStringTrie;
import com.solrefen.model.trie.editable.rank.EditableRankTrie;
import com.solrefen.model.trie.letter.StringTrie;
import com.solrefen.model.types.Suggestion;
import com.solrefen.model.util.BoundedPriorityQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrieLookupTest {

    @Test
    public void loadedTriesFindWordsAndFollowersMostFrequentFirst() throws Exception {
        SuggestionModel model = new OfflineLanguageLoader(RuntimeEnvironment.getApplication(), new DefaultLogger()).loadLanguage("en");
        StringTrie letters = model.getStringTrie();
        assertEquals("house", letters.getWord(letters.findWordNode("house")));
        // "hou" is only a prefix, so findWordNode gives -1. getRankNode on findNode's result is -1
        // as well.
        assertEquals(-1, letters.findWordNode("hou"));
        assertEquals(-1, letters.getRankNode(letters.findNode("hou")));
        // In the check below, a limit of 2 gives two followers per chain, four words in all.
        assertEquals(-1, letters.indexOf("zorblax"));
        // the longest chain ("to the") first, each chain's followers most frequent first
        assertEquals(Arrays.asList("store2", "beach2", "same1", "first1"),
                show(model.getNearestWords(model.buildContext(null, words("to", "the"), 2), 2)));
    }

    @Test
    public void learnedSequencesAreCountedAndRestoredFromTheirKey() {
        // kept::put serves as the WordKey, so whatever the model saves lands in this map. The
        // model helper reads it back from there by each part's name.
        final Map<String, Object> kept = new HashMap<String, Object>();
        WordKey key = kept::put;
        EditableModel model = model(key, kept);
        model.addWords(new Word("i"), new Word("love"), new Word("it"));
        model.addWords(new Word("i"), new Word("love"), new Word("it"));
        StringTrie letters = model.getStringTrie();
        // a word's own node counts its repeats as the last word, the chains count every time
        assertEquals(1, model.getRankTrie().getFrequency(letters.getRankNode(letters.findWordNode("it"))));
        // "i" began both sequences but was never last, so its own node stays at 0. "it" reads 1
        // after being learned twice.
        assertEquals(0, model.getRankTrie().getFrequency(letters.getRankNode(letters.findWordNode("i"))));
        List<String> expected = Arrays.asList("it2", "it1");
        assertEquals(expected, show(model.getNearestWords(model.buildContext(null, words("i", "love"), 2), 3)));
        // The restored model below reads only what flush wrote into kept, and it must give the
        // same two chains.
        model.flush();
        EditableModel restored = model(key, kept);
        assertEquals(expected, show(restored.getNearestWords(restored.buildContext(null, words("i", "love"), 2), 3)));
        // updateEntry on the restored model rewrites kept, so a third model rebuilt from the map
        // no longer finds "it".
        restored.updateEntry(key, "");
        assertEquals(-1, model(key, kept).getStringTrie().findWordNode("it"));
    }

    @Test
    public void boundedQueueKeepsTheLargestOrTheFirstInOrder() {
        // With room for two, 3, 1, 2 loses the 1, the first in natural order. The head then comes
        // out smallest first: 2, then 3.
        PriorityQueue<Integer> largest = new BoundedPriorityQueue(2, Comparator.<Integer>naturalOrder());
        largest.addAll(Arrays.asList(3, 1, 2));
        assertEquals(Arrays.asList(2, 3), Arrays.asList(largest.remove(), largest.remove()));
        // Under reverseOrder, 1, 3, 2 ranks as 3, 2, 1, and again the 1 is dropped, now the last
        // in order. The extra byte argument thus flips which end of the order is kept.
        PriorityQueue<Integer> first = new BoundedPriorityQueue(2, Collections.<Integer>reverseOrder(), (byte) 0);
        first.addAll(Arrays.asList(1, 3, 2));
        assertEquals(Arrays.asList(3, 2), new ArrayList<Integer>(first));
    }

    /**
     * Both tries share one rank trie, and each reads its own part from kept. With an empty map,
     * both get null.
     */
    private static EditableModel model(WordKey key, Map<String, Object> kept) {
        EditableRankTrie ranks = new EditableRankTrie(key, kept.get(EditableRankTrie.PART));
        return new EditableModel(new EditableStringTrie(key, kept.get(EditableStringTrie.PART), ranks), ranks);
    }

    private static List<Word> words(String... texts) {
        List<Word> words = new ArrayList<Word>();
        for (String text : texts) {
            words.add(new Word(text));
        }
        return words;
    }

    /**
     * Shows each suggestion as word plus order, so "store2" is "store" coming from the two-word
     * chain.
     */
    private static List<String> show(List suggestions) {
        List<String> shown = new ArrayList<String>();
        for (Object s : suggestions) {
            shown.add(((Suggestion) s).word + ((Suggestion) s).order);
        }
        return shown;
    }
}
