/*
 * Tracks prediction latency and errors for the current server and tells ServerSelector when a new
 * server should be chosen. recordLatency and recordError update counters as predictions finish.
 * shouldQuery and isErrorBurst read those counters, and takeStats, called whenever a server is
 * set, returns the gathered timings and resets everything. Counters are atomics, so the
 * unsynchronized readers and recordError can run alongside the two synchronized methods. A fixed
 * server URL in the preferences makes shouldQuery return false.
 */
package com.solrefen.api.ping;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientProperty;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class PredictionAdvisor {
	private ClientLogger logger;
	private AtomicInteger predictionCount;
	private AtomicInteger consecutiveErrors;
	private AtomicInteger totalErrors;
	private AtomicLong maxLatency;
	private AtomicLong minLatency;
	private AtomicLong averageLatency;
	private volatile long lastSelectedAt;
	private volatile boolean newServer;
	private final int quietPeriodMs;
	private final int predictionLimit;
	private final int consecutiveErrorLimit;
	private final int totalErrorLimit;
	private final int errorBurstLimit;
	private final int reselectIntervalMs;
	private final int slowPredictionMs;
	private boolean hasFixedServer;

	public PredictionAdvisor(final ClientLogger logger,final ClientEnvironment  preferences) {
		this.quietPeriodMs = 120000;
		this.predictionLimit = 1000;
		this.consecutiveErrorLimit = 4;
		this.totalErrorLimit = 15;
		this.errorBurstLimit = 20;
		this.reselectIntervalMs = 1800000;
		this.slowPredictionMs = 10000;
		this.logger = logger;
		this.newServer = true;
		this.predictionCount = new AtomicInteger(0);
		this.consecutiveErrors = new AtomicInteger(0);
		this.totalErrors = new AtomicInteger(0);
		// Sentinels, so the first recorded latency becomes both the minimum and the maximum.
		this.maxLatency = new AtomicLong(Long.MIN_VALUE);
		this.minLatency = new AtomicLong(Long.MAX_VALUE);
		this.averageLatency = new AtomicLong(0L);
		// Starting at zero means the quiet period has already passed at startup, so with newServer
		// set the first shouldQuery can return true.
		this.lastSelectedAt = 0L;
		final String fixedUrl = preferences.getSetting(ClientProperty.FIXED_SERVER_URL);
		if (fixedUrl != null && fixedUrl.length() > 0) {
			this.hasFixedServer = true;
		}
	}

	// A new server is chosen only after the quiet period and when usage or errors call for it
	public final boolean shouldQuery() {
		// Example: 1000 predictions three minutes after the last selection gives true; the same
		// count one minute after gives false, since 120000 ms must pass first; after 1800000 ms it
		// is true with no other condition.
		return !this.hasFixedServer && System.currentTimeMillis() - this.lastSelectedAt >= quietPeriodMs
		&& (this.newServer || this.predictionCount.intValue() >= predictionLimit || this.consecutiveErrors.intValue() >= consecutiveErrorLimit
				|| this.totalErrors.intValue() >= totalErrorLimit || System.currentTimeMillis() - this.lastSelectedAt >= reselectIntervalMs);
	}

	public final boolean isErrorBurst() {
		return this.consecutiveErrors.intValue() >= errorBurstLimit;
	}

	public final synchronized void recordLatency(final long latency) {
		// A latency of 10000 or more counts as an error only; it does not enter the prediction
		// count or the min, max and average.
		if (latency >= slowPredictionMs) {
			this.recordError();
		} else {
			this.consecutiveErrors.set(0);
			final long count = this.predictionCount.incrementAndGet();
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("Advisor: prediction count=" + count);
			}
			if (latency < this.minLatency.get()) {
				this.minLatency.set(latency);
			}
			if (latency > this.maxLatency.get()) {
				this.maxLatency.set(latency);
			}
			// Running average over all predictions since the last selection
			this.averageLatency.set((latency + (count - 1L) * this.averageLatency.get()) / count);
		}
	}

	public final void recordError() {
		this.consecutiveErrors.incrementAndGet();
		this.totalErrors.incrementAndGet();
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("Advisor: server error");
		}
	}

	public final synchronized PredictionStats takeStats() {
		this.newServer = false;
		this.predictionCount.set(0);
		this.consecutiveErrors.set(0);
		this.totalErrors.set(0);
		PredictionStats predictionStats = null;
		// With no positive average (no predictions recorded, or all zero) null is returned and no
		// stats are sent; values are divided by 1000.0, e.g. 250 becomes 0.25.
		if (this.averageLatency.get() > 0L) {
			predictionStats = new PredictionStats(this, this.minLatency.get() / 1000.0, this.averageLatency.get() / 1000.0, this.maxLatency.get() / 1000.0);
		}
		this.maxLatency.set(Long.MIN_VALUE);
		this.minLatency.set(Long.MAX_VALUE);
		this.averageLatency.set(0L);
		// Restarts both the quiet period and the reselection interval.
		this.lastSelectedAt = System.currentTimeMillis();
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("Advisor: server selected");
		}
		return predictionStats;
	}
}
