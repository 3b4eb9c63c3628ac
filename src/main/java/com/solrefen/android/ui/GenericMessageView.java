package com.solrefen.android.ui;

/** SKELETON */
public class GenericMessageView {
    public enum ActionButton { RECHECK }
}
