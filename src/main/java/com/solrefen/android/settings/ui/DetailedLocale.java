package com.solrefen.android.settings.ui;

import java.text.Collator;
import java.util.Locale;

/**
 * A {@link Locale} together with flags describing how it is supported.
 *
 */
public final class DetailedLocale implements Comparable {
    /**
     * Plain data holder, so all fields are public and set directly.
     */
    public boolean localeSelected;
    /**
     * Supported by the device
     */
    public boolean supportedByDevice;

    public Locale locale;

    /**
     * Supported by this keyboard
     */
    public boolean supportedByAItype;
    /**
     * A language pack is available for this locale
     */
    public boolean lpAvailable;
    /**
     * The language pack for this locale is installed
     */
    public boolean lpInstalled;
    /**
     * A language pack download is in progress
     */
    public boolean lpInProgress;

    public DetailedLocale(Locale l) {
        locale = l;
    }

    /**
     * One shared collator for the default locale, created at class load.
     */
    static Collator collator = Collator.getInstance();

    /**
     * Orders locales by each locale's name in its own language, compared with the default-locale
     * collator. Two locales with the same display name compare as equal. Passing any other type
     * throws ClassCastException.
     */
    public final int compareTo(Object another) {
        return collator.compare(locale.getDisplayName(locale),
                ((DetailedLocale) another).locale.getDisplayName(((DetailedLocale) another).locale));
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("DetailedLocale [");
        b.append("localeLanguage=").append(locale.getLanguage()).append(", localeCountry=")
                .append(locale.getCountry()).append(", LocaleSelected=")
                .append(localeSelected).append(", SupportedByDevice=").append(supportedByDevice)
                .append(", SupportedByExampleKeys=").append(supportedByAItype).append(", LPAvailable=")
                .append(lpAvailable).append(", LPInstalled=").append(lpInstalled)
                .append(", LPInProgress=").append(lpInProgress).append(']');
        return b.toString();
    }
}
