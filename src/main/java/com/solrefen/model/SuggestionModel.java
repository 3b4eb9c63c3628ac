/*
 * Turns a typed word and the words before it into suggestions scored by frequency, using two
 * tries. The string trie maps text to letter nodes linked to rank nodes. The rank trie holds
 * frequencies, plus child rank nodes that point to the letter nodes of following words.
 * buildContext gathers the current word, the trailing context words and the rank-node chain for
 * each context suffix into ContextPositions. The four suggestion methods read these, and each
 * Suggestion's order is the number of context words it matched. Child lookups binary-search
 * children assumed contiguous and sorted by word; subclasses can override findWithPrefix,
 * findExact and collectWords.
 */
package com.solrefen.model;

import com.solrefen.model.trie.letter.StringTrie;
import com.solrefen.model.trie.rank.RankTrie;
import com.solrefen.model.types.ContextPositions;
import com.solrefen.model.types.Settings;
import com.solrefen.model.types.Suggestion;
import com.solrefen.api.prediction.Word;
import com.solrefen.model.types.WordEntry;
import com.solrefen.model.util.BoundedPriorityQueue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

public class SuggestionModel {
    /**
     * One instance is returned by every method here that has nothing to suggest, so a caller that
     * adds to it changes what later empty results hold.
     */
    protected static final List EMPTY_LIST = new LinkedList();
    protected final Comparator nodeComparator;
    protected final Comparator wordComparator;
    private StringTrie stringTrie;
    private RankTrie rankTrie;
    private Settings settings;

    public SuggestionModel(StringTrie stringTrie, RankTrie rankTrie) {
        this(stringTrie, rankTrie, null);
    }

    public SuggestionModel(StringTrie stringTrie, RankTrie rankTrie, Settings settings) {
        this.stringTrie = stringTrie;
        this.rankTrie = rankTrie;
        this.settings = settings;

        // Both comparators read tries through getRankTrie and getStringTrie, so trie setters take
        // effect without rebuilding them.
        this.nodeComparator = new NodeComparator(this, this);
        this.wordComparator = new WordComparator(this, this);
    }


    public Settings getSettings() {
        return settings;
    }


    public StringTrie getStringTrie() {
        return stringTrie;
    }

    public RankTrie getRankTrie() {
        return rankTrie;
    }

    public final void setSettings(Settings settings)
    {
        this.settings = settings;
    }

    public void setStringTrie(StringTrie stringTrie)
    {
        this.stringTrie = stringTrie;
    }

    public void setRankTrie(RankTrie rankTrie)
    {
        this.rankTrie = rankTrie;
    }


    public final ContextPositions buildContext(Word currentWord,
                                       List<Word> wordList, int n) {
        ContextPositions positions = new ContextPositions();
        int i;

        // With no usable current word, both node ids are -1 and positions.word stays unset.
        if ((currentWord == null) || (currentWord.getText().length() == 0)) {
            positions.wordNode = -1;
            positions.wordRankNode = -1;
        }
        else {
            positions.word = currentWord.getText();
            positions.wordNode = this.stringTrie.findNode(positions.word);
            if (positions.wordNode != -1) {
                positions.wordRankNode = this.stringTrie.getRankNode(positions.wordNode);
            }
            else {
                positions.wordRankNode = -1;
            }
        }
        positions.contextWordNodes = new ArrayList(n);
        positions.contextRankNodes = new ArrayList(n);
        // k is min(n - 1, last index). With five words and n = 3, k = 2 and indices 4, 3, 2 are
        // read. Inserting at index 0 leaves them in sentence order. An empty list or n = 0 makes k
        // = -1 and skips the loop.
        i = wordList.size() - 1;
        int j = n - 1;
        int k = j > i ? i : j;		// If there's less candidates then the count requested, count is smaller
        for (j = 0; j <= k; j++) {
            String word = (wordList.get(i - j)).getText();
            int nodeId = this.stringTrie.findWordNode(word);
            // Stopping at the first unknown word keeps the context a contiguous run that ends at
            // the last word.
            if (nodeId == -1) {
                break;
            }
            positions.contextWordNodes.add(0, Integer.valueOf(nodeId));
            positions.contextRankNodes.add(0, Integer.valueOf(this.stringTrie.getRankNode(nodeId)));
        }

        k = positions.contextRankNodes.size();		// k is now at most n unless there's less candidates then the count
        positions.chainNodes = new ArrayList(k);
        int currCandidate;
        // Walks from each context word's rank node through the words after it. For context [a, b,
        // c] this gives, in order, c, then b→c, then a→b→c. Prepending makes chainNodes [a→b→c,
        // b→c, c]. The first start that fails ends the loop, so longer chains are not tried.
        for (i = k - 1; i >= 0; i--) {
            j = ((Integer)positions.contextRankNodes.get(i)).intValue();
            for (currCandidate =i+1; currCandidate < k && j != -1; currCandidate++) {
                j = findChildByLetterNode(j, ((Integer)positions.contextWordNodes.get(currCandidate)).intValue());
            }
            if (j == -1) {
                break;
            }
            positions.chainNodes.add(0, Integer.valueOf(j));
        }
        return positions;
    }

