/*
 * Timer task that, when it fires, reports a timeout to its LocalPredictor, passing this request's
 * id and listener; onTimeout ignores ids that are no longer the latest.
 */
package com.solrefen.c.predict;

import com.solrefen.engine.model.WordEntry;

import java.util.TimerTask;

final class ForcedTimeoutTask extends TimerTask {

	
	private final WordEntry request;
	private final long requestId;
	final LocalPredictor owner;

	ForcedTimeoutTask(LocalPredictor owner,long reqId, WordEntry request) {
		this.owner = owner;
		this.requestId = reqId;
		this.request = request;
	}

	@Override
	public final void run() {
		owner.onTimeout(requestId, request.getListener());
	}

}
