package com.solrefen.android;

import com.android.inputmethod.latin.SuggestionStrip;

import java.util.List;

public interface LanguageResultCallback {

  /**
   * Implementations receive the result list together with the suggestion strip.
   */
  public void onResult(List list, SuggestionStrip suggestionStrip);
}
