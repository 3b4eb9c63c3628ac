/*
 * Continue button handler: marks that the user continued and reruns refreshStep to leave the
 * pending page.
 */
package com.solrefen.android.ui.installation;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {

    final ActivationWizard wizard;

    ContinueClickListener(ActivationWizard wizard) {
	this.wizard = wizard;
    }

    public final void onClick(View v) {
	wizard.userContinued = true;
	wizard.refreshStep();
    }

}
