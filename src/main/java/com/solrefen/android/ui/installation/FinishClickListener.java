/*
 * Handles the Open button of the wizard's finished page by calling finish on the wizard it was
 * built with.
 */
package com.solrefen.android.ui.installation;

import android.view.View;

/**
 * The Open button of the finished page: closes the wizard, whose result already reports the
 * keyboard as active, so the main window stays open.
 */
final class FinishClickListener implements View.OnClickListener {

    final ActivationWizard wizard;

    FinishClickListener(ActivationWizard wizard) {
        this.wizard = wizard;
    }

    public final void onClick(View v) {
        wizard.finish();
    }
}
