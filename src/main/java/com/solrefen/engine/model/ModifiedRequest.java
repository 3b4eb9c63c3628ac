package com.solrefen.engine.model;

import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction.WordSequence;
import com.solrefen.model.types.ContextPositions;
import com.solrefen.settings.CorrectionSettings;

import java.util.EnumSet;
import java.util.List;

/**
 * A prediction request with additional options.
 */
public final class ModifiedRequest extends PredictionRequest {
	private EnumSet modifiers;
	private List candidates;
	private List alternatives;
	private ContextPositions contextPositions;
	private boolean finalized;
	private int maxResults;

	/**
	 * modifiers must be non-null and is kept, not copied. The use methods below change the
	 * caller's set, and getModifiers returns that same live set.
	 */
	public ModifiedRequest(final WordSequence thisContext, final ContextPositions positions,
			final Word hintParam, final EnumSet modifiersParam, final boolean finalizedParam) {
		super(thisContext, hintParam);
		this.modifiers = modifiersParam;
		// Candidates and alternatives stay null until their setters are called.
		this.candidates = null;
		this.alternatives = null;
		this.contextPositions = positions;
		this.finalized = finalizedParam;
		// Read from settings once, at construction; later settings changes don't affect this
		// request.
		maxResults = CorrectionSettings.getInstance().getLimit();
	}

	/**
	 * Switches the request to hint confidence, clearing auto-correction and
	 * auto-completion.
	 */
	public final void useHintConfidence() {
		// The three use methods keep at most one of hint confidence, auto-correction and
		// auto-completion set.
		modifiers.add(ModifierFlag.HINT_CONFIDENCE);
		modifiers.remove(ModifierFlag.AUTO_CORRECTION);
		modifiers.remove(ModifierFlag.AUTO_COMPLETION);
	}

	public final boolean isHintConfidence() {
		return modifiers.contains(ModifierFlag.HINT_CONFIDENCE);
	}

	/**
	 * Switches the request to auto-correction, clearing hint confidence and
	 * auto-completion.
	 */
	public final void useAutoCorrection() {
		modifiers.remove(ModifierFlag.HINT_CONFIDENCE);
		modifiers.add(ModifierFlag.AUTO_CORRECTION);
		modifiers.remove(ModifierFlag.AUTO_COMPLETION);
	}

	public final boolean isAutoCorrection() {
		return modifiers.contains(ModifierFlag.AUTO_CORRECTION);
	}

	/**
	 * Switches the request to auto-completion, clearing hint confidence and
	 * auto-correction.
	 */
	public final void useAutoCompletion() {
		modifiers.remove(ModifierFlag.HINT_CONFIDENCE);
		modifiers.remove(ModifierFlag.AUTO_CORRECTION);
		modifiers.add(ModifierFlag.AUTO_COMPLETION);
	}

	/** Declare whether the original word's case should be preserved. */
	public final boolean isPreserveCase() {
		return modifiers.contains(ModifierFlag.PRESERVE_CASE);
	}

	/** Declare whether to filter single letter words. */
	public final boolean isFilterSingleCharacters() {
		return modifiers.contains(ModifierFlag.FILTER_SINGLE_CHARACTERS);
	}

	/** Whether auto-completion is enabled. */
	public final boolean isAutoCompletion() {
		return modifiers.contains(ModifierFlag.AUTO_COMPLETION);
	}

	/** Accessor for the modifiers in effect for this request. */
	public final EnumSet getModifiers() {
		return modifiers;
	}

	/** Accessor for the list of candidates. */
	public final List getCandidates() {
		return candidates;
	}

	/** Setter for the list of candidates. */
	public final void setCandidates(final List candidatesParam) {
		this.candidates = candidatesParam;
	}

	/** Accessor for the list of alternatives. */
	public final List getAlternatives() {
		return alternatives;
	}

	public final void setAlternatives(final List alternativesParam) {
		this.alternatives = alternativesParam;
	}

	public final boolean isFinalized() {
		return finalized;
	}

	/**
	 * Sets exactly 200, even when the settings limit was higher.
	 */
	public final void raiseMaxResults() {
		this.maxResults = 200;
	}

	public final int getMaxResults() {
		return maxResults;
	}

	public final ContextPositions getContextPositions() {
		return contextPositions;
	}

	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getWords());
		buffer.append(" Hint: " + getHint());
		buffer.append(" Modifiers: " + modifiers);
		return buffer.toString();
	}
}
