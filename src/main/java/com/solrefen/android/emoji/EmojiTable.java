package com.solrefen.android.emoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** SKELETON */
final class EmojiTable {
    static final Map drawableNames = new HashMap();
    static final List codePoints = new ArrayList();
}
