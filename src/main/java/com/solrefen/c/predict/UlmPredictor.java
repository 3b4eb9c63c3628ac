/*
 * Suggests completions from the user language model supplied by a LanguageStateProvider, and when
 * the hint is empty teaches that model the recent context. doPredict builds a request from the
 * chronicle and calls learnFromSequence when learning is on, the language state is ready and the
 * hint is empty. It then gets scored suggestions from getSuggestions. getSuggestions queries the
 * SuggestionEngine in auto-completion mode, removes prefixes of e-mail addresses, and scores each
 * word by whether the shared suggestion model's string trie contains it. Unknown words use a fixed
 * table keyed by source table and frequency, and known words get the ranker's score plus a capped
 * history boost.
 */
package com.solrefen.c.predict;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredPrediction;
import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction2.Blacklist;
import com.solrefen.model.SuggestionModel;
import com.solrefen.engine.ranking.CandidateRanker;
import com.solrefen.engine.model.Chronicle;
import com.solrefen.engine.model.FrequentWord;
import com.solrefen.engine.model.ModifiedRequest;
import com.solrefen.engine.model.PredictorSource;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.c.d.language.LanguageStateProvider;
import com.solrefen.c.d.language.UserLanguageManager;
import com.solrefen.settings.CorrectionSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Provides suggestion support based on the user language model.
 */
public final class UlmPredictor extends LocalPredictor {

    /**
     * Passed with every PsychicSuggestion built here to mark its source.
     */
    private static PredictorSource source = PredictorSource.PREDICTOR_ULM;

    /**
     * Learning runs only while this is true and the language state reports ready.
     */
    private boolean learningEnabled = true;
    private LanguageStateProvider languageState;
    /**
     * When false, no trie lookup is made, so every word is scored from the unknown-word table in
     * getSuggestions.
     */
    private boolean localDbEnabled;

    /**
     * The same provider is handed to the SuggestionEngine and is also used to build requests and
     * as the target for learning.
     */
    private UlmPredictor(ClientLogger logger, ExecutorService pool, final LanguageStateProvider languageState) {
        super(logger, pool);
        this.languageState = languageState;
        localDbEnabled = true;

        wordFilter = new SuggestionEngine(logger, languageState);
        confidenceSorter = new CandidateRanker(logger);
    }

    /**
     * Uses the UserLanguageManager singleton as the language state.
     */
    public UlmPredictor(ClientLogger logger, ExecutorService pool) {
        this(logger, pool, UserLanguageManager.getInstance());
    }

    @Override
    public Prediction doPredict(final WordEntry word, final long recordId) {
        final ScoredPrediction prediction;
        // A blank entry yields empty hint bounds and no suggestions, and nothing is learned.
        if (word.isBlank()) {
            if (logger.isDebugEnabled()) {
                logger.debug("PREDICTOR-ULM SENDING: none");
            }
            prediction = new ScoredPrediction(0, "", "", new LinkedList<PsychicSuggestion>(), 0L);
        } else {
            final ModifiedRequest request =
                buildContext(word.getChronicle(), languageState.getLanguageModel(), true, false);

            // Learning runs before the query, and only when no hint has been typed; a null hint
            // counts as empty.
            if (learningEnabled && languageState.isReady()) {
                final Word chronicleHint = word.getChronicle().getHint();
                if ((chronicleHint == null) || (chronicleHint.getImage().length() == 0)) {
                    learnFromSequence(word.getChronicle());
                }
            }

            final List<PsychicSuggestion> predictionList = getSuggestions(request);

            if (logger.isDebugEnabled()) {
                logger.debug("PREDICTOR-ULM SENDING: " + predictionList);
            }

            // Confidence is always 0 for this predictor.
            prediction =
                new ScoredPrediction(0, word.getChronicle().getHintStart(), word.getChronicle().getHintEnd(),
                    predictionList, 0L);
        }
        return prediction;
    }

