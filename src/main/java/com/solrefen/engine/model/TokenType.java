/*
 * Token kinds, each with a distinct numeric code, for example NUMBER 100 and SENTENCE 700.
 */
package com.solrefen.engine.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/** Taxonomy of the type of tokens. */
public enum TokenType {
	UNKNOWN(0), NUMBER(100), CURRENCY(101), WORD(200), ABBREVIATION_OR_ENDOFSENTENCE(
			500), SALUTATION_OR_ENDOFSENTENCE(510), HYPHENATION(520), UNDERSCORED(
			530), APOSTROPHE(540), EMAIL_ADDRESS(550), INTERNET_ADDRESS(560), MARKUP(
			570), EMOTICON(580), MENU_SEPARATOR(590), DATE(600), COMMA(610), SENTENCE(
			700);
	/**
	 * Filled from each constant's code, for example key 610 to COMMA; the static block runs after
	 * every constant is built, so each code is already set.
	 */
	private static final Map byCode = new HashMap();

	static {
		for (TokenType t : EnumSet.allOf(TokenType.class)) {
			TokenType.byCode.put(t.code, t);
		}
	}

	private int code;

	private TokenType(final int typeCodeParam) {
		this.code = typeCodeParam;
	}
}
