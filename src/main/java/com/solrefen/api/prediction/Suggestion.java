/*
 * A ScoredWord under another type; it adds no state or behaviour.
 */
package com.solrefen.api.prediction;

/**
 * A scored word offered to the user.
 */
public class Suggestion extends ScoredWord {

    public Suggestion(final String image, final int score) {
        super(image, score);
    }
}
