package com.solrefen.api.prediction2;

import com.solrefen.api.prediction.Prediction;

/**
 * Callbacks for a prediction request, each given the scorer and the request id.
 */
public interface PredictionListener {

    void onPredictionReady(Scorer pre, long id, Prediction result);

    void onPredictionFailed(Scorer pre, long id, Exception e);

    void onPredictionUpdated(Scorer pre, long id, Prediction result);

    void onUpdateFailed(Scorer pre, long id, Exception e);
}
