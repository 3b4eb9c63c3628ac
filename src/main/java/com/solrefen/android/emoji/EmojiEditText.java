package com.solrefen.android.emoji;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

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
     * SmileySpanner.getInstance() directly. The text starts as an empty Spannable.
     */
    private void setupEmoji(Context context) {
        SmileySpanner.initialize(context);
        setText("", BufferType.SPANNABLE);
        setFilters(new InputFilter[] {new EditTextEmojiFilter(this)});
    }
}
