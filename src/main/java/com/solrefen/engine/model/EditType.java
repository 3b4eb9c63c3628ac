package com.solrefen.engine.model;

/** Types of edits for corrections. */
public enum EditType {
	/**
	 * Printed by name in Correction.toString, so renaming changes that output.
	 */
	NONE, TYPO, DELETE, INSERT, ALTER, SWAP, MISSPELLING, APOSTROPHE
}
