/*
 * Keeps the current prediction server and answers which server URL to use. It restores the last
 * server from preferences at construction and reads any fixed URL from them. When no fixed URL is
 * set, resolving the URL may reselect, and a chosen server is applied through setCurrentServer.
 * That method sends notifications, resets the advisor's stats, identifies the device and saves the
 * choice. Advisor, selection task, notifier and id manager come from setters.
 */
package com.solrefen.api.ping;

import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientProperty;
import com.solrefen.api.exception.ApiException;
import com.solrefen.api.prediction.ServerInfo;

public final class ServerSelector {
	private volatile ServerInfo currentServer;
	private String fixedServerUrl;
	private UniqueIdManager idManager;
	private PredictionAdvisor advisor;
	private Notifier notifier;
	private ClientEnvironment preferences;
	private ServerSelectionTask selectionTask;

	public ServerSelector(final ClientEnvironment preferences) {
		final String serverUrl = preferences.getSetting(ClientProperty.CURRENT_SERVER);
		if (serverUrl == null || serverUrl.equals("")) {
			this.currentServer = null;
		} else {
			String serverName = preferences.getSetting(ClientProperty.CURRENT_SERVER_NAME);
			if (serverName == null || serverName.equals("")) {
				// Fallback display name when only the URL was saved.
				serverName = "A.I.type Cloud 17";
			}
			this.currentServer = new ServerInfo(serverName, serverUrl);
		}
		this.preferences = preferences;
		final String fixedUrl = preferences.getSetting(ClientProperty.FIXED_SERVER_URL);
		if (fixedUrl != null && fixedUrl.length() > 0) {
			this.fixedServerUrl = fixedUrl;
		}
	}

	/**
	 * Appends /cell/spredict when learned is true, otherwise /cell/predict; a null base becomes
	 * the text null through String.valueOf.
	 */
	public static String buildPredictUrl(final String baseUrl, final boolean learned) {
		String url;
		if (learned) {
			url = new StringBuilder(String.valueOf(baseUrl)).append("/cell/spredict").toString();
		} else {
			url = new StringBuilder(String.valueOf(baseUrl)).append("/cell/predict").toString();
		}
		return url;
	}

	public final String getServerUrl() throws ApiException {
		return this.resolveServerUrl(true);
	}

	// A fixed server from the preferences always wins over the selected one
	protected final String resolveServerUrl(final boolean allowReselect) throws ApiException {
		String url = null;
		if (this.fixedServerUrl == null || this.fixedServerUrl.equals("")) {
			// Needs setAdvisor and setSelectionTask. After an error burst the current server is
			// cleared, so null is returned unless a new server is set before it is read below.
			if (allowReselect && this.advisor.shouldQuery()) {
				// After 20 consecutive errors the current server is dropped, so callers stop using
				// it while a new one is sought.
				if (this.advisor.isErrorBurst()) {
					this.currentServer = null;
				}
				this.selectionTask.requestSelection();
			}
			if (this.currentServer != null) {
				final ServerInfo currentServer = this.currentServer;
				if (currentServer == null) {
					throw new ApiException("No current server");
				}
				url = currentServer.getUrl();
			}
		} else {
			url = this.fixedServerUrl;
		}
		// Null when no fixed URL is set and no current server is held.
		return url;
	}

	public final void setIdManager(final UniqueIdManager idManager) {
		this.idManager = idManager;
	}

	public final void setCurrentServer(final ServerInfo currentServer) {
		if (currentServer != null) {
			if (this.currentServer != null && !this.currentServer.getUrl().equals(currentServer.getUrl())) {
				// The goodbye carries the URL being moved to. It is sent only when a server was
				// already held and its URL differs, so choosing the same URL again sends none.
				this.notifier.notifyGoodbye(currentServer.getUrl());
			}
			this.currentServer = currentServer;
			// Runs on every set, even for the same server, resetting the advisor's counters and
			// restarting its quiet period.
			final PredictionStats stats = this.advisor.takeStats();
			if (stats != null) {
				this.notifier.notifyPredictionStats(stats);
			}
			// Runs synchronously and may contact the new server to obtain a device id.
			this.idManager.identify(currentServer.getUrl());
			this.preferences.setSetting(ClientProperty.CURRENT_SERVER, this.currentServer.getUrl());
			this.preferences.setSetting(ClientProperty.CURRENT_SERVER_NAME, this.currentServer.getName());
		}
	}

	public final void setAdvisor(final PredictionAdvisor advisor) {
		this.advisor = advisor;
	}

	public final void setSelectionTask(final ServerSelectionTask selectionTask) {
		this.selectionTask = selectionTask;
	}

	public final void setNotifier(final Notifier notifier) {
		this.notifier = notifier;
	}

	public final CharSequence getServerName() {
		CharSequence name;
		// The volatile field is read once, so a concurrent clear cannot null it between the check
		// and the use.
		final ServerInfo currentServer = this.currentServer;
		if (currentServer != null) {
			name = currentServer.getName();
		} else {
			name = "Not connected";
		}
		return name;
	}
}
