/*
 * Merges a language's tables into one sorted sequence map and takes the word list from its
 * single-word entries. From these it builds the letter trie, the rank trie over both, and the
 * settings from the specifics text. Subclasses supply the file names, how bytes are fetched and
 * which table class reads each file. Only the primary file is required; any other table whose
 * buffer is null is skipped.
 */
package com.solrefen.lm.loader;

import com.solrefen.lm.data.ngram.table.LanguageData;
import com.solrefen.lm.data.secondary.table.SecondaryData;
import com.solrefen.model.SuggestionModel;
import com.solrefen.model.trie.letter.StringTrie;
import com.solrefen.model.trie.rank.RankTrie;
import com.solrefen.model.types.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Builds a suggestion model from the files of a language: the primary (words), secondary (pairs),
 * tertiary (triples) and special (sentence starts) tables, and the specifics in the quaternary
 * file. The specifics are text lines "words w1 w2 ..." (offered when nothing is typed) and
 * "replace x y z ..." (letters a spelling correction may put in place of x).
 */
public abstract class BaseLanguageLoader {
    /** Shorter sequences first, then word by word, so each node's children come out sorted. */
    private static final Comparator<List<String>> SEQUENCE_ORDER = new Comparator<List<String>>() {
        @Override
        public int compare(List<String> a, List<String> b) {
            // Compares size first: ["c"] sorts before ["a", "b"] even though a comes before c, so
            // all single words precede pairs and triples.
            if (a.size() != b.size()) {
                return a.size() - b.size();
            }
            for (int i = 0; i < a.size(); i++) {
                // Sequences of equal size compare word by word in String order, so ["a", "b"]
                // sorts before ["a", "c"].
                int c = a.get(i).compareTo(b.get(i));
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }
    };

    /**
     * Returns null when the language has no primary file.
     */
    public SuggestionModel loadLanguage(String language) throws IOException {
        // A null buffer for the primary file means there is no model. An IOException from any
        // fetch goes to the caller.
        LanguageBuffer buffer = loadLanguageBuffer(primaryFileName());
        if (buffer == null) {
            return null;
        }
        // The TreeMap uses SEQUENCE_ORDER both for ordering and for key equality, so lists with
        // equal words count as one key.
        SortedMap<List<String>, Integer> sequences = new TreeMap<List<String>, Integer>(SEQUENCE_ORDER);
        // The primary table goes in first. Later tables overwrite the frequency of a sequence they
        // share with it and fill in their own missing prefixes with 0.
        createPrimaryData(buffer.getBytes()).addTo(sequences);
        if ((buffer = loadLanguageBuffer(secondaryFileName())) != null) {
            createSecondaryData(buffer.getBytes()).addTo(sequences);
        }
        if ((buffer = loadLanguageBuffer(tertiaryFileName())) != null) {
            createTertiaryData(buffer.getBytes()).addTo(sequences);
        }
        if ((buffer = loadLanguageBuffer(specialFileName())) != null) {
            createSpecialData(buffer.getBytes()).addTo(sequences);
        }
        List<String> words = new ArrayList<String>();
        // Single-word keys come out unique and in String order, which is what the sorted-list
        // StringTrie constructor needs.
        for (List<String> sequence : sequences.keySet()) {
            if (sequence.size() == 1) {
                words.add(sequence.get(0));
            }
        }
        StringTrie letters = new StringTrie(words);
        // The rank trie takes the full map and the letter trie. Null specifics text gives empty
        // settings.
        return new SuggestionModel(letters, new RankTrie(sequences, letters),
                parseSpecifics(loadSpecifics(quaternaryFileName())));
    }

    private static Settings parseSpecifics(String text) {
        List<String> words = new ArrayList<String>();
        Map<Character, Set<Character>> letters = new HashMap<Character, Set<Character>>();
        // Null text gives no lines and so empty settings. Each line is split on whitespace, and
        // lines whose first token is neither keyword are ignored.
        for (String line : text == null ? new String[0] : text.split("\n")) {
            String[] parts = line.trim().split("\\s+");
            // "words hi hello" adds hi and hello in order; a bare "words" line adds nothing.
            if (parts[0].equals("words")) {
                words.addAll(Arrays.asList(parts).subList(1, parts.length));
            } else if (parts[0].equals("replace") && parts.length > 2) {
                Set<Character> replacements = new LinkedHashSet<Character>();
                for (int i = 2; i < parts.length; i++) {
                    replacements.add(parts[i].charAt(0));
                }
                letters.put(parts[1].charAt(0), replacements);
            }
        }
        return new Settings(words, letters);
    }

    /**
     * Each factory picks the table class that reads one file's bytes.
     */
    protected abstract LanguageData createPrimaryData(byte[] bytes);
    protected abstract SecondaryData createSecondaryData(byte[] bytes);
    protected abstract LanguageData createTertiaryData(byte[] bytes);
    protected abstract LanguageData createSpecialData(byte[] bytes);
    protected abstract String primaryFileName();
    protected abstract String secondaryFileName();
    protected abstract String tertiaryFileName();
    protected abstract String specialFileName();
    protected abstract String quaternaryFileName();
    /**
     * A null result means that table is skipped, or, for the primary file, that there is no model.
     */
    protected abstract LanguageBuffer loadLanguageBuffer(String fileName) throws IOException;
    protected abstract String loadSpecifics(String fileName) throws IOException;
    public abstract String getLoaderName();
}