    /**
     * Feeds the words that the tail iterator yields from a capped start position to the language
     * model in one addWords call, lowercasing capitalized words that follow the marker. It then
     * re-checks the last of those words against the blacklist.
     */
    private void learnFromSequence(final Chronicle chronicle) {
        // min keeps start within the context: with 3 context words and a setting of 5, start is 3.
        final int start =
            Math.min(chronicle.getContextWords().size(), CorrectionSettings.getInstance()
                .getApostropheLength());
        final Iterator<Word> it = chronicle.getContextWords().tailIterator(start);
        final List<Word> refinedWordList = new ArrayList<>(CorrectionSettings.getInstance().getApostropheLength());
        Word previousWord = null;
        while (it.hasNext()) {
            // A capitalized word right after the "@@st@@" marker is learned in lower case
            Word word = it.next();
            if ((previousWord != null) && previousWord.getImage().equals("@@st@@")
                && isCapitalizedWord(word.getImage())) {
                word = new Word(word.getImage().toLowerCase());
            }
            refinedWordList.add(word);
            previousWord = word;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("PREDICTOR-ULM learning: " + refinedWordList);
        }

        // this is not done on a predictor but on the LanguageModel
        languageState.getLanguageModel().addWords(refinedWordList.toArray(new Word[0]));

        // Only the last word is checked, an empty list skips the check, and relearn runs only for
        // a word that is blacklisted.
        if (refinedWordList.size() > 0) {
            // make sure
            // auto-blacklisting entries are checked
            String lastLearntWord = refinedWordList.get(refinedWordList.size() - 1).getImage();
            if (Blacklist.isBlacklisted(lastLearntWord)) {
                Blacklist.relearn(lastLearntWord);
            }
        }

    }

    /**
     * True only when the first character is upper case and no other character is: "Hello" is true,
     * while "HELLO", "hEllo" and "hello" are false. The string must be non-empty, since charAt(0)
     * throws on an empty one.
     */
    private static boolean isCapitalizedWord(final String s) {
        boolean startsWithUpperCase = Character.isUpperCase(s.charAt(0));
        boolean hasUpperCaseSomewhereInside = false;
        for (int ix = 1; ix < s.length(); ix++) {
            if (Character.isUpperCase(s.charAt(ix))) {
                hasUpperCaseSomewhereInside = true;
                break;
            }
        }

        return startsWithUpperCase && !hasUpperCaseSomewhereInside;
    }

