package com.solrefen.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The no-arg constructor keeps insertion order, so the oldest insert is evicted.
 */
final class LetterCacheMap
        extends LinkedHashMap {
	final LetterCache owner;

	LetterCacheMap(LetterCache owner) {
		this.owner = owner;
	}

	// drops the eldest entry once the owner's capacity is exceeded
	public final boolean removeEldestEntry(Map.Entry eldest)
	{
		return size() > this.owner.capacity;
	}
}
