/*
 * Picks a prediction server in the background: a daemon worker thread, started by the constructor,
 * runs selections after requestSelection sets refreshRequested. fetchServerList gets a list by
 * trying the current server, the stored list and the predefined URL, while parseServerList falls
 * back to a built-in list and stores each list it reads. findFastest then pings all servers at
 * once on a bounded pool and waits on latches for the first good answer, with pingServer timing
 * each reply. The request sender, settings and logger are shared by all these threads; the parser
 * and URL source come from setters after construction.
 */
package com.solrefen.api.ping;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.RequestSender;
import com.solrefen.api.ClientProperty;
import com.solrefen.api.error.ServerException;
import com.solrefen.api.exception.ApiException;
import com.solrefen.api.prediction.ServerInfo;
import com.solrefen.api.response.ResponseValidator;
import com.solrefen.api.xml.ServerListParser;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Selects the appropriate server to use.
 * 
 * <p>
 * 
 * Selection runs on a background daemon thread once it has been requested.
 * 
 */
public final class ServerSelectionTask {

    private ClientEnvironment settings;
    private RequestSender httpClient;
    /**
     * Package-private, like the flags and urlSource, so code in this package, such as the helpers
     * handed this instance, can reach it.
     */
    ClientLogger logger;
    private ExecutorService pingExecutor;
    /**
     * Kept so findFastest can give it each call's latch; the pool passes it the ping tasks it
     * cannot take.
     */
    private PingRejectionPolicy rejectionPolicy;
    private SelectionWorker workerTask;

    /**
     * Written by requestSelection on the caller's thread and read by the worker thread; volatile
     * makes each write visible there.
     */
    volatile boolean refreshRequested;
    /**
     * While true, requestSelection drops new requests.
     */
    volatile boolean selecting;

    private ResponseValidator xmlValidator;

    private ServerListParser serverListParser;

    /**
     * Supplies the URL of the current server and receives the selected server.
     */
    ServerSelector urlSource;

    public ServerSelectionTask(RequestSender connection, ClientEnvironment clientSettings, ClientLogger clientLogger) {

	httpClient = connection;
	settings = clientSettings;
	logger = clientLogger;

	// The policy is built first because the pool takes it as its rejection handler. With 12
	// servers submitted at once, servers 1 to 3 start the core threads, the 4th waits in the
	// queue, 5 to 11 start threads up to 10, and the 12th is rejected; threads above 3 end after 2
	// idle seconds.
	rejectionPolicy = new PingRejectionPolicy(this, logger);
	// At most 10 threads run pings and one more task waits in the queue, so while all pings are
	// still running the 12th server submitted goes to rejectionPolicy.
	pingExecutor = new ThreadPoolExecutor(3, 10, 2, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1), new PingThreadFactory(),
		rejectionPolicy);

	workerTask = new SelectionWorker(this);

