package com.solrefen.android.emoji;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * InputFilter that applies emoji and smiley spans to text inside a TextView or its subclasses.
 * If the TextView is being displayed in layout editor mode, this filter will make no changes.
 *
 * Empty text is returned unchanged.
 */
final class TextViewEmojiFilter implements InputFilter {

    final EmojiTextView view;

    TextViewEmojiFilter(EmojiTextView etv) {
        view = etv;
    }

    @Override
    public CharSequence filter(final CharSequence source, int start, int end, Spanned dest,
                                int dstart, int dend) {

        // The edit-mode check mirrors EmojiTextView, which does not initialize SmileySpanner in
        // the layout editor. Without the check, getInstance would be null there.
        if (!TextUtils.isEmpty(source) && !view.isInEditMode()) {
            final CharSequence emojified = EmojiKeyboardManager.applyEmojiSpans(source);
            return SmileySpanner.getInstance().applySmileySpans(emojified);
        }
        return source;
    }
}
