/*
 * Holds the device's unique id and a hashed form of it. A saved id is loaded from preferences at
 * construction; otherwise identify obtains one from the server. identify sends a request built
 * from device details, parses the returned id, saves it, announces the first run and records the
 * client version. On any failure it substitutes a temporary id that is not saved. ServerSelector
 * calls identify each time a server is set, and Notifier and Announcer read the id.
 */
package com.solrefen.api.ping;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientProperty;
import com.solrefen.api.RequestSender;
import com.solrefen.api.exception.ApiException;
import com.solrefen.api.exception.ServerErrorException;
import com.solrefen.api.exceptions.ServerTimeoutException;
import com.solrefen.api.request.IdentificationRequestBuilder;
import com.solrefen.api.response.ResponseValidator;
import com.solrefen.api.response.UniqueIdParser;
import com.solrefen.api.security.IdHasher;

import java.util.Random;

public final class UniqueIdManager {

	private RequestSender sender;
	private ClientEnvironment preferences;
	private boolean initialized;
	private String uniqueId;
	private String hashedId;
	private boolean hasTemporaryId;
	private UniqueIdParser idParser;
	private ResponseValidator responseChecker;
	private IdentificationRequestBuilder requestBuilder;
	private Announcer announcer;
	private ClientLogger logger;

	public UniqueIdManager (RequestSender sender, ClientEnvironment preferences, ClientLogger logger) {
		this.sender = sender;
		this.preferences = preferences;
		this.logger = logger;
		this.uniqueId = preferences.getSetting(ClientProperty.UNIQUE_ID);
		if (this.uniqueId != null && this.uniqueId.length() > 0) {
			// The hash is recomputed at each point where the id changes, keeping getHashedId in
			// step with getUniqueId; with no saved id it stays null.
			this.hashedId = this.hashId(this.uniqueId);
		}
	}

	private String hashId(final String id) {
		String hashed;
		try {
			// Any exception from the hasher falls back to the id prefixed with X, e.g. T123
			// becomes XT123.
			hashed = new IdHasher(this.preferences.getSetting(ClientProperty.HASH_KEY)).hash(id);
		} catch (Exception ex) {
			hashed = "X" + id;
		}
		return hashed;
	}

	private void migrateVersion() {
		// Saves the running client version only when it differs from the stored one; either way
		// the manager is marked initialized, so later identify calls skip this.
		final String currentVersion = this.preferences.getClientVersion();
		final String storedVersion = this.preferences.getSetting(ClientProperty.CURRENT_AITYPE_VERSION);
		if (currentVersion != null && currentVersion.length() > 0) {
			if (!currentVersion.equals(storedVersion)) {
				this.preferences.setSetting(ClientProperty.CURRENT_AITYPE_VERSION, currentVersion);
			}
		}
		this.initialized = true;
	}

	public final String getUniqueId() {
		return this.uniqueId;
	}

	public final String getHashedId() {
		return this.hashedId;
	}

	private static String generateTemporaryId() {
		// Gives T followed by 0 to 9998, seeded from the current time, so two ids made in the same
		// millisecond are equal.
		return "T" + new Random(System.currentTimeMillis()).nextInt(9999);
	}

	public final void setRequestBuilder(final IdentificationRequestBuilder requestBuilder) {
		this.requestBuilder = requestBuilder;
	}

	public final void setIdParser(final UniqueIdParser idParser) {
		this.idParser = idParser;
	}

	public final void setResponseChecker(final ResponseValidator responseChecker) {
		this.responseChecker = responseChecker;
	}

	/**
	 * Synchronized, so concurrent server changes run their identification requests one after
	 * another.
	 */
	public final synchronized void identify(final String serverUrl) {
		// The server is contacted only while no id or a temporary id is held. An existing id only
		// triggers the version check, once.
		if (this.uniqueId == null || this.uniqueId.equals("") || this.hasTemporaryId) {
			if (this.uniqueId == null || this.uniqueId.equals("") || this.hasTemporaryId) {
				if (this.logger.isDebugEnabled()) {
					this.logger.debug("ID mgr: Identifying device");
				}
				final String deviceId = this.preferences.getDeviceId();
				// Device info has the form brand;model (release);deviceId.
				final String deviceInfo = this.preferences.getDeviceInfo() + ";" + deviceId;
				final String version = this.preferences.getClientVersion();
				final String request = this.requestBuilder.build(deviceId, deviceInfo, version, serverUrl);
				final String response;
				try {
					// On a timeout or server error a temporary id is generated, hashed and logged,
					// and the method returns without saving it.
					response = this.sender.getResponse(request);
				} catch (ServerTimeoutException timeout) {
					this.uniqueId = generateTemporaryId();
					this.hashedId = this.hashId(this.uniqueId);
					this.logger.warn("ID mgr: creating a temporary ID due to a timeout error: ", timeout);
					this.logger.error("ID mgr: temporary ID=" + this.uniqueId);
					return;
				} catch (ServerErrorException serverError) {
					this.uniqueId = generateTemporaryId();
					this.hashedId = this.hashId(this.uniqueId);
					this.logger.warn("ID mgr: creating a temporary ID due to a server error: ", serverError);
					this.logger.error("ID mgr: temporary ID=" + this.uniqueId);
					return;
				}
				// An error reported in the response body also yields a temporary id, flagged so
				// the next identify call asks the server again.
				final String error = ResponseValidator.findError(response);
				if (error != null) {
					this.uniqueId = generateTemporaryId();
					this.hashedId = this.hashId(this.uniqueId);
					this.logger.error("ID mgr: creating a temporary ID due to an internal error: " + error);
					this.logger.error("ID mgr: temporary ID=" + this.uniqueId);
					this.hasTemporaryId = true;
				} else {
					try {
						this.uniqueId = UniqueIdParser.parse(response);
						this.hashedId = this.hashId(this.uniqueId);
						this.hasTemporaryId = false;
					} catch (ApiException parseError) {
						this.uniqueId = generateTemporaryId();
						this.hashedId = this.hashId(this.uniqueId);
						this.logger.warn("ID mgr: creating a temporary ID due to a server error: ", parseError);
						this.logger.error("ID mgr: temporary ID=" + this.uniqueId);
						this.hasTemporaryId = true;
						return;
					}
					// Only an id parsed from the server is saved; temporary ids stay in memory, so
					// a new manager loads only the last saved id.
					this.preferences.setSetting(ClientProperty.UNIQUE_ID, this.uniqueId);
					this.logger.warn("ID mgr: Identifying the device for the first time as: " + this.uniqueId);
					// Needs setAnnouncer to have been called before the first successful
					// identification.
					this.announcer.announceFirstRun(this.uniqueId);
					this.migrateVersion();
				}
			}
		} else if (!this.initialized) {
			// An id loaded from preferences leads here on the first identify, so the version check
			// runs once per manager.
			this.migrateVersion();
		}
	}

	public final void setAnnouncer(final Announcer announcer) {
		this.announcer = announcer;
	}
}
