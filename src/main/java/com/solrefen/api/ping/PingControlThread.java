package com.solrefen.api.ping;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the first-reply latch once all pings have finished, so the selector
 * stops waiting even when no server answered.
 */

final class PingControlThread extends Thread {

    private CountDownLatch startLatch;

    private CountDownLatch completionLatch;
    final ServerSelectionTask owner;

    public PingControlThread(ServerSelectionTask serverselector2, CountDownLatch latch, CountDownLatch latch1) {
	super("PingControlThread");
	owner = serverselector2;
	setDaemon(true);
	startLatch = latch;
	completionLatch = latch1;
    }

    /**
     * An interrupt skips the wait and still releases firstReply.
     */
    @Override
    public final void run() {
	try {
	    /*
	     * wait for all pings to finish
	     */
	    startLatch.await();
	} catch (InterruptedException ex) {
	    /*
	     * release the waiting selector anyway
	     */
	}
	// The count is already 0 when a ping succeeded; counting down again would have no effect
	// anyway.
	if (completionLatch.getCount() > 0L) {
	    completionLatch.countDown();
	}

    }
}