    /**
     * Throws IllegalStateException if the engine returns null. Each returned Word is cast to
     * FrequentWord, so the engine must return that type. Prefix removal happens before scoring, so
     * dropped prefixes never get a score.
     */
    private List<PsychicSuggestion> getSuggestions(final ModifiedRequest request) {
        // find words after the hint, just for prediction
        request.useAutoCompletion();
        List<Word> predictionList = wordFilter.predict(request);

        if (predictionList == null) {
            throw new IllegalStateException("PREDICTOR-ULM: null returned from wordQueryFilter");
        }

        removeEmailPrefixes(predictionList);

        final List<PsychicSuggestion> suggestions = new ArrayList<>(predictionList.size());

        for (final Word word : predictionList) {
            // skip duplicates
            if (!suggestions.contains(word)) {
                int idx = -1;
                if (localDbEnabled) {
                    SuggestionModel model = LanguageConfig.getInstance().getSuggestionModel();
                    idx = model.getStringTrie().indexOf(word.getImage());
                }

                // Unknown-word table, where the score grows with frequency for each source table.
                // For example, table 2 with frequency 4 gives 73 and table 0 with frequency 1
                // gives 35. Frequency 0, or a table outside 0 to 2, leaves 0.
                if (idx == -1) {
                    // boost the score for words not in db
                    int sourceTable = ((FrequentWord) word).getSourceTable();
                    long frequency = ((FrequentWord) word).getFrequency();
                    int score = 0;
                    if (sourceTable == 2) {
                        if (frequency >= 6) {
                            score = 106;
                        } else if (frequency >= 5) {
                            score = 92;
                        } else if (frequency >= 4) {
                            score = 73;
                        } else if (frequency >= 3) {
                            score = 63;
                        } else if (frequency >= 2) {
                            score = 54;
                        } else if (frequency >= 1) {
                            score = 45;
                        }
                    } else if (sourceTable == 1) {
                        if (frequency >= 5) {
                            score = 83;
                        } else if (frequency >= 4) {
                            score = 73;
                        } else if (frequency >= 3) {
                            score = 64;
                        } else if (frequency >= 2) {
                            score = 54;
                        } else if (frequency >= 1) {
                            score = 45;
                        }
                    } else if (sourceTable == 0) {
                        if (frequency >= 5) {
                            score = 73;
                        } else if (frequency >= 4) {
                            score = 64;
                        } else if (frequency >= 3) {
                            score = 54;
                        } else if (frequency >= 2) {
                            score = 45;
                        } else if (frequency >= 1) {
                            score = 35;
                        }
                    }

                    suggestions.add(new PsychicSuggestion(word.getImage(), score, source));
                    // Skips the dictionary scoring below for this word.
                    continue;
                }
                SuggestionModel dictionary = LanguageConfig.getInstance().getSuggestionModel();
                int nodeIdx = dictionary.getStringTrie().nodeAt(idx);
                int rank = dictionary.getRankTrie().rankOf(nodeIdx);

                // move the words found in the dictionary higher
                int sourceTable = ((FrequentWord) word).getSourceTable();
                // The ranker scores a new FrequentWord built from the image, the source table and
                // the trie rank.
                FrequentWord bestMatch = new FrequentWord(word.getImage(), sourceTable, rank);
                int score = (int) Math.round(1.0 * confidenceSorter.scoreOf(bestMatch));

                // boost score by user history
                long freq = ((FrequentWord) word).getFrequency();
                int boost = 0;
                // History boost: table 2 gives 30 at frequency 3 or more, 20 at 2 and otherwise
                // 10. Table 1 needs 6 for 30 and 5 for 20, and otherwise gives 10. Table 0 gives
                // 20 from frequency 10 and otherwise 10. Any other table gives 0.
                if (sourceTable == 2) {
                    if (freq >= 3) {
                        boost = 30;
                    } else if (freq >= 2) {
                        boost = 20;
                    } else {
                        boost = 10;
                    }

                } else if (sourceTable == 1) {
                    if (freq >= 6) {
                        boost = 30;
                    } else if (freq >= 5) {
                        boost = 20;
                    } else {
                        boost = 10;
                    }
                } else if (sourceTable == 0) {
                    if (freq >= 10) {
                        boost = 20;
                    } else {
                        boost = 10;
                    }
                }

                // The sum is capped at 120: a score of 105 with a boost of 30 becomes 120.
                int boostedScore = Math.min(score + boost, 120);

                if (logger.isDebugEnabled()) {
                    logger.debug("PREDICTOR-ULM: " + word.getImage() + " boosting confidence from "
                        + score + " by " + boost);
                }

                suggestions.add(new PsychicSuggestion(word.getImage(), boostedScore, source));
            }
        }
        return suggestions;
    }

    /**
     * Removes every suggestion that is a proper prefix of an e-mail address
     * suggestion (a word containing "@" followed later by ".").
     * 
     * @param wordList the suggestions, changed in place
     */
    private static void removeEmailPrefixes(final List<Word> wordList) {
        Set<String> emailsFound = new HashSet<>();
        int idx;
        for (Word word : wordList) {
            idx = word.getImage().indexOf('@');
            // dot also has to appear later, after @ sign
            if (idx != -1) {
                idx = word.getImage().indexOf('.', idx);
                if ((idx != -1) && (idx > word.getImage().indexOf('@'))) {
                    emailsFound.add(word.getImage());
                }
            }
        }

        // Returns early and leaves the list untouched when no address was found.
        if (emailsFound.isEmpty()) {
            return;
        }

        // Removals go to a copy so that wordList is not changed while it is being iterated.
        List<Word> keptWords = new LinkedList<>();
        keptWords.addAll(wordList);

        for (String email : emailsFound) {
            for (Word word : wordList) {

                // keep the e-mail address itself
                if ((!email.equals(word.getImage())) && email.startsWith(word.getImage())) {
                    keptWords.remove(word);
                }
            }
        }

        // The kept words are copied back in order, so the caller's list is changed in place.
        wordList.clear();
        wordList.addAll(keptWords);
    }

}
