package com.android.inputmethod.latin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

    /** J1: typed keys give next words and completions in the strip; a picked word is committed. */
    @Test
    public void typingShowsSuggestionsAndPickingCommits() {
        final KeyboardHost host = new KeyboardHost();
        host.type("I want to go to the ");
        assertEquals("I want to go to the ", host.field.getText().toString());
        final List<String> next = host.awaitWords(w -> !w.isEmpty() && w.stream().noneMatch(x -> x.startsWith("the")));
        assertFalse(next.toString(), next.isEmpty());

        host.type("hou");
        final List<String> completions = host.awaitWords(w -> w.stream().anyMatch(x -> x.startsWith("hou")));
        final String word = completions.stream().filter(x -> x.startsWith("hou")).findFirst().orElse("none");
        host.pick(word);
        assertEquals("I want to go to the " + word + " ", host.field.getText().toString());
    }

    /** A word typed and completed comes back as a completion in another field of a new keyboard. */
    @Test
    public void learnedWordsComeBack() {
        new KeyboardHost().type("we met zorblat today. ");
        final KeyboardHost later = new KeyboardHost();
        later.type("zorb");
        assertTrue(later.awaitWords(w -> w.contains("zorblat")).contains("zorblat"));
    }
}
