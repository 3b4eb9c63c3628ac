/*
 * Runs prediction tasks on a pool whose threads above the core size idle out after 2 seconds and
 * whose queue holds at most maxPoolSize waiting tasks. Tasks that do not fit go to
 * RejectedPredictionHandler, which logs and drops them.
 */
package com.solrefen.c.predict;

import com.solrefen.api.ClientLogger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PredictionThreadPool extends ThreadPoolExecutor {
    
    public PredictionThreadPool(final int corePoolSize, final int maxPoolSize, final ClientLogger logger) {
        super(corePoolSize, maxPoolSize, 2L, TimeUnit.SECONDS, 
              new ArrayBlockingQueue<Runnable>(maxPoolSize), 
              new PredictionThreadFactory(), 
              new RejectedPredictionHandler(logger));
    }

}
