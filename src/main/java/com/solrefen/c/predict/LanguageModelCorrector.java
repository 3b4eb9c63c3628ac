/*
 * Turns a typed hint into ranked correction suggestions, using a candidate source picked by the
 * corrector type. doPredict first returns an empty prediction for a blank request or for a
 * language pack that is available but not installed. Otherwise it builds a correction request,
 * runs the auto-correction pass through the word filter, ranker and candidate source, and then may
 * add one English misspelling or homophone replacement. fitnessFor scores a request by the
 * confidence of its best ranked suggestion, and findHomophoneCorrections uses it to choose among
 * replacements. Only type 1 computes a fitness for the returned prediction; other types return 0.
 */
package com.solrefen.c.predict;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredPrediction;
import com.solrefen.api.prediction.Word;
import com.solrefen.engine.ranking.CandidateRanker;
import com.solrefen.engine.model.Chronicle;
import com.solrefen.engine.model.Correction;
import com.solrefen.engine.model.ModifiedRequest;
import com.solrefen.engine.model.PredictorSource;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.engine.model.ScoredWord;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.api.prediction.WordSequence;
import com.solrefen.correction.ApostropheCorrector;
import com.solrefen.correction.TypoCorrector;
import com.solrefen.textutil.HomophoneMaps;
import com.solrefen.textutil.MisspellingMap;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class LanguageModelCorrector extends LocalPredictor {

	private static PredictorSource defaultType = PredictorSource.CORRECTOR_LM;
	/**
	 * Passed as the distance when fitnessFor scores homophone replacements; the typed hint itself
	 * is scored with a distance of 100.
	 */
	private static int homophoneDistance = 85;
	private int correctorType;




	public LanguageModelCorrector(int correctorType, ClientLogger logger, ExecutorService executor) {
		super(logger, executor);
		if(logger == null) {
			this.logger = new DefaultLogger();
		}
		// Uses this.logger, not the parameter, so the fallback DefaultLogger reaches the filter
		// and ranker when null was passed.
		this.wordFilter = new SuggestionEngine(this.logger);
		this.confidenceSorter = new CandidateRanker(this.logger);
		this.correctorType = correctorType;
		
		// Codes are 1 typo, 2 apostrophe and 3 spelling; the same codes pick the debug label, and
		// only 1 gets a fitness in doPredict.
		switch (correctorType) {
		case 2:
			candidateSource = new ApostropheCorrector(this.logger);
			break;
		

		case 3:
			candidateSource = new com.solrefen.correction.SpellingCorrector(this.logger);
			break;

		case 1:
			candidateSource = new TypoCorrector(this.logger, true);
			break;

		default:
			break;
		}

	}

	private String typeLabel() {
		switch (correctorType) {
		case 2:
			return "CORRECTOR-APOSTROPHE-LM";

		case 3:
			return "CORRECTOR-SPELLING-LM";

		case 1:
			return "CORRECTOR-TYPO-LM";

		default:
			break;

		}

		return "";
	}

	@Override
	protected final Prediction doPredict(
			final WordEntry request,
			long transactionId) {

		ModifiedRequest mr = null;
		List<PsychicSuggestion> sugs = new LinkedList<PsychicSuggestion>();

		boolean returnEmpty = false;

		if (request.isBlank()) {
			if (logger.isDebugEnabled()) {
				logger.debug(typeLabel() + " SENDING: [], empty passage");
			}
			returnEmpty = true;
		} else {
			// Only the available-but-not-installed case stops here; a pack that is not available
			// at all still goes on to correction.
			if (!(LanguageConfig.getInstance().isInstalled()) &&  (LanguageConfig.getInstance().isAvailable())) {
				if (logger.isDebugEnabled()) {
					logger.debug(typeLabel() + " SENDING: [], "
							+ "language pack for "
							+ LanguageConfig.getInstance().getLanguage()
							+ " is available but is not installed ");
				}
				returnEmpty = true;
			}
		}

		if (returnEmpty) {
			// Empty result: fitness 0, empty hint start and end, no suggestions.
			return	new ScoredPrediction(0,  "", "", sugs,
					0L); 

		}

		long start = System.currentTimeMillis();
		// Lowercases hint and context and, when the chronicle has hint keys, fills the candidate
		// keys and alternatives read by the steps below.
		mr = buildCorrectionRequest(request.getChronicle(), LanguageConfig.getInstance().getSuggestionModel());

		// first pass - check autoCorrection
		List<ScoredWord> autoCorrectionList;

		WordSequence context = request.getChronicle().getContextWords();

		// first pass - check autoCorrection
		autoCorrectionList = new LinkedList<ScoredWord>();
		// With no hint or an empty one, autoCorrectionList stays empty and only the homophone step
		// can add suggestions.
		if (mr.getHint() != null && mr.getHint().getImage().length() > 0) {

			// fitnessFor later switches this same request to hint confidence, so the
			// auto-correction pass has to run first.
			mr.useAutoCorrection();
			if (logger.isDebugEnabled()) {
				logger.debug(typeLabel() + " autoCorrectionList (distance 0-100): "
						+ mr.getAlternatives());
			}
			List<ScoredWord> suggestionList = wordFilter.predict(mr);
			// The exception reaches PredictionTask, which reports it to the listener as a failed
			// or discarded-failed prediction.
			if (suggestionList == null) {
				throw new IllegalStateException(
						"Null returned from wordQueryFilter");
			}
			if (logger.isDebugEnabled()) {
				logger.debug(typeLabel() + " suggestionList: " + suggestionList);
			}

			List<ScoredWord> sortedConfidentCorrectionList = confidenceSorter
					.rank(suggestionList, context);
			if (logger.isDebugEnabled()) {
				logger.debug(typeLabel() + " sortedConfidentCorrectionList: "
						+ sortedConfidentCorrectionList);
			}

			autoCorrectionList = candidateSource.correct(
					sortedConfidentCorrectionList, mr.getCandidates(),
					mr.isFilterSingleCharacters(), correctorType);
			if (logger.isDebugEnabled()) {
				logger.debug(typeLabel() + " autoCorrectionList: "
						+ autoCorrectionList);
			}
		}

		// check misspellings and homophones
		List<ScoredWord> misspellingHomophoneCorrectionList = new LinkedList<ScoredWord>();
		misspellingHomophoneCorrectionList
				.addAll(findHomophoneCorrections(request.getChronicle(), mr));
		if (!misspellingHomophoneCorrectionList.isEmpty()) {

			// Added only if there is no auto-correction or the homophone score beats the first
			// one, and then appended after it: homophone 80 against a first score of 70 is added,
			// while 80 against 80 or 90 is dropped.
			if (autoCorrectionList.isEmpty()
					|| misspellingHomophoneCorrectionList.get(0)
							.getScore() > autoCorrectionList
							.get(0).getScore()) {
				autoCorrectionList.addAll(misspellingHomophoneCorrectionList);
			}
		}

		// only the typo corrector computes a fitness
		int fitness = 0;
		if (1 == correctorType) {

			// calculate fitness and rank autoCorrection list
			fitness = fitnessFor(mr, 100);
		}

		// Suggestions keep list order, so when both lists are used the auto-correction entries
		// come before the homophone entry.
		for (ScoredWord scoredWord : autoCorrectionList) {
			sugs.add(new PsychicSuggestion(scoredWord.getText(), scoredWord.getScore(),defaultType));
		}

		if (logger.isDebugEnabled()) {
			long end = System.currentTimeMillis();
			if (sugs.isEmpty()) {
				logger.debug(typeLabel() + " SENDING: [] in " + (end - start)
						+ " milliseconds");
			} else {
				logger.debug(typeLabel() + " SENDING: " + sugs.get(0) + " in "
						+ (end - start) + " milliseconds");
			}
		}

		return	new ScoredPrediction(fitness, request
				.getChronicle().getHintStart(), request.getChronicle()
				.getHintEnd(), sugs, 0L);

	}

	/*
	 * Returns the fitness of the request's hint for the given distance, based
	 * on the confidence of the best ranked suggestion.
	 */
	private int fitnessFor(ModifiedRequest mr, int distance) {

		// Current word
		Word curWord = mr.getHint();
		int confidence = 0;
		int fitness = 0;

		// Fitness stays 0 for a null or one-letter hint, a known misspelling, an empty prediction
		// list, or a two-letter hint with confidence 18 or less.
		if (curWord != null && curWord.getImage().length() > 1) {

			// known misspellings get no fitness
			if (!MisspellingMap.getInstance().containsKey(curWord.getImage())) {

				// Switches the shared request to hint-confidence mode before querying the filter
				// again; the ranking then uses the request's own words as context.
				mr.useHintConfidence();
				List<ScoredWord> confidenceList = wordFilter.predict(mr);

				// Fetches the highest confidence
				if (!confidenceList.isEmpty()) {
					List<ScoredWord> ranked = confidenceSorter.rank(confidenceList,
							mr.getWords());
					if (!ranked.isEmpty()) {
						// If ranking yields nothing, confidence stays 0, and a hint of three or
						// more letters still goes to mapToFitness with 0.
						confidence = ranked.get(0).getScore();
					}

					// A two-letter hint needs a confidence above 18. For example, confidence 18
					// gives fitness 0, and 19 is passed on to mapToFitness.
					if (curWord.getImage().length() > 2 || confidence > 18) {
						fitness = candidateSource.mapToFitness(distance, confidence);
					}

					if (logger.isDebugEnabled()) {
						logger.debug(typeLabel() + " mapFitnessToProximityAndConfidence: "
								+ curWord + " distance=" + distance + " confidence="
								+ confidence + " fitness=" + fitness);
					}

					if (this.logger.isDebugEnabled()
							&& correctorType == 1) {
						logger.debug(typeLabel() + " hint: " + mr.getHint()
								+ ", fitness=" + fitness);
					}
				}
			}
		}

		return fitness;
	}

	/**
	 * Only for English: each alternative is lowercased and looked up in the misspelling map, then
	 * in the four homophone maps in order, and the first hit is kept.
	 */
	private List<ScoredWord> findHomophoneCorrections(
			Chronicle inputChronicle, ModifiedRequest mr) {

		List<ScoredWord> returnList = new LinkedList<ScoredWord>();

		if (LanguageConfig.getInstance().getLanguage().equals("en")) {

			List<String> replacementPossibilities = new LinkedList<String>();

			if (mr.getAlternatives() != null) {
				for (Correction cs : (List<Correction>) mr.getAlternatives()) {
					String key = cs.getText().toLowerCase();
					String replacement = (String) MisspellingMap.getInstance()
							.get(key);
					if (replacement == null) {
						replacement = (String) HomophoneMaps.getPrimary().get(
								key);
						if (replacement == null) {
							replacement = (String) HomophoneMaps.getSecondary()
									.get(key);
							if (replacement == null) {
								replacement = (String) HomophoneMaps
										.getTertiary().get(key);
								if (replacement == null) {
									replacement = (String) HomophoneMaps
											.getQuaternary().get(key);
									if (replacement == null) {
										replacement = null;
									}
								}
							}
						}
					}
					if (replacement != null) {
						replacementPossibilities.add(replacement);
					}

					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder(this.typeLabel())
								.append(" checking misspellings & homophones ")
								.append(cs).append(" --> ")
								.append(replacement).toString());
					}
				}
			}

			if (replacementPossibilities.size() > 0) {

				// we use another chronicle in order to encode the prediction
				Chronicle c = new Chronicle(
						inputChronicle.getContextWords(),
						null,
						inputChronicle.getHintStart(),
						inputChronicle.getHintEnd(),
						null);

				// With >= a later word of equal fitness wins, so if every replacement scores 0 the
				// last one is returned with score 0.
				int confidence = 0;
				String mostConfidentWord = null;

				for (String word : replacementPossibilities) {
					// The one chronicle is reused, swapping in each replacement as its hint while
					// context and hint span stay from the input.
					c.setHint(new Word(word));
					ModifiedRequest homophoneContext = buildCorrectionRequest(c,
							LanguageConfig.getInstance().getSuggestionModel());
					int wordFitness = fitnessFor(homophoneContext, homophoneDistance);
					if (wordFitness >= confidence) {
						confidence = wordFitness;
						mostConfidentWord = word;
					}
				}

				// At most one word is returned, with its fitness as the score that doPredict
				// compares against the first auto-correction score.
				returnList.add(new ScoredWord(new Word(mostConfidentWord),
						confidence));
			}
		}

		return returnList;
	}

}
