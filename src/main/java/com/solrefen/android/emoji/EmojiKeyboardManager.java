/*
 * Finds the current client package, loads its resources, and builds two maps. The first maps emoji
 * strings to drawable IDs, by the names in EmojiTable or, as a fallback, by code point. The second
 * maps names from the pack's "keyboards" array to XML layout IDs. The manager is enabled only when
 * both maps are non-empty. The static fields are rewritten by every construction and are read by
 * the static applyEmojiSpans and getEmojiDrawables, so the last instance built decides what every
 * caller sees. Instance methods turn smiley key codes into keyboard names through
 * SmileyKeyboardNames, store the chosen name through SettingsHelper, and build TabletKeyboard
 * objects from the pack's resources.
 */
package com.solrefen.android.emoji;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;

import com.solrefen.android.GraphicKeyboardUtils;
import com.solrefen.android.client.AnalyticsClient;
import com.solrefen.android.client.ClientPackage;
import com.solrefen.android.client.ClientRegistry;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.feature.FeatureRegistry;
import com.solrefen.tablet.TabletKeyboard;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.LatinKeyboardBaseView;
import com.android.inputmethod.latin.LatinKeyboardView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class responsible for loading and switching among AiType Keyboard Enhancement Pack
 * keyboards. If AiType Keyboard Enhancement Pack is *not* installed or provides no emoji
 * drawables or keyboards, this class reports back that AiType Keyboard Enhancement Pack
 * keyboards are not available.
 */

public final class EmojiKeyboardManager {
    /**
     * Static, so it describes the most recently constructed instance; the constructor resets it to
     * false before looking anything up.
     */
    private static boolean enabled = false;
    private static Context emojiContext;
    private static Resources emojiResources;

    /**
     * Shared by all instances: key code to keyboard layout name, with each group of keyboards on
     * consecutive codes.
     */
    private final static SparseArray smileyKeyboardNames = new SmileyKeyboardNames();

    /**
     * An alternation of every key in EmojiTable.drawableNames, or null while disabled; both static
     * span methods return early when it is null.
     */
    private static Pattern emojiPattern;

    private final Context context;
    /**
     * Gates nextKeyboard and previousKeyboard; it is true for a client tier of 2 or more.
     */
    private boolean extendedTier = false;
    /**
     * Ensures the component-disable step in isKeyboardChange is attempted at most once per
     * instance, unless there is no current client.
     */
    private boolean licenseChecked;
    /**
     * Keyboard name to XML ID in the pack; set to null when disabled, so the keyboard methods
     * assume an enabled instance.
     */
    private HashMap keyboardXmlIds;
    /**
     * Must be the table's own String object for indexOfValue to find it, because
     * SparseArray.indexOfValue compares references, not contents.
     */
    private String currentKeyboardName;
    /**
     * Emoji string to a non-zero drawable ID in the pack; null while disabled.
     */
    private static HashMap emojiDrawableIds;
    /**
     * Emoji string to a SoftReference holding a Drawable; it is recreated on each enable, so
     * drawables from an earlier pack are dropped.
     */
    private static HashMap drawableCache;

