package com.solrefen.api.ping;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the first-reply latch once all pings have finished, so the selector
 * stops waiting even when no server answered.
 */

final class PingControlThread extends Thread {

    private CountDownLatch allReplies;

    private CountDownLatch firstReply;
    final ServerSelectionTask owner;

    public PingControlThread(ServerSelectionTask owner, CountDownLatch allReplies, CountDownLatch firstReply) {
	super("PingControlThread");
	this.owner = owner;
	setDaemon(true);
	this.allReplies = allReplies;
	this.firstReply = firstReply;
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
	    allReplies.await();
	} catch (InterruptedException ex) {
	    /*
	     * release the waiting selector anyway
	     */
	}
	// The count is already 0 when a ping succeeded; counting down again would have no effect
	// anyway.
	if (firstReply.getCount() > 0L) {
	    firstReply.countDown();
	}

    }
}
