/*
 * Sends announcement requests, built by an AnnouncementRequestBuilder, through a RequestSender.
 * One reports a first run for a given id, and the other sends user feedback tagged with the id
 * held by a UniqueIdManager. Both public methods build the request text and hand it to dispatch.
 * The builder, and for feedback the id manager, must be set before these methods are called.
 */
package com.solrefen.api.ping;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.RequestSender;
import com.solrefen.api.exception.CommunicationException;
import com.solrefen.api.request.AnnouncementRequestBuilder;

/**
 * Sends one-off announcements to the server. Failures while building or sending are logged, not
 * thrown. The builder must be set through setRequestBuilder first.
 */
public final class Announcer {
	private UniqueIdManager idManager;
	private AnnouncementRequestBuilder requestBuilder;
	private RequestSender sender;
	private ClientLogger logger;

	public Announcer(final RequestSender sender, final ClientLogger logger) {
		this.sender = sender;
		this.logger = logger;
	}

	public final void announceFirstRun(final String uniqueId) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("Announcer: announce first run");
		}
		try {
			this.dispatch(this.requestBuilder.build("FirstRun", uniqueId));
		} catch (Exception ex) {
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("Announcer: announcement failed ", ex);
			}
		}
	}

	public final void announceFeedback(String feedback, final String prefix) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("Announcer: announce user feedback");
		}
		// The id is wrapped in triple braces, then a comma and the escaped feedback follow; e.g.
		// id 42, prefix p and text "hi, there" give p{{{42}}},hi@@cm@@ there.
		final StringBuilder sb = new StringBuilder();
		sb.append("{{{");
		sb.append(this.idManager.getUniqueId());
		sb.append("}}}");
		try {
			// A null or empty prefix leaves the braced id as the whole first field.
			if (prefix != null) {
				if (prefix.length() > 0) {
					sb.insert(0, prefix);
				}
			}
			// Commas separate the fields, so escape them in the feedback text
			feedback = feedback.replaceAll(",", "@@cm@@");
			this.dispatch(this.requestBuilder.build("Feedback", sb + "," + feedback));
		} catch (Exception ex) {
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("Announcer: announcement failed ", ex);
			}
		}
	}

	/**
	 * A null request from the builder is skipped. Only CommunicationException is caught and logged
	 * as a warning; other exceptions reach the catch in the public method that called this.
	 */
	private void dispatch(final String request) {
		if (request != null) {
			try {
				this.sender.sendRequest(request);
			} catch (CommunicationException ex) {
				this.logger.warn("Announcer: announcement failure: ", ex);
			}
		}
	}

	public final void setRequestBuilder(final AnnouncementRequestBuilder requestBuilder) {
		this.requestBuilder = requestBuilder;
	}

	public final void setIdManager(final UniqueIdManager idManager) {
		this.idManager = idManager;
	}
}
