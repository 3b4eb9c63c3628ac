/*
 * Rejection handler for the ping executor: a refused task is logged, counts down pendingLatch so a
 * waiter on it is not left short, then is silently dropped. pendingLatch must be set before any
 * rejection.
 */
package com.solrefen.api.ping;

import com.solrefen.api.ClientLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

final class PingRejectionPolicy extends ThreadPoolExecutor.DiscardPolicy {

    CountDownLatch pendingLatch;
    private ClientLogger logger;
    final ServerSelectionTask owner;

    PingRejectionPolicy(ServerSelectionTask owner, ClientLogger logger) {
	
	this.owner = owner;
	this.logger = logger;
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
	logger.warn("Prediction aborted by thread pool.");
	pendingLatch.countDown();
	super.rejectedExecution(runnable, executor);
    }

}
