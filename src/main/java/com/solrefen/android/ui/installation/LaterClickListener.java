/*
 * Later button handler: clears the continue flag, stores a result with Active false and closes the
 * wizard, so the main window finishes too.
 */
package com.solrefen.android.ui.installation;

import android.view.View;

final class LaterClickListener implements View.OnClickListener {

    final ActivationWizard wizard;

    LaterClickListener(ActivationWizard wizard) {
	this.wizard = wizard;
    }

    public final void onClick(View v) {
	wizard.userContinued = false;
	wizard.putResultState(ActivationState.NOT_ENABLED);
	wizard.finish();
    }

}