    /**
     * @return true if AiType Keyboard Enhancement Pack is installed and provides emoji drawables and keyboards.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public EmojiKeyboardManager(Context context) {
        this.context = context;
        // Reset first, so an instance is disabled unless the lookups below succeed, and no earlier
        // pack's resources are used after it was removed.
        enabled = false;
        emojiResources = null;

        // With no current client, emojiResources stays null, the lookup block is skipped, and the
        // instance ends disabled.
        ClientPackage currentClient = ClientRegistry.getCurrentClient();
        if (null != currentClient) {
            // For example, tier 2 or 3 gives true and tier 1 gives false.
            extendedTier = currentClient.tier >= 2;
            try {
                final String clientPackageName = currentClient.packageName;
                emojiResources = context.getPackageManager().
                        getResourcesForApplication(clientPackageName);
                // ImageSpan loads its drawable ID through this context, so the ID resolves against
                // the pack's resources, not this app's.
                emojiContext = context.createPackageContext(clientPackageName, 0);
            }
            catch(PackageManager.NameNotFoundException nfe) {
                // A package that is not installed leaves emojiResources null here, so the block
                // below is skipped.
                nfe.printStackTrace();
            }
        }

        if (emojiResources != null) {
            int resId = emojiResources.getIdentifier("@array/keyboards", "id", currentClient.packageName);
            final String pkgName = currentClient.packageName;
            // Built anew on each construction, so IDs from a pack that was used before never carry
            // over.
            emojiDrawableIds = new HashMap();
            for (Map.Entry entry : (Set<Map.Entry>) EmojiTable.drawableNames.entrySet()) {
                if (null != entry) {
                    String drawableResourceName = "@drawable/" + entry.getValue();
                    int drawableId = emojiResources.getIdentifier(drawableResourceName, "id", pkgName);
                    // getIdentifier returns 0 for a name the pack lacks, and such names are left
                    // out of the map.
                    if (drawableId != 0) {
                        emojiDrawableIds.put(entry.getKey(), drawableId);
                    }
                }
            }
            
            // Fallback when fewer than 10 named drawables were found: it tries drawables named
            // after the code point in lowercase hex, e.g. 0x263A gives "@drawable/u263a", stored
            // under the one-character string for that char.
            if (emojiDrawableIds.size() < 10) {
            	  for (Integer unicode : (List<Integer>) EmojiTable.codePoints) {
                  	String drawableResourceName = "@drawable/u" + Integer.toHexString(unicode);
                      int drawableId = emojiResources.getIdentifier(drawableResourceName, "id", currentClient.packageName);
                      if (drawableId != 0) {
                          emojiDrawableIds.put(String.valueOf((char)unicode.intValue()), drawableId);
                      }
                  }	

            }

            // A pack with no keyboards array (ID 0) offers no keyboards, so it is not enabled.
            String[] keyboardsName = resId == 0 ? new String[0] : emojiResources.getStringArray(resId);
            // An entry is stored even when its XML ID is 0, so containsKey in hasKeyboard is true
            // for every name in the pack's array.
            keyboardXmlIds = new HashMap();
            for (int i = 0; i < keyboardsName.length; i++) {
                String keyboardResName = "@xml/" + keyboardsName[i];
                keyboardXmlIds.put(keyboardsName[i],
                        emojiResources.getIdentifier(keyboardResName, "id",
                                currentClient.packageName));
            }

            // Both are needed: drawables for the spans and at least one keyboard for the layouts.
            if (emojiDrawableIds.size() > 0 && keyboardXmlIds.size() > 0) {
                enabled = true;
            }
            if (enabled) {
                // "kbd_smilies_a" is passed as the default name for when no keyboard was saved.
                currentKeyboardName = SettingsHelper.getCurrentSmileyKeyboard("kbd_smilies_a");
                emojiPattern = buildPattern();
                drawableCache = new HashMap();
            }
        }

        // Clearing the statics makes applyEmojiSpans and getEmojiDrawables return at once after a
        // pack disappears.
        if (!enabled) {
            emojiDrawableIds = null;
            keyboardXmlIds = null;
            emojiPattern = null;
            drawableCache = null;
            emojiContext = null;
        }
    }

    /**
     * For -150, builds the keyboard saved as current; for any other code, switches to that code's
     * keyboard and saves it first.
     */
    public TabletKeyboard createKeyboard(Context context, LatinKeyboardBaseView baseView, int keyCode) {
        TabletKeyboard smileyKeyboard = null;
        FeatureRegistry.getInstance();
        // -150 is the key code of the smileys key
        if (-150 == keyCode) {
            // A name read from settings is usually a different String object, so the reference
            // lookup misses; the loop then replaces it with the table's own object, ignoring case.
            // For example, "KBD_SMILIES_A" becomes the table's "kbd_smilies_a".
            if (smileyKeyboardNames.indexOfValue(currentKeyboardName) < 0) {
                for (int i = 0; i < smileyKeyboardNames.size(); i++) {
                    if(((String)smileyKeyboardNames.valueAt(i)).equalsIgnoreCase(currentKeyboardName)) {
                        currentKeyboardName = (String)smileyKeyboardNames.valueAt(i);
                        break;
                    }
                }
            }
            smileyKeyboard = new TabletKeyboard(context, emojiResources,
                    (Integer)keyboardXmlIds.get(currentKeyboardName),
                    baseView.getKeyboardParams(),GraphicKeyboardUtils.isTabletDevice());
        }
        else {
            // A code missing from the table gives a null name, and then a null XML ID.
            currentKeyboardName = (String)smileyKeyboardNames.get(keyCode);
            SettingsHelper.setCurrentSmileyKeyboard(currentKeyboardName);
            smileyKeyboard = new TabletKeyboard(context, emojiResources,
                    (Integer)keyboardXmlIds.get(currentKeyboardName),
                    baseView.getKeyboardParams(),GraphicKeyboardUtils.isTabletDevice());
        }

        return smileyKeyboard;
    }

    /**
     * Code -150 is always accepted; any other code needs an entry in the table and a keyboard of
     * that name in the pack. For example, -5203 is accepted only if the pack lists
     * "kbd_smilies_c".
     */
    public boolean hasKeyboard(int keyCode) {
        return -150 == keyCode ||
                (smileyKeyboardNames.indexOfKey(keyCode) < 0 ? false :
                keyboardXmlIds.containsKey(smileyKeyboardNames.get(keyCode)));
    }

