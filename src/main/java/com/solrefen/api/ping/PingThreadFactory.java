/*
 * Makes daemon threads for ping work, so they never keep the JVM alive, named by prefix plus
 * thread id, inside a static thread group that each new factory replaces.
 */
package com.solrefen.api.ping;

import java.util.concurrent.ThreadFactory;

final class PingThreadFactory implements ThreadFactory {

    private static final String THREAD_NAME_BASE = "PingThread";

    private static final String GROUP_NAME = "PingThreadGroup";

    private static ThreadGroup threadGroup;

    public PingThreadFactory() {
	threadGroup = new ThreadGroup(GROUP_NAME);
    }

    @Override
    public final Thread newThread(Runnable command) {

	Thread newThread = new Thread(threadGroup, command);
	newThread.setDaemon(true);
	newThread.setName(THREAD_NAME_BASE + newThread.getId());

	return newThread;

    }

}
