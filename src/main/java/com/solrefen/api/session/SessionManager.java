package com.solrefen.api.session;

/** SKELETON: the session of learned requests and its encoding. */
public final class SessionManager {
    public void startSession(String userId) { throw new UnsupportedOperationException("not yet implemented"); }
    public String decrypt(String response) { throw new UnsupportedOperationException("not yet implemented"); }
}
