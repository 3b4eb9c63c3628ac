/*
 * Base request made of a required context word sequence and an optional hint. Equality and hashing
 * depend on both, and a null hint equals only another null hint.
 */
package com.solrefen.engine.model;

import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction.WordSequence;

/** Request for predictions: context words and an optional hint. */
public class PredictionRequest {
	private Word hint;
	private WordSequence words;

	public PredictionRequest(final WordSequence context, final Word hintParam) {
		// Rejecting null here lets equals and hashCode use words without a null check.
		if (context == null) {
			throw new IllegalArgumentException(
					"Word sequence cannot be null");
		}
		this.words = context;
		this.hint = hintParam;
	}

	public final Word getHint() {
		return hint;
	}

	public final WordSequence getWords() {
		return words;
	}

	@Override
    public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("PredictionRequest: ");
		buffer.append(words);
		buffer.append(" Hint: " + hint);
		return buffer.toString();
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		// Because instanceof accepts subclasses, a ModifiedRequest with the same words and hint
		// equals a plain request, since its modifiers are not compared.
		if (o != null && o instanceof PredictionRequest) {
			PredictionRequest pr = (PredictionRequest) o;
			equal = words.equals(pr.words) && (hint == null && pr.hint == null || hint != null && hint.equals(pr.hint));
		}
		return equal;
	}

	@Override
	public int hashCode() {
		return words.hashCode() * 31 + (hint == null ? 0 : hint.hashCode());
	}
}
