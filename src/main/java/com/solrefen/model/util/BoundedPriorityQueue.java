package com.solrefen.model.util;

import java.util.Comparator;
import java.util.PriorityQueue;

/** SKELETON: a priority queue that keeps at most a given number of elements. */
public class BoundedPriorityQueue extends PriorityQueue {
    public BoundedPriorityQueue(int capacity, Comparator comparator) { super(comparator); }
    public BoundedPriorityQueue(int capacity, Comparator comparator, byte unused) { super(comparator); }
}
