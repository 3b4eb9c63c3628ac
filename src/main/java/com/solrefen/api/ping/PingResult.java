package com.solrefen.api.ping;

import com.solrefen.api.prediction.ServerInfo;

/**
 * Holds the first server to answer a ping, shared by all ping tasks.
 */
final class PingResult {

    /**
     * Guarded by synchronizing on this PingResult; null until a ping succeeds.
     */
    public ServerInfo bestServer;

    final ServerSelectionTask owner;

    PingResult(ServerSelectionTask owner) {
	this.owner = owner;
    }
}
