package com.solrefen.android.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.solrefen.android.ResourceIdsB;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton class that applies smiley image spans to a given Spannable.
 */
final public class SmileySpanner {
    
    /**
     * Drawable IDs in the same order as the string array smileyTextArrayId. buildSmileyMap pairs
     * them by index and throws if the lengths differ.
     */
    public static final int[] smileyResIds = new int[] {
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex0),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex1),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex2),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex3),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex4),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex5),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex6),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex7),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex8),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex9),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex10),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex11),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex12),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex13),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex14),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex15),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex16),
        SmileyIndex.resourceIdAt(SmileyIndex.smileyIndex17)
    };

    public static final int smileyTextArrayId = ResourceIdsB.smileyTextsArray;
    public static final int smileyNamesArrayId = ResourceIdsB.smileyNamesArray;

    private static SmileySpanner instance = null;

    /**
     * Returns the SmileySpanner singleton instance. May be null if the type hasn't been
     * initialized by calling {@link #initialize(android.content.Context)}.
     * @return null or an instance of SmileySpanner
     */
    public static SmileySpanner getInstance() {
        return instance;
    }

    /**
     * Initializes the SmileySpanner singleton instance.
     * May be called multiple times - will be initialized only on first call.
     */
    public static void initialize(Context context) {
        // Later calls, even with another context, keep the first instance.
        if (instance == null) {
            instance = new SmileySpanner(context);
        }
    }

    /**
     * Resets the SmileySpanner singleton instance.
     * After calling this method, {@link #getInstance()} will return null.
     */
    public static void reset() {
        if (instance != null) {
            instance = null;
        }
    }

    private final Context appContext;
    private final String[] smileyTexts;
    private final HashMap smileyIdByText;
    private final Pattern smileyPattern;

    private SmileySpanner(Context context) {
        // Keeps the application context so the singleton does not hold on to the context it was
        // given, such as an Activity.
        appContext = context.getApplicationContext();
        smileyTexts = appContext.getResources().getStringArray(smileyTextArrayId);
        // Both builders read smileyTexts, so it must be assigned before them.
        smileyIdByText = buildSmileyMap();
        smileyPattern = buildPattern();
    }

    private HashMap buildSmileyMap() {
        if (smileyResIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        // If a text appears twice, the later index wins.
        final HashMap map = new HashMap(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; ++i) {
            map.put(smileyTexts[i], smileyResIds[i]);
        }

        return map;
    }

    private Pattern buildPattern() {
        final StringBuilder patternBuilder = new StringBuilder(smileyTexts.length * 3);
        patternBuilder.append('(');
        for (String smiley : smileyTexts) {
            // Quoting makes characters such as ")" match literally. Alternation tries alternatives
            // left to right, so if ":)" comes before ":))", the input ":))" matches ":)".
            patternBuilder.append(Pattern.quote(smiley));
            patternBuilder.append('|');
        }

        // Replace the extra '|' with a ')'
        patternBuilder.replace(patternBuilder.length() - 1, patternBuilder.length(), ")");

        return Pattern.compile(patternBuilder.toString());
    }

    /**
     * Returns a Spannable with smiley image spans applied to it.
     *
     * If the provided CharSequence is already a Spannable instance, it will be modified directly.
     * Otherwise, it will be copied to a new Spannable, leaving the original sequence unchanged.
     *
     * @param text Sequence to apply smiley spans to.
     * @return Spannable instance with smiley spans applied to it.
     */
    public CharSequence applySmileySpans(CharSequence text) {

        final Spannable spannable;
        if (text instanceof Spannable) {
            spannable = (Spannable)text;
        }
        else {
            spannable = new SpannableString(text);
        }

        // Matching on the original text is fine: the spannable has the same characters, so match
        // positions apply to it directly.
        final Matcher smileyMatcher = smileyPattern.matcher(text);

        while (smileyMatcher.find()) {
            // Every match is a key of the map, because both were built from smileyTexts.
            final int resId = (Integer) smileyIdByText.get(smileyMatcher.group());
            final ImageSpan span = new ImageSpan(appContext, resId);
            spannable.setSpan(span, smileyMatcher.start(), smileyMatcher.end(),
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }
    
    /**
     * Returns the existing instance if one was already created.
     */
    public static SmileySpanner initAndGet(Context context) {
        initialize(context);
        return instance;
    }
}
