/*
 * A lexical token made of a non-empty value and a type, set only by the constructor. Equality and
 * hashing use both fields.
 */
package com.solrefen.engine.model;

/** Lexical token with a value and a type. */
public final class Token {
	private String value;
	private TokenType type;

	public Token(final String value, final TokenType type) {
		if (this.value != null) {
			throw new IllegalStateException(
					"Token is immutable. Changes cannot be made to its value once set");
		}
		if (this.type != null) {
			throw new IllegalStateException(
					"Token is immutable. Changes cannot be made to its type once set");
		}
		// A null value, a null type and an empty value are rejected; a value of only spaces
		// passes, because it is not trimmed.
		if (value == null) {
			throw new IllegalArgumentException("Token value cannot be null");
		}
		if (type == null) {
			throw new IllegalArgumentException("Token type cannot be null");
		}
		if (value.equals("")) {
			throw new IllegalArgumentException("Token value cannot be empty");
		}
		this.value = value;
		this.type = type;
	}

	/**
	 * Leaves value and type null; toString then gives "[null]null", and two such tokens are equal.
	 */
	public Token() {
	}

	public final String getValue() {
		return value;
	}

	public final TokenType getType() {
		return type;
	}

	@Override
	public final String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("[").append(type).append("]").append(value);
		return buffer.toString();
	}

	@Override
	public final int hashCode() {
		int hash = 1;
		// Hashes the type and then the value with the 31 multiplier, counting null as 0, so tokens
		// that are equal under equals get the same hash.
		hash = hash * 31 + (type == null ? 0 : type.hashCode());
		hash = hash * 31 + (value == null ? 0 : value.hashCode());
		return hash;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Token other = (Token) obj;
		// Each enum constant is a single instance, so identity comparison is enough for the type.
		if (type != other.type) {
			return false;
		}
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else {
			if (!value.equals(other.value)) {
				return false;
			}
		}
		return true;
	}
}
