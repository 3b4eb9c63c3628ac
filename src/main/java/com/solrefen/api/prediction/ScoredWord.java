/*
 * A Word with a non-negative integer score, ordered by score from highest to lowest; equality and
 * hashing are inherited from Word and use only the text.
 */
package com.solrefen.api.prediction;

public class ScoredWord extends Word implements Comparable {
	protected int score;

	@Override
	public int compareTo(final Object o) {
		return this.compareByScore((ScoredWord)o);
	}

	public ScoredWord(final String text, final int score) {
		super(text);
		if (score < 0) {
			throw new IllegalArgumentException("Illegal score value: " + score);
		}
		this.score = score;
	}

	public ScoredWord() {
	}

	@Override
	public final String getText() {
		return getImage();
	}

	public final Integer getScore() {
		return this.score;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(String.valueOf(getImage()));
		sb.append(":");
		sb.append(this.score);
		return sb.toString();
	}

	// Higher scores sort first
	public final int compareByScore(final ScoredWord other) {
		// Example: scores 5 and 3 compare as 1, negated to -1, so 5 sorts before 3; equal scores
		// give 0.
		return Integer.valueOf(this.score).compareTo(new Integer(other.score)) * -1;
	}
}
