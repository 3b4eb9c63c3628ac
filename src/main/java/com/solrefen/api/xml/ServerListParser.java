package com.solrefen.api.xml;

import com.solrefen.api.error.ServerException;

import java.util.List;

/** SKELETON: reads a server list. */
public final class ServerListParser {
    public List parse(String xml) throws ServerException { throw new UnsupportedOperationException("not yet implemented"); }
}
