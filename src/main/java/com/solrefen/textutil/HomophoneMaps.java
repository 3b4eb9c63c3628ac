package com.solrefen.textutil;

import java.util.Map;

/** SKELETON */
public final class HomophoneMaps {
    public static Map getPrimary() { throw new UnsupportedOperationException("not yet implemented"); }
    public static Map getSecondary() { throw new UnsupportedOperationException("not yet implemented"); }
    public static Map getTertiary() { throw new UnsupportedOperationException("not yet implemented"); }
    public static Map getQuaternary() { throw new UnsupportedOperationException("not yet implemented"); }
}
