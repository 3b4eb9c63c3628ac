/*
 * Value object for one prediction: a start hint, an end hint, a list of suggestions and a
 * timestamp. The full constructor rejects null hints and copies the suggestions into its own list.
 * Equality and hashing use the two hints and the suggestion list but not the timestamp.
 * ScoredPrediction extends it with a score.
 */
package com.solrefen.api.prediction;

import java.util.LinkedList;
import java.util.List;

public class Prediction {
	private String hintEnd;
	private String hintStart;
	private List   suggestions;
	private long   timestamp;

	public Prediction(final String hintStart, final String hintEnd, final List list, final long timestamp) {
		if (this.hintStart != null) {
			throw new IllegalStateException("Prediction is immutable. Changes cannot be made to hintStart once set.");
		}
		if (hintStart == null) {
			throw new IllegalArgumentException("hintStart cannot be null");
		}
		this.hintStart = hintStart;
		if (this.hintEnd != null) {
			throw new IllegalStateException("Prediction is immutable. Changes cannot be made to hintEnd once set.");
		}
		if (hintEnd == null) {
			throw new IllegalArgumentException("hintEnd cannot be null");
		}
		this.hintEnd = hintEnd;
		if (this.suggestions != null) {
			throw new IllegalStateException("Prediction is immutable. Changes cannot be made to sortedSuggestionList once set.");
		}
		// A fresh LinkedList receives the caller's elements, so later changes to the caller's list
		// do not reach this prediction; a null or empty list gives an empty one.
		this.suggestions = new LinkedList();
		if (list != null && list.size() > 0) {
			this.suggestions.addAll(list);
		}
		this.timestamp = timestamp;
	}

	/**
	 * Leaves every field null; the getters then return null, and equals and hashCode handle the
	 * nulls.
	 */
	public Prediction() {
	}

	public final String getHintStart() {
		return this.hintStart;
	}

	public final String getHintEnd() {
		return this.hintEnd;
	}

	public final List getSuggestions() {
		// Returns the held list itself, so changes made through it alter this prediction and its
		// hash.
		return this.suggestions;
	}

	@Override
	public String toString() {
		return "(" + this.hintStart + "," + this.hintEnd + ") " + this.suggestions;
	}

	@Override
	public int hashCode() {
		int hintEndHash;
		if (this.hintEnd == null) {
			hintEndHash = 0;
		} else {
			hintEndHash = this.hintEnd.hashCode();
		}
		// Example: with hints and list all null this is 31 * (0 + 31) = 961, and the result is 961
		// * 31 + 0 = 29791.
		int hintEndTerm = 31 * (hintEndHash + 31);
		int hintStartHash;
		if (this.hintStart == null) {
			hintStartHash = 0;
		} else {
			hintStartHash = this.hintStart.hashCode();
		}
		int hintsTerm = hintEndTerm + hintStartHash;
		int suggestionsHash = 0;
		if (this.suggestions != null) {
			suggestionsHash = this.suggestions.hashCode();
		}
		return hintsTerm * 31 + suggestionsHash;
	}

	@Override
	public boolean equals(final Object o) {
		boolean equal;
		if (this == o) {
			equal = true;
		} else if (o == null) {
			equal = false;
		} else if (this.getClass() != o.getClass()) {
			equal = false;
		} else {
			final Prediction prediction = (Prediction)o;
			if (this.hintEnd == null) {
				if (prediction.hintEnd != null) {
					return false;
				}
			} else if (!this.hintEnd.equals(prediction.hintEnd)) {
				return false;
			}
			if (this.hintStart == null) {
				if (prediction.hintStart != null) {
					return false;
				}
			} else if (!this.hintStart.equals(prediction.hintStart)) {
				return false;
			}
			if (this.suggestions == null) {
				if (prediction.suggestions != null) {
					equal = false;
				} else {
					equal = true;
				}
			} else if (this.suggestions.equals(prediction.suggestions)) {
				equal = true;
			} else {
				equal = false;
			}
		}
		return equal;
	}
}
