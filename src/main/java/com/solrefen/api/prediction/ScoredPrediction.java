/*
 * A Prediction with an integer score that equals and hashCode also compare. Its toString prints
 * the score, hints and suggestions, plus flag labels taken from the first suggestion when that is
 * a PsychicSuggestion.
 */
package com.solrefen.api.prediction;

import com.solrefen.engine.model.PsychicSuggestion;

import java.util.List;

public final class ScoredPrediction extends Prediction {
	private Integer score;

	public ScoredPrediction(final int score, final String hintStart, final String hintEnd, List list,
		final Long timestamp) {
		// The Long timestamp is unboxed for the superclass, so null throws NullPointerException
		// here.
		super(hintStart, hintEnd, list, timestamp);
		this.score = score;
	}

	public final int getScore() {
		return score;
	}

	@Override
	public final String toString() {
		// Empty hints and no suggestions print only "empty list", without the score.
		if (getHintStart().length() == 0 && getHintEnd().length() == 0 && getSuggestions().size() == 0) {
			return "empty list";
		}

		final StringBuilder stringBuilder = new StringBuilder();

		// E.g. score 5, hints a and b give a newline, (5,a|b), another newline and the suggestion
		// list.
		stringBuilder.append("\n(")
		.append(score)
		.append(",")
		.append(getHintStart())
		.append("|")
		.append(getHintEnd())
		.append(")");

		stringBuilder.append("\n")
		.append(getSuggestions().toString());

		if (getSuggestions().size() > 0) {
			// Assumes the suggestions are ScoredWord objects; any other type throws
			// ClassCastException.
			final ScoredWord scoredWord = (ScoredWord)getSuggestions().get(0);
			if (scoredWord instanceof PsychicSuggestion) {
				final PsychicSuggestion psychicSuggestion = (PsychicSuggestion)scoredWord;
				if (psychicSuggestion.isUsed()) {
					stringBuilder.append("\nautoText");
				}
				if (psychicSuggestion.isShown()) {
					stringBuilder.append("\nautoCorrection");
				}
				if (psychicSuggestion.isDismissed()) {
					stringBuilder.append("\nautoCompletion");
				}
			}
		}

		return stringBuilder.toString();
	}

	@Override
	public final int hashCode() {
		return super.hashCode() * 31 + (score == null ? 0 : score.hashCode());
	}

	@Override
	public final boolean equals(final Object o) {
		boolean equal = true;
		if (this != o) {
			// super.equals already rejects null and other classes, so the score is compared only
			// for same-class objects.
			if (!super.equals(o)) {
				equal = false;
			} else if (this.getClass() != o.getClass()) {
				equal = false;
			} else {
				final ScoredPrediction scoredPrediction = (ScoredPrediction)o;
				if (this.score == null) {
					if (scoredPrediction.score != null) {
						equal = false;
					}
				} else if (!this.score.equals(scoredPrediction.score)) {
					equal = false;
				}
			}
		}
		return equal;
	}
}
