/*
 * Handles the wizard's delayed reminder: when the message queued in onPause arrives, it has the
 * wizard post its activation notification.
 */
package com.solrefen.android.ui.installation;

import android.os.Message;

import com.android.inputmethod.latin.MainThreadHandler;

final class WizardHandler extends MainThreadHandler {

	final ActivationWizard wizard;

	WizardHandler( final ActivationWizard wizard, final ActivationWizard owner){
		super(owner);
		this.wizard = wizard;
	}

    @Override
    public final void handleMessage(Message msg) {
	switch (msg.what) {
	// Other messages are ignored.
	case ActivationWizard.POST_NOTICIFICATION:
	    wizard.postNotification(wizard);
	}
    }

}
