/*
 * Creates worker threads for prediction tasks. Each thread joins one shared thread group, is a
 * daemon so it does not keep the JVM running, and is named after its thread id.
 */
package com.solrefen.c.predict;

import java.util.concurrent.ThreadFactory;

public final class PredictionThreadFactory implements ThreadFactory {

    private ThreadGroup threadGroup = new ThreadGroup("LocalPredictionThreadGroup");
    
    @Override
    public Thread newThread(final Runnable r) {
        final Thread newThread = new Thread(threadGroup, r);
        newThread.setDaemon(true);
        newThread.setName("LocalPredictorThread" + newThread.getId());
        return newThread;
    }
    
}