    public final List getCompletions(ContextPositions positions) {
        List suggestions;
        // The current word is appended to the context. Each start j walks from its rank node
        // through every later word, including the current word. For context [a, b] and current
        // word c, a→b→c gives order 2, b→c order 1 and c alone order 0. A start that fails is
        // skipped, not ended, and prepending lists order 0 first.
        if (positions.wordRankNode != -1) {
            int i = positions.contextRankNodes.size();
            int[] rankNodes = new int[i + 1];
            int[] wordNodes = new int[i + 1];
            for (int k = 0; k < i; k++) {
                rankNodes[k] = ((Integer)positions.contextRankNodes.get(k)).intValue();
                wordNodes[k] = ((Integer)positions.contextWordNodes.get(k)).intValue();
            }
            rankNodes[i] = positions.wordRankNode;
            wordNodes[i] = positions.wordNode;

            suggestions = new ArrayList(i + 1);
            for (int j = 0; j < rankNodes.length; j++) {
                int rankNode = rankNodes[j];
                int k = j + 1;
                while ((k < wordNodes.length) && (rankNode != -1)) {
                    rankNode = findChildByLetterNode(rankNode, wordNodes[k]);
                    k++;
                }
                if (rankNode != -1) {
                    Suggestion candidate = new Suggestion();
                    candidate.word = positions.word;
                    candidate.order = (rankNodes.length - j - 1);
                    candidate.frequency = this.rankTrie.getFrequency(rankNode);
                    suggestions.add(0, candidate);
                }
            }
        }
        else
        {
            suggestions = EMPTY_LIST;
        }
        return suggestions;
    }

    public final List getContextualWords(ContextPositions positions,
    List<WordEntry> entries)
    {
        List suggestions;
        // Each entry gets one suggestion per chain node that has a child spelled exactly like it.
        // The longest chain, at index 0, gets the highest order. An order-0 suggestion follows,
        // but only when the entry has a letter node.
        if (!entries.isEmpty()) {
            suggestions = new LinkedList();
            for (WordEntry wordEntry : entries) {
                for (int k = 0; k < positions.chainNodes.size(); k++) {
                    int j = findExact(((Integer)positions.chainNodes.get(k)).intValue(), wordEntry.word);
                    if (j != -1) {
                        Suggestion candidate = new Suggestion();
                        candidate.word = wordEntry.word;
                        candidate.order = (positions.chainNodes.size() - k);
                        candidate.frequency = this.rankTrie.getFrequency(j);
                        suggestions.add(candidate);
                    }
                }
                Suggestion candidate = new Suggestion();
                candidate.word = wordEntry.word;
                candidate.order = 0;
                if (wordEntry.node != -1) {
                    candidate.frequency = this.rankTrie.getFrequency(this.stringTrie.getRankNode(wordEntry.node));
                    suggestions.add(candidate);
                }
            }
        }else suggestions = EMPTY_LIST;
        return suggestions;
    }

    public final List getNearestWords(ContextPositions positions, int count) {
        LinkedList suggestions = new LinkedList();
        // count is never lowered inside the loop. Each chain node adds whatever topChildren
        // returns for count, so the list can exceed count, and a count of 0 or less gives an empty
        // list.
        for (int i = 0; (count > 0) && (i < positions.chainNodes.size()); i++) {
            for (Iterator iterator =
                    this.rankTrie.topChildren(((Integer)positions.chainNodes.get(i)).intValue(), count)
                    .iterator(); iterator.hasNext(); ) { int j = ((Integer)iterator.next()).intValue();
                Suggestion candidate = new Suggestion();
                candidate.word = this.stringTrie.getWord(this.rankTrie.getLetterNode(j));
                candidate.frequency = this.rankTrie.getFrequency(j);
                candidate.order = (positions.chainNodes.size() - i);
                suggestions.add(candidate);
            }
        }
        return suggestions;
    }

