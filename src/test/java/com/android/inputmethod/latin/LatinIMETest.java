/*
 * One end-to-end run that types through KeyboardHost and checks both the strip and the field's
 * text.
 */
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

    /**
     * Typed keys give next words in the strip; a long press blacklists one, a slip onto a
     * neighbouring key is corrected and a picked word is committed.
     */
    @Test
    public void typingShowsSuggestionsAndPickingCommits() {
        final KeyboardHost host = new KeyboardHost();
        host.type("I want to go to the ");
        assertEquals("I want to go to the ", host.field.getText().toString());
        // The check passes only once no strip word starts with "the", so words still offered for
        // the last typed word do not count.
        final List<String> next = host.awaitWords(w -> !w.isEmpty() && w.stream().noneMatch(x -> x.startsWith("the")));
        assertFalse(next.toString(), next.isEmpty());
        final String blacklisted = next.get(0);
        host.longPress(blacklisted);
        assertFalse(host.awaitWords(w -> !w.isEmpty() && !w.contains(blacklisted)).contains(blacklisted));

        host.type("hpuse");
        assertTrue(host.awaitWords(w -> w.contains("house")).contains("house"));
        host.pick("house");
        // Picking replaces the typed hpuse and leaves a space after house.
        assertEquals("I want to go to the house ", host.field.getText().toString());
    }
}
