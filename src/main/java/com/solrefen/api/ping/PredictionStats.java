/*
 * Holds the minimum, average and maximum latency that PredictionAdvisor.takeStats produces and
 * Notifier formats for sending.
 */
package com.solrefen.api.ping;

public final class PredictionStats {
	final PredictionAdvisor advisor;
	double min;
	double avg;
	double max;

	public PredictionStats(PredictionAdvisor advisor, final double min, final double avg, final double max) {
		this.advisor = advisor;
		this.min = min;
		this.avg = avg;
		this.max = max;
	}
}
