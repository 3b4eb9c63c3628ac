/*
 * Stores word sequences in tries that can be edited at run time, and serves lookups from them. It
 * keeps editable-typed references to the same letter and rank tries that the base model holds, and
 * the two setters keep both copies in step. Lookups scan siblings one by one through nextSibling,
 * so children need not be sorted or have contiguous ids. addWords puts words in the letter trie
 * and links each word's rank node to the words after it. Entry edits and flush go to the letter
 * trie first, then to the rank trie.
 */
package com.solrefen.model;

import com.solrefen.model.editing.Editable;
import com.solrefen.common.exceptions.ModelException;
import com.solrefen.model.editing.WordKey;
import com.solrefen.model.trie.editable.letter.EditableStringTrie;
import com.solrefen.model.trie.editable.rank.EditableRankTrie;
import com.solrefen.model.trie.letter.StringTrie;
import com.solrefen.model.trie.rank.RankTrie;
import com.solrefen.model.types.Settings;
import com.solrefen.api.prediction.Word;
import com.solrefen.model.util.BoundedPriorityQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

public class EditableModel extends SuggestionModel
        implements Editable {
	/**
	 * Same object as the base class's string trie, typed as editable; setStringTrie replaces both
	 * together so they cannot diverge.
	 */
	private EditableStringTrie letterTrie;
	private EditableRankTrie rankTrie;
	private LetterCache letterCache;
	private WordCache wordCache;

	public EditableModel(EditableStringTrie editableStringTrie,
	EditableRankTrie editableRankTrie) {
		super(editableStringTrie, editableRankTrie);
		this.letterTrie = editableStringTrie;
		this.rankTrie = editableRankTrie;
		this.letterCache = new LetterCache(this.letterTrie);
		this.wordCache = new WordCache(this.letterTrie);
	}

	@Override
	public final Settings getSettings() {
		 return super.getSettings();
	}

	@Override
	protected final List findWithPrefix(int nodeId, String prefix, int max) {
		// A plain PriorityQueue removes the lowest nodeComparator value first, so rank nodes come
		// out in ascending frequency.
		PriorityQueue queue = new BoundedPriorityQueue(max, nodeComparator);
		int j = this.rankTrie.firstChild(nodeId);
		// Visits every child of nodeId in sibling order and keeps each one whose word starts with
		// prefix, so cost grows with the child count.
		while (j != -1) {
			if (this.letterTrie.getWord(this.rankTrie.getLetterNode(j)).startsWith(prefix)) {
				queue.add(Integer.valueOf(j));
			}
			j = this.rankTrie.nextSibling(j);
		}
		List result = new ArrayList(queue.size());
		while (!queue.isEmpty()) {
			// Inserting at index 0 reverses the ascending removal order: frequencies removed as 2,
			// 5, 7 give a result of [7, 5, 2].
			result.add(0, queue.remove());
		}
		return result;
	}

	@Override
	protected final int findExact(int parent, String word)
	{
		int j = rankTrie.firstChild(parent);
		while (j != -1) {
			// The first sibling whose word equals the given word exactly wins; -1 when none does.
			if (letterTrie.getWord(rankTrie.getLetterNode(j)).equals(word)) {
				return j;
			}
			j = rankTrie.nextSibling(j);
		}

		return -1;
	}

	@Override
	protected final void collectWords(int letNode, PriorityQueue wordNodes) {
		// Pre-order walk that adds the node before its descendants, following nextSibling links
		// instead of an id range.
		if (this.letterTrie.isWord(letNode)) {
			wordNodes.add(Integer.valueOf(letNode));
		}
		int j = this.letterTrie.firstChild(letNode);
		while (j != -1) {
			collectWords(j, wordNodes);
			j = this.letterTrie.nextSibling(j);
		}
	}

	public final void addWords(Word... words)
	{
		int[] letterNodes = new int[words.length];
		for (int i = 0; i < words.length; i++) {
			// The letter node for this word; a rank node id of 0 is treated as not yet created.
			int j = this.letterTrie.addWord(words[i].getText());
			int k = this.letterTrie.getRankNode(j);
			if (k == 0) {
				k = this.rankTrie.createNode(0);
				this.letterTrie.setRankNode(j, k);
			} else if (i == words.length - 1) {
				this.rankTrie.setFrequency(k, this.rankTrie.getFrequency(k) + 1);
			}
			letterNodes[i] = j;
		}
		// link each word to the words that follow it
		for (int i = 0; i < letterNodes.length - 1; i++) {
			int k = this.letterTrie.getRankNode(letterNodes[i]);
			for (int j = i + 1; j < letterNodes.length; j++) {
				k = this.rankTrie.addChild(k, letterNodes[j], j == letterNodes.length - 1);
			}
		}
	}

	@Override
	public final synchronized void addEntry(WordKey key, String value)
			throws ModelException
	{
		// If the letter trie throws ModelException, the rank trie is not touched. The model lock
		// serialises concurrent edits.
		this.letterTrie.addEntry(key, value);
		this.rankTrie.addEntry(key, value);
	}

	@Override
	public final synchronized void removeEntry(WordKey key, String value)
			throws ModelException
	{
		this.letterTrie.removeEntry(key, value);
		this.rankTrie.removeEntry(key, value);
	}

	@Override
	public final synchronized void updateEntry(WordKey key, String value)
	{
		this.letterTrie.updateEntry(key, value);
		this.rankTrie.updateEntry(key, value);
	}

	@Override
	public final void flush()
	{
		letterTrie.flush();
		rankTrie.flush();
	}

	@Override
	public final void setStringTrie(StringTrie stringTrie)
	{
		// The type is checked before super is called, so a rejected trie leaves both the base and
		// the editable reference unchanged and the cast below cannot fail.
		if (!(stringTrie instanceof EditableStringTrie)) {
			throw new IllegalArgumentException(
					"Cannot assign a non editable letter trie to an editable model.");
		}
		super.setStringTrie(stringTrie);
		this.letterTrie = ((EditableStringTrie)stringTrie);
	}

	@Override
	public final void setRankTrie(RankTrie rankTrie)
	{
		if (!(rankTrie instanceof EditableRankTrie)) {
			throw new IllegalArgumentException(
					"Cannot assign a non editable word trie to an editable model.");
		}
		super.setRankTrie(rankTrie);
		this.rankTrie = ((EditableRankTrie)rankTrie);
	}
}
