/*
 * Exposes one constant integer id, assigned once in a static initializer.
 */
package com.solrefen.android;

public final class ResourceIdsC {
	public static final int firstId;

	static {
		firstId = 2130771968;
	}
}
