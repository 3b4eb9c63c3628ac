package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;

/** SKELETON: the input method service. */
public class LatinIME extends InputMethodService {
    public static LatinIME hostService;
    public static void p(boolean useLayoutHeight) { }
    public static int checkHdResources(boolean missing) { return 0; }
    public void onEmojiPackageChanged() { throw new UnsupportedOperationException("not yet implemented"); }
}
