/*
 * Supplies the built-in abbreviation map, from a short lowercase key to the text it expands to,
 * such as "gmta" to "Great minds think alike". The map is built on the first call, and the same
 * instance is returned on every later call.
 */
package com.solrefen.engine.autotext;

import java.util.HashMap;

/** Default autotext abbreviations. */
public final class DefaultAbbreviations {
	/**
	 * Null until the first getDefaults call; after that it is the one map handed to every caller,
	 * so a change made by one caller is seen by all.
	 */
	private static HashMap cache;

	public static HashMap getDefaults() {
		if (cache == null) {
			cache = new HashMap();
			cache.put("aitype", "Quillo");
			cache.put("sgn", "Quickly typed on my Android device using Quillo Writer");
			cache.put("bion", "Believe it or not");
			cache.put("cula", "See you later alligator");
			cache.put("ftasb", "Faster than a speeding bullet");
			cache.put("gmta", "Great minds think alike");
			cache.put("gnsd", "Good night, sweet dreams");
			cache.put("hig", "How's it going");
			cache.put("iac", "I am confused");
			cache.put("ita", "I totally agree");
			cache.put("jw", "Just wondering");
			cache.put("ld", "Later, dude");
			cache.put("lmho", "Laughing my head off");
			cache.put("nbd", "No big deal");
			cache.put("nnww", "nudge, nudge, wink, wink");
			cache.put("pcm", "Please call me");
			cache.put("pdq", "Pretty darn quick");
			cache.put("qq", "Quick question");
			cache.put("tmi", "Too much information");
			cache.put("yiu", "Yes, I understand");
			cache.put("ylh", "Your loving husband");
			cache.put("ylw", "Your loving wife");
			cache.put("yyssw", "Yeah yeah sure sure whatever");
		}
		return cache;
	}
}
