package com.solrefen.api.prediction2;

import com.solrefen.api.RequestSender;
import com.solrefen.api.ClientLogger;
import com.solrefen.api.session.SessionManager;
import com.solrefen.api.exception.ApiException;
import com.solrefen.api.exception.NoUniqueIdException;
import com.solrefen.api.exception.PredictionException;
import com.solrefen.api.exception.PredictionTimeoutException;
import com.solrefen.api.request.RequestBuilder;
import com.solrefen.api.response.ResponseValidator;
import com.solrefen.api.response.ResultFactory;
import com.solrefen.api.ping.PredictionAdvisor;
import com.solrefen.api.ping.ServerSelector;
import com.solrefen.api.ping.UniqueIdManager;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.c.predict.LocalPredictor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends prediction requests to the prediction server and turns the responses into predictions.
 */
public final class ServerPredictor extends LocalPredictor {

    // Records server errors and latency.
    private PredictionAdvisor stats;

    // Starts sessions and decrypts learned responses.
    private SessionManager sessionManager;
    /**
     * The user id for which a learned session was last started. It is volatile because it is read
     * outside the lock.
     */
    private volatile String lastSessionId;

    // Failure and cooldown counters.
    private AtomicInteger failureCount;
    /**
     * Counts requests skipped since failures passed the threshold.
     */
    private AtomicInteger cooldownCount;
    
    // Client used for server requests.
    private RequestSender client;

    // Builds the server predictor request.
    private RequestBuilder requestBuilder;

    // Turns server responses into predictions.
    private ResultFactory resultFactory;

    // Validates server results.
    private ResponseValidator responseValidator;

    // Provides the unique id and the hashed id.
    private UniqueIdManager idSource;

    private ServerSelector serverSelector;

    /**
     * Creates the predictor.
     *
     * @param client - sends the server requests
     * @param sessionManager - starts sessions and decrypts responses.
     * @param logger - the logger.
     */
    public ServerPredictor(RequestSender client, SessionManager sessionManager, ClientLogger logger) {
        super(logger);
        this.client = client;
        this.sessionManager = sessionManager;
        this.failureCount = new AtomicInteger(0);
        this.cooldownCount = new AtomicInteger(0);
    }

