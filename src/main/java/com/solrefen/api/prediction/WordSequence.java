/*
 * A non-empty WordList with an iterator that starts at its last n words.
 */
package com.solrefen.api.prediction;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class WordSequence extends WordList {
	public WordSequence(final Word... words) {
		this(Arrays.asList(words));
	}

	public WordSequence(final List list) {
		// The list reaches WordList before the empty check, since the super call must come first.
		super(list);
		if (list.isEmpty()) {
			throw new IllegalArgumentException("A word sequence cannot be empty");
		}
	}

	// Returns an iterator positioned at the last n words
	public final Iterator tailIterator(final int n) {
		if (n < 0 || n > super.words.size()) {
			throw new IllegalArgumentException("Illegal tail size: " + n);
		}
		final Iterator iterator = super.iterator();
		// Example: five words and n = 2 skip three, so next() yields the fourth; n = 0 gives an
		// iterator with nothing left.
		for (int i = 0, skip = super.words.size() - n; i < skip; ++i) {
			iterator.next();
		}
		return iterator;
	}
}
