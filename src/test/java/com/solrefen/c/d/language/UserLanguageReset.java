/*
 * Gives tests one static call that sets UserLanguageManager's shared instance field back to null.
 */
package com.solrefen.c.d.language;

/** Test helper: forgets the user language manager so the next engine start makes a new one. */
public final class UserLanguageReset {
    private UserLanguageReset() {
    }

    public static void reset() {
        UserLanguageManager.instance = null;
    }
}
