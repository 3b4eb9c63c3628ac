/*
 * Identifies one outstanding prediction by the predictor that made it and the id that predictor
 * returned, so a fresh key built when a result arrives finds the same map entry.
 */
package com.solrefen.api.prediction2;

public final class PredictionKey {
	/**
	 * Not compared in equals or used in hashCode, so keys from different owners with the same
	 * predictor and id are equal.
	 */
	final PredictionMux owner;
	
	protected Scorer predictor;
	
	protected Long predictionId;
	
	public PredictionKey(PredictionMux owner, Scorer predictor, Long predictionId){
		this.owner = owner;
		this.predictor = predictor;
		this.predictionId = predictionId;
	}

	@Override
	public final int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// A null field contributes 0, and equals treats two nulls as matching.
		result = PRIME * result + ((predictor == null) ? 0 : predictor.hashCode());
		result = PRIME * result + ((predictionId == null) ? 0 : predictionId.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final PredictionKey other = (PredictionKey) obj;
		if (predictor == null) {
			if (other.predictor != null)
				return false;
		} else if (!predictor.equals(other.predictor))
			return false;
		if (predictionId == null) {
			if (other.predictionId != null)
				return false;
		} else if (!predictionId.equals(other.predictionId))
			return false;
		return true;
	}

}
