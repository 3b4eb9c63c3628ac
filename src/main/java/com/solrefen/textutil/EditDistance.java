/*
 * Computes a case-insensitive edit distance between two strings that counts insertions, deletions,
 * substitutions and transpositions of letters, including letters that are not adjacent. Long
 * inputs are shortened first.
 */
package com.solrefen.textutil;

public final class EditDistance {
	public static int editDistance(String s1, String s2) {
		// A string longer than 30 characters is cut to its first 29; one of exactly 30 is kept
		// whole.
		if (s1.length() > 30) {
			s1 = s1.substring(0, 29);
		}
		if (s2.length() > 30) {
			s2 = s2.substring(0, 29);
		}

		String s1Lower;
		if (s1.length() > 0 || s2.length() > 0) {
			s1Lower = s1.toLowerCase();
			s2 = s2.toLowerCase();
		} else {
			s1Lower = "";
			s2 = "";
		}
		int i, j, sum;
		int[][] distance;
		// sum is larger than any real distance, so row 0 and column 0 act as infinity.
		sum = s1Lower.length() + s2.length();
		// The table is offset by one: distance[i+1][j+1] holds the distance between the first i
		// characters of s1 and the first j of s2.
		distance = new int[s1Lower.length() + 2][s2.length() + 2];

		/* "Step 1" */
		for (i = 0; i <= s1Lower.length(); i++) {
			distance[i + 1][1] = i;
			distance[i + 1][0] = sum;
		}
		for (j = 0; j <= s2.length(); j++) {
			distance[1][j + 1] = j;
			distance[0][j + 1] = sum;
		}

		// The slot for a character is its first index in s1, which is below 30 because s1 has at
		// most 30 characters. The slot stores the last row where that character appeared.
		int[] da = new int[30];
		for (i = 0; i < 30; i++) {
			da[i] = 0;
		}

		/* "Step 2" */
		for (i = 1; i <= s1Lower.length(); i++) {
			// db is the last column in this row where the characters matched.
			int db = 0;
			/* "Step 3" */
			for (j = 1; j <= s2.length(); j++) {
				/* "Step 4" */
				int i1 = s1Lower.indexOf(s2.charAt(j - 1)) < 0 ? 0 : da[s1Lower.indexOf(s2.charAt(j - 1))];
				int l1 = db;

				/* "Step 5" */
				int cost = (s1Lower.charAt(i - 1) == s2.charAt(j - 1)) ? 0 : 1;

				if (cost == 0) {
					db = j;
				}

				// Takes the smallest of match or substitution, insertion, deletion and a
				// transposition cost built from i1 and l1; for example, "ab" against "ba" gives 1.
				distance[i + 1][j + 1] = Math.min(
						Math.min((cost + distance[i][j]), (distance[i + 1][j] + 1)),
						Math.min((distance[i][j + 1] + 1),
								((j - l1 - 1) + (i - i1 - 1 + distance[i1][l1] + 1))));
			}
			da[s1Lower.indexOf(s1Lower.charAt(i - 1))] = i;
		}
		return distance[s1Lower.length() + 1][s2.length() + 1];
	}
}
