/*
 * Produces correction suggestions for the word being typed, together with a confidence for the
 * letters typed so far. doPredict builds one request from the entry's chronicle and the user
 * language model. It runs that request first in auto-correction mode through getCorrections and
 * then in hint-confidence mode through computeHintConfidence, and wraps both results in a
 * ScoredPrediction. Both helpers look words up in the shared suggestion model's string trie and
 * rank trie, and treat a word as a candidate only when it is absent there or ranked below
 * confidenceThreshold. Scores come from the CandidateRanker, and the final ordering of corrections
 * comes from the TypoCorrector.
 */
package com.solrefen.c.predict;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredPrediction;
import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction.WordSequence;
import com.solrefen.model.SuggestionModel;
import com.solrefen.engine.ranking.CandidateRanker;
import com.solrefen.engine.model.FrequentWord;
import com.solrefen.engine.model.ModifiedRequest;
import com.solrefen.engine.model.PredictorSource;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.engine.model.ScoredWord;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.c.d.language.UserLanguageManager;
import com.solrefen.correction.TypoCorrector;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class CorrectorPredictor extends LocalPredictor {

    /**
     * Passed with every PsychicSuggestion built here to mark which predictor produced it.
     */
    private static PredictorSource source = PredictorSource.CORRECTOR_ULM;

    /**
     * Trie ranks strictly below this value count as weak: rank 49 is weak and rank 50 is not. Weak
     * and unknown words are the only ones that get a score or a confidence.
     */
    private static int confidenceThreshold = 50;

    /**
     * A null logger is replaced before the collaborators are built, and each of them is handed
     * this.logger, so none of them receives the null. The three inherited fields are set here
     * because doPredict and both helpers call them.
     */
    public CorrectorPredictor(ClientLogger logger, ExecutorService pool) {
        super(logger, pool);
        if (logger == null) {
            this.logger = new DefaultLogger();
        }

        wordFilter = new SuggestionEngine(this.logger, UserLanguageManager.getInstance());
        candidateSource = new TypoCorrector(this.logger, false);
        confidenceSorter = new CandidateRanker(this.logger);
    }

    @Override
    protected Prediction doPredict(WordEntry word, long recordId) {
        LinkedList<PsychicSuggestion> predictionList = new LinkedList<>();

        ScoredPrediction prediction;
        // Stays 0 for a blank entry, and is also 0 when the hint has fewer than two characters.
        int confidence = 0;

        if (!word.isBlank()) {
            final ModifiedRequest request =
                    buildCorrectionRequest(word.getChronicle(), UserLanguageManager.getInstance().getLanguageModel());

            final WordSequence sequence = word.getChronicle().getContextWords();

            // Runs first. getCorrections switches the shared request to auto-correction mode, and
            // computeHintConfidence then switches the same object to hint-confidence mode, so the
            // two results come from different settings on one request.
            final List<ScoredWord> sortedAll = getCorrections(request);

            // now compute the confidence of currently typed letters:
            confidence = computeHintConfidence(request);

            // Convert to output message
            for (final ScoredWord scoredWord : sortedAll) {
                predictionList.add(new PsychicSuggestion(scoredWord.getText(), scoredWord.getScore(), source));
            }
            if (logger.isDebugEnabled()) {
                if (predictionList.isEmpty()) {
                    logger.debug("CORRECTOR-ULM SENDING: none");
                } else {
                    logger.debug("CORRECTOR-ULM SENDING: " + predictionList.get(0));
                }
            }

            // Carries the confidence and the chronicle's hint bounds; the last argument is always
            // 0L here.
            prediction =
                    new ScoredPrediction(confidence, word.getChronicle().getHintStart(), word.getChronicle()
                            .getHintEnd(), predictionList, 0L);
        } else {
            // A blank entry yields confidence 0, empty hint bounds and no suggestions.
            prediction = new ScoredPrediction(0, "", "", predictionList, 0L);
        }

        return prediction;
    }

    /**
     * Returns 0 unless the hint has at least two characters, the query returns something, and the
     * chosen best match is either missing from the string trie or weak. For example, a one-letter
     * hint always gives 0.
     */
    private int computeHintConfidence(ModifiedRequest request) {
        // now compute the confidence of currently typed letters:
        int confidence = 0;
        if ((request.getHint() != null) && (request.getHint().getImage().length() > 1)) {
            request.useHintConfidence();
            final List<Word> hintAllList = wordFilter.predict(request);
            if (!hintAllList.isEmpty()) {

                // get the highest ranked item
                FrequentWord bestMatch = (FrequentWord) hintAllList.get(0);
                // The scan compares against a running table that starts at 0 and begins at index
                // 1. With source tables [0, 2, 1] the second item wins, and with all tables equal
                // the first item stays. Items are cast to FrequentWord, so the filter must return
                // that type here.
                int bestTable = 0;

                for (int i = 1; i < hintAllList.size(); i++) {
                    FrequentWord curr = (FrequentWord) hintAllList.get(i);

                    if (curr.getSourceTable() > bestTable) {
                        bestTable = curr.getSourceTable();
                        bestMatch = curr;
                    }
                }

                SuggestionModel model = LanguageConfig.getInstance().getSuggestionModel();
                boolean isWeak = true;
                // indexOf gives -1 when the word is not in the trie; otherwise the rank of its
                // node decides weakness.
                int idx = model.getStringTrie().indexOf(bestMatch.getText());
                if (idx != -1) {
                    int nodeIdx = model.getStringTrie().nodeAt(idx);
                    int rank = model.getRankTrie().rankOf(nodeIdx);

                    isWeak = (rank < confidenceThreshold);
                } else {
                    isWeak = false;
                }

                // A best match that is found with rank 50 or more leaves confidence at 0.
                if ((idx == -1) || isWeak) {
                    // boost the score for words not in db
                    confidence = confidenceSorter.thresholdFor(bestMatch.getSourceTable(), bestMatch.getFrequency());
                }

            }
            if (logger.isDebugEnabled()) {
                logger.debug("CORRECTOR-ULM hint: " + request.getHint() + ", confidence=" + confidence);
            }
        }
        return confidence;
    }

    /**
     * Needs a non-empty hint, where one character is enough, unlike the two required for
     * confidence. With no hint it returns an empty list and leaves the request mode unchanged.
     */
    private List<ScoredWord> getCorrections(ModifiedRequest request) {
        List<ScoredWord> sortedList = new LinkedList<>();

        if ((request.getHint() != null) && (request.getHint().getImage().length() > 0)) {
            request.useAutoCorrection();

            if (logger.isDebugEnabled()) {
                logger.debug("CORRECTOR-ULM autoCorrectionList (distance 0-100): " + request.getAlternatives());
            }

            List<Word> suggestionList = wordFilter.predict(request);

            if (logger.isDebugEnabled()) {
                logger.debug("CORRECTOR-ULM suggestionList: " + suggestionList);
            }

            // Fails with a clear message instead of a NullPointerException when the loop below
            // starts.
            if (suggestionList == null) {
                throw new IllegalStateException("Null returned from wordQueryFilter");
            }
            final List<ScoredWord> confidentList = new ArrayList<>();

            // Strong dictionary words, found with a rank of at least confidenceThreshold, are left
            // out of confidentList. Only unknown or weak words are scored, each through
            // thresholdFor on its source table and frequency. Every word is cast to FrequentWord.
            for (final Word word : suggestionList) {
                boolean weak = false;
                SuggestionModel model = LanguageConfig.getInstance().getSuggestionModel();

                int idx = model.getStringTrie().indexOf(word.getImage());
                if (idx != -1) {
                    int nodeIdx = model.getStringTrie().nodeAt(idx);
                    int rank = model.getRankTrie().rankOf(nodeIdx);

                    weak = (rank < confidenceThreshold);
                }

                if (logger.isDebugEnabled()) {
                    String inDb = " not found";
                    if (idx != -1) {
                        inDb = weak ? " is weak" : " found";
                    }

                    logger.debug("CORRECTOR-ULM word: " + word.getImage() + inDb + " in local DB");
                }

                if ((idx == -1) || weak) {
                    int score =
                            confidenceSorter.thresholdFor(((FrequentWord) word).getSourceTable(),
                                    ((FrequentWord) word).getFrequency());

                    confidentList.add(new ScoredWord(word, score));
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("CORRECTOR-ULM confidentCorrectionList: " + confidentList);
            }

            // The confident list, the request's candidates and its single-character filter flag go
            // to the TypoCorrector, whose output becomes the returned ordering; the final argument
            // is 1.
            sortedList = candidateSource.correct(confidentList, request.getCandidates(), request.isFilterSingleCharacters(), 1);

            if (logger.isDebugEnabled()) {
                logger.debug("CORRECTOR-ULM Correction: " + sortedList);
            }
        }
        return sortedList;
    }

}
