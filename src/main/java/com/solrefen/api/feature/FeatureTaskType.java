/*
 * The keyboard events FeatureRegistry uses as keys when looking up tasks.
 */
package com.solrefen.api.feature;

/**
 * The keyboard events that may run a feature task.
 */
public enum FeatureTaskType {
    ON_CREATE_TASK, ON_START_INPUT_TASK, ON_FINISH_INPUT_TASK
}
