/*
 * Callbacks reporting, by scorer and numeric id, a prediction's result or failure, and the same
 * for discarded predictions.
 */
package com.solrefen.api.prediction2;

import com.solrefen.api.prediction.Prediction;

public interface PredictionListener {

    void onPredictionReady(Scorer scorer, long id, Prediction result);

    void onPredictionFailed(Scorer scorer, long id, Exception e);

    void onPredictionDiscarded(Scorer scorer, long id, Prediction result);

    void onDiscardedPredictionFailed(Scorer scorer, long id, Exception e);
}
