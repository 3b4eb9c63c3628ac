/*
 * Pings one server and records the outcome in state shared with the other tasks. The measured time
 * is stored on the server; a time below Long.MAX_VALUE counts as a reply, claims the shared result
 * slot if still empty and counts down firstReply. allReplies is counted down in every case,
 * exceptions included, so a waiter on it sees each task finish.
 */
package com.solrefen.api.ping;

import com.solrefen.api.prediction.ServerInfo;

import java.util.concurrent.CountDownLatch;

/**
 * Pings one server. allReplies counts finished tasks, and firstReply is released by the first
 * success.
 */
final class PingTask implements Runnable {

    private ServerInfo server;
    private CountDownLatch allReplies;
    private CountDownLatch firstReply;
    private PingResult result;
    final ServerSelectionTask owner;

    public PingTask(ServerSelectionTask owner, ServerInfo server, CountDownLatch allReplies, CountDownLatch firstReply, PingResult result) {
	
	this.owner = owner;
	this.server = server;
	this.allReplies = allReplies;
	this.firstReply = firstReply;
	this.result = result;
    }

    @Override
    public final void run() {
	try {
	    long pingTime = owner.pingServer(server);
	    server.setPingTime(Long.valueOf(pingTime));
	    if (pingTime < Long.MAX_VALUE) {
		// Locking on the shared result makes only the first replying task of all that share it
		// become bestServer.
		synchronized (result) {
		    if (result.bestServer == null) {
			result.bestServer = server;
		    }
		}
		firstReply.countDown();
	    }
	} catch (Exception ex) {
	    owner.logger.error("could not ping server " + server.getUrl());
	} finally {
	    allReplies.countDown();

	}
    }

}
