/*
 * LatinIME sets service when it builds the input view and calls setWords with each prediction
 * result on the main thread. Every word becomes a padded TextView whose click picks it and whose
 * long press blacklists it.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The suggestion strip: a row of the words to pick; a tap hands the word to the service, a long
 * press blacklists it.
 */
public class SuggestionStrip extends LinearLayout {
    LatinIME service;

    public SuggestionStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setWords(List<String> newWords) {
        // All old words are removed first, so an empty list clears the strip.
        removeAllViews();
        for (final String word : newWords) {
            final TextView view = new TextView(getContext());
            view.setText(word);
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (service != null) service.pickSuggestion(word);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (service != null) service.blacklistSuggestion(word);
                    // Returning true consumes the long press, so the click does not also pick the
                    // word.
                    return true;
                }
            });
            addView(view);
        }
    }
}
