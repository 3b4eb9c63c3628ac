package com.solrefen.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion-ordered, so the first entry inserted is evicted, not the least read.
 */
final class WordCacheMap extends LinkedHashMap {
	final WordCache owner;

	WordCacheMap(WordCache owner) {
		this.owner = owner;
	}

	// drops the eldest entry once the owner's capacity is exceeded
	public final boolean removeEldestEntry(Map.Entry eldest) {
		return size() > this.owner.capacity;
	}
}
