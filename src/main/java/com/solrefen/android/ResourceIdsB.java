/*
 * Exposes four constant integer ids, two named for smiley arrays, each assigned once statically.
 */
package com.solrefen.android;

public final class ResourceIdsB {

	public static final int smileyNamesArray;
	public static final int smileyTextsArray;
	public static final int thirdId;
	public static final int fourthId;

	static {
		smileyNamesArray = 2131165185;
		smileyTextsArray = 2131165184;
		thirdId = 2131165187;
		fourthId = 2131165189;
	}
}