	// Daemon, so the endless selection loop does not keep the JVM alive.
	Thread workerThread = new Thread(workerTask);
	workerThread.setDaemon(true);
	workerThread.setName("ServerSelectionBackgroundWorker");
	// Once started, the worker can use this instance before the constructor returns and before any
	// setter has run.
	workerThread.start();
    }

    public final void setXmlValidator(ResponseValidator xmlValidator) {
	this.xmlValidator = xmlValidator;
    }

    public final void setServerListParser(ServerListParser serverListParser) {
	this.serverListParser = serverListParser;
    }

    public final void setUrlSource(ServerSelector urlSource) {
	this.urlSource = urlSource;
    }

    /**
     * Ignored while a selection is running; otherwise the worker picks the request up on its next
     * wake-up.
     */
    public final void requestSelection() {

	if (!selecting) {
	    refreshRequested = true;
	}
    }

    /**
     * Tries the current server, then each server in the stored list, then the predefined URL, and
     * returns null only if every source fails. Because parseServerList substitutes the built-in
     * list when a fetch fails, the later sources are reached only when that list also fails to
     * parse.
     */
    final List fetchServerList() {

	List serverList = null;
	String url = null;

	/* get a server to read the server list from */
	try {
	    // urlSource and serverListParser must be set before the first selection runs.
	    url = urlSource.resolveServerUrl(false);
	} catch (ApiException ex) {
	    /* no current server; the stored and predefined lists are tried below */
	}

	// url stays null when resolveServerUrl throws an ApiException or returns null, and the current
	// server is then skipped.
	if (url != null) {
	    try {
		// Appends /servers to the base URL. Because of the fallback in parseServerList, the result
		// is non-null unless the built-in list fails too, so the next two steps are normally
		// skipped.
		serverList = parseServerList(url + "/servers");
	    } catch (Exception ex) {
		logger.error("Could not get server list from current server", ex);
	    }
	}

	if (serverList == null) {
	    try {
		/*
		 * try to get the server list from local storage
		 */
		String serverListXml = settings.getSetting(ClientProperty.SERVER_LIST_XML);
		// An empty stored value counts as no stored list.
		if (serverListXml != null && serverListXml.length() > 0) {

		    // A stored list that fails to parse throws ServerException, which the catch below
		    // takes, so the predefined URL is tried next.
		    List<ServerInfo> oldServerList = serverListParser.parse(serverListXml);

		    // Stops at the first server whose list is non-null; with the built-in fallback that is
		    // normally the first server tried.
		    for (ServerInfo server : oldServerList) {
			serverList = parseServerList(server.getUrl() + "/servers");
			if (serverList != null) {
			    break;
			}
		    }
		}
	    } catch (Exception ex) {
		logger.error("Could not get server list from local XML", ex);

	    }
	}

	/*
	 * after trying the server list as given in local settings, try the
	 * predefined server list URL
	 */
	if (serverList == null) {
	    try {
		// Used as a full URL, without the /servers suffix added to server base URLs.
		serverList = parseServerList(settings.getServersUrl());
	    } catch (Exception ex) {
		logger.error("Could not get server list from predefined URL", ex);
	    }
	}

	return serverList;
    }

    /**
     * Returns the list parsed from url, or the built-in list when the fetch, error check or parse
     * fails; null only when the built-in list cannot be parsed either.
     */
    private List parseServerList(String url) {
	List result = null;
	String xml;

	try {
	    // getResponse may throw ServerTimeoutException or RequestException; the catch below takes
	    // them, as it takes any exception.
	    xml = httpClient.getResponse(url);
	    if (logger.isDebugEnabled())
		logger.debug("Selector: server list XML: " + xml);

	    // An error response becomes an exception, so it takes the fallback path and is never
	    // stored.
	    String error = ResponseValidator.findError(xml);
	    if (error != null) {
		throw new ServerException(error);
	    }

	    // Throws ServerException for XML that is unreadable, is not rooted at Servers, or has no
	    // Server element.
	    result = serverListParser.parse(xml);
	    // Stored only after parsing succeeded, so only XML that parsed is written here.
	    settings.setSetting(ClientProperty.SERVER_LIST_XML, xml);
	}

	/* in case of issues, try hard-coded list */
	catch (Exception e) {

	    if (logger.isDebugEnabled())
		logger.error("Could not retrieve server list from " + url, e);

	    try {
		String defaultServerListXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?> <Servers><Server Name=\"Middle East\">http://203.0.113.1/beta081</Server><Server Name=\"London\">http://203.0.113.2/beta081</Server><Server Name=\"New York\">http://203.0.113.3/beta081</Server></Servers>";
		// The built-in list replaces a failed fetch from any URL, so one unreachable source
		// already yields it.
		result = serverListParser.parse(defaultServerListXml);
	    } catch (ServerException _ex) {

		if (logger.isDebugEnabled())
		    logger.error("Could not retrieve server list from " + url, e);

		result = null;
	    }
	}

	return result;
    }

    /**
     * Find fastest server. Returns {@code null} for a null or empty list.
     * 
     * @param serverList
     *            the list of servers to compare
     * 
     * @return the first server to answer a ping, or {@code null} if none of
     *         the servers in the list responds.
     */
    final ServerInfo findFastest(List serverList) {

	if (serverList == null || serverList.size() == 0) {
	    return null;
	}

	/* fields common to all ping tasks */
	PingResult pingResult = new PingResult(this);

	/*
	 * firstReply is released by the first successful ping, or by
	 * PingControlThread once all pings have finished
	 */
	CountDownLatch firstReply = new CountDownLatch(1);
	// Counts down once per server, whether its ping succeeds, fails or is rejected; e.g. four
	// servers start it at 4.
	CountDownLatch allReplies = new CountDownLatch(serverList.size());

	/* rejected ping tasks still count as finished */
	rejectionPolicy.pendingLatch = allReplies;
	// Started before the pings, so it can release firstReply even when every ping fails quickly.
	PingControlThread pingControl = new PingControlThread(this, allReplies, firstReply);
	pingControl.start();

	for (ServerInfo server : (List<ServerInfo>) serverList) {
	    /* fire ping task for this server */
	    PingTask pingTask = new PingTask(this, server, allReplies, firstReply, pingResult);
	    // When the pool and its queue are full, execute passes the task to rejectionPolicy on this
	    // same thread.
	    pingExecutor.execute(pingTask);
	}

	try {
	    // No timeout: returns on the first successful ping, or once every task has finished or
	    // been rejected.
	    firstReply.await();
	} catch (InterruptedException e) {
	    // After an interrupt the method carries on and returns whatever bestServer holds, which
	    // may be null.
	    logger.info("Interrupted while waiting for pings: " + e);

	}

	// This is the first server to answer, which may not be the one with the lowest recorded ping
	// time.
	return pingResult.bestServer;
    }

    /**
     * Returns the round-trip time in milliseconds, or Long.MAX_VALUE when the request throws or
     * the reply is not exactly "SERVICE OK".
     */
    final long pingServer(ServerInfo server) {

	long pingTime = Long.MAX_VALUE;

	try {
	    // Wall-clock time, so the span covers the whole request, including reading the answer.
	    long startTime = System.currentTimeMillis();

	    String response = httpClient.getResponse(server.getUrl() + "/ping");

	    long elapsedTime = System.currentTimeMillis() - startTime;

	    if (logger.isDebugEnabled())
		logger.debug("Selector: ping [" + server.getName() + "," + server.getUrl() + "] " + response + " " + elapsedTime + " milliseconds");

	    // The reply must equal SERVICE OK exactly, with no trimming or case change here. E.g.
	    // SERVICE OK after 120 ms gives 120; any other body logs a warning and gives
	    // Long.MAX_VALUE.
	    if (!"SERVICE OK".equals(response)) {
		logger.warn("Selector: ping failed: " + server);
	    }

	    else {
		pingTime = elapsedTime;
	    }
	} catch (Exception ex) {
	    /*
	     * Pings that produce exceptions count as a failed response
	     */
	}

	return pingTime;
    }
}