    /**
     * Retrieves scored suggestions from the server, for a passage of text. 
     * The request includes the passage text, the unique id, the hashed id for learned
     * entries and the server URL.
     *
     * @param entry - the passage to perform a prediction for
     * @param predictionId - the prediction id requested
     * @return server scored suggestions
     * @throws PredictionException
     * @throws PredictionTimeoutException
     * @throws NoUniqueIdException 
     */
    @Override
    protected final Prediction doPredict(WordEntry entry, long predictionId)
            throws NoUniqueIdException, PredictionException, PredictionTimeoutException {

        // After repeated failures, server requests are skipped for a while (cooldown).
        // The counters are reset after enough skipped requests.
        if (failureCount.intValue() > 5) {
            // Skipping begins once more than 5 failures have been counted. The 101st skipped call
            // resets both counters, so the call after it tries the server again.
            cooldownCount.incrementAndGet();
            if (cooldownCount.intValue() > 100) {
                resetCounters();
            }
            return null;
        }

        // The URL is fetched before any entry checks, so it is read even for entries that are
        // later rejected.
        String serverUrl = serverSelector.getServerUrl();

        if (entry == null || entry.getToken() == null)
            throw new IllegalArgumentException("PREDICTOR-SERVER passage textContext cannot be null");

        // A missing URL counts as a failure toward the cooldown.
        if (serverUrl == null || serverUrl.length() == 0) {
            failureCount.incrementAndGet();
            stats.recordError();
            return null;
        }

        // Blank entries are sent to the server only when the language is "en".
        if (entry.isBlank() && !LanguageConfig.getInstance().getLanguage().equals("en"))
            return null;

        final String userId = idSource.getUniqueId();
        // The hashed id is sent only for learned entries. Otherwise it is null.
        final String sessionId = entry.isLearned() ? idSource.getHashedId() : null;

        if (userId == null || userId.length() == 0) {
            stats.recordError();
            throw new NoUniqueIdException("PREDICTOR-SERVER no unique id");
        }

        // A new session is started only when the user id differs from the one last started.
        if (entry.isLearned() && !userId.equals(lastSessionId)) {
            synchronized (this) {
                sessionManager.startSession(userId);
                lastSessionId = userId;
            }
        }

        String requestUrl = requestBuilder.build(entry.getToken(), userId, sessionId, serverUrl);
        
        if (logger.isDebugEnabled()) {
            logger.debug("PREDICTOR-SERVER Predictor: prediction request: id=" + predictionId + " " + requestUrl);
        }

        // Retrieve server results; throw an exception if the attempt fails.
        ApiException httpException = null;
        final StringBuilder response = new StringBuilder();
        // With one attempt, the loop body runs at most once.
        final int MAX_ATTEMPTS = 1;
        long latency = 0L;

        for (int j = 1; j <= MAX_ATTEMPTS; j++) {

            // Do not accept results from stale requests.
            if(predictionId != requestCounter.get()) break;

            final long startTime = System.currentTimeMillis();

            try {
                // The response builder starts empty, so a failed call leaves it at length 0.
                response.append(client.getResponse(requestUrl));
            } catch (final PredictionTimeoutException e) {
                httpException = e;
                if (logger.isDebugEnabled())
                	logger.debug("PREDICTOR-SERVER Prediction timeout, attempt #" + j + " " + e.getMessage());
            } catch (final PredictionException e) {
                httpException = e;
                if (logger.isDebugEnabled())
                	logger.debug("PREDICTOR-SERVER Prediction exception, attempt #" + j + " " + e.getMessage());
            }

            // Check result, reset counter if successful, throw exception if appropriate.
            if (response.length() > 0) {

                latency = System.currentTimeMillis() - startTime;

                // Decrypt and validate results from the server.
                if (entry.isLearned()) {
                    // Learned responses are decrypted before validation, because the validator
                    // checks the plain text.
                    final String encryptedResponse = response.toString();
                    response.setLength(0);
                    response.append(sessionManager.decrypt(encryptedResponse));
                }

                // A null result means the response passed validation.
                final String errorMessage = ResponseValidator.validate(response.toString());

                if (errorMessage == null) {
                    final Prediction prediction = resultFactory.create(response.toString(), predictionId, latency);

                    if (logger.isDebugEnabled())
                        logger.debug("PREDICTOR-SERVER prediction response (attempt #" + j + ": duration=" + (latency) + " " + prediction);

                    stats.recordLatency(latency);
                    // Any success clears both the failure and cooldown counters.
                    resetCounters();
                    return prediction;
                }

                // A response that fails validation is treated like a request error and counts as a
                // failure.
                httpException = new PredictionException(errorMessage);
            }
        }

        if (httpException != null) {

            // At most one failure is counted per call, whatever the number of attempts.
            failureCount.incrementAndGet();
            stats.recordError();

            // Timeout and prediction exceptions are rethrown with their own type. Any other
            // ApiException is wrapped.
            if (httpException instanceof PredictionTimeoutException) {
                throw (PredictionTimeoutException) httpException;
            } else if (httpException instanceof PredictionException) {
                throw (PredictionException) httpException;
            } else {
                throw new PredictionException(httpException);
            }
        }

        // Reached when the request was stale before sending or the response was empty.
        return null;
    }

    /**
     * When the cooldown finishes, this method allows server requests to proceed by zeroing the counters.
     *
     */
    private void resetCounters() {
        failureCount.set(0);
        cooldownCount.set(0);
    }

    public final void setRequestBuilder(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public final void setResultFactory(ResultFactory resultFactory) {
        this.resultFactory = resultFactory;
    }

    public final void setStats(PredictionAdvisor stats) {
        this.stats = stats;
    }

    public final void setResponseValidator(ResponseValidator responseValidator) {
        this.responseValidator = responseValidator;
    }

    public final void setIdSource(UniqueIdManager idSource) {
        this.idSource = idSource;
    }
    
    public final void setServerSelector(ServerSelector serverSelector) {
        this.serverSelector = serverSelector;
    }
}
