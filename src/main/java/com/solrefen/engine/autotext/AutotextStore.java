/*
 * Keeps the autotext map in the client object store under the key "autotext" and tells an optional
 * listener after each save. install must run first, because save and load read the static storage
 * and listener that it sets.
 */
package com.solrefen.engine.autotext;

import com.solrefen.api.ClientEnvironment;
import com.solrefen.common.exceptions.ModelException;

import java.util.HashMap;

/* Manager for autotext store. */
public final class AutotextStore {
	private static MapListener listener;
	private static ClientEnvironment storage;
	private static AutotextStore instance;

	private AutotextStore(final MapListener mapListener, final ClientEnvironment objectStore) {
		listener = mapListener;
		storage = objectStore;
	}

	public static void save(final HashMap map) {
		try {
			storage.saveObject(map, "autotext");
		} catch (ModelException e) {
			System.out.println("AUTOTEXT: couldn't save map file: autotext");
		}
		if (listener != null) {
			listener.onSave(map);
		}
	}

	public static void install(final MapListener mapListener, final ClientEnvironment objectStore) {
		instance = new AutotextStore(mapListener, objectStore);
	}

	public static synchronized HashMap load() {
		// Kept as the result if loading throws, so a failed or uninstalled store yields an empty
		// map instead of an exception.
		HashMap map = new HashMap();
		try {
			map = (HashMap) storage.loadObject("autotext");
			if (map == null) {
				map = DefaultAbbreviations.getDefaults();
				save(map);
			}
		} catch (Exception e) {}
		return map;
	}
}
