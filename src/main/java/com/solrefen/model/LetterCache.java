/*
 * Holds the letter trie and a LetterCacheMap that drops its eldest entry once its size exceeds
 * capacity, which is 10.
 */
package com.solrefen.model;

import com.solrefen.model.trie.editable.letter.EditableStringTrie;

import java.util.LinkedHashMap;

public final class LetterCache {
	private EditableStringTrie letterTrie;
	int capacity = 0;
	private LinkedHashMap cache;

	public LetterCache(EditableStringTrie letterTrie) {
		this.letterTrie = letterTrie;
		capacity = 10;
		cache = new LetterCacheMap(this);
	}
}
