package com.android.inputmethod.latin;

/** SKELETON: the suggestion strip. */
public class bq {
}
