package com.solrefen.c.predict;

import com.solrefen.model.SuggestionModel;
import com.solrefen.model.types.ContextPositions;
import com.solrefen.api.ClientLogger;
import com.solrefen.api.errors.PredictionFailedException;
import com.solrefen.api.errors.ServiceUnavailableException;
import com.solrefen.api.errors.TimeoutException;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.Word;
import com.solrefen.api.prediction.WordSequence;
import com.solrefen.api.prediction2.PredictionListener;
import com.solrefen.api.prediction2.Scorer;
import com.solrefen.engine.ranking.CandidateRanker;
import com.solrefen.engine.model.Chronicle;
import com.solrefen.engine.model.Correction;
import com.solrefen.engine.model.ModifiedRequest;
import com.solrefen.engine.model.ModifierFlag;
import com.solrefen.engine.model.StartSentinel;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.correction.Corrector;
import com.solrefen.settings.CorrectionSettings;
import com.solrefen.textutil.LetterNeighbors;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An abstract implementation of the {@link Scorer} interface. This class runs
 * each prediction on the {@link ExecutorService} and schedules a timeout task
 * for it. The {@link PredictionTask} behaves in the following manner:
 * <li>If it is still the latest request when the {@link PredictionTask}
 * returns, the corresponding {@link PredictionListener} receives the
 * {@link Prediction} by means of
 * {@link PredictionListener#onPredictionReady(Scorer, long, Prediction)},
 * otherwise by means of
 * {@link PredictionListener#onPredictionDiscarded(Scorer, long, Prediction)}.
 * <li>If the timeout task runs while it is still the latest request, the
 * corresponding {@link PredictionListener} receives an exception by means of
 * {@link PredictionListener#onPredictionFailed(Scorer, long, Exception)}.
 * 
 */
public abstract class LocalPredictor implements Scorer {

	/**
	 * A single timer is shared by all requests; at most one timeout task is pending at a time.
	 */
	private volatile Timer timeoutTimer;
	/** runs the prediction tasks */
	protected ExecutorService executor;
	protected ClientLogger logger;
	/**
	 * Every request gets the same deadline, counted from when score() schedules it.
	 */
	protected long timeoutMillis = 1400L; // milliseconds
	protected SuggestionEngine wordFilter;
	protected Corrector candidateSource;
	protected CandidateRanker confidenceSorter;

	/**
	 * id of the latest request. Results and timeouts of older requests are
	 * compared against it.
	 */
	protected AtomicLong requestCounter;

	private volatile TimerTask timeoutTask;

	public LocalPredictor(ClientLogger logger, ExecutorService executor) {
		this.logger = logger;
		if (executor == null) {
			// Without a supplied executor, the predictor creates and owns its own pool.
			executor = new PredictionThreadPool(3, 5, logger);

		}
		this.executor = executor;
		this.requestCounter = new AtomicLong(0);
		// This is a daemon timer, so pending timeouts do not keep the JVM alive.
		timeoutTimer = new Timer("LocalPredictor ForcedTimeoutTimer", true);
	}

	public LocalPredictor(ClientLogger logger) {
		this(logger, null);
	}

	/**
	 * Starts a prediction task for the request and schedules its timeout.
	 */
	@Override
	public final long score(final WordEntry request) {

		// The id is taken before the argument check, so a rejected request still becomes the
		// latest id. A task already running for the previous id will then report through the
		// "updated" callbacks, and its timeout will not fire.
		long requestId = requestCounter.incrementAndGet();

		if (request == null || request.getListener() == null) {
			throw new IllegalArgumentException("passage callBack cannot be null");
		}

		// The task is queued before the previous timeout is cancelled. Cancelling an older timeout
		// drops nothing, because onTimeout ignores ids that are not the latest.
		executor.execute(new PredictionTask(this, request, requestId, this));

		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		timeoutTask = new ForcedTimeoutTask(this, requestId, request);
		timeoutTimer.schedule(timeoutTask, timeoutMillis);

		return requestId;

	}

	protected abstract Prediction doPredict(final WordEntry request,
			long requestId) throws PredictionFailedException,
			ServiceUnavailableException, TimeoutException;

	/**
	 * Reports a timeout only for the latest id. A late result for the same id can still arrive
	 * afterwards through onPredictionReady.
	 */
	protected final void onTimeout(long transactionId, PredictionListener meta) {

		// if the transactionId equals what we expect and isn't something older
		// that has just taken a while to catch up
		if (transactionId == requestCounter.get()) {
			try {
				meta.onPredictionFailed(
						this,
						transactionId,
						new TimeoutException("TIMEOUT"));
			} catch (Exception e) {
				// Listener exceptions are logged and not rethrown, so they cannot kill the timer
				// thread.
				logger.error("Callback has thrown an exception", e);
			}

			timeoutTask = null;

		}
	}

	/**
	 * Builds a ModifiedRequest for a chronicle. Unless the case is preserved,
	 * the hint and the context words are lowercased.
	 * 
	 */
	public static ModifiedRequest buildContext(Chronicle c,
			SuggestionModel model, boolean preserveCase, boolean autosegment) {
		WordSequence context = null;
		Word hint = null;

		EnumSet<ModifierFlag> modifierFlags = EnumSet
				.noneOf(ModifierFlag.class);

		if (preserveCase) {
			hint = c.getHint();
			context = c.getContextWords();
			modifierFlags.add(ModifierFlag.PRESERVE_CASE);
		} else {
			// Only the lowercasing path replaces a missing or empty context with a lone start
			// sentinel.
			if (c.getHint() != null) {
				hint = new Word(c.getHint().getImage().toLowerCase());
			}
			context = c.getContextWords();
			if (context == null || context.isEmpty()) {
				context = new WordSequence(StartSentinel.INSTANCE);
			} else {
				LinkedList<Word> wordList = new LinkedList<Word>();
				for (Word w : context) {
					wordList.add(new Word(w.getImage().toLowerCase()));
				}
				context = new WordSequence(wordList);
			}
		}

		ContextPositions contextPositions = model.buildContext(
				hint,
				new ArrayList<Word>(context.getWords()),
				CorrectionSettings.getInstance().getApostropheLength() - 1);

		// A missing hint counts as short. For example, with a typo length of 3, "cat" is flagged
		// SHORT_HINT and "cats" is not.
		if (hint == null
				|| hint.getImage().length() <= CorrectionSettings.getInstance()
						.getTypoLength()) {
			modifierFlags.add(ModifierFlag.SHORT_HINT);
		}

		// Confidence scoring is requested on every request, whatever the case mode.
		modifierFlags.add(ModifierFlag.USE_CONFIDENCE);

		return new ModifiedRequest(context, contextPositions, hint,
				modifierFlags, autosegment);

	}

	/**
	 * Builds the request for a chronicle and, when hint keys are given, adds
	 * the candidate keys and their alternatives for auto-correction.
	 */
	public final ModifiedRequest buildCorrectionRequest(final Chronicle c,
			final SuggestionModel model) {

		// The context is always lowercased here, without autosegmentation.
		ModifiedRequest mr = buildContext(c, model, false, false);

		List<Correction> alternatives = null;
		// get hint possibilities
		List<char[]> hintKeysList = null;
		// Without hint keys, no auto-correction flag is set, and both the candidates and the
		// alternatives stay null.
		if (c.getHintKeys() != null) {

			mr.getModifiers().add(ModifierFlag.AUTO_CORRECTION);

			hintKeysList = candidateSource.getCandidates(c.getHintKeys()
					.toLowerCase());

			// The corrector's candidates are dropped when there is text after the hint, or when
			// there is not exactly one key array per hint-start character.
			if (c.getHintEnd().length() > 0
					|| hintKeysList.size() != c.getHintStart().length()) {
				// use the keys adjacent to each letter of the hint instead
				hintKeysList = new LinkedList<char[]>();
				// Adjacent keys are only available for English; other languages end up with an
				// empty candidate list.
				if (LanguageConfig.getInstance().getLanguage().equals("en")) {
					if (c.getHint() != null) {
						String hint = c.getHint().getImage();
						for (char cc : hint.toCharArray()) {
							hintKeysList.add(LetterNeighbors.getNeighbors(cc));
						}

					}

				}

				if (logger.isDebugEnabled() && hintKeysList.size() > 0) {
					logger.debug(hintKeysList.size() > 0 ? "using adjacent querty letters for hintKeysList" :
						"clearing hintKeysList hintKeysList");
				}

			} else {
				// Each array i must contain lowercased hint-start character i, or the whole list
				// is cleared. For example, start "ca" with arrays "xc" and "qs" is cleared,
				// because 'a' is not in "qs".
				for (int i = 0; i < hintKeysList.size(); i++) {
					String strC = (""+c.getHintStart().charAt(i)).toLowerCase();
					if(!String.valueOf(hintKeysList.get(i)).contains(strC)){
						if(logger.isDebugEnabled()){
							logger.debug("clearing hintKeysList due to erroneous character '"
									+c.getHintStart().charAt(i)+"'");
						}
						hintKeysList = new LinkedList<char[]>();
						break;
					}
				}
			}

			// Alternatives are computed from whatever list remains, which may be empty.
			alternatives = candidateSource.findAlternatives(hintKeysList);
		}

		mr.setCandidates(hintKeysList);
		mr.setAlternatives(alternatives);

		return mr;

	}

}
