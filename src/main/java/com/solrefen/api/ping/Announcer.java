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

	public final void announceFirstRun(final String s) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("Announcer: announce first run");
		}
		try {
			this.dispatch(this.requestBuilder.build("FirstRun", s));
		} catch (Exception ex) {
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("Announcer: announcement failed ", ex);
			}
		}
	}

	public final void announceFeedback(String s, final String p1) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("Announcer: announce user feedback");
		}
		final StringBuilder sb = new StringBuilder();
		sb.append("{{{");
		// Runs outside the try block, and setIdManager must have been called before this.
		sb.append(this.idManager.getUniqueId());
		sb.append("}}}");
		try {
			if (p1 != null) {
				if (p1.length() > 0) {
					// A non-empty prefix goes in front of the braced id, e.g. "p{{{42}}}".
					sb.insert(0, p1);
				}
			}
			// Commas separate the fields, so escape them in the feedback text
			s = s.replaceAll(",", "@@cm@@");
			this.dispatch(this.requestBuilder.build("Feedback", sb + "," + s));
		} catch (Exception ex) {
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("Announcer: announcement failed ", ex);
			}
		}
	}

	private void dispatch(final String s) {
		// A null request from the builder is skipped. Only CommunicationException is caught here.
		// Other exceptions reach the caller's catch.
		if (s != null) {
			try {
				this.sender.sendRequest(s);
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
