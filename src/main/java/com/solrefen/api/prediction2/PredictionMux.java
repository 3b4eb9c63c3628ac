package com.solrefen.api.prediction2;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredPrediction;
import com.solrefen.api.prediction.ScoredWord;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.core.passage.PassageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The prediction mux is responsible for spawning predictions to multiple predictors and blending the predictions into a single prediction
 * that gets published to the listener.
 */
public final class PredictionMux implements PredictionListener, Scorer {

    /**
     * Applied by resetLimits() to replace the starting limit of 5.
     */
    private static final int RESULT_LIMIT_DEFAULT = 10;
    /**
     * This is set to a lower limit when the suggestion panel is initially presented.
     */
    private static final int  RESULT_LIMIT_DEFAULT_INITIAL = 3;
    /** Result limit; raised by resetLimits(). */
    private int maxResults = 5;
    /**
     * Used only for the first publish of a request while secondary predictions are still pending;
     * later publishes use maxResults.
     */
    private int initialLimit = RESULT_LIMIT_DEFAULT_INITIAL;

	/** Logger */
    private ClientLogger mLogger;

    /**
     * The blender to dynamic merge predictions.
     */
    private PredictionBlender blender;
    
    /**
     * The predictors to be used when producing predictions.
     */
    private List predictors;
    
	/**
     * Map used to keep track of pending predictions.
     */
	private Map pendingPredictions; // key: PredictionKey, value:Long

	/**
	 * This counter will be incremented every time a new request is received.
	 */
	private long currentRequestId = 0L;

	/**
	 * The prediction listener to publish each request to.
	 */
	private PredictionListener listener;

	/**
	 * The number of pending secondary predictions.
	 */
	private int pendingSecondary;

	/**
	 * The number of pending primary predictions.
	 */
	private int pendingPrimary;

    private PassageBuilder passageBuilder;

    /**
     * Set for a new request until its first publish.
     */
    private boolean requestOpen;
    private String hintStart;
    private String hintEnd;

    /** Passed along with each published prediction. */
    private long sessionId;

    /**
     * Whether the current request has been published to the listener. True before the first
     * request, so that no discard is reported for it.
     */
    private boolean published = true;

    /**
     * The best score found for the current set of predictions.
     */
    private int maxScore;

    /**
     * When set, candidates are not passed through the blender.
     */
    private boolean blendSuppressed;
    
    /** The following structures continually grow as predictions are received, but are cleared at each request cycle. */
    List candidates;
    List results;

    /**
     * Throws IllegalArgumentException if predictors is null or empty, if blender is null, or if
     * predictors holds duplicates.
     */
    public PredictionMux(List predictors, PredictionBlender blender, ClientLogger logger) {
        mLogger = logger;
        if (predictors == null || predictors.isEmpty()) {
           throw new IllegalArgumentException("predictors cannot be null or empty");	
        }
        if(blender == null) {
        	throw new IllegalArgumentException("prediction blender cannot be null or empty");
        }
        this.blender = blender;
        this.passageBuilder = new PassageBuilder(logger);

        // predictors must be distinct
        final Set unique = new HashSet(predictors);
        // The HashSet collapses predictors that are equal, so any size difference means a
        // duplicate was passed.
        if(unique.size()!=predictors.size()) {
          throw new IllegalArgumentException("Predictor list cannot be null and must contain at least 2 predictors");
        }
		this.predictors = predictors;
		this.pendingPredictions = new HashMap();
        candidates = new ArrayList(maxResults);
        results = new ArrayList(maxResults);
    }

    @Override
    public final synchronized long score(WordEntry entry) {
        // Ids are incremented before use, so the first request is 1. Replies tagged with an older
        // id are ignored.
        final long requestId = ++currentRequestId;

        // Resets all per-request state. maxScore starts at -1 so that any reported score of 0 or
        // more replaces it.
        requestOpen = true;
		pendingSecondary = 0;
		pendingPrimary = 0;
		candidates.clear();
		results.clear();
        hintStart = hintEnd = "";
        sessionId = 0L;
        maxScore = -1;

        // The listener is taken from each entry, so every request may publish to a different
        // listener.
        listener = entry.getListener();
        entry.setListener(this);

        entry.setChronicle(passageBuilder.build(entry.getToken(), entry.getHintKeys()));

        for(Iterator it=predictors.iterator(); it.hasNext();) {
		    final Scorer predictor = (Scorer) it.next();

		    // Each predictor returns its own id. That id is mapped to the request id so replies
		    // can be matched to this request.
		    final long predictionId = predictor.score(entry);

            /** Map predictor's internal predictionId to the requestId */
            final PredictionKey key = new PredictionKey(this, predictor, predictionId);
            pendingPredictions.put(key, Long.valueOf(requestId));

            // Blendable predictors count as primary. Publishing waits only for these, not for
            // secondaries.
            if (PredictionBlender.isBlendable(predictor)) {
                ++pendingPrimary;
            } else {
                ++pendingSecondary;
            }

		}

        // Tell the listener that the previous, unpublished request was discarded.
        if(listener!=null && !published) {
	        // A listener exception is logged and swallowed so that the request id is still
	        // returned.
	        try {
	        	listener.onPredictionDiscarded(this, requestId-1, null);
	        } catch( final Throwable e){
	        	mLogger.error("Unhandled exception in onDiscardedPrediction callback", e);
	        }
    	}
        // This must stay after the discard check, which reads the previous request's flag.
        this.published = false;
		return requestId;
	}

