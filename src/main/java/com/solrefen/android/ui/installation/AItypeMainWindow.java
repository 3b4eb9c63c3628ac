/*
 * Main screen activity that applies the app theme, shows the main layout with its buttons scaling
 * in, and sends button clicks to feedback, language selection, settings, auto-text and help
 * screens. Each resume asks ActivationChecker whether this input method is the default, and if not
 * it starts ActivationWizard for a result. onActivityResult then closes this screen when the
 * wizard reports Active false, or, when no data came back, when a fresh check still fails.
 */
package com.solrefen.android.ui.installation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.solrefen.android.FeedbackHelper;
import com.solrefen.android.LayoutIds;
import com.solrefen.android.StringIds;
import com.solrefen.android.StyleIds;
import com.solrefen.android.settings.ui.AutoTextActivity;
import com.solrefen.android.settings.ui.SettingsMain;
import com.solrefen.android.ui.AItypeDialog;
import com.solrefen.android.ui.DialogButton;
import com.solrefen.android.ui.DialogHelper;
import com.solrefen.api.ClientServices;

import java.util.Random;

public class AItypeMainWindow extends AItypeBaseWindow {
    /**
     * An identifier for start activity for result.
     */
    public final int activationRequestCode = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// The theme applies only if set before the base window sets its content view.
	setTheme(StyleIds.THEME);
	super.onCreate(savedInstanceState);

	// inflate the main layout and animate its buttons before showing it
	LayoutInflater inflater = getLayoutInflater();
	// Inflated without a parent so its buttons can be given animations before it becomes the
	// content view.
	ViewGroup contentView = (ViewGroup) inflater.inflate(LayoutIds.MAIN_WINDOW_LAYOUT, null);

	// The animations are attached before the layout is shown, so they run when the buttons are
	// first drawn.
	animateButtons(contentView);

	// This replaces the base layout set by the superclass, so the inherited header, animator,
	// footer and button fields refer to views of that replaced layout.
	setContentView(contentView);
    }

    /**
     * Walks the view tree depth first and gives every Button, at any nesting level, its own 1000
     * ms bounce that scales it from zero to full size around its center. Other leaf views are
     * skipped.
     */
    private void animateButtons(ViewGroup contentView) {
	Random random = new Random(System.currentTimeMillis());
	for (int i = 0; i < contentView.getChildCount(); i++) {
	    View child = contentView.getChildAt(i);
	    if (child instanceof Button) {
		// nextInt(400) yields 0 to 399, so each button waits 500 to 899 ms before scaling in,
		// which staggers them.
		long delay = random.nextInt(400) + 500;
		BounceInterpolator interpolator = new BounceInterpolator();
		ScaleAnimation scaleIn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
		scaleIn.setInterpolator(interpolator);
		scaleIn.setStartOffset(delay);
		scaleIn.setDuration(1000);
		// setAnimation only attaches the animation; it starts when the view is drawn.
		child.setAnimation(scaleIn);
	    } else if (child instanceof ViewGroup) {
		animateButtons((ViewGroup) child);
	    }
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// Runs on every resume, including the return from the wizard, so the wizard is started again
	// while this screen stays open and the input method is not the default.
	if (!ActivationChecker.isActiveDefault(this)) {
	    Intent intent = new Intent();
	    intent.setClass(this, ActivationWizard.class);
	    startActivityForResult(intent, activationRequestCode);
	}
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	// The wizard stores an Active extra on each refresh through putResultState.
	case activationRequestCode:
	    if (data != null) {
		// Data that lacks the Active extra leaves this screen open.
		if (data.hasExtra("Active")) {
		    boolean active = data.getBooleanExtra("Active", false);
		    if (!active) {
			finish();
		    }
		}
	    } else {
		// No data comes back when the wizard sets a result without an intent, as downloadTablet
		// does, so the state is checked directly.
		if (!ActivationChecker.isActiveDefault(this)) {
		    finish();
		}
	    }
	}
    }

    public void sendFeedback(View v) {
	FeedbackHelper.send(this);
    }

    public void openLanguageSelection(View v) {
	Intent launcher = new Intent(this, LanguageSelectionActivity.class);
	startActivity(launcher);
    }

    public void openSettings(View view) {
	Intent intent = new Intent(this, SettingsMain.class);
	startActivity(intent);
    }

    public void openAutoTextEditor(View view) {
	// The editor opens only when ClientServices is enabled. Otherwise an explanatory dialog is shown
	// instead.
	if (!ClientServices.isEnabled()) {
	    DialogHelper.show(this, new DialogDismissListener(this), StringIds.AUTOTEXT_DIALOG_TITLE,
		    StringIds.AUTOTEXT_DIALOG_MESSAGE, DialogButton.Ok);
	} else {
	    Intent intent = new Intent(this, AutoTextActivity.class);
	    startActivity(intent);
	}
    }

    public void showHelpDialog(View v) {
	Intent intent = new Intent(this, AItypeDialog.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(intent);
    }
}
