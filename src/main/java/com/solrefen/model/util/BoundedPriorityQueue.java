/*
 * Caps a PriorityQueue by overriding offer, which PriorityQueue.add also goes through, so every
 * insert lands in the heap first and any overflow is trimmed afterwards. The plain mode polls the
 * head away. The keep-first mode rebuilds the heap from a sorted copy, and iterating in that mode
 * walks a freshly sorted snapshot.
 */
package com.solrefen.model.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * A priority queue that keeps at most a given number of elements. The plain form drops the
 * smallest element by the comparator, so removing yields the kept ones smallest first. The form
 * with a mode byte keeps the first elements in the comparator's order instead and iterates them in
 * that order.
 */
public class BoundedPriorityQueue extends PriorityQueue {
    private final int capacity;
    private final boolean keepFirst;
    private final Comparator order;

    public BoundedPriorityQueue(int capacity, Comparator comparator) {
        this(capacity, comparator, false);
    }

    public BoundedPriorityQueue(int capacity, Comparator comparator, byte mode) {
        this(capacity, comparator, true);
    }

    private BoundedPriorityQueue(int capacity, Comparator comparator, boolean keepFirst) {
        // One slot above capacity, since offer briefly holds capacity + 1 elements before
        // trimming; max keeps it at least 1, which PriorityQueue requires.
        super(Math.max(1, capacity + 1), comparator);
        this.capacity = capacity;
        this.keepFirst = keepFirst;
        this.order = comparator;
    }

    @Override
    public boolean offer(Object element) {
        super.offer(element);
        if (size() > capacity) {
            if (keepFirst) {
                Object[] sorted = sorted();
                clear();
                // Refills through super.offer so the refill does not recurse into this trimming.
                // Example: capacity 2, natural order, offers 5, 1, 3: keep-first sorts to 1, 3, 5
                // and keeps 1 and 3.
                for (int i = 0; i < capacity; i++) {
                    super.offer(sorted[i]);
                }
            } else {
                // The head is the smallest element, so the same offers keep 3 and 5.
                poll();
            }
        }
        return true;
    }

    @Override
    public Iterator iterator() {
        return keepFirst ? Arrays.asList(sorted()).iterator() : super.iterator();
    }

    private Object[] sorted() {
        Object[] elements = toArray();
        Arrays.sort(elements, order);
        return elements;
    }
}
