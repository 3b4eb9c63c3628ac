/*
 * Suggests whole words from the installed language model and returns them in a ScoredPrediction
 * whose confidence is always 0. doPredict takes one of three paths. A blank entry that was not
 * removed gets the model's configured top words. When the language pack is available but not
 * installed, the result is an empty list. Every other entry is queried through the
 * SuggestionEngine in auto-completion mode and ranked by the CandidateRanker against the context
 * words. A finalized request is then regrouped by sortAlphabetically; otherwise the ranking is cut
 * to the configured depth.
 */
package com.solrefen.c.predict;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredPrediction;
import com.solrefen.api.prediction.WordSequence;
import com.solrefen.api.prediction.Word;
import com.solrefen.engine.ranking.CandidateRanker;
import com.solrefen.engine.model.ModifiedRequest;
import com.solrefen.engine.model.PredictorSource;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.engine.model.ScoredWord;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.settings.CorrectionSettings;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Provides suggestion support based on the language model.
 */
public final class LanguageModelPredictor extends LocalPredictor {

    /**
     * Passed with every PsychicSuggestion built here to mark its source.
     */
    private static PredictorSource source = PredictorSource.PREDICTOR_LM;

    /**
     * A null logger is swapped for a DefaultLogger before the engine and ranker are built, so both
     * receive a non-null logger.
     */
    public LanguageModelPredictor(ClientLogger logger, ExecutorService pool) {
        super(logger, pool);

        if (logger == null) {
            this.logger = new DefaultLogger();
        }
        wordFilter = new SuggestionEngine(this.logger);
        confidenceSorter = new CandidateRanker(this.logger);
    }

    @Override
    public Prediction doPredict(final WordEntry word, final long recordId) {
        // Stays empty in the branch where the language pack is available but not installed, so
        // that branch sends no suggestions.
        final LinkedList<PsychicSuggestion> predictionList = new LinkedList<>();
        final ScoredPrediction prediction;
        // A blank entry that was removed does not take this path. It falls through to the pack
        // check and, if the pack is installed, is queried with the removed flag set.
        if (word.isBlank() && !word.isRemoved()) {
            // Offer the model's top words, scoring the first ones highest
            final List<String> topWords = LanguageConfig.getInstance().getSuggestionModel().getSettings().getWords();
            if (topWords != null) {
                for (int i = 0; i < topWords.size(); ++i) {
                    final String wordImage = topWords.get(i);
                    // Scores drop by one per position and bottom out at 1: indexes 0 to 4 give 5,
                    // 4, 3, 2, 1, and every later word also gets 1.
                    final int score = Math.max(1, 5 - i);
                    predictionList.add(new PsychicSuggestion(wordImage, score, source));
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("PREDICTOR-LM SENDING: " + predictionList + ", empty passage");
            }

            prediction =
                new ScoredPrediction(0, "", "", predictionList, 0L);
        } else if (!LanguageConfig.getInstance().isInstalled() && LanguageConfig.getInstance().isAvailable()) {
            if (logger.isDebugEnabled()) {
                logger.debug("PREDICTOR-LM SENDING: [], language pack for "
                    + LanguageConfig.getInstance().getLanguageName()
                    + " is available but is not installed");
            }
            prediction =
                new ScoredPrediction(0, "", "", predictionList, 0L);
        } else {
            final ModifiedRequest request =
                buildContext(word.getChronicle(), LanguageConfig.getInstance().getSuggestionModel(), false, word
                    .isRemoved());
            WordSequence sequence = word.getChronicle().getContextWords();
            
            request.useAutoCompletion();
            // A finalized request also has its result limit raised, and its results later skip the
            // depth cut.
            if (request.isFinalized()) {
                request.raiseMaxResults();
            }
            
            List<Word> recommendations = wordFilter.predict(request);
            // Ranked against the context words taken from the chronicle above.
            List<ScoredWord> sorted = confidenceSorter.rank(recommendations, sequence);
            if (logger.isDebugEnabled()) {
                logger.debug("PREDICTOR-LM PredictionList (fitness 0-100): " + sorted);
            }

            if (request.isFinalized()) {
                sorted = sortAlphabetically(request, sorted);
            } else {
                // With depth 3 and five ranked words, the last two are dropped. Clearing the
                // subList view removes them from sorted itself.
                final int depth = CorrectionSettings.getInstance().getDepth();
    
                if (sorted.size() > depth) {
                    sorted.subList(depth, sorted.size()).clear();
                }
    
                if (logger.isDebugEnabled()) {
                    logger.debug("PREDICTOR-LM PredictionList: " + sorted);
                }
            }
            
            // Convert to output message
            for (final ScoredWord scoredWord : sorted) {
                predictionList.add(new PsychicSuggestion(scoredWord.getText(), scoredWord.getScore(), source));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("PREDICTOR-LM SENDING: " + predictionList);
            }

            // Unlike the corrector, this path reports confidence 0 along with the hint bounds.
            prediction = new ScoredPrediction(0, word.getChronicle().getHintStart(),
                word.getChronicle().getHintEnd(), predictionList, 0L);
        }
        return prediction;
    }
    
    /**
     * Reorders the ranked words by the letter that follows the hint, from a to z, and keeps the
     * ranked order within each letter. One list per letter is created up front, so lookups for
     * those 26 keys never return null.
     */
    private List<ScoredWord> sortAlphabetically(ModifiedRequest request, List<ScoredWord> unsorted) {
        final Map<Character, List<ScoredWord>> groups = new HashMap<>();
        for (final char letter : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
            groups.put(letter, new LinkedList<ScoredWord>());
        }
        
        final Word hint = request.getHint();
        // A null hint counts as length 0, so words are then grouped by their first character.
        final int hintLength = hint == null ? 0 : hint.getImage().length();
        for (final ScoredWord wordWithScore : unsorted) {
            // With hint "th", "the" lands in group 'e'. A word with no next character, or whose next
            // character is not a lowercase a to z letter, has no group and is dropped.
            final List<ScoredWord> wordList = wordWithScore.getText().length() <= hintLength ? null
                : groups.get(wordWithScore.getText().charAt(hintLength));
            if (wordList != null) {
                wordList.add(wordWithScore);
            }
        }
        
        final List<ScoredWord> sorted = new LinkedList<>();
        // Walking the fixed alphabet, rather than iterating the HashMap, keeps the groups in a to
        // z order.
        for (final char letter : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
            final List<ScoredWord> wordList = groups.get(letter);
            if (!wordList.isEmpty()) {
                sorted.addAll(wordList);
            }
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("PREDICTOR-LM AlphaPredictionList (scale 0-120): " + sorted);
        }
        
        return sorted;
    }

}
