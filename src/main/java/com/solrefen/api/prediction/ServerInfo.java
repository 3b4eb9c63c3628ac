/*
 * A prediction server's name and base URL, which cannot change, and its last ping time, which can
 * be set and is shown by toString.
 */
package com.solrefen.api.prediction;

/**
 * A prediction server: its name, its base URL and the time of its last ping.
 */
public final class ServerInfo {
    private final String name;
    private final String url;
    /**
     * Null until setPingTime is called, and toString then prints null in its place.
     */
    private Long pingTime;

    public ServerInfo(final String name, final String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setPingTime(final Long pingTime) {
        this.pingTime = pingTime;
    }

    @Override
    public String toString() {
        return "[" + name + "," + url + "," + pingTime + "]";
    }
}
