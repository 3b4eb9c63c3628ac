/*
 * An immutable single-word text element whose text is set once, trimmed and validated. Equality
 * and hashing use that text, so any Word subclass with the same text is equal.
 */
package com.solrefen.api.prediction;

import com.solrefen.common.text.TextElement;

public class Word implements TextElement {
	protected String image;

	public Word(final String image) {
		super();
		this.setImage(image);
	}

	/**
	 * Leaves image null; setImage may then be called once.
	 */
	public Word() {
	}

	@Override
	public final String getValue() {
		return this.image;
	}

	@Override
	public String toString() {
		return this.image;
	}

	@Override
	public final int hashCode() {
		return this.image.hashCode();
	}

	@Override
	public final boolean equals(final Object o) {
		return o != null && o instanceof Word && ((Word)o).image.equals(this.image);
	}

	public String getText() {
		return this.image;
	}

	public String getImage() {
		return this.image;
	}

	/**
	 * Text must be non-null, non-blank after trimming, at most 30 characters and free of inner
	 * whitespace; e.g. " cat " is stored as cat, while "a b" is rejected. A second call throws
	 * even with the same text.
	 */
	public void setImage(final String text) {
		if (this.image != null) {
			throw new IllegalStateException("Word is immutable. Changes cannot be made to its image once set");
		}
		if (text == null) {
			throw new IllegalArgumentException("Word text cannot be null");
		}
		final String trimmed = text.trim();
		if (trimmed.equals("")) {
			throw new IllegalArgumentException("Word text cannot be empty");
		}
		if (trimmed.length() > 30) {
			throw new IllegalArgumentException("Word text is limited to 30 characters: [" + trimmed + "]");
		}
		if (containsWhitespace(trimmed)) {
			throw new IllegalArgumentException("Word text cannot contain whitespace: [" + trimmed + "]");
		}
		this.image = trimmed;
	}

	private static boolean containsWhitespace(final String text) {
		boolean found = false;
		for (int i = 0; i < text.length(); ++i) {
			if (Character.isWhitespace(text.charAt(i))) {
				found = true;
				break;
			}
		}
		return found;
	}
}
