/*
 * Holds its text as a Spannable and passes every setText through TextViewEmojiFilter, which adds
 * emoji and then smiley image spans. setFilters replaces any filters set from the layout.
 * Re-setting the text on attach runs the filter again, with whatever emoji state exists then.
 */
package com.solrefen.android.emoji;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that supports emojis and smiley-ideograms.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
        setupEmoji(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEmoji(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupEmoji(context);
    }

    private void setupEmoji(Context context) {
        // The layout editor has no pack or resource arrays to read, so the spanner is not created
        // there; the filter also skips that mode.
        if (!isInEditMode()) {
            SmileySpanner.initialize(context);
        }
        // Runs before the filter is set, so text from the layout is stored as a Spannable but not
        // filtered yet.
        setText(getText(), BufferType.SPANNABLE);
        setFilters(new InputFilter[] {new TextViewEmojiFilter(this)});
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs the current text through the filter, so spans reflect the emoji manager's state
        // when the view is attached.
        setText(getText(), BufferType.SPANNABLE);
    }
}
