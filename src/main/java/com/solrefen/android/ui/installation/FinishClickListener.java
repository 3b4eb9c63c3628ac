package com.solrefen.android.ui.installation;

import android.view.View;

/** SKELETON */
final class FinishClickListener implements View.OnClickListener {
    final ActivationWizard wizard;
    FinishClickListener(ActivationWizard wizard) { this.wizard = wizard; }
    public void onClick(View v) { wizard.finish(); }
}
