package com.solrefen.api.ping;

import com.solrefen.api.prediction.ServerInfo;

import java.util.concurrent.CountDownLatch;

/**
 * Pings one server. startLatch counts finished tasks, and completionLatch is released by the first
 * success.
 */
final class PingTask implements Runnable {

    private ServerInfo server;
    private CountDownLatch startLatch;
    private CountDownLatch completionLatch;
    private PingResult result;
    final ServerSelectionTask owner;

    public PingTask(ServerSelectionTask serverselector2, ServerInfo server1, CountDownLatch latch, CountDownLatch latch1, PingResult pingresult) {
	
	owner = serverselector2;
	server = server1;
	startLatch = latch;
	completionLatch = latch1;
	result = pingresult;
    }

    @Override
    public final void run() {
	try {
	    long pingTime = owner.pingServer(server);
	    // Failed pings record Long.MAX_VALUE as their time.
	    server.setPingTime(Long.valueOf(pingTime));
	    if (pingTime < 0x7fffffffffffffffL) {
		// Synchronized on the shared result, so only the first successful task sets bestServer.
		synchronized (result) {
		    if (result.bestServer == null) {
			result.bestServer = server;
		    }
		}
		completionLatch.countDown();
	    }
	} catch (Exception ex) {
	    owner.logger.error("could not ping server " + server.getUrl());
	} finally {
	    // Counted in finally, so a task that throws still counts as finished.
	    startLatch.countDown();

	}
    }

}
