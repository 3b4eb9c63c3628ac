/*
 * Process-wide word blacklist held in static fields: initialize must run first, since it sets the
 * map, lock, logger and settings every other method uses. Words are lower-cased and mapped to an
 * AtomicInteger relearn count; the map is loaded from the environment under "blacklist", falling
 * back to an empty map on null or a failed load, and saved there after each change. A read-write
 * lock guards the map; saves take the read lock, so they overlap lookups but not edits.
 */
package com.solrefen.api.prediction2;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.ClientEnvironment;
import com.solrefen.common.exceptions.ModelException;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class Blacklist {

    private static HashMap entries;
    private static ClientLogger logger;
    private static ClientEnvironment settings;
    private static Blacklist instance;
    private static ReentrantReadWriteLock lock;

    private Blacklist(ClientEnvironment clientSettings, ClientLogger clientLogger) {
	logger = clientLogger;
	settings = clientSettings;
	lock = new ReentrantReadWriteLock();

	try {
	    entries = (HashMap) settings.loadObject("blacklist");
	    if (entries == null) {
		entries = new HashMap<String, Object>();
	    }
	} catch (ModelException ex) {
	    clientLogger.warn("BLACKLIST: couldn't open file: blacklist");
	    entries = new HashMap<String, Object>();
	}
    }

    public static void initialize(ClientEnvironment clientSettings, ClientLogger clientLogger) {
	instance = new Blacklist(clientSettings, clientLogger);
    }

    /**
     * Blacklisting a word already listed resets its count to zero. A failed save is only logged;
     * the in-memory change stays.
     */
    public static void blacklist(String word) {
	word = word.toLowerCase();
	lock.writeLock().lock();
	entries.put(word, new AtomicInteger(0));
	lock.writeLock().unlock();

	lock.readLock().lock();
	try {
	    settings.saveObject(entries, "blacklist");
	} catch (ModelException ex) {
	    logger.error("BLACKLIST: save failed");
	} finally {
	    lock.readLock().unlock();
	}

	if (logger.isDebugEnabled())
	    logger.debug("BLACKLIST: " + word + " blacklisted");
    }

    /**
     * Counts one relearn of a listed word; the third call (counts 1, 2, 3) removes it. Unlisted
     * words are ignored and nothing is saved.
     */
    public static void relearn(String word) {

	word = word.toLowerCase();
	lock.readLock().lock();
	AtomicInteger count = (AtomicInteger) entries.get(word);

	lock.readLock().unlock();
	if (count != null) {

	    // The increment runs outside the lock; AtomicInteger keeps concurrent increments from
	    // being lost.
	    int newCount = count.incrementAndGet();

	    if (newCount >= 3) {
		lock.writeLock().lock();
		entries.remove(word);
		lock.writeLock().unlock();
		if (logger.isDebugEnabled()) {
		    logger.debug("BLACKLIST: \"" + word + "\" unblocked");
		}
	    } else {
		if (logger.isDebugEnabled()) {
		    logger.debug("BLACKLIST: \"" + word + "\" relearned, count=" + newCount);
		}
	    }

	    lock.readLock().lock();
	    try {
		settings.saveObject(entries, "blacklist");
	    } catch (ModelException ex) {
		logger.error("BLACKLIST: save failed");
	    } finally {
		lock.readLock().unlock();
	    }
	}
    }

    public static boolean isBlacklisted(String word) {
	word = word.toLowerCase();
	boolean ret = false;
	lock.readLock().lock();
	ret = entries.containsKey(word);
	lock.readLock().unlock();
	if (logger.isDebugEnabled())
	    logger.debug("BLACKLIST: isBlacklisted(" + word + ") " + ret);
	return ret;
    }

    /**
     * Empties the map and saves it; returns true even when the save fails.
     */
    public static boolean clear() {
	lock.writeLock().lock();
	entries.clear();
	lock.writeLock().unlock();

	lock.readLock().lock();
	try {
	    settings.saveObject(entries, "blacklist");
	} catch (ModelException ex) {
	    logger.error("BLACKLIST: save failed");
	} finally {
	    lock.readLock().unlock();
	}

	if (logger.isDebugEnabled())
	    logger.debug("BLACKLIST: cleared");

	return true;
    }

}
