package com.solrefen.engine.model;

/** Options that modify a prediction request. */
public enum ModifierFlag {
	/**
	 * ModifiedRequest's use methods keep HINT_CONFIDENCE, AUTO_CORRECTION and AUTO_COMPLETION
	 * mutually exclusive.
	 */
	SHORT_HINT, USE_CONFIDENCE, HINT_CONFIDENCE, AUTO_CORRECTION, AUTO_COMPLETION, PRESERVE_CASE, USE_SOUNDALIKE, FILTER_SINGLE_CHARACTERS
}
