package com.solrefen.engine.model;

import com.solrefen.api.prediction.Suggestion;

/**
 * A suggestion tagged with the predictor that produced it.
 */
public final class PsychicSuggestion extends Suggestion {
	/**
	 * Used, shown and dismissed are one-way flags; nothing clears them.
	 */
	private PredictorSource source;
	private boolean used;
	private boolean shown;
	private boolean dismissed;

	public PsychicSuggestion(final String image, final int score,
			final PredictorSource source) {
		super(image, score);
		this.source = source;
	}

	public final PredictorSource getSource() {
		return source;
	}

	public final void markUsed() {
		used = true;
	}

	public final boolean isUsed() {
		return used;
	}

	public final void markShown() {
		shown = true;
	}

	public final boolean isShown() {
		return shown;
	}

	public final void markDismissed() {
		dismissed = true;
	}

	public final boolean isDismissed() {
		return dismissed;
	}

	/**
	 * Sets the suggestion text.
	 * 
	 * @param image
	 *            the image
	 * @exception IllegalStateException
	 *                if the image has already been set
	 * @exception IllegalArgumentException
	 *                if the specified image text is null or an empty string, or
	 *                its length is greater than 255 characters
	 */
	@Override
	public final void setImage(final String image) {
		// The image can be set only once. It is stored trimmed, so "  hi  " becomes "hi". Text
		// that is empty after trimming, or longer than 255 characters, is rejected.
		if (this.getImage() != null) {
			throw new IllegalStateException(
					"PsychicSuggestion is immutable. Changes cannot be made to its image once set");
		}
		if (image == null) {
			throw new IllegalArgumentException(
					"PsychicSuggestion text cannot be null");
		}
		String s = image.trim();
		if (s.equals("")) {
			throw new IllegalArgumentException(
					"PsychicSuggestion text cannot be empty");
		}
		if (s.length() > 255) {
			throw new IllegalArgumentException(
					"PsychicSuggestion text is limited to 255 characters: ["
							+ s + "]");
		}
		super.image = s;
	}

	@Override
	public final String toString() {
		return getImage() + "," + score;
	}

	/**
	 * Example row: "word,42,predictor_lm". A null source throws here.
	 */
	public final String toCsvRow() {
		return getImage() + "," + score + ","
				+ source.toString().toLowerCase();
	}
}
