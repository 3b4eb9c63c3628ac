package com.solrefen.api.response;

import com.solrefen.api.error.ServerException;

/** SKELETON: reads the unique id from an identification response. */
public final class UniqueIdParser {
    public static String parse(String response) throws ServerException { throw new UnsupportedOperationException("not yet implemented"); }
}
