package com.solrefen.android.ui.installation;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ViewAnimator;

import com.solrefen.android.LayoutIds;
import com.solrefen.android.ViewIds;

/**
 * All activity windows related to installation guide share this base layout,
 * which includes: - Header - Animator container view between the header and
 * footer - Footer
 *
 */
public class AItypeBaseWindow extends Activity {

    protected ViewGroup headerGroup;
    protected ViewGroup buttonGroup;
    protected ViewGroup footerGroup;
    protected ViewAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	Window w = getWindow();
	// requestFeature must run before setContentView. It is skipped for windows that have a
	// container, which are hosted inside another window.
	if (w.getContainer() == null) {
	    w.requestFeature(Window.FEATURE_NO_TITLE);
	}

	// Subclasses can look up the header, animator, footer and button groups only after this layout
	// is set.
	setContentView(LayoutIds.BASE_WINDOW_LAYOUT);
	this.headerGroup = (ViewGroup) findViewById(ViewIds.HEADER_GROUP);
	this.animator = (ViewAnimator) findViewById(ViewIds.ANIMATOR);
	this.footerGroup = (ViewGroup) findViewById(ViewIds.FOOTER_GROUP);
	this.buttonGroup = (ViewGroup) findViewById(ViewIds.BUTTON_GROUP);
    }
}
