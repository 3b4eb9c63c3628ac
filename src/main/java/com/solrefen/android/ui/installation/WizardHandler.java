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
	// Same value as POST_NOTICIFICATION in ActivationWizard. Other messages are ignored.
	case 10:
	    wizard.postNotification(wizard);
	}
    }

}
