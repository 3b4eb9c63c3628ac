/*
 * Rebuilds a list of scored words in place from several scorers' suggestions. blend sorts
 * PsychicSuggestion entries by source, removes autotext and corrector entries, picks at most one
 * best sequence, lets a much higher-scoring prediction replace it, and then rewrites the list as
 * that sequence followed by the rest merged by score. partition and merge work through two queue
 * fields reused by every call, so concurrent blend calls on one instance would share them.
 */
package com.solrefen.api.prediction2;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.ScoredWord;
import com.solrefen.model.util.BoundedPriorityQueue;
import com.solrefen.engine.model.PredictorSource;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.c.predict.AutotextPredictor;
import com.solrefen.c.predict.CorrectorPredictor;
import com.solrefen.c.predict.LanguageModelCorrector;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

public final class PredictionBlender {

    private ClientLogger logger;
    private PriorityQueue ulmCandidates;
    private PriorityQueue otherCandidates;
    private final Comparator comparator;

    public PredictionBlender(ClientLogger logger) {
	this.logger = logger;
	if (this.logger == null) {
	    this.logger = new DefaultLogger();
	}
	comparator = new BlenderComparator(this);
	// Both queues share the comparator and are built with the same size argument of 20.
	ulmCandidates = new BoundedPriorityQueue(20, comparator, (byte) 0);
	otherCandidates = new BoundedPriorityQueue(20, comparator, (byte) 0);
    }

    /**
     * True only for LanguageModelCorrector, CorrectorPredictor or AutotextPredictor instances,
     * subclasses included.
     */
    public static boolean isBlendable(Scorer scorer) {
	return (scorer instanceof LanguageModelCorrector) || (scorer instanceof CorrectorPredictor) || (scorer instanceof AutotextPredictor);
    }

    /**
     * results must be modifiable, since entries are removed and the list is cleared and refilled;
     * a null hintWord skips the prediction override.
     */
    public final void blend(List results, ScoredWord hintWord) {
	if (logger.isDebugEnabled()) {
	    logBlend(results, hintWord, "blending");
	}

	PsychicSuggestion autotextSequence = null;
	List correctorSequences = new LinkedList();
	List predictorSequences = new LinkedList();
	PsychicSuggestion ulmCorrectorSequence = null;

	/*
	 * Partition input results
	 */
	for (Iterator iterator = results.iterator(); iterator.hasNext();) {
	    ScoredWord word = (ScoredWord) iterator.next();
	    // Words that are not suggestions stay in results and are reordered with the rest at the
	    // end.
	    if (!(word instanceof PsychicSuggestion)) {
		continue;
	    }
	    PsychicSuggestion sequence = (PsychicSuggestion) word;
	    // With several autotext or ULM corrector entries, only the last one seen is held and
	    // removed; earlier ones stay in results.
	    if (sequence.getSource() == PredictorSource.PREDICTOR_AUTOTEXT) {
		autotextSequence = sequence;
	    } else if (sequence.getSource() == PredictorSource.CORRECTOR_ULM) {
		ulmCorrectorSequence = sequence;
	    } else if (sequence.getSource() == PredictorSource.CORRECTOR_LM) {
		correctorSequences.add(sequence);
	    } else if (sequence.getSource() == PredictorSource.PREDICTOR_LM || sequence.getSource() == PredictorSource.PREDICTOR_ULM) {
		predictorSequences.add(sequence);
	    }
	}

	// Autotext and corrector entries leave the list here; only the chosen one returns, as the
	// first element.
	if (autotextSequence != null) {
	    results.remove(autotextSequence);
	}
	if (ulmCorrectorSequence != null) {
	    results.remove(ulmCorrectorSequence);
	}
	for (Iterator iterator1 = correctorSequences.iterator(); iterator1.hasNext();) {
	    results.remove(iterator1.next());
	}

	/*
	 * Determine which sequence to send
	 */
	PsychicSuggestion bestSequence = null;
	// Autotext wins outright and is marked used; a ULM correction needs a score above zero;
	// otherwise the highest-scoring LM correction wins, first seen on ties.
	if (autotextSequence != null) {
	    bestSequence = autotextSequence;
	    bestSequence.markUsed();
	}

	else if (ulmCorrectorSequence != null && ulmCorrectorSequence.getScore().intValue() > 0) {
	    bestSequence = ulmCorrectorSequence;
	} else {
	    // Starting at 0 means corrections scoring 0 or less are never chosen.
	    int bestScore = 0;
	    PsychicSuggestion bestCorrectorSequence = null;

	    for (Iterator cs = correctorSequences.iterator(); cs.hasNext();) {

		PsychicSuggestion candidateSequence = (PsychicSuggestion) cs.next();
		int candidateScore = candidateSequence.getScore();

		if (candidateScore > bestScore) {
		    bestCorrectorSequence = candidateSequence;
		    bestScore = candidateScore;
		}
	    }

	    if (bestCorrectorSequence != null) {
		bestSequence = bestCorrectorSequence;
	    }
	}

	/*
	 * A prediction replaces the chosen corrector when its score exceeds
	 * the corrector's by at least the threshold.
	 */
	if (hintWord != null && hintWord.getText().length() >= 2) {
	    // Example: a chosen correction scoring 5 and a best prediction scoring 8 give an offset of
	    // 3, meeting the threshold, so the prediction replaces it; a prediction scoring 7 would
	    // not. With nothing chosen the base is 0, so any prediction scoring 3 or more is taken.
	    int bestFinalScore = 0;
	    if (bestSequence != null) {
		bestFinalScore = bestSequence.getScore().intValue();
	    }
	    int threshold = 3;
	    int bestPredictionScore = 0;
	    PsychicSuggestion bestPrediction = null;
	    if (!predictorSequences.isEmpty()) {
		for (Iterator ps = predictorSequences.iterator(); ps.hasNext();) {
		    PsychicSuggestion candidateSequence = (PsychicSuggestion) ps.next();
		    int candidatePredictionScore = candidateSequence.getScore();
		    if (candidatePredictionScore > bestPredictionScore) {
			bestPrediction = candidateSequence;
			bestPredictionScore = candidatePredictionScore;
		    }
		}
	    }

	    int predictorOffset = bestPredictionScore - bestFinalScore;
	    if (bestPrediction != null && predictorOffset >= threshold) {
		bestSequence = bestPrediction;
		bestSequence.markDismissed();
		// The winning prediction leaves results so it is not listed twice after merging.
		results.remove(bestPrediction);
	    }
	}
	if (bestSequence != null) {
	    bestSequence.markShown();
	}

	/*
	 * Order results
	 */
	partition(results);
	// partition has already copied the remaining words into the queues, so clearing here loses
	// nothing; the best sequence goes first, then merge appends the rest.
	results.clear();
	if (bestSequence != null) {
	    results.add(bestSequence);
	}
	merge(results);

	if (logger.isDebugEnabled()) {
	    logBlend(results, hintWord, "sending");
	}
    }

