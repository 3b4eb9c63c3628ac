package com.solrefen.engine.model;

/**
 * Source of a suggestion.
 */
public enum PredictorSource {
	/**
	 * Lowercased names appear in PsychicSuggestion CSV rows, so renaming changes that output.
	 */
	MUX, CORRECTOR_LM, PREDICTOR_LM, CORRECTOR_ULM, PREDICTOR_ULM, PREDICTOR_AUTOTEXT, PREDICTOR_SERVER, CROSS_TRANSLATOR
}
