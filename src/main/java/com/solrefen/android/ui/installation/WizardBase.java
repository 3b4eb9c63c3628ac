/*
 * Shared base for step-by-step wizards shown inside the base window. A subclass calls initViews
 * with its layout, which replaces the base content and looks up the pages animator, panel, step
 * indicators and two buttons; the getters return null until then. refreshStep runs each time the
 * window gains focus, such as on return from system settings. This base version only scrolls back
 * to the top, and overrides call it.
 */
package com.solrefen.android.ui.installation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.solrefen.android.ViewIds;

public abstract class WizardBase extends AItypeBaseWindow {

    private ViewAnimator pageAnimator;
    private Button primaryButton;
    private Button secondaryButton;
    private TextView stepIndicatorLeft;
    private TextView stepIndicatorRight;
    private View panel;

    protected final void initViews(int layoutId) {
	setContentView(layoutId);
	this.pageAnimator = (ViewAnimator) findViewById(ViewIds.WIZARD_PAGES);
	// The first page also gets the in-animation when the animator is first shown.
	pageAnimator.setAnimateFirstView(true);
	this.panel = findViewById(ViewIds.PANEL);
	this.stepIndicatorLeft = (TextView) findViewById(ViewIds.STEP_INDICATOR_LEFT);
	this.stepIndicatorRight = (TextView) findViewById(ViewIds.STEP_INDICATOR_RIGHT);
	this.primaryButton = (Button) findViewById(ViewIds.PRIMARY_BUTTON);
	this.secondaryButton = (Button) findViewById(ViewIds.SECONDARY_BUTTON);
    }

    protected void refreshStep() {
	// The scroll view is optional; layouts without it skip the scroll.
	View view = findViewById(ViewIds.SCROLL_VIEW);
	if (view != null) {
	    view.scrollTo(0, 0);
	}
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	if (hasFocus) {
	    refreshStep();
	}
    }

    public final Button getPrimaryButton() {
	return primaryButton;
    }

    public final ViewAnimator getAnimator() {
	return pageAnimator;
    }

    public final Button getSecondaryButton() {
	return secondaryButton;
    }

    protected final TextView getStepIndicatorLeft() {
	return stepIndicatorLeft;
    }

    protected final TextView getStepIndicatorRight() {
	return stepIndicatorRight;
    }

    protected final View getPanel() {
	return panel;
    }
}
