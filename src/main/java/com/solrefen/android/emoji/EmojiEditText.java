package com.solrefen.android.emoji;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * EditText that supports emojis and smiley-ideograms.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEmoji(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupEmoji(context);
    }

    /**
     * The spanner must exist before the filter is installed, because EditTextEmojiFilter uses
     * SmileySpanner.getInstance() directly. The text starts as an empty Spannable. The filter comes
     * after those the layout set, such as a maximum length.
     */
    private void setupEmoji(Context context) {
        SmileySpanner.initialize(context);
        setText("", BufferType.SPANNABLE);
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new EditTextEmojiFilter(this);
        setFilters(filters);
    }
}
