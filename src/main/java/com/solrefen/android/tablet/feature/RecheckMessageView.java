/*
 * A message bar with a single RECHECK button that remembers the context and dictionary values it
 * was built with. Clicking RECHECK packs them into Properties under the keys
 * LicenseCheckFeature.run reads and runs a fresh check, whose callbacks update the stored
 * color-mask mode.
 */
package com.solrefen.android.tablet.feature;

import android.content.Context;
import android.view.ViewGroup;

import com.solrefen.android.ui.GenericMessageView;
import com.solrefen.android.ui.MessageBar;

import java.util.Properties;

public final  class RecheckMessageView extends MessageBar {

  private Context context;
  private String dictionaryName;
  private int dictionaryVersion;
  /**
   * Kept as Object, but run casts it to String, so it must be a String for the recheck to work.
   */
  private Object dictionaryLoader;


  public RecheckMessageView(Context context, ViewGroup recheckHolder  , String message, Object dictionaryLoader, String dictionaryName, int dictionaryVersion) {
    super(context, recheckHolder, message, new GenericMessageView.ActionButton[]{GenericMessageView.ActionButton.RECHECK});
    this.context = context;
    this.dictionaryLoader = dictionaryLoader;
    this.dictionaryName = dictionaryName;
     this.dictionaryVersion = dictionaryVersion;
  }

  @Override
  protected void onActionClicked(GenericMessageView.ActionButton action) {
      if (action.equals(GenericMessageView.ActionButton.RECHECK)) {
        // Properties is a Hashtable, so a null context, loader or name makes put throw
        // NullPointerException.
        Properties properties = new Properties();
              properties.put("Context", context);
              properties.put("DictionaryLoader",dictionaryLoader);
              properties.put("DictionaryName",dictionaryName);
              // Autoboxed to Integer, which matches the Integer cast in run.
              properties.put("DictionaryVersion",dictionaryVersion);

        // Each click runs a new checker instance, and no reference to it is kept.
        new LicenseCheckFeature().run(properties);
      }

    }
}
