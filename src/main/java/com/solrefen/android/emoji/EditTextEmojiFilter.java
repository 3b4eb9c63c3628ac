package com.solrefen.android.emoji;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * InputFilter that applies emoji and smiley spans to text inside an EmojiEditText.
 * Empty text is returned unchanged.
 */
final class EditTextEmojiFilter implements InputFilter {

    final EmojiEditText editText;

    EditTextEmojiFilter(EmojiEditText emojiEditText) {
        editText = emojiEditText;
    }

    @Override
    public CharSequence filter(final CharSequence source, int start, int end, Spanned dest,
                                int dstart, int dend) {
        // Empty input, such as a deletion, passes unchanged. Emoji spans are applied first, then
        // smiley spans on the same sequence.
        if (!TextUtils.isEmpty(source)) {
            final CharSequence emojified = EmojiKeyboardManager.applyEmojiSpans(source.subSequence(start, end));
            // getInstance is null until initialize runs. EmojiEditText calls initialize before
            // installing this filter.
            return SmileySpanner.getInstance().applySmileySpans(emojified);
        }
        return source;
    }
}
