package com.solrefen.engine.model;

/** Category a hint may be labelled with. */
public enum TokenCategory {
	/**
	 * Names match some TokenType constants, but the two enums are unrelated types.
	 */
	NUMBER, DATE, COMMA, EMAIL_ADDRESS, INTERNET_ADDRESS, BANNED_WORD
}
