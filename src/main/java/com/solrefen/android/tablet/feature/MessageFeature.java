/*
 * Builds a RecheckMessageView in a container taken from the run properties and shows it; stop
 * hides it. The "Message" property is decrypted with a fixed StringCrypto, rewritten by character
 * replacements and passed on with the dictionary values, which the view's recheck button feeds
 * back into a new license check.
 */
package com.solrefen.android.tablet.feature;

import android.content.Context;
import android.view.ViewGroup;

import com.solrefen.android.crypto.CryptoException;
import com.solrefen.android.crypto.StringCrypto;
import com.solrefen.android.ui.MessageBar;
import com.solrefen.api.feature.FeatureTask;

import java.util.Properties;

public final class MessageFeature implements  FeatureTask {

  private  MessageBar messageView;

  @Override
  public Object run(Properties properties) {
    Context context = (Context) properties.get("Context");
    ViewGroup container  = (ViewGroup) properties.get("Container");
    String message = (String) properties.get("Message");
    String dictionaryName = (String)properties.get("DictionaryName");
    // Unboxing throws NullPointerException if DictionaryVersion is missing.
    int dictionaryVersion = (Integer)properties.get("DictionaryVersion");
    StringCrypto aCrypto = new StringCrypto("com.solrefen.android", "MainWindow", "Sample Keyboard");
    try {
      // On CryptoException the stack trace is printed and the message property is used
      // undecrypted.
      message = aCrypto.decrypt(message);
    } catch ( CryptoException e ) {
       e.printStackTrace();
    }
    // A missing "Message" property makes message null here, and the replacements then throw.
    messageView  = new RecheckMessageView(context,container, message.replaceAll(":","").replace("x","").replace("j","e").replace("2"," ").replace("3","a") , properties.get("DictionaryLoader"), dictionaryName, dictionaryVersion);
    if (messageView != null) {
      messageView.show();
    }
    return null;
  }

  @Override
  public Object stop(Properties properties) {
    // Calling stop before run finds no view and does nothing.
    if (messageView != null) {
      messageView.hide();
    }
    return null;
  }
}
