/*
 * Exposes four constant integer ids, each assigned once in the static initializer.
 */
package com.solrefen.android;

public final class ResourceIdsA { 

	public static final int firstId;
	public static final int secondId;
	public static final int thirdId;
	public static final int fourthId;

	static {
		firstId = 2130968577;
		secondId = 2130968578;
		thirdId = 2130968579;
		fourthId = 2130968584;
	}
}
