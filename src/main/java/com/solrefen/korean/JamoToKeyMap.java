package com.solrefen.korean;

import android.util.SparseIntArray;

/**
 * Maps Hangul compatibility jamo code points to the Latin key typed for them; get() returns 0 for
 * jamo not listed.
 */
final class JamoToKeyMap extends SparseIntArray {

	JamoToKeyMap() {

		put(0x3143, 'q'); // ㅃ
		put(0x3149, 'w'); // ㅉ
		put(0x3138, 'e'); // ㄸ
		put(0x3132, 'r'); // ㄲ
		put(0x3146, 't'); // ㅆ
		put(0x3152, 'o'); // ㅒ
		put(0x3156, 'p'); // ㅖ

	}

}
