/*
 * Orders ScoredWords by falling score for CandidateRanker's queue, returning 0 only for words that
 * are equal.
 */
package com.solrefen.engine.ranking;

import com.solrefen.engine.model.ScoredWord;

import java.util.Comparator;

final class RankingComparator implements Comparator {
	final CandidateRanker ranker;

	RankingComparator(final CandidateRanker rankerParam) {
		ranker = rankerParam;
	}

	@Override
	public final int compare(final Object arg0, final Object arg1) {
		ScoredWord o1 = (ScoredWord) arg0;
		ScoredWord o2 = (ScoredWord) arg1;
		// A higher score sorts first; a tie between unequal words returns 1.
		return (o1.equals(o2)) ? 0 : (o1.getScore() > o2.getScore()) ? -1 : 1;
	}
}
