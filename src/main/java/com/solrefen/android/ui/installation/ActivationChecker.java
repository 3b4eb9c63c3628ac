/*
 * Works out how far this app's input method is set up, using the system's default input method
 * setting and the list of enabled input methods. The wizard and the main window use the result to
 * choose pages, results and reminders.
 */
package com.solrefen.android.ui.installation;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public final class ActivationChecker {

    public static ActivationState getState(Context context) {
	// The default input method id starts with the package name and a slash, as in package/service.
	// It is null while no default is set.
	String defaultId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
	// The slash in the prefix keeps another package whose name merely begins with this one, such
	// as com.ab when the app is com.a, from counting as the default.
	boolean active = defaultId != null && defaultId.startsWith(context.getPackageName() + "/");
	if (!active) {
	    boolean enabled = false;
	    InputMethodManager inputMethodManager = (InputMethodManager) context
		    .getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Reached only when this app is not the default: any enabled input method from this
	    // package means enabled but not yet selected.
	    List<InputMethodInfo> inputMethods = inputMethodManager.getEnabledInputMethodList();
	    for (InputMethodInfo imi : inputMethods) {
		if (imi.getPackageName().equals(context.getPackageName())) {
		    enabled = true;
		    break;
		}
	    }
	    if (!enabled) {
		return ActivationState.NOT_ENABLED;
	    } else {
		return ActivationState.ENABLED_BUT_NOT_DEFAULT;
	    }
	} else {
	    return ActivationState.ENABLED_AND_SET_AS_DEFAULT;
	}
    }

    public static boolean isActiveDefault(Context context) {
	return getState(context) == ActivationState.ENABLED_AND_SET_AS_DEFAULT;
    }
}
