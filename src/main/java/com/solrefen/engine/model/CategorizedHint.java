/*
 * A hint word that carries a category and a label beside its image.
 */
package com.solrefen.engine.model;

import com.solrefen.api.prediction.Word;

/**
 * Hint associated with a particular category.
 */
public final class CategorizedHint extends Word {
	private String label;
	private TokenCategory category;

	@Override
	public final String getImage() {
		return super.getImage();
	}

	@Override
	public final String toString() {
		// Formats as the category in brackets, then the image, then the label in parentheses, for
		// example "[NUMBER]12(label)".
		StringBuilder buffer = new StringBuilder();
		buffer.append("[").append(category).append("]").append(super.getImage())
				.append("(").append(label).append(")");
		return buffer.toString();
	}
}
