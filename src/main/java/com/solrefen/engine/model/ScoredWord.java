/*
 * A word paired with a ranking score, built by CandidateRanker.rank and ordered by
 * RankingComparator.
 */
package com.solrefen.engine.model;

import com.solrefen.api.prediction.Word;

/**
 * A word with a ranking score attached.
 */
public final class ScoredWord extends Word {
	private int score;

	public ScoredWord(final Word word, final int scoreVal) {
		// Only the image is copied, so the fields of a FrequentWord passed in are not kept.
		super(word.getImage());
		this.score = scoreVal;
	}

	@Override
	public final String toString() {
		return "[" + this.getImage() + ",c=" + score + "]";
	}

	public final int getScore() {
		return score;
	}
}
