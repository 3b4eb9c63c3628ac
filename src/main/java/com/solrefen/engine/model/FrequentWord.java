/*
 * A word carrying a frequency value and the index of the table it was read from; CandidateRanker
 * turns this pair into a score.
 */
package com.solrefen.engine.model;

import com.solrefen.api.prediction.Word;
import com.solrefen.settings.CorrectionSettings;

/**
 * A word with a frequency bucket and the source table it came from.
 */
public final class FrequentWord extends Word {
	private long frequency;
	private int sourceTable;

	public FrequentWord(final String image, final int tableIndex, final long freq) {
		super(image);
		this.frequency = freq;
		// The table index must lie from 0 to the configured minimum length inclusive, which is the
		// same range as CandidateRanker's table count.
		if (tableIndex < 0 || tableIndex > CorrectionSettings.getInstance().getMinLength()) {
			throw new IllegalArgumentException("Illegal source table: "
					+ tableIndex);
		}
		this.sourceTable = tableIndex;
	}

	public FrequentWord() {
	}

	public final long getFrequency() {
		return frequency;
	}

	public final int getSourceTable() {
		return sourceTable;
	}

	@Override
	public final String toString() {
		return getImage() + " [frequency bucket=" + frequency
				+ ", sourceTable=" + sourceTable + "]";
	}
}