    /**
     * Receives the results published by the predictors.
     * See: {@link PredictionListener}.
     * Suggestion input flows as follows.
     * onPrediction(prediction) -> queue(prediction) -> publish
     */
    @Override
	public final synchronized void onPredictionReady(Scorer predictor, long predictionId,
            Prediction prediction) {

        if (mLogger.isDebugEnabled()) {
            final int pending = pendingSecondary + pendingPrimary - 1;
			final int size = predictors.size();
			if (size - pending <= size){
				mLogger.debug("MUX onPrediction: (" + (size - pending) + "/"
	                + size + ") " + predictor.getClass().getSimpleName().toUpperCase() + " id:"
	                + predictionId + " " + prediction);
			}
        }

        final PredictionKey key = new PredictionKey(this, predictor, predictionId);
        // Removing the key means each (predictor, id) reply is handled once. A repeated callback
        // finds null and is dropped.
        final Long requestId = (Long) pendingPredictions.remove(key);

        if (mLogger.isDebugEnabled()) {
            mLogger.debug("MUX primaryPredictionId= " + requestId + " currentPredictionId= "
                    + currentRequestId);
        }

        // Ignore all results for previous requests.
        if (requestId == null || requestId.longValue() != currentRequestId) {
            return;
        }

        // Track pending predictions in order to publish when all requests return with results.
        if (PredictionBlender.isBlendable(predictor)) {
            --pendingPrimary;
        } else {
            --pendingSecondary;
        }

        // Set only when at least one new, non-blacklisted word is added to candidates.
        boolean updated = false;
        if (prediction != null && prediction.getSuggestions() != null) {
            final List suggestions = prediction.getSuggestions();
			for(Iterator it=suggestions.iterator(); it.hasNext();) {
				final ScoredWord scoredWord = (ScoredWord) it.next();
				// Checked against words already published, case-insensitively. Candidates may
				// still hold duplicates, which publish() skips.
				if (!containsText(results, scoredWord)) {
                    if ( !Blacklist.isBlacklisted(scoredWord.getText())){
                        candidates.add(scoredWord);
                        updated = true;
                    }
				}
			}

            // Hints come only from non-server predictors. A later non-empty hint overwrites an
            // earlier one, and an empty hint never clears it.
            if (updated && !(predictor instanceof ServerPredictor)) {
                if (prediction.getHintStart().length() > 0) {
                    hintStart = prediction.getHintStart();
                }
                if (prediction.getHintEnd().length() > 0) {
                    hintEnd = prediction.getHintEnd();
                }
            }
            // After the first publish, maxScore no longer changes for this request.
            if(!published && prediction instanceof ScoredPrediction) {
        	    final int score = ((ScoredPrediction)prediction).getScore();
	            if(score>maxScore) maxScore = score;
            }
		}

        // If there are no remaining primary predictions, publish the
        // results collected thus far - even if all predictions have not yet been received.
        // (But if limit has already been reached, defer and publish with all other results).
        if (pendingPrimary <= 0 && results.size() < maxResults) {
			publish();
		}
	}

    @Override
    public final synchronized void onPredictionFailed(Scorer predictor, long predictionId,
			Exception exception) {
        if (mLogger.isDebugEnabled()) {
            final int pending = pendingSecondary + pendingPrimary - 1;
			final int size = predictors.size();
			if (size - pending <= size){
				mLogger.debug("MUX onPredictionException: (" + (size - pending) + "/"
	                + size + ") " + predictor.getClass().getSimpleName().toUpperCase() + " id:"
	                + predictionId + " " + exception.getMessage());
			}
        }
        // Same matching as onPredictionReady: unknown or stale replies return without touching the
        // counters.
        final PredictionKey key = new PredictionKey(this, predictor, predictionId);
        final Object pendingRequestId = pendingPredictions.remove(key);
        if(pendingRequestId==null) 
        	{ return; }
        final long requestId = ((Long) pendingRequestId).longValue();

        // Ignore all results for previous requests.
        if (requestId != currentRequestId) {
            return;
        }

        // Track pending predictions in order to publish when all requests return with results.
        if (PredictionBlender.isBlendable(predictor)) {
            --pendingPrimary;
        } else {
            --pendingSecondary;
        }

        // Only server failures are forwarded to the listener, tagged with the request id.
        try {
            // If server error, then report to client.
            if (predictor instanceof ServerPredictor) {
                listener.onPredictionFailed(predictor, requestId, exception);
            }
        } catch (final Throwable e) {
        	mLogger.error("Exception in OnPredictionException callback", e);
        }

        // If there are no remaining primary predictions, publish the
        // results collected thus far - even if all predictions have not yet been received.
        // (But if limit has already been reached, defer and publish with all other results).
        if (pendingPrimary == 0 && results.size() < maxResults) {
            publish();
        }
	}

