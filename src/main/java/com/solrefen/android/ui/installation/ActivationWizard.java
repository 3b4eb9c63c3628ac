/*
 * Guides the user through enabling this input method and then selecting it as the default, with
 * one page of the wizard's animator per step. refreshStep, run by WizardBase whenever the window
 * regains focus and by the Continue button, reads ActivationChecker, stores the result for the
 * caller, switches pages with a slide and scale animation, and sets the buttons and step
 * indicators. The userContinued flag keeps the intro page up until Continue is pressed. While the
 * wizard is paused, a delayed handler message lets WizardHandler post a reminder after 10 seconds;
 * resuming cancels it, and destroying the wizard posts one at once.
 */
package com.solrefen.android.ui.installation;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.solrefen.android.DrawableIds;
import com.solrefen.android.LayoutIds;
import com.solrefen.android.StringIds;
import com.solrefen.android.ViewIds;
import com.solrefen.android.animation.AnimationFactory;
import com.solrefen.android.animation.ScaleSlideAnimation;
import com.solrefen.android.animation.ScaleType;
import com.solrefen.android.animation.SlideDirection;
import com.solrefen.android.client.AnalyticsClient;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.tablet.TabletDownloadActivity;
import com.android.inputmethod.latin.MainThreadHandler;

public class ActivationWizard extends WizardBase {

    /**
     * Delay before the activation reminder notification is posted after the
     * wizard is paused.
     */
    private static final long POST_NOTIFICATION_DELAY_MS = 10000;

    /**
     * Message code handled by WizardHandler.
     */
    static final int POST_NOTICIFICATION = 10;
    /**
     * Package-private so the Continue and Later listeners can set it; while false, refreshStep
     * shows the pending page whatever the activation state.
     */
    boolean userContinued;
    private View enableView;
    private View selectView;
    private View finishedView;
    /**
     * When true, postNotification only clears existing notifications and posts none.
     */
    private boolean suppressNotification;
    /**
     * Receives the delayed POST_NOTICIFICATION message queued in onPause.
     */
    private MainThreadHandler handler = new WizardHandler(this,this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	SettingsHelper.init(getApplicationContext());
	AnalyticsClient analytics = AnalyticsClient.getInstance(this);
	// Reports the current default input method id, which is null when none is set.
	analytics.setInputMethod(this,
		Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));

	// Sets the wizard layout; every page and view lookup below depends on it.
	initViews(LayoutIds.ACTIVATION_WIZARD_LAYOUT);

	enableView = findViewById(ViewIds.ENABLE_PAGE);
	selectView = findViewById(ViewIds.SELECT_PAGE);
	String packageName = getPackageName();
	// Only these two package names get the instruction drawables below; for any other package the
	// texts have none.
	boolean isMain = packageName.equalsIgnoreCase("com.solrefen.android");
	boolean isAlt = packageName.equalsIgnoreCase("com.solrefen.android.p");
	TextView title = (TextView) enableView.findViewById(ViewIds.ENABLE_TITLE);
	TextView body = (TextView) enableView.findViewById(ViewIds.ENABLE_BODY);
	Button button = (Button) enableView.findViewById(ViewIds.ENABLE_BUTTON);
	TextView selTitle = (TextView) selectView.findViewById(ViewIds.SELECT_TITLE);
	TextView selBody = (TextView) selectView.findViewById(ViewIds.SELECT_BODY);
	String name = getAppLabel();

	String title_format = getResources().getString(StringIds.ENABLE_TITLE_FORMAT);
	String body_format = getResources().getString(StringIds.ENABLE_BODY_FORMAT);
	String button_format = getResources().getString(StringIds.ENABLE_BUTTON_FORMAT);
	String selBody_format = getResources().getString(StringIds.SELECT_BODY_FORMAT);
	String selTitle_format = getResources().getString(StringIds.SELECT_TITLE_FORMAT);

	// Each format takes the app label as its one argument.
	String titleStr_Enable = String.format(title_format, name);
	String bodyStr_Enable = String.format(body_format, name);
	String buttonStr_Enable = String.format(button_format, name);
	String bodyStr_Select = String.format(selBody_format, name);
	String titleStr_Select = String.format(selTitle_format, name);

	title.setText(titleStr_Enable);
	button.setText(buttonStr_Enable);
	selTitle.setText(titleStr_Select);
	selBody.setText(bodyStr_Select);

	int color = Color.rgb(64, 158, 61);
	body.setText(bodyStr_Enable, TextView.BufferType.SPANNABLE);
	Spannable s = (Spannable) body.getText();
	// The span bounds come from indexOf, so the formatted body must contain the word BACK; that
	// word is then drawn bold in the green set above.
	int start = bodyStr_Enable.indexOf("BACK");
	int lastIndex = start + "BACK".length();