    /**
     * Splits results into the PREDICTOR_ULM suggestions and all others.
     * 
     * @param results
     *            the words to split
     */
    private void partition(List results) {

	// Clearing drops words left from the previous blend call.
	ulmCandidates.clear();
	otherCandidates.clear();

	for (Iterator iterator = results.iterator(); iterator.hasNext();) {
	    ScoredWord word = (ScoredWord) iterator.next();
	    if (word instanceof PsychicSuggestion && (((PsychicSuggestion) word).getSource() == PredictorSource.PREDICTOR_ULM)) {
		ulmCandidates.add(word);
	    } else {
		otherCandidates.add(word);
	    }
	}
    }

    /**
     * Two-way merge: at each step appends whichever current candidate scores higher, preferring
     * the ULM queue on ties, until both iterators run out. Example: if the ULM queue yields 9, 4
     * and the other queue 7, 4, the output is 9, 7, 4 (ULM), 4 (other).
     */
    private void merge(List results) {
	Iterator firstIterator;
	Iterator secondIterator;
	ScoredWord firstCandidate;
	ScoredWord secondCandidate;
	firstIterator = ulmCandidates.iterator();
	secondIterator = otherCandidates.iterator();

	firstCandidate = firstIterator.hasNext() ? (ScoredWord) firstIterator.next() : null;
	secondCandidate = secondIterator.hasNext() ? (ScoredWord) secondIterator.next() : null;

	while (firstCandidate != null || secondCandidate != null) {
	    if (firstCandidate != null
		    && (secondCandidate == null || firstCandidate.getScore().intValue() >= secondCandidate.getScore().intValue())) {
		results.add(firstCandidate);
		firstCandidate = firstIterator.hasNext() ? (ScoredWord) firstIterator.next() : null;
	    } else if (secondCandidate != null
		    && (firstCandidate == null || secondCandidate.getScore().intValue() >= firstCandidate.getScore().intValue())) {
		results.add(secondCandidate);
		secondCandidate = secondIterator.hasNext() ? (ScoredWord) secondIterator.next() : null;
	    }
	}
    }

    /**
     * Logs the hint first, then each word as a CSV row for suggestions, or as text, score and a
     * server tag for other words.
     */
    private void logBlend(List words, ScoredWord hintWord, String context) {
	if (hintWord != null) {
	    logger.debug("BLENDER " + context + ": " + hintWord.getText() + "," + hintWord.getScore() + ",hint");
	}
	for (Iterator elements = words.iterator(); elements.hasNext();) {
	    ScoredWord nextWord = (ScoredWord) elements.next();

	    if (nextWord instanceof PsychicSuggestion) {
		logger.debug("BLENDER " + context + ": " + ((PsychicSuggestion) nextWord).toCsvRow());
	    } else {
		logger.debug("BLENDER " + context + ": " + nextWord.getText() + "," + nextWord.getScore() + ",server");
	    }
	}
    }

}
