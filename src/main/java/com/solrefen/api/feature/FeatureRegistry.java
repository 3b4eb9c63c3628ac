/*
 * A single static registry maps keyboard events to feature tasks. Every subclass sets itself as
 * the registry when constructed, so the last one built wins; if none exists when a task is asked
 * for, an empty registry is made that finds nothing. taskFor asks the registry and swaps a null
 * answer for FeatureTask.NONE, so callers can always run the result.
 */
package com.solrefen.api.feature;

/**
 * Hands out the feature tasks for keyboard events. The registry in use is the one created last;
 * until one is created, every event gets {@link FeatureTask#NONE}.
 */
public abstract class FeatureRegistry {

    private static FeatureRegistry instance;

    protected FeatureRegistry() {
        // Each constructed registry replaces the previous one, including one made before.
        instance = this;
    }

    /**
     * Returns the task for the event as an instance of the given class, or null when there is none.
     */
    protected abstract Object getTask(FeatureTaskType key, Class featureTaskClazz);

    /** Makes sure a registry exists. */
    public static void initialize() {
        if (instance == null) {
            // The EmptyRegistry constructor runs the base constructor above, which stores it as
            // the instance.
            new EmptyRegistry();
        }
    }

    public static FeatureRegistry getInstance() {
        initialize();
        return instance;
    }

    /** The task to run for the event; never null. */
    public static FeatureTask taskFor(final FeatureTaskType key) {
        final FeatureTask task = (FeatureTask) getInstance().getTask(key, FeatureTask.class);
        // Turns a missing task into the no-op NONE, which is why taskFor never returns null.
        return task == null ? FeatureTask.NONE : task;
    }

    private static final class EmptyRegistry extends FeatureRegistry {
        @Override
        protected Object getTask(final FeatureTaskType key, final Class featureTaskClazz) {
            return null;
        }
    }
}
