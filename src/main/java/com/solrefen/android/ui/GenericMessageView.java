/*
 * Lays out a horizontal bar in which the message text takes the free width and each requested
 * action adds a button after it, in array order. Every button click reports its ActionButton to
 * the one listener passed in; MessageBar uses this to route clicks to its subclass.
 */
package com.solrefen.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrefen.android.tablet.p.R;

/**
 * The view of a message bar: a row with the message and one button per action.
 */
public class GenericMessageView extends LinearLayout {

    /** The actions a message bar can offer, with their button labels. */
    public enum ActionButton {
        /**
         * The label is a string resource id, passed to Button.setText.
         */
        RECHECK(R.string.message_bar_recheck);

        final int label;

        ActionButton(int label) {
            this.label = label;
        }
    }

    /** Told which action's button was clicked. */
    public interface OnActionListener {
        void onAction(ActionButton action);
    }

    public GenericMessageView(Context context, String message, ActionButton[] actions,
                              final OnActionListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        final TextView text = new TextView(context);
        text.setText(message);
        // Zero width with weight 1 lets the text fill the space the buttons leave.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // An empty actions array gives a bar with only the message.
        for (final ActionButton action : actions) {
            final Button button = new Button(context);
            button.setText(action.label);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be non-null whenever actions is not empty, because a click
                    // calls it directly.
                    listener.onAction(action);
                }
            });
            addView(button);
        }
    }
}