    public final List getContextualCompletions(ContextPositions positions, List<WordEntry> entries, int count)
    {
        List suggestions;
        if (!entries.isEmpty()) {
            suggestions = new LinkedList();
            for (WordEntry wordEntry : entries) {
                // i counts contextual matches across all chain nodes for this entry. With count 5
                // and 3 matches, up to 2 words from the entry's subtree are added at order 0; none
                // are added once i reaches count.
                int i = 0;
                for (int k = 0; k < positions.chainNodes.size(); k++) {
                    for (int j : (List<Integer>) findWithPrefix(((Integer)positions.chainNodes.get(k)).intValue(),
                            wordEntry.word, count))
                    {
                        Suggestion candidate = new Suggestion();
                        candidate.word = this.stringTrie.getWord(this.rankTrie.getLetterNode(j));
                        candidate.order = (positions.chainNodes.size() - k);
                        candidate.frequency = this.rankTrie.getFrequency(j);
                        suggestions.add(candidate);
                        i++;
                    }
                }
                if ((i < count) && (wordEntry.node != -1)) {
                    Iterator iterator = topWordsFor(wordEntry, count - i).iterator();
                    while (iterator.hasNext()) {
                        int j = ((Integer)iterator.next()).intValue();
                        Suggestion candidate = new Suggestion();
                        candidate.word = this.stringTrie.getWord(j);
                        candidate.order = 0;
                        candidate.frequency = this.rankTrie.getFrequency(this.stringTrie.getRankNode(j));
                        suggestions.add(candidate);
                    }
                }
            }
        }else suggestions = EMPTY_LIST;
        return suggestions;
    }

    protected List findWithPrefix(int nodeId, String prefix, int n) {
        // Requires nodeId's children to occupy ids firstChild through firstChild + childCount - 1,
        // sorted by word; a childCount of 0 leaves the queue empty.
        PriorityQueue queue = new BoundedPriorityQueue(n, nodeComparator);
        int from = this.rankTrie.firstChild(nodeId);
        int to = from + this.rankTrie.childCount(nodeId) - 1;
        int first = from;
        int last = to;

        // binary search over the sorted children for one entry with the prefix,
        // then widen to its matching neighbours
        int middle = -1;
        // Words sharing a prefix form one run in sorted order, so finding any member and scanning
        // both ways finds them all. For children "apple", "apt", "bat" and prefix "ap", the middle
        // "apt" matches, "apple" is added leftward, and "bat" stops the right scan.
        while (from <= to) {
            middle = (from + to) / 2;
            String value = this.stringTrie.getWord(this.rankTrie.getLetterNode(middle));
            if (value.startsWith(prefix)) {
                break;
            }
            if (value.compareTo(prefix) < 0) {
                from = middle + 1;
            } else {
                to = middle - 1;
            }
            // Reset on each miss so that -1 after the loop means no child matched.
            middle = -1;
        }
        if (middle != -1) {
            queue.add(Integer.valueOf(middle));
            for (int i = middle - 1;
                 (i >= first) && (this.stringTrie.getWord(this.rankTrie.getLetterNode(i))
                         .startsWith(prefix)); i--) {
                queue.add(Integer.valueOf(i));
            }
            for (int i = middle + 1;
                 (i <= last) && (this.stringTrie.getWord(this.rankTrie.getLetterNode(i))
                         .startsWith(prefix)); i++) {
                queue.add(Integer.valueOf(i));
            }
        }
        List result = new ArrayList(queue.size());
        while (!queue.isEmpty()) {
            result.add(0, queue.remove());
        }
        return result;
    }

    /**
     * letterNode is a letter node id; its word is searched among parent's rank children.
     */
    private int findChildByLetterNode(int parent, int letterNode)
    {
        // Goes through findExact, so a subclass override of findExact also changes how context
        // chains are followed.
        return findExact(parent, this.stringTrie.getWord(letterNode));
    }

    protected int findExact(int parent, String childValue) {
        // Uses the same contiguous, sorted-children layout as findWithPrefix; returns the matching
        // child's rank-node id, or -1.
        int from = this.rankTrie.firstChild(parent);
        int to = from + this.rankTrie.childCount(parent) - 1;

        while (from <= to) {
            int middle = (from + to) / 2;
            String value = this.stringTrie.getWord(this.rankTrie.getLetterNode(middle));
            if (value.equals(childValue)) {
                return middle;
            }
            if (value.compareTo(childValue) < 0) {
                from = middle + 1;
            }
            else {
                to = middle - 1;
            }
        }

        return -1;
    }

    private List topWordsFor(WordEntry entry, int max)
    {
        // Gathers word letter nodes under the entry's node, ordered by wordComparator, and returns
        // them highest frequency first after reversing the removal order.
        PriorityQueue queue = new BoundedPriorityQueue(max, this.wordComparator);
        collectWords(entry.node, queue);
        List result = new ArrayList(queue.size());
        while (!queue.isEmpty()) {
            result.add(0, queue.remove());
        }
        return result;
    }

    /**
     * Pre-order walk that treats a node's children as the contiguous ids from firstChild through
     * firstChild + childCount - 1.
     */
    protected void collectWords(int node, PriorityQueue wordNodes) {
        if (this.stringTrie.isWord(node)) {
            wordNodes.add(Integer.valueOf(node));
        }
        int j = this.stringTrie.firstChild(node);
        int k = j + this.stringTrie.childCount(node) - 1;
        for (; j <= k; j++) {
            collectWords(j, wordNodes);
        }
    }
}
