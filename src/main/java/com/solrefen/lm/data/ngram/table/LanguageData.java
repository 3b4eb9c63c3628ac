/*
 * Parses a whitespace-separated text table of word sequences and frequencies once, at
 * construction, and merges it into a sequence map supplied by the caller. The subclasses differ
 * only in type; the loader picks which one reads each file.
 */
package com.solrefen.lm.data.ngram.table;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A table of a language file, in text: one word sequence a line, its words and then its frequency
 * bucket (0..99), separated by spaces. Empty lines and lines starting with # are skipped.
 */
public abstract class LanguageData {
    private final List<String[]> lines = new ArrayList<String[]>();

    protected LanguageData(byte[] bytes) {
        // Reads the bytes as UTF-8 and splits on newlines. trim also removes a trailing carriage
        // return, and each kept line is stored as its tokens.
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            line = line.trim();
            if (line.length() > 0 && line.charAt(0) != '#') {
                lines.add(line.split("\\s+"));
            }
        }
    }

    /**
     * Adds the table's sequences to sequences, and each of their words and shorter prefixes with
     * frequency 0 unless already present.
     */
    public final void addTo(Map<List<String>, Integer> sequences) {
        for (String[] line : lines) {
            // All tokens except the last are the words; the last is the frequency.
            List<String> words = Arrays.asList(line).subList(0, line.length - 1);
            // For "the cat 42", this makes sure [the], [cat] and [the, cat] exist with 0 before
            // the full sequence gets 42. That way every sequence's single words and prefixes are
            // in the map.
            for (int i = 0; i < words.size(); i++) {
                putIfAbsent(sequences, Collections.singletonList(words.get(i)));
                putIfAbsent(sequences, words.subList(0, i + 1));
            }
            // Overwrites any earlier frequency, so a later table or line wins, and values above 99
            // become 99. A last token that is not an integer makes parseInt throw
            // NumberFormatException.
            sequences.put(new ArrayList<String>(words), Math.min(99, Integer.parseInt(line[line.length - 1])));
        }
    }

    private static void putIfAbsent(Map<List<String>, Integer> sequences, List<String> words) {
        if (!sequences.containsKey(words)) {
            // Keys are copied because subList and Arrays.asList are views over the line array.
            sequences.put(new ArrayList<String>(words), 0);
        }
    }
}
