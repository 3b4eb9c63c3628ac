/*
 * Ranks candidate words. Each candidate is scored from its frequency and source table, scores of
 * repeated candidates are merged with falling weights, and the totals are returned highest first,
 * so a word that appears several times gains points from each repeat.
 */
package com.solrefen.engine.ranking;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction.WordSequence;
import com.solrefen.engine.model.FrequentWord;
import com.solrefen.engine.model.ScoredWord;
import com.solrefen.settings.CorrectionSettings;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/** Scores and ranks list of candidate words from different buckets. */
public final class CandidateRanker {
	private Comparator comparator;
	private ClientLogger logger;
	/**
	 * One more than the configured minimum length, which matches the table range that FrequentWord
	 * accepts.
	 */
	private int tableCount;
	/**
	 * Rows are source tables 0 to 5 and columns are frequency buckets of ten, so a word needs a
	 * frequency from 0 to 99 and a table from 0 to 5.
	 */
	private final int[][] bucketScores = {
			{ 2, 3, 5, 7, 18, 24, 34, 40, 46, 52 },
			{ 58, 61, 64, 67, 70, 73, 76, 79, 82, 85 },
			{ 82, 86, 90, 95, 99, 99, 99, 99, 99, 100 },
			{ 62, 65, 69, 73, 77, 78, 79, 79, 79, 80 },
			{ 72, 76, 80, 85, 89, 89, 89, 89, 89, 90 },
			{ 82, 86, 90, 95, 99, 99, 99, 99, 99, 100 } };
	/**
	 * One weight per occurrence, from a word's best score down to its sixth best, so a word may be
	 * scored at most six times.
	 */
	private final double[] weights = { 1.0, 0.2, 0.1, 0.05, 0.02, 0.01 };

	public CandidateRanker(final ClientLogger clientLogger) {
		logger = clientLogger;
		tableCount = CorrectionSettings.getInstance().getMinLength() + 1;
		comparator = new RankingComparator(this);
	}

	public final List rank(final List candidates, final WordSequence context) {
		Map scoresByWord = new HashMap();
		for (Iterator iter = candidates.iterator(); iter.hasNext();) {
			Word word = (Word) iter.next();
			context.size();
			int score = scoreOf(word);
			// Candidates that are equal under Word.equals share one list of scores.
			List scores = (List) scoresByWord.get(word);
			if (scores == null) {
				scores = new LinkedList();
				scores.add(new Integer(score));
				scoresByWord.put(word, scores);
			} else {
				// keep each word's scores in descending order
				boolean added = false;
				// Inserts before the first smaller score, so [80, 50] plus 60 becomes [80, 60,
				// 50]; a tie goes after the score it equals.
				int position = 0;
				for (Iterator it = scores.iterator(); it.hasNext();) {
					Integer s = (Integer) it.next();
					if (score > s.intValue()) {
						scores.add(position, new Integer(score));
						added = true;
						break;
					}
					position++;
				}
				if (!added) {
					scores.add(position, new Integer(score));
				}
			}
		}
		PriorityQueue queue = new PriorityQueue(10, comparator);
		for (Iterator it = scoresByWord.keySet().iterator(); it.hasNext();) {
			Word word = (Word) it.next();
			List scores = (List) scoresByWord.get(word);
			int total = 0;
			int i = 0;
			for (Iterator it2 = scores.iterator(); it2.hasNext();) {
				int score = ((Integer) it2.next()).intValue();
				// The best score is weighted 1.0, the next 0.2 and so on, each rounded: scores 80
				// and 60 give 80 + 12 = 92.
				score = (int) Math.round(score * weights[i]);
				total += score;
				i++;
			}
			queue.add(new ScoredWord(word, total));
		}
		List listSorted = new LinkedList();
		while (!queue.isEmpty()) {
			listSorted.add(queue.remove());
		}
		return listSorted;
	}

	public final int scoreOf(final Word word) {
		FrequentWord fw = (FrequentWord) word;
		// Frequency 35 in table 1 gives bucket 3 and a score of 67.
		int bucket = (int) Math.floor(fw.getFrequency() * 1.0
				/ 10.0);
		int score = bucketScores[fw.getSourceTable()][bucket];
		// A single occurrence is reduced by dividing by (20 + tableCount - table) / 10: with
		// tableCount 3 and table 2, a score of 82 becomes round(82 / 2.1) = 39.
		if (fw.getFrequency() == 1) {
			score = (int) Math.round(score * 1.0
					/ ((20.0 + (this.tableCount - fw.getSourceTable())) / 10.0));
		}
		return score;
	}

	public static int thresholdFor(final int table, final long frequency) {
		// Tables other than 0, 1 and 2 get 0; table 1 with frequency 7 gives 64.
		int threshold = 0;
		switch (table) {
			case 0:
				threshold = (frequency >= 15) ? 54
						: (frequency >= 10) ? 44 : (frequency >= 9) ? 35 : 25;
				break;
			case 1:
				threshold = (frequency >= 11) ? 106
						: (frequency >= 10) ? 93
								: (frequency >= 9) ? 83
										: (frequency >= 8) ? 74
												: (frequency >= 7) ? 64
														: (frequency >= 6) ? 54
																: (frequency >= 5) ? 45
																		: 35;
				break;
			case 2:
				threshold = (frequency >= 6) ? 106
						: (frequency >= 5) ? 93 : (frequency >= 4) ? 63
								: (frequency >= 3) ? 44 : 35;
				break;
		}
		return threshold;
	}
}
