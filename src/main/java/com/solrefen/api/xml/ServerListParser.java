/*
 * Parses a server list with the JDK DOM parser into ServerInfo items, taking Name as the name and
 * trimmed text as the base URL. Unreadable XML, a root other than Servers, or no Server element
 * throws ServerException.
 */
package com.solrefen.api.xml;

import com.solrefen.api.error.ServerException;
import com.solrefen.api.prediction.ServerInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a server list, {@code <Servers><Server Name="name">base URL</Server>...</Servers>}, into
 * ServerInfo items in their order. Anything else, or a list without servers, is refused.
 */
public final class ServerListParser {

    public List parse(final String xml) throws ServerException {
        final Element root;
        try {
            final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler rethrows only fatal errors, so malformed XML reaches the catch below
            // instead of being printed.
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (final Exception e) {
            throw new ServerException("Unreadable server list", e);
        }
        // Matches Server elements at any depth below the root, in document order.
        final NodeList nodes = root.getElementsByTagName("Server");
        if (!"Servers".equals(root.getTagName()) || nodes.getLength() == 0) {
            throw new ServerException("No servers in list");
        }
        final List<ServerInfo> servers = new ArrayList<ServerInfo>();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Element server = (Element) nodes.item(i);
            // A missing Name becomes an empty name; e.g. <Server Name="A"> u </Server> gives name
            // A and URL u.
            servers.add(new ServerInfo(server.getAttribute("Name"), server.getTextContent().trim()));
        }
        return servers;
    }
}
