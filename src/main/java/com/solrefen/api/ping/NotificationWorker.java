/*
 * Runs on Notifier's background thread, taking request strings from the shared queue and sending
 * them through Notifier's sender, one per 10 s pause.
 */
package com.solrefen.api.ping;

final class NotificationWorker implements Runnable {
	final Notifier notifier;

	NotificationWorker(final Notifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void run() {
		// Sends queued notifications one at a time, pausing before each
		while (true) {
			try {
				while (true) {
					Thread.sleep(10000L);
					final String request = this.notifier.queue.take();
					if (this.notifier.logger.isDebugEnabled()) {
						this.notifier.logger.debug("Notifier: backgroundWorkerQueue.take: " + request);
					}
					this.notifier.sender.sendRequest(request);
				}
			} catch (InterruptedException ex) {
				// Interruption during the sleep or take ends the thread; any other failure is
				// logged and the outer loop starts a new cycle.
				return;
			} catch (Exception ex) {
				this.notifier.logger.warn("Notifier: Failed to notify", ex);
			}
		}
	}
}
