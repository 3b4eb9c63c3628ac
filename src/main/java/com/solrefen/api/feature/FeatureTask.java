/*
 * A unit of work with a run and a stop step; FeatureRegistry.taskFor hands these out per keyboard
 * event.
 */
package com.solrefen.api.feature;

import java.util.Properties;

/**
 * A piece of work a feature runs at a keyboard event; the properties carry what it needs.
 */
public interface FeatureTask {

    /** A task that does nothing. */
    FeatureTask NONE = new CompositeFeatureTask(new FeatureTask[0]);

    Object run(Properties properties);

    Object stop(Properties properties);
}
