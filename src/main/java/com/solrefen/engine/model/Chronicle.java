/*
 * Holds the context words before a hint together with the hint and its start, end and typed-key
 * strings. Equality and hashing cover the context, hint, start and end, but not the typed keys.
 * The hint can be replaced after construction, which also changes the hash.
 */
package com.solrefen.engine.model;

import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction.WordSequence;

/**
 * Composite container for context words and hint metadata.
 */
public final class Chronicle {
	/**
	 * Shared empty value: a one-word context holding only the start marker used by StartSentinel,
	 * no hint, and empty strings for start, end and keys.
	 */
	public static final Chronicle EMPTY = new Chronicle(new WordSequence(
			new Word("@@st@@")), null, "", "", "");
	private WordSequence contextWords;
	private Word hint;
	private String hintStart;
	private String hintEnd;
	private String hintKeys;

	public Chronicle(final WordSequence thisContextWords, final Word thisHint,
			final String hintStartVal, final String hintEndVal,
			final String hintKeysVal) {
		contextWords = thisContextWords;
		hint = thisHint;
		hintStart = hintStartVal;
		hintEnd = hintEndVal;
		hintKeys = hintKeysVal;
	}

	public final WordSequence getContextWords() {
		return contextWords;
	}

	public final Word getHint() {
		return hint;
	}

	/**
	 * Replacing the hint changes hashCode and equals, so a Chronicle must not be changed this way
	 * while it is stored in a hash-based collection.
	 */
	public final void setHint(final Word hintParam) {
		this.hint = hintParam;
	}

	public final String getHintStart() {
		return hintStart;
	}

	public final String getHintEnd() {
		return hintEnd;
	}

	public final String getHintKeys() {
		return hintKeys;
	}

	@Override
	public final String toString() {
		return "Chronicle [contextWords=" + contextWords + ", hint="
				+ hint + ", hintStart=" + hintStart + ", hintEnd="
				+ hintEnd + ", hintKeys=" + hintKeys + "]";
	}

	@Override
	public final int hashCode() {
		// Combines context, hint, end and start with the usual 31 multiplier, counting a null
		// field as 0; hintKeys is left out to match equals.
		int hash = 1;
		hash = hash * 31 + (contextWords == null ? 0 : contextWords.hashCode());
		hash = hash * 31 + (hint == null ? 0 : hint.hashCode());
		hash = hash * 31 + (hintEnd == null ? 0 : hintEnd.hashCode());
		hash = hash * 31 + (hintStart == null ? 0 : hintStart.hashCode());
		return hash;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Chronicle other = (Chronicle) obj;
		if (contextWords == null) {
			if (other.contextWords != null) {
				return false;
			}
		} else if (!contextWords.equals(other.contextWords)) {
			return false;
		}
		if (hint == null) {
			if (other.hint != null) {
				return false;
			}
		} else if (!hint.equals(other.hint)) {
			return false;
		}
		if (hintEnd == null) {
			if (other.hintEnd != null) {
				return false;
			}
		} else if (!hintEnd.equals(other.hintEnd)) {
			return false;
		}
		if (hintStart == null) {
			if (other.hintStart != null) {
				return false;
			}
		} else {
			if (!hintStart.equals(other.hintStart)) {
				return false;
			}
		}
		return true;
	}
}
