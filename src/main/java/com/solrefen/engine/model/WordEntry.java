package com.solrefen.engine.model;

import com.solrefen.api.prediction.WordTriplet;
import com.solrefen.api.prediction2.PredictionListener;

/**
 * This is the container for the word, tokens and metadata for a single word
 * added to the context buffer.
 */
public final class WordEntry {
	/** Tokens which represent the word added to the context. */
	private WordTriplet token;
	/** Keys typed for the hint of the word added. */
	private String hintKeys;
	/** Listener told of the predictions for this entry. */
	private PredictionListener listener;
	/** Information about the old hint. */
	private Chronicle chronicle;
	/** Whether the word is to be learned. */
	private boolean learned;
	/** Whether the word is removed from the context; always false here. */
	private boolean removed;

	/**
	 * The public constructor always sets removed to false. The chronicle starts as null until
	 * setChronicle.
	 */
	public WordEntry(final String before, final String after,
			final String hintKeysVal, final PredictionListener listenerVal,
			final boolean learnedVal) {
		this(before, after, hintKeysVal, listenerVal, learnedVal, false);
	}

	private WordEntry(final String before, final String after,
			final String hintKeysVal, final PredictionListener listenerVal,
			final boolean learnedVal, final boolean removedVal) {
		// The triplet's third part is always the fixed string "id".
		this.token = new WordTriplet(before, after, "id");
		this.hintKeys = hintKeysVal;
		this.listener = listenerVal;
		this.learned = learnedVal;
		this.removed = removedVal;
	}

	/** Declare whether a word edit is meant to not insert any text. */
	public final boolean isBlank() {
		// Blank means before is all whitespace and after is empty, all whitespace, or starts with
		// whitespace. Example: ("", " x") is blank, ("", "x ") is not.
		return token.getFirst().trim().length() == 0
				&& (token.getSecond().trim().length() == 0 || Character
						.isWhitespace(token.getSecond().charAt(0)));
	}

	public final WordTriplet getToken() {
		return token;
	}

	public final String getHintKeys() {
		return hintKeys;
	}

	public final PredictionListener getListener() {
		return listener;
	}

	public final void setListener(final PredictionListener listenerParam) {
		this.listener = listenerParam;
	}

	public final Chronicle getChronicle() {
		return chronicle;
	}

	public final void setChronicle(final Chronicle chronicle) {
		this.chronicle = chronicle;
	}

	public final boolean isLearned() {
		return learned;
	}

	public final boolean isRemoved() {
		return removed;
	}
}
