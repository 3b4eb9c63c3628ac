package com.solrefen.engine.autotext;

import java.util.HashMap;

/** Autotext store change listener */
public interface MapListener {
	/**
	 * Called by AutotextStore.save after every save attempt, including ones that failed.
	 */
	public void onSave(HashMap map);
}