    private synchronized void publish() {
    	
        if (mLogger.isDebugEnabled()) {
            mLogger.debug("MUX publishing");
        }

        // The hint joins start and end text. For example, "he" + "llo" gives "hello", scored with
        // maxScore. With both empty there is no hint.
        ScoredWord hint = null;
        StringBuilder hintText = new StringBuilder().append(hintStart).append(hintEnd);
		if (hintText.length() > 0) {
			hint = new ScoredWord(hintText.toString(), maxScore);
        }

        // Dynamic merge.
		if(!blendSuppressed)
			blender.blend(candidates, hint);

        // Publish results up to the result limit.
        // If secondary predictions are still pending,
        // publish fewer results first.
        int resultsLimit;
        // Only the first publish of a request can use the lower limit. For example, with 3 and 5,
        // the first publish shows 3 words if secondaries are pending, and later ones fill up to 5.
        if (requestOpen) {
            requestOpen = false;
            resultsLimit = (pendingSecondary > 0 ? initialLimit : maxResults);

            // A used PsychicSuggestion at the top of the blended list forces the published score
            // to 0.
            if (!candidates.isEmpty() && candidates.get(0) instanceof PsychicSuggestion)
                if(((PsychicSuggestion)candidates.get(0)).isUsed()) 
                	maxScore = 0;
        } else {
            resultsLimit = maxResults;
        }
        boolean updated = false;
        // Candidates are consumed from the front. Any left over stay for later publishes of the
        // same request.
        while (results.size() < resultsLimit && !candidates.isEmpty()) {
            final ScoredWord candidate = (ScoredWord) candidates.remove(0); 
            if(containsText(results, candidate)) continue;
            results.add(candidate);
            updated = true;
        }

        // If all predictions have been received (and we haven't previously published),
        // convey that to the client.

        final ScoredPrediction prediction = new ScoredPrediction(maxScore, hintStart, hintEnd, results, sessionId);

        // Parsed as updated || (nothing pending && !published). The listener is called on new
        // words, or once at the end with a possibly empty result.
        if (updated || (pendingSecondary + pendingPrimary == 0) && !published) {
			try {
                if (mLogger.isDebugEnabled()) {
                    mLogger.debug("MUX publishing " + prediction);
                }
				listener.onPredictionReady(this, currentRequestId, prediction);
			}
			catch (final Throwable e) {
				mLogger.error("Unhandled exception in OnPrediction callback", e);
			}
            // Set even when the listener threw, so the next request does not report this one as
            // discarded.
            published = true;
        }
	}


    /**
     * Replies to discarded predictions only drop their pending key. The pending counters are left
     * unchanged.
     */
    @Override
	public final synchronized void onPredictionDiscarded(Scorer predictor, long predictionId,
			Prediction prediction) {
        if (mLogger.isDebugEnabled()){
			mLogger.debug("MUX onDiscardedPrediction: " + predictor.getClass().getSimpleName().toUpperCase() + " id:" + predictionId
                     + " " + prediction);
		}

        final PredictionKey key = new PredictionKey(this, predictor, predictionId);
        pendingPredictions.remove(key);
        
    }

    @Override
    public final synchronized void onDiscardedPredictionFailed(Scorer predictor, long predictionId,
			Exception exception) {
        if (mLogger.isDebugEnabled()){
			mLogger.debug("MUX onDiscardedPredictionException: " + predictor.getClass().getSimpleName().toUpperCase() + " id:" + predictionId
                     + " " + exception.getMessage());
   		}

        final PredictionKey key = new PredictionKey(this, predictor, predictionId);
        pendingPredictions.remove(key);
	}

   /**
    * Raises the limits from the starting 5 results to RESULT_LIMIT_DEFAULT.
    */
   public final void resetLimits() {
        maxResults = RESULT_LIMIT_DEFAULT;
        initialLimit = RESULT_LIMIT_DEFAULT_INITIAL;
    }

    /**
     * Lets publish() run the blender over the candidates again.
     */
    public final void enableBlending() {
		blendSuppressed = false;
    }

    /**
     * Linear, case-insensitive text match. For example, "The" matches "the".
     */
    private static boolean containsText(List list, ScoredWord scoredWord) {
		for (final Iterator it = list.iterator(); it.hasNext();) {
            final ScoredWord word = (ScoredWord) it.next();
            if (word.getText().equalsIgnoreCase(scoredWord.getText())) {
                return true;
            }
        }
        return false;
    }
}
