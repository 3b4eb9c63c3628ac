package com.solrefen.api.security;

/** SKELETON: hashes the unique id. */
public final class IdHasher {
    public IdHasher(String key) { }
    public String hash(String id) throws Exception { throw new UnsupportedOperationException("not yet implemented"); }
}
