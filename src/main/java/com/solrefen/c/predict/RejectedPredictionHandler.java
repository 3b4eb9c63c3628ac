/*
 * Handles tasks the pool cannot accept by logging a warning with the busy thread count and then
 * deferring to DiscardPolicy, which drops the task without throwing.
 */
package com.solrefen.c.predict;

import com.solrefen.api.ClientLogger;

import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedPredictionHandler extends ThreadPoolExecutor.DiscardPolicy {
    private ClientLogger logger;

    public RejectedPredictionHandler(final ClientLogger logger) {
        this.logger = logger;
    }

    @Override
    public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        logger.warn("Prediction aborted by thread pool (" + executor.getActiveCount() + " threads are busy).");

        super.rejectedExecution(r, executor);
    }
}