	s.setSpan(new ForegroundColorSpan(color), start, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	s.setSpan(new StyleSpan(Typeface.BOLD), start, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	if (isMain || isAlt) {

	    // Drawables are picked by API level: 16 and up, 14 to 15, 11 to 13 (same images for both
	    // packages), 9 to 10, and older.
	    if (Build.VERSION.SDK_INT > 15) {
		if (isMain) {
		    body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.ENABLED_TEXT_ICON_16));
		    selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.ENABLED_SUB_ICON_16));
		} else {
		    body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.NOT_ENABLED_TEXT_ICON_16));
		    selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.NOT_ENABLED_SUB_ICON_16));

		}
	    } else if (Build.VERSION.SDK_INT > 13) {
		if (isMain) {
		    body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.ENABLED_TEXT_ICON_16));
		    selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.ENABLED_SUB_ICON_16));
		} else {
		    body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.NOT_ENABLED_TEXT_ICON_16));
		    selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.NOT_ENABLED_SUB_ICON_16));

		}
	    } else if (Build.VERSION.SDK_INT > 10) {
		body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			getResources().getDrawable(DrawableIds.TEXT_ICON_11));
		selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			getResources().getDrawable(DrawableIds.SUB_ICON_11));
	    } else if (Build.VERSION.SDK_INT > 8) {
		if (isMain) {
		    body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.ENABLED_TEXT_ICON_9));
		    selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.ENABLED_SUB_ICON_9));
		} else {
		    body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.NOT_ENABLED_TEXT_ICON_9));
		    selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.NOT_ENABLED_SUB_ICON_9));

		}
	    } else {
		if (isMain) {
		    body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.ENABLED_TEXT_ICON_LEGACY));
		    selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.ENABLED_SUB_ICON_LEGACY));
		} else {
		    body.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.NOT_ENABLED_ICON_LEGACY));
		    selTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
			    getResources().getDrawable(DrawableIds.NOT_ENABLED_ICON_LEGACY));

		}
	    }
	}

	finishedView = findViewById(ViewIds.FINISHED_PAGE);
	// These animations begin when the finished page is first drawn: the icon bounces in over 1400
	// ms and the check slides in from one parent width to the right over 1000 ms at constant
	// speed.
	Animation bounceIn = AnimationFactory.create(1400, new AnticipateOvershootInterpolator());
	finishedView.findViewById(ViewIds.FINISHED_ICON).setAnimation(bounceIn);
	LinearInterpolator interpolator = new LinearInterpolator();
	Animation slideRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT,
		0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
	slideRight.setDuration(1000);
	slideRight.setInterpolator(interpolator);
	finishedView.findViewById(ViewIds.FINISHED_CHECK).setAnimation(slideRight);

    }

    /**
     * Reads the label from the package manager and falls back to a fixed name when the package
     * info can't be read.
     */
    private String getAppLabel() {
	PackageManager pm = getApplicationContext().getPackageManager();
	String name = null;
	ApplicationInfo ai = null;
	try {
	    ai = pm.getApplicationInfo(getPackageName(), 0);
	} catch (final PackageManager.NameNotFoundException e) {
	}
	name = (String) (ai != null ? pm.getApplicationLabel(ai) : "Keyvane");
	return name;
    }

    /**
     * Chooses the page: the pending page until the user continues, then the select page when
     * enabled but not default, the finished page when default, and otherwise the enable page. The
     * result intent is updated first, so the caller sees the latest state even if the wizard
     * closes mid-step.
     */
    @Override
    protected final void refreshStep() {
	int viewId = ViewIds.ENABLE_PAGE;
	ActivationState state = ActivationChecker.getState(this);
	putResultState(state);
	if (!userContinued) {
	    viewId = ViewIds.PENDING_PAGE;
	} else if (state == ActivationState.ENABLED_BUT_NOT_DEFAULT) {

	    viewId = ViewIds.SELECT_PAGE;
	} else if (state == ActivationState.ENABLED_AND_SET_AS_DEFAULT) {
	    viewId = finishedView.getId();
	}
	ViewAnimator animator = getAnimator();
	// Finds the index of the target page; if no child has that id, the page does not change.
	for (int i = 0; i < animator.getChildCount(); i++) {
	    View v = animator.getChildAt(i);
	    if (v.getId() == viewId) {
		animator = getAnimator();
		SlideDirection direction = SlideDirection.LEFT_RIGHT;
		View currentView = animator.getCurrentView();
		int currentPos = animator.getDisplayedChild();
		// Animates only when the page actually changes, so repeated refreshes on the same step
		// leave it still.
		if (currentPos != i) {
		    if (i < currentPos) {
			// Moving to a page with a lower index than the current one reverses the slide, so
			// going back looks like going back.
			direction = direction.reverse();
		    }
		    Animation outAnimation = null;
		    {
			// The scale pivot is the center of the page being left; the incoming page uses the
			// same pivot.
			float w = currentView.getWidth() / 2.0f;
			float h = currentView.getHeight() / 2.0f;
			final Animation scaleAndSlide = new ScaleSlideAnimation(SlideDirection.startPosition(),
				direction.exitTo(), w, h, ScaleType.SCALE_DOWN);

			scaleAndSlide.setDuration(500);
			scaleAndSlide.setFillAfter(true);
			scaleAndSlide.setInterpolator(new AccelerateInterpolator());
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(scaleAndSlide);

			outAnimation = set;
		    }
		    Animation inAnimation = null;
		    {
			float w = currentView.getWidth() / 2.0f;
			float h = currentView.getHeight() / 2.0f;

			final Animation scaleAndSlide = new ScaleSlideAnimation(direction.enterFrom(),
				SlideDirection.endPosition(), w, h, ScaleType.SCALE_UP);

			scaleAndSlide.setDuration(500);
			scaleAndSlide.setFillAfter(true);
			scaleAndSlide.setInterpolator(new AccelerateInterpolator());
			// The 500 ms offset starts the incoming page just as the 500 ms outgoing animation
			// ends, so the two don't overlap.
			scaleAndSlide.setStartOffset(500);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(scaleAndSlide);

			inAnimation = set;
		    }
		    animator.setOutAnimation(outAnimation);
		    animator.setInAnimation(inAnimation);
		    animator.setDisplayedChild(i);
		}
		break;
	    }
	}

	// Scrolls back to the top for the new step.
	super.refreshStep();

	// Panel, buttons and indicators are reset here before the branch below sets them for the
	// current page.
	getPanel().setVisibility(View.VISIBLE);
	getPrimaryButton().setVisibility(View.INVISIBLE);
	getSecondaryButton().setVisibility(View.INVISIBLE);

	getStepIndicatorLeft().setPressed(false);
	getStepIndicatorRight().setPressed(false);
	getStepIndicatorLeft().setEnabled(false);
	getStepIndicatorRight().setEnabled(false);

	if (!userContinued) {
	    getPanel().setVisibility(View.INVISIBLE);

	    getPrimaryButton().setVisibility(View.VISIBLE);
	    getSecondaryButton().setVisibility(View.VISIBLE);

	    getSecondaryButton().setText(StringIds.LATER_BUTTON);

	    getPrimaryButton().setText(StringIds.CONTINUE_BUTTON);
	    getPrimaryButton().setOnClickListener(new ContinueClickListener(this));
	    getSecondaryButton().setOnClickListener(new LaterClickListener(this));
	} else {

	    // Reads the page now displayed, after the switch above. Enable page: left indicator
	    // enabled; select page: left pressed as done and right enabled; any other page is treated
	    // as the finished page.
	    if (getAnimator().getCurrentView() == enableView) {
		getStepIndicatorLeft().setEnabled(true);
	    } else if (getAnimator().getCurrentView() == selectView) {
		getStepIndicatorLeft().setPressed(true);
		getStepIndicatorRight().setEnabled(true);
	    } else // finishedView
	    {
		getSecondaryButton().setVisibility(View.GONE);
		getPanel().setVisibility(View.INVISIBLE);
		getStepIndicatorLeft().setPressed(true);
		getStepIndicatorRight().setPressed(true);
		getPrimaryButton().setText(StringIds.OPEN_BUTTON_TEXT);
		getPrimaryButton().setVisibility(View.VISIBLE);
		// The Open button bounces in over 1800 ms and its click goes to FinishClickListener.
		Animation bounceIn = AnimationFactory.create(1800);
		getPrimaryButton().startAnimation(bounceIn);
		getPrimaryButton().setOnClickListener(new FinishClickListener(this));
	    }
	}
    }

    public void openKeyboardSelectionSettings(View v) {
	// On return the window regains focus, which triggers refreshStep and picks up the new state.
	Intent launcher = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
	startActivity(launcher);
    }

    public void openInputMethodSelectionMenu(View v) {
	try {
	    // Any exception from the picker is caught and shown as a non-cancelable error dialog whose
	    // OK button goes to PickerFailureListener.
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.showInputMethodPicker();
	} catch (Exception e) {
	    AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
	    errorDialogBuilder.setCancelable(false);
	    errorDialogBuilder.setIcon(DrawableIds.DIALOG_ICON);
	    errorDialogBuilder.setMessage(StringIds.ERROR_MESSAGE);
	    errorDialogBuilder.setTitle(StringIds.ERROR_TITLE);
	    errorDialogBuilder.setPositiveButton(StringIds.OK_BUTTON, new PickerFailureListener(this));
	    errorDialogBuilder.create().show();
	}
    }

    public void downloadTablet(View view) {
	Intent intent = new Intent(this, TabletDownloadActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(intent);
	// Finishes with RESULT_CANCELED and no data, so the main window checks the activation state
	// itself.
	setResult(RESULT_CANCELED);
	finish();
    }

    public void tabletSkipDonwload(View view) {
	// Records the skip in settings before the page is refreshed.
	suppressNotification = false;
	SettingsHelper.setTabletSkipped();
	refreshStep();
    }

    public void tabletDownloadLater(View view) {
	suppressNotification = false;
	refreshStep();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Posts the reminder now instead of waiting for the delayed message; postNotification also
	// removes that pending message.
	postNotification(this);
	AnalyticsClient analytics = AnalyticsClient.getInstance(this);
	// getStepName reads the animator's current page, so the exit report names the step the user
	// left on.
	analytics.reportExit(this, ActivationWizard.class.getName(), ActivationChecker.getState(this).name(), getStepName());
    }

    /**
     * The result code is always RESULT_CANCELED; only the Active extra, true just for
     * ENABLED_AND_SET_AS_DEFAULT, carries the outcome that AItypeMainWindow reads.
     */
    void putResultState(ActivationState state) {
	Intent data = new Intent();
	data.putExtra("Active", state == ActivationState.ENABLED_AND_SET_AS_DEFAULT);
	setResult(RESULT_CANCELED, data);
    }

    @SuppressWarnings({ "deprecation" })
    void postNotification(Context context) {
	// Order matters: the pending message is dropped and every notification of this app is cleared
	// before deciding whether to post, so at most one reminder exists.
	handler.removeMessages(POST_NOTICIFICATION);
	String title;
	String message;
	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	nm.cancelAll(); // remove previous activation notification
	if (suppressNotification) {
	    return;
	}
	ActivationState state = ActivationChecker.getState(this);
	// Only the two incomplete states produce a reminder; when the input method is the default,
	// nothing is posted after the clear above.
	switch (state) {
	case ENABLED_BUT_NOT_DEFAULT:
	    title = "Keyvane is not selected as active yet";
	    message = "Select Keyvane keyboard from the keyboard list";
	    break;
	case NOT_ENABLED:
	    title = "Keyvane is not enabled yet";
	    message = "Enable Keyvane keyboard on your keyboard list";
	    break;
	case ENABLED_AND_SET_AS_DEFAULT:
	default:
	    return;
	}
	AnalyticsClient analytics = AnalyticsClient.getInstance(this);
	analytics.reportState(this, state.name(), getStepName());
	Intent intent = new Intent(Intent.ACTION_MAIN);
	intent.setClass(getApplicationContext(), AItypeMainWindow.class);
	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
		| Notification.FLAG_AUTO_CANCEL);
	Notification notification = new NotificationCompat.Builder(context).setContentTitle(title)
		.setContentText(message).setSmallIcon(context.getApplicationInfo().icon).setAutoCancel(true)
		.setOnlyAlertOnce(true).setTicker(title).setContentIntent(contentIntent).getNotification();
	// The fixed id 0 makes a new reminder replace the previous one. Tapping it opens the main
	// window, which starts the wizard again if still needed, and auto-cancel removes it.
	nm.notify(0, notification);
    }

    private String getStepName() {
	String stepName = "unknown";
	// Pages other than the three mapped ids, such as the pending page, report unknown.
	int id = getAnimator().getCurrentView().getId();
	if (id == ViewIds.ENABLE_PAGE) {
	    stepName = "Enable";
	} else if (id == ViewIds.FINISHED_PAGE) {
	    stepName = "Finished";
	} else if (id == ViewIds.SELECT_PAGE) {
	    stepName = "Select as default";
	}
	return stepName;
    }

    private void cancelNotifications() {
	// Any Throwable from clearing notifications is swallowed so the lifecycle calls carry on.
	try {
	    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    nm.cancelAll(); // remove previous activation notification
	} catch (Throwable e) {

	}
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Replaces any earlier pending message, so only one reminder is scheduled, 10 s after the
	// latest pause. Example: leaving for system settings and returning within 5 s lets onResume
	// remove the message, so no reminder appears.
	handler.removeMessages(POST_NOTICIFICATION);
	handler.sendEmptyMessageDelayed(POST_NOTICIFICATION, POST_NOTIFICATION_DELAY_MS);
	cancelNotifications();
    }

    @Override
    protected void onResume() {
	super.onResume();
	handler.removeMessages(POST_NOTICIFICATION);
	// Also clears any reminder posted while the user was away.
	cancelNotifications();
    }

}
