package com.solrefen.android;

import com.android.inputmethod.latin.bq;

import java.util.List;

public interface LanguageResultCallback {

  /**
   * Implementations receive the result list together with the mSuggestions object.
   */
  public void onResult(List list, bq mSuggestions);
}
