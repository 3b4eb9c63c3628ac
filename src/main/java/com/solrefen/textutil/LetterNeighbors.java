/*
 * Maps a character to an array of neighbour letters using a lookup table keyed by the lowercase
 * letters a to z.
 */
package com.solrefen.textutil;

import java.util.HashMap;

public final class LetterNeighbors {

	/**
	 * Raw map from Character to char[], filled on the first call to getNeighbors.
	 */
	private static HashMap letterNeighbors;
	
	public static char[] getNeighbors(Character c) {
		if (letterNeighbors == null) {
			letterNeighbors = new HashMap();
			letterNeighbors.put('a', new char[] {});
			letterNeighbors.put('b', new char[] {});
			letterNeighbors.put('c', new char[] {});
			letterNeighbors.put('d', new char[] {});
			letterNeighbors.put('e', new char[] {});
			letterNeighbors.put('f', new char[] {});
			letterNeighbors.put('g', new char[] {});
			letterNeighbors.put('h', new char[] {});
			letterNeighbors.put('i', new char[] {});
			letterNeighbors.put('j', new char[] {});
			letterNeighbors.put('k', new char[] {});
			letterNeighbors.put('l', new char[] {});
			letterNeighbors.put('m', new char[] {});
			letterNeighbors.put('n', new char[] {});
			letterNeighbors.put('o', new char[] {});
			letterNeighbors.put('p', new char[] {});
			letterNeighbors.put('q', new char[] {});
			letterNeighbors.put('r', new char[] {});
			letterNeighbors.put('s', new char[] {});
			letterNeighbors.put('t', new char[] {});
			letterNeighbors.put('u', new char[] {});
			letterNeighbors.put('v', new char[] {});
			letterNeighbors.put('w', new char[] {});
			letterNeighbors.put('x', new char[] {});
			letterNeighbors.put('y', new char[] {});
			letterNeighbors.put('z', new char[] {});
		}
		// Lowercasing first makes 'A' and 'a' share an entry; a null argument throws when it is
		// unboxed here.
		c = Character.toLowerCase(c);
		// Non-letters and letters outside the table get a newly created empty array.
		return Character.isLetter(c) && letterNeighbors.containsKey(c) ? (char[]) letterNeighbors.get(c) : new char[0];
	}
}
