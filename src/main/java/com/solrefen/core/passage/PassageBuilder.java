package com.solrefen.core.passage;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.prediction.WordTriplet;
import com.solrefen.engine.model.Chronicle;

/** SKELETON: turns the text around the cursor into a chronicle. */
public final class PassageBuilder {
    public PassageBuilder(ClientLogger logger) { }
    public Chronicle build(WordTriplet text, String hintKeys) { throw new UnsupportedOperationException("not yet implemented"); }
}