    /**
     * checks if the key is different from the current one set
     */
    public boolean isKeyboardChange(int keyCode) {
        // For -150 the result is always true; other codes are true only when their name differs
        // from the current one by content.
        boolean result = -150 == keyCode;
        if (result) {
            if (!licenseChecked) {
                try {
                    // Disables the client package's MainWindow component; a failure is
                    // reported as a failed license check.
                    PackageManager pm = context.getPackageManager();

                    ClientPackage currentClient = ClientRegistry.getCurrentClient();
                    
                    if (null == currentClient)
                    {
                        // Returns before licenseChecked is set, so the step is tried again on the
                        // next -150.
                        return true;
                    }
                    // DONT_KILL_APP changes the component state without stopping the pack's
                    // process.
                    pm.setComponentEnabledSetting(
                            new ComponentName(currentClient.packageName,
                                                currentClient.packageName + ".MainWindow"),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
                catch(Exception e) {
                    // Any exception, from the client lookup or the PackageManager call, is
                    // reported here and does not stop the keyboard change.
                    AnalyticsClient.init(context);
                    AnalyticsClient.reportException(context, "com.android.vending.licensing.ILicenseResultListener",
                            "license check failed", e, "NOT_LICENSED");
                }

                // Reached after both success and failure, so one attempt is made per instance.
                licenseChecked = true;
            }
        }
        else {
            result = ((String)smileyKeyboardNames.get(keyCode)).equals(currentKeyboardName) ?
                    false : true;
        }

        return result;
    }

    /**
     * Moves toward higher codes within a group. At a group's last code it jumps to the first code
     * of the next group, so the six groups form one loop of 40 keyboards. For example, -5202 goes
     * to -5201; -5201 has no -5200 after it, so it jumps to -5507, the first unicodes keyboard.
     */
    public TabletKeyboard nextKeyboard(LatinIME service, LatinKeyboardView inputView) {
        if (!extendedTier) {
            return null;
        }

        // Needs currentKeyboardName to be the table's own object, as set by createKeyboard or
        // switchKeyboard, since the match is by reference.
        int index = smileyKeyboardNames.indexOfValue(currentKeyboardName);
        int keyCode = smileyKeyboardNames.keyAt(index);
        int newKeyCode = -150;
        // A missing next code marks the end of a group; the cycle order is smilies, unicodes,
        // symbols, transportation, bell, flowers, and back to smilies.
        if (smileyKeyboardNames.indexOfKey(keyCode + 1) < 0) {
            // at the end of the group, so move on to another group
            switch (keyCode) {
                case -5501:
                    newKeyCode = -5308;
                    break;
                case -5401:
                    newKeyCode = -5009;
                    break;
                case -5301:
                    newKeyCode = -5404;
                    break;
                case -5201:
                    newKeyCode = -5507;
                    break;
                case -5101:
                    newKeyCode = -5207;
                    break;
                case -5001:
                    newKeyCode = -5105;
                    break;

                default:
                    // Codes without an entry in this switch end the move with null and leave the
                    // current keyboard unchanged.
                    return null;
            }
        }
        else {
            newKeyCode = keyCode + 1;
        }

        return switchKeyboard(service, inputView, newKeyCode);
    }

    /**
     * The reverse of nextKeyboard. Moving toward lower codes, each group's first code jumps to the
     * last code of the group before it. For example, -5507 goes to -5201 and -5308 goes to -5501.
     */
    public TabletKeyboard previousKeyboard(LatinIME service, LatinKeyboardBaseView inputView) {
        if (!extendedTier) {
            return null;
        }

        int index = smileyKeyboardNames.indexOfValue(currentKeyboardName);
        int keyCode = smileyKeyboardNames.keyAt(index);
        int newKeyCode = -150;
        if (smileyKeyboardNames.indexOfKey(keyCode - 1) < 0) {
            // assume we are at the begining of the group so go to next group
            switch (keyCode) {
                case -5507:
                    newKeyCode = -5201;
                    break;
                case -5308:
                    newKeyCode = -5501;
                    break;
                case -5404:
                    newKeyCode = -5301;
                    break;
                case -5009:
                    newKeyCode = -5401;
                    break;
                case -5207:
                    newKeyCode = -5101;
                    break;
                case -5105:
                    newKeyCode = -5001;
                    break;

                default:
                    return null;
            }
        }
        else {
            newKeyCode = keyCode - 1;
        }

        return switchKeyboard(service, inputView, newKeyCode);
    }

    private TabletKeyboard switchKeyboard(LatinIME service, LatinKeyboardBaseView inputView,
                                      int keyCode) {
        // An unknown code returns null before any state changes, so the current name and the saved
        // setting stay as they were.
        if (smileyKeyboardNames.indexOfKey(keyCode) < 0) {
            return null;
        }

        currentKeyboardName = (String)smileyKeyboardNames.get(keyCode);
        // Saved before the keyboard is built, so a later constructor reads this name back.
        SettingsHelper.setCurrentSmileyKeyboard(currentKeyboardName);
        return new TabletKeyboard(service, emojiResources,
                (Integer)keyboardXmlIds.get(currentKeyboardName),
                inputView.getKeyboardParams() ,GraphicKeyboardUtils.isTabletDevice());
    }

    /**
     * Returns the drawables of the emojis found in the given text, or null if there are
     * none or the enhancement pack is not enabled.
     */
    public static List getEmojiDrawables(String sequence) {
        // Each static field is checked, since a constructor on another thread or a failed setup
        // can leave any of them null.
        if(!isEnabled() || emojiPattern == null || emojiDrawableIds == null || emojiContext == null) {
            return null;
        }

        ClientPackage currentClient = ClientRegistry.getCurrentClient();
        if(currentClient == null) {
            return null;
        }

        List drawableList = new LinkedList();

        // find scans left to right without overlaps; where keys overlap, the alternative listed
        // first in the pattern wins, not the longest.
        Matcher m = emojiPattern.matcher(sequence);
        while(m.find()) {
            String emojiMatch = m.group();
            // Keys that exist in EmojiTable but have no drawable in this pack are matched and then
            // skipped.
            if(!emojiDrawableIds.containsKey(emojiMatch)) {
                continue;
            }

            // Soft references let the garbage collector reclaim drawables under memory pressure; a
            // cleared entry is reloaded and cached again. The same emoji repeated in one call
            // reuses one Drawable object.
            // The reference is read once, as it may be cleared between two reads.
            SoftReference cachedDrawable = (SoftReference)drawableCache.get(emojiMatch);
            // A null reference and a cleared one are handled the same way: the drawable is loaded
            // again.
            Object cached = cachedDrawable == null ? null : cachedDrawable.get();
            if(cached == null) {
                Drawable d = emojiResources.getDrawable((Integer)emojiDrawableIds.get(emojiMatch));
                drawableCache.put(emojiMatch, new SoftReference(d));
                drawableList.add(d);
            }
            else {
                drawableList.add(cached);
            }
        }

        // Gives null instead of an empty list, so callers test for null only.
        return drawableList.size() > 0 ? drawableList : null;
    }

    /**
     * Quotes every key so that regex metacharacters match literally. For example, the keys "a" and
     * "b+" give "(\Qa\E|\Qb+\E)", after the final '|' is replaced with ')'.
     */
    private static Pattern buildPattern() {
        // Only an initial capacity; the builder grows as needed.
        final StringBuilder patternBuilder = new StringBuilder(EmojiTable.drawableNames.size());
        patternBuilder.append('(');
        for (String emoji : (Set<String>) EmojiTable.drawableNames.keySet()) {
            patternBuilder.append(Pattern.quote(emoji));
            patternBuilder.append('|');
        }

        // Replace the extra '|' with a ')'
        patternBuilder.replace(patternBuilder.length() - 1, patternBuilder.length(), ")");

        return Pattern.compile(patternBuilder.toString());
    }

    /**
     * Applies emoji spans to the passed in CharSequence.
     * A Spannable is modified directly; any other sequence is copied to a new Spannable.
     *
     * @param cs Sequence to apply emoji spans to.
     * @return Sequence with emoji spans applied.
     */
    @SuppressWarnings("unchecked")
    public static CharSequence applyEmojiSpans(final CharSequence cs) {

        if(emojiPattern == null || emojiDrawableIds == null || emojiContext == null ||
                TextUtils.isEmpty(cs)) {
            // Returns the same object unchanged while disabled or for empty text, so callers may
            // always use the return value.
            return cs;
        }

        final Spannable spannable;
        if (cs instanceof Spannable)
        {
            spannable = (Spannable)cs;
        }
        else
        {
            spannable = new SpannableString(cs);
        }

        // Matches on cs, whose characters are the same as those in spannable, so the match offsets
        // index both.
        final Matcher m = emojiPattern.matcher(cs);

        while(m.find()) {
            final String key = m.group();

            Integer drawableID = (Integer)emojiDrawableIds.get(key);
            // A match whose key has no ID in this pack gets no span.
            if (drawableID == null || drawableID == 0)
            {
                continue;
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image;
            // ALIGN_BASELINE puts the image's bottom on the text baseline.
            spannable.setSpan(new ImageSpan(emojiContext, drawableID, ImageSpan.ALIGN_BASELINE),
                    m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }
}
