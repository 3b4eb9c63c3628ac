/*
 * Background loop that wakes every 120000 ms and, when owner.refreshRequested is set, clears it,
 * fetches the server list, picks the fastest server and installs it as current. Null is installed
 * when the list is null or no fastest server is found. owner.selecting is reset in finally on
 * every pass; any exception is logged and the loop keeps running.
 */
package com.solrefen.api.ping;

import com.solrefen.api.prediction.ServerInfo;

import java.util.List;

final class SelectionWorker implements Runnable {

    SelectionWorker(ServerSelectionTask owner) {
	this.owner = owner;
    }

    final ServerSelectionTask owner;

    @Override
    public final void run() {
	while (true) {
	    try {
		Thread.sleep(120000);
		if (owner.refreshRequested) {
		    owner.refreshRequested = false;
		    owner.selecting = true;
		    ServerInfo bestServer = null;
		    if (owner.logger.isDebugEnabled()) {
			owner.logger.debug("Selector: getting best server");
		    }
		    List serverList = owner.fetchServerList();
		    if (serverList != null) {
			bestServer = owner.findFastest(serverList);
			if (bestServer != null) {
			    owner.logger.info("Selector: selected " + bestServer);
			} else {
			    owner.logger.warn("Selector: didn't find fastest server");
			}
		    }
		    owner.urlSource.setCurrentServer(bestServer);
		}
	    } catch (Exception e) {
		owner.logger.error("Selector: Error on server selection asynchronous process", e);
	    } finally {
		owner.selecting = false;
	    }
	}
    }
}
