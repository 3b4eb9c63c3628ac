/*
 * Builds the help window in code: a block of setup help text in its own ScrollView with an OK
 * button below it that finishes the activity. Because only the text scrolls, long help text never
 * pushes the button off screen.
 */
package com.solrefen.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrefen.android.StringIds;
import com.solrefen.android.tablet.p.R;

/**
 * The help window the main window opens (shown with a dialog theme): how to use the keyboard,
 * closed by OK.
 */
public class AItypeDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setup_help_title);

        TextView text = new TextView(this);
        text.setText(R.string.setup_help_text);
        // 16 pixels on each side, as setPadding takes pixel values.
        text.setPadding(16, 16, 16, 16);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);

        Button ok = new Button(this);
        ok.setText(StringIds.OK_BUTTON);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Adding order sets the layout: the text first, then the button below it.
        layout.addView(scroll);
        layout.addView(ok);
        setContentView(layout);
    }
}
