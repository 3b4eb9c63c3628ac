package com.solrefen.engine.model;

import com.solrefen.api.prediction.Word;

/**
 * A corrected word with its confidence, edit type, distance and fitness.
 */
public final class Correction extends Word {
	/** Confidence of the correction. */
	private int confidence;
	/** Kind of edit that produced the correction. */
	private EditType editType;
	/** Edit distance, or -1 if not set. */
	private int distance;
	/** Heuristic fitness value, or -1 if not set. */
	private int fitness;

	/**
	 * Pass -1 for distance or fitness when unknown; toString then omits it. Example:
	 * "[teh,SWAP,distance=1]". Confidence is never printed.
	 */
	public Correction(final int confidenceParam, final String image, final EditType etype,
			final int editDistance, final int editFitness) {
		super(image);
		this.confidence = confidenceParam;
		this.editType = etype;
		this.distance = editDistance;
		this.fitness = editFitness;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("[" + this.getImage());
		b.append(",").append(editType);
		if (distance != -1) {
			b.append(",distance=").append(distance);
		}
		if (fitness != -1) {
			b.append(",fitness=").append(fitness);
		}
		b.append("]");
		return b.toString();
	}

	public final int getConfidence() {
		return confidence;
	}

	public final int getFitness() {
		return fitness;
	}
}
