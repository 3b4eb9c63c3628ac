/*
 * Runs a fixed sequence of tasks as one: run and stop each call every task in array order with the
 * same properties and return what the last task returned. The empty composite serves as
 * FeatureTask.NONE and returns null from both.
 */
package com.solrefen.api.feature;

import java.util.Properties;

/**
 * Runs and stops its tasks in the given order; the result is the last task's.
 */
public final class CompositeFeatureTask implements FeatureTask {

    /**
     * The given array is kept, not copied, so later changes the caller makes to it change what
     * runs.
     */
    private final FeatureTask[] tasks;

    public CompositeFeatureTask(final FeatureTask[] tasks) {
        this.tasks = tasks;
    }

    @Override
    public Object run(final Properties properties) {
        // Stays null for an empty array, which is how NONE returns null.
        Object result = null;
        for (final FeatureTask task : tasks) {
            // Results of earlier tasks are dropped; e.g. three tasks returning 1, 2 and 3 give 3.
            result = task.run(properties);
        }
        return result;
    }

    @Override
    public Object stop(final Properties properties) {
        Object result = null;
        for (final FeatureTask task : tasks) {
            result = task.stop(properties);
        }
        return result;
    }
}
