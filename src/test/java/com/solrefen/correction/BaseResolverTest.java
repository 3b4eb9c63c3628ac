/*
 * Tests how getCandidates turns a hint key string into chords, one char array per ';'-separated
 * group, kept in order. It also checks one ApostropheCorrector result together with its printed
 * fitness.
 */
package com.solrefen.correction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Word;
import com.solrefen.engine.model.ScoredWord;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BaseResolverTest {

    private final TypoCorrector resolver = new TypoCorrector(new DefaultLogger(), true);

    @Test
    public void hintKeysAreSplitIntoChords() {
        final List chords = resolver.getCandidates("ab;c");
        assertEquals(2, chords.size());
        assertArrayEquals(new char[] {'a', 'b'}, (char[]) chords.get(0));
        assertArrayEquals(new char[] {'c'}, (char[]) chords.get(1));
    }

    @Test
    public void emptyChordOrBadCharacterGivesNoChords() {
        // A single empty chord, space or '!' empties the whole list. So "ab;c!" gives nothing,
        // rather than the two chords of "ab;c".
        assertTrue(resolver.getCandidates("ab;;c").isEmpty());
        assertTrue(resolver.getCandidates("a b").isEmpty());
        assertTrue(resolver.getCandidates("ab;c!").isEmpty());
    }

    @Test
    public void apostropheCorrectionKeepsItsCandidates() {
        ApostropheCorrector corrector = new ApostropheCorrector(new DefaultLogger());
        // corrector type 2 scores distance 100: confidence 100 gives fitness 112
        assertEquals("[[it's,c=112]]", corrector.correct(Arrays.asList(new ScoredWord(new Word("it's"), 100)),
                corrector.getCandidates("i;t;s"), false, 2).toString());
    }
}
