/*
 * An immutable triple of non-null strings, with EMPTY holding three empty strings. Only the first
 * two parts have getters; the third shows only through toString, equals and hashCode.
 */
package com.solrefen.api.prediction;

public final class WordTriplet
{
    public static final WordTriplet EMPTY;
    private final String            first;
    private final String            second;
    private final String            third;

    static {
        EMPTY = new WordTriplet("", "", "");
    }

    public WordTriplet(final String first, final String second, final String third) {
        // Because nulls are rejected and the fields are final, the null branches in hashCode and
        // equals are never taken.
        if (first == null || second == null || third == null) {
            throw new IllegalArgumentException("Text arguments cannot me null");
        }
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }

    @Override
    public final String toString() {
        // The capacity adds the four brackets and the dot to the text lengths; e.g. ("a", "b",
        // "c") gives [a][b].c.
        return new StringBuilder(this.first.length() + this.second.length() + this.third.length() + 5).append("[")
        .append(this.first)
        .append("]")
        .append("[")
        .append(this.second)
        .append("]")
        .append(".")
        .append(this.third)
        .toString();
    }

    @Override
    public final int hashCode() {
        // Computes 31 * (31 * (31 + h1) + h2) + h3; for EMPTY, with all three hashes 0, that is
        // 29791.
        final int firstTerm = 31 * (31 + ((this.first == null) ? 0 : this.first.hashCode()));
        int secondHash;
        if (this.second == null) {
            secondHash = 0;
        }
        else {
            secondHash = this.second.hashCode();
        }
        final int firstTwoTerm = 31 * (firstTerm + secondHash);
        int thirdHash = 0;
        if (this.third != null) {
            thirdHash = this.third.hashCode();
        }
        return firstTwoTerm + thirdHash;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean equal = true;
        // Compares first, second and third in turn, returning false at the first mismatch; null
        // and objects of other classes are never equal.
        if (this != o) {
            if (o == null) {
                equal = false;
            }
            else if (this.getClass() != o.getClass()) {
                equal = false;
            }
            else {
                final WordTriplet wordTriplet = (WordTriplet)o;
                if (this.first == null) {
                    if (wordTriplet.first != null) {
                        return false;
                    }
                }
                else if (!this.first.equals(wordTriplet.first)) {
                    return false;
                }
                if (this.second == null) {
                    if (wordTriplet.second != null) {
                        return false;
                    }
                }
                else if (!this.second.equals(wordTriplet.second)) {
                    return false;
                }
                if (this.third == null) {
                    if (wordTriplet.third != null) {
                        equal = false;
                    }
                }
                else if (!this.third.equals(wordTriplet.third)) {
                    equal = false;
                }
            }
        }
        return equal;
    }
}
