package com.android.inputmethod.latin;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The suggestion strip: a row of the words to pick; a tap hands the word to the service. */
public class bq extends LinearLayout {
    LatinIME service;

    public bq(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setWords(List<String> newWords) {
        removeAllViews();
        for (final String word : newWords) {
            final TextView view = new TextView(getContext());
            view.setText(word);
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(v -> {
                if (service != null) service.pickSuggestion(word);
            });
            addView(view);
        }
    }
}
