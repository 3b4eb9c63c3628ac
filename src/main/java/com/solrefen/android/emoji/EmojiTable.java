/*
 * Fills two static tables once, when the class is first used, from a fixed list of code points
 * paired with drawable names. Keys of drawableNames are the code points' UTF-16 text: one char
 * below 0x10000, a surrogate pair above. codePoints keeps boxed Integers in the order they were
 * added.
 */
package com.solrefen.android.emoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji an enhancement pack may draw: drawableNames maps each emoji's text to the name of its
 * drawable in the pack, codePoints lists the code points the "u" + hex fallback looks up.
 */
final class EmojiTable {
    static final Map drawableNames = new HashMap();
    static final List codePoints = new ArrayList();

    static {
        add(0x2600, "emoji_sun");
        add(0x2601, "emoji_cloud");
        add(0x2614, "emoji_umbrella");
        add(0x2615, "emoji_hot_beverage");
        add(0x260E, "emoji_telephone");
        add(0x263A, "emoji_smiling_face");
        add(0x2665, "emoji_heart_suit");
        add(0x26A1, "emoji_high_voltage");
        add(0x26BD, "emoji_soccer_ball");
        add(0x26C4, "emoji_snowman");
        add(0x2708, "emoji_airplane");
        add(0x2709, "emoji_envelope");
        add(0x270C, "emoji_victory_hand");
        add(0x2728, "emoji_sparkles");
        add(0x2744, "emoji_snowflake");
        add(0x2764, "emoji_red_heart");
        add(0x2B50, "emoji_star");
        add(0x1F600, "emoji_grinning_face");
        add(0x1F602, "emoji_tears_of_joy");
        add(0x1F60D, "emoji_heart_eyes");
        add(0x1F44D, "emoji_thumbs_up");
        add(0x1F389, "emoji_party_popper");
    }

    private EmojiTable() {
    }

    @SuppressWarnings("unchecked")
    private static void add(int codePoint, String drawableName) {
        // Example: 0x1F600 becomes a two-char key and is skipped by the list below, while 0x2600
        // becomes a one-char key and is listed. A repeated code point would replace the earlier
        // name but appear twice in codePoints.
        drawableNames.put(new String(Character.toChars(codePoint)), drawableName);
        // The fallback turns a code point into a single char, so only those below 0x10000 are listed.
        if (codePoint <= 0xFFFF) {
            codePoints.add(codePoint);
        }
    }
}
