package com.solrefen.model.editing;

/** SKELETON: identifies where an editable model keeps its entries. */
public interface WordKey {
}
