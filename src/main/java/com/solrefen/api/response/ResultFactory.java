package com.solrefen.api.response;

import com.solrefen.api.prediction.Prediction;

/** SKELETON: turns a prediction response into a prediction. */
public final class ResultFactory {
    public Prediction create(String response, long predictionId, long latency) { throw new UnsupportedOperationException("not yet implemented"); }
}
