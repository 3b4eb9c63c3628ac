/*
 * Runs one prediction on an executor thread and routes its outcome to the request's listener. It
 * calls the owner's doPredict, catching any exception, then compares its id with the owner's
 * requestCounter: the latest request gets onPredictionReady or onPredictionFailed, an older one
 * gets onPredictionDiscarded or onDiscardedPredictionFailed. Each listener call is wrapped so that
 * a throwing callback is only logged.
 */
package com.solrefen.c.predict;

import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction2.PredictionListener;
import com.solrefen.api.prediction2.Scorer;
import com.solrefen.engine.model.WordEntry;

final class PredictionTask implements Runnable {

	
	private final long requestId;
	
	
	final LocalPredictor owner;
	private final WordEntry request;
	private final boolean successful;
	/**
	 * Passed to every listener call as the reporting scorer; LocalPredictor passes itself.
	 */
	private final Scorer callback;
	
	
	
	PredictionTask(LocalPredictor owner, WordEntry request,
			long transactionId, Scorer callback) {
		this.owner = owner;
		this.request = request;
		this.successful = true;
		this.requestId = transactionId;
		this.callback = callback;
	}

	@Override
	public final void run() {

		Prediction value = null;
		Exception expt = null;

		try {
			value = 	owner.doPredict(
					request, requestId);
		} catch (Exception e) {

			expt = e;

			// Record exception message
			if (owner.logger.isDebugEnabled()) {
				owner.logger.debug("Failed to predict", e);
			} else {
				owner.logger.warn("Prediction transaction failed.");
			}
		}

		synchronized (this) {

			// only the latest request reports its result as ready or failed
			if (requestId == owner.requestCounter.get()) {

				if (expt == null) {

					if (owner.logger.isDebugEnabled()) {
						owner.logger.debug("prediction " + requestId + " HANDLED");
					}
					PredictionListener listener = request.getListener();

					try {
						listener.onPredictionReady(callback, requestId, value);
					} catch (Exception e) {
						owner.logger.error("Callback has thrown an exception", e);
					}

				} else {
					// the latest request failed
					try {
						request.getListener().onPredictionFailed(
								callback, requestId, expt);
					} catch (Exception e) {
						owner.logger.error("Callback has thrown an exception", e);
					}

				}

			} else {
				// a newer request was started while this one was running
				if (expt == null) {
					PredictionListener listener = request.getListener();
					try {
						listener.onPredictionDiscarded(callback,
								requestId, value);
					} catch (Exception e) {
						owner.logger.error("Callback has thrown an exception", e);
					}
					if (owner.logger.isDebugEnabled() && value != null) {
						owner.logger.debug("prediction " + requestId + " DISCARDED");
					}

				} else {
					// exception when request
					try {
						request.getListener().onDiscardedPredictionFailed(
								callback, requestId, expt);
					} catch (Exception e) {
						owner.logger.error("Callback has thrown an exception", e);
					}

				}
			}

		}
	}

}
