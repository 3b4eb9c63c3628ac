package com.solrefen.api.response;

/** SKELETON: checks server responses. */
public final class ResponseValidator {
    public static String validate(String response) { throw new UnsupportedOperationException("not yet implemented"); }
    public static String findError(String response) { throw new UnsupportedOperationException("not yet implemented"); }
}
