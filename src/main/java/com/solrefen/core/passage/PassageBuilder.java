/*
 * Splits the text before and after the cursor into the partial word at the cursor and the words
 * before it, then packs both with the hint keys into a Chronicle. The hint is found by scanning
 * outward from the cursor to whitespace. Context tokens come from splitting on whitespace and
 * stripping punctuation.
 */
package com.solrefen.core.passage;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction.WordSequence;
import com.solrefen.api.prediction.WordTriplet;
import com.solrefen.engine.model.Chronicle;
import com.solrefen.engine.model.StartSentinel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the text around the cursor into a chronicle. The hint is the word touching the cursor: its
 * start ends the text before, its end begins the text after. The context is the words before it,
 * stripped of surrounding punctuation, with the start marker at the start of the text and after
 * each sentence end (. ! ?).
 */
public final class PassageBuilder {
    /** Longest text a Word takes. */
    private static final int MAX_WORD = 30;
    private final ClientLogger logger;

    public PassageBuilder(ClientLogger logger) {
        this.logger = logger;
    }

    public Chronicle build(WordTriplet text, String hintKeys) {
        String before = text.getFirst();
        String after = text.getSecond();
        int start = before.length();
        while (start > 0 && !Character.isWhitespace(before.charAt(start - 1))) {
            start--;
        }
        int end = 0;
        // Walks forward the same way: "ke it" gives end 2, hintEnd "ke" and the hint "like".
        while (end < after.length() && !Character.isWhitespace(after.charAt(end))) {
            end++;
        }
        String hintStart = before.substring(start);
        String hintEnd = after.substring(0, end);
        String hint = hintStart + hintEnd;

        List<Word> context = new ArrayList<Word>();
        // The context always opens with the start marker, so an empty text before the cursor
        // yields just the marker.
        context.add(StartSentinel.INSTANCE);
        // Only the text before the hint is split into tokens. In the example the tokens are Hello,
        // world. and I, giving start, Hello, world, start, I. An empty text splits into one empty
        // token, which adds nothing.
        for (String token : before.substring(0, start).trim().split("\\s+")) {
            String word = strip(token);
            // Tokens made only of punctuation strip to empty and are dropped, as are words longer
            // than MAX_WORD.
            if (word.length() > 0 && word.length() <= MAX_WORD) {
                context.add(new Word(word));
            }
            // Checks the raw token, so "world." ends a sentence. The marker is not repeated when
            // the last entry already is one, so "end. ..." adds a single marker.
            if (token.length() > 0 && ".!?".indexOf(token.charAt(token.length() - 1)) != -1
                    && context.get(context.size() - 1) != StartSentinel.INSTANCE) {
                context.add(StartSentinel.INSTANCE);
            }
        }
        Chronicle chronicle = new Chronicle(new WordSequence(context),
                hint.length() > 0 && hint.length() <= MAX_WORD ? new Word(hint) : null, hintStart, hintEnd, hintKeys);
        if (logger.isDebugEnabled()) {
            logger.debug("PASSAGE " + chronicle);
        }
        return chronicle;
    }

    /** The token without the punctuation around it: "(word)," gives "word". */
    private static String strip(String token) {
        int from = 0;
        int to = token.length();
        // Trims from both ends while the character is not a letter or digit. Inner punctuation
        // stays, so "don't," gives "don't" and "..." gives "".
        while (from < to && !Character.isLetterOrDigit(token.charAt(from))) {
            from++;
        }
        while (to > from && !Character.isLetterOrDigit(token.charAt(to - 1))) {
            to--;
        }
        return token.substring(from, to);
    }
}
