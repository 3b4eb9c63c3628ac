/*
 * Turns server events (activity switched on or off, leaving for another server, prediction timing
 * stats) into notification requests and queues them for a background worker that sends them later.
 * Each event goes through sendNotification, which needs a unique id and a current server URL
 * before it builds and queues the request. The queue, sender and logger are package-visible fields
 * shared with NotificationWorker. The id manager, server selector, request builder and logger come
 * from setters called after construction.
 */
package com.solrefen.api.ping;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.RequestSender;
import com.solrefen.api.exception.ApiException;
import com.solrefen.api.request.NotificationRequestBuilder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class Notifier {
	private NotificationRequestBuilder requestBuilder;
	private UniqueIdManager idManager;
	private ServerSelector serverSelector;
	RequestSender sender;
	BlockingQueue<String> queue;
	ClientLogger logger;
	private NotificationWorker worker;

	public Notifier(final RequestSender sender) {
		this.sender = sender;
		// Holds at most 20 pending requests; offer below returns false and drops the request when
		// the queue is full, so callers never block.
		this.queue = new LinkedBlockingQueue<String>(20);
		// The worker starts here, before the setters run. It reads this object's logger and
		// sender only after its first 10 s pause and a queued request.
		this.worker = new NotificationWorker(this);
		final Thread thread = new Thread(this.worker);
		// A daemon thread, so the worker does not keep the JVM running on its own.
		thread.setDaemon(true);
		thread.setName("NotificationBackgroundWorker");
		thread.start();
	}

	public final void notifyServerActivity(final boolean active) {
		if (active) {
			this.sendNotification("Active", "android user activated server");
		} else {
			this.sendNotification("Disabled", "android user disabled server");
		}
	}

	public final void notifyGoodbye(final String newServerUrl) {
		this.sendNotification("Goodbye", "Left you for " + newServerUrl);
	}

	public final void notifyPredictionStats(final PredictionStats predictionStats) {
		// Stats go out as min,avg,max, e.g. 0.1,0.25,0.4.
		this.sendNotification("PredictionTimeStats(Min_Avg_Max)", predictionStats.min + "," + predictionStats.avg + "," + predictionStats.max);
	}

	private void sendNotification(final String type, final String text) {
		// With no id manager set, every event is dropped without a log line.
		if (this.idManager != null) {
			final String uniqueId = this.idManager.getUniqueId();
			if (uniqueId == null || uniqueId.length() == 0) {
				this.logger.error("Notifier: No unique id");
			}
			String serverUrl = null;
			try {
				// getServerUrl can itself ask the advisor whether to reselect and start a
				// selection.
				serverUrl = this.serverSelector.getServerUrl();
			} catch (ApiException ex) {
				this.logger.error("Notifier: No current server");
			}
			// A missing id or URL was logged above; here it just stops the request from being
			// queued.
			if (uniqueId != null && uniqueId.length() != 0) {
				if (serverUrl != null && serverUrl.length() != 0) {
					if (this.logger.isDebugEnabled()) {
						this.logger.debug("Notifier: Notifying server: " + type + "," + text);
					}
					try {
						final String request = this.requestBuilder.build(type, text, uniqueId, serverUrl);
						if (this.logger.isDebugEnabled()) {
							this.logger.debug("Notifier: backgroundWorkerQueue.offer: " + request);
						}
						this.queue.offer(request);
					} catch (Exception ex) {
						this.logger.warn("Notifier: Failed to notify", ex);
					}
				}
			}
		}
	}

	public final void setRequestBuilder(final NotificationRequestBuilder requestBuilder) {
		this.requestBuilder = requestBuilder;
	}

	public final void setIdManager(final UniqueIdManager idManager) {
		this.idManager = idManager;
	}

	public final void setServerSelector(final ServerSelector serverSelector) {
		this.serverSelector = serverSelector;
	}

	public final void setLogger(final ClientLogger logger) {
		this.logger = logger;
	}
}
