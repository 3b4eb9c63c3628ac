package com.solrefen.lm.data.secondary.table;

/** SKELETON */
public abstract class SecondaryData {
}
