/*
 * Holds the engine's process-wide services in static fields, all built and wired by init. init
 * keeps the settings environment as config and builds one HttpConnector sender and one
 * ResponseValidator shared by every component. It then connects the server selector,
 * identification, announcer, notifier and server predictor to each other through setters. The
 * prediction pipeline is registered separately through setPredictionListener, and the getters
 * return null until init or that registration has happened.
 */
package com.solrefen.api;

import com.solrefen.android.client.HttpConnector;
import com.solrefen.api.ping.Announcer;
import com.solrefen.api.ping.Notifier;
import com.solrefen.api.ping.PredictionAdvisor;
import com.solrefen.api.ping.ServerSelector;
import com.solrefen.api.ping.ServerSelectionTask;
import com.solrefen.api.ping.UniqueIdManager;
import com.solrefen.api.prediction2.PredictionMux;
import com.solrefen.api.prediction2.Scorer;
import com.solrefen.api.prediction2.ServerPredictor;
import com.solrefen.api.request.AnnouncementRequestBuilder;
import com.solrefen.api.request.IdentificationRequestBuilder;
import com.solrefen.api.request.NotificationRequestBuilder;
import com.solrefen.api.request.RequestBuilder;
import com.solrefen.api.response.ResponseValidator;
import com.solrefen.api.response.ResultFactory;
import com.solrefen.api.response.UniqueIdParser;
import com.solrefen.api.session.SessionManager;
import com.solrefen.api.xml.ServerListParser;

/**
 * Entry point of the engine's services: the environment, the logger, the registered prediction
 * pipeline and the prediction server client. init must run before any other call.
 */
public final class ClientServices {

    /**
     * Set only by init; isEnabled and isAutoTextEnabled treat non-null as initialised.
     */
    private static ClientEnvironment config;
    private static ClientLogger logger;
    /**
     * Set apart from init and null until a pipeline is registered.
     */
    private static PredictionMux predictionListener;

    private static ServerSelector serverSelector;
    private static Notifier notifier;
    private static Announcer announcer;
    private static ServerPredictor serverPredictor;

    private ClientServices() {
    }

    /**
     * Keeps the environment and the logger and builds the server client on them.
     */
    public static void init(final ClientEnvironment settings, final ClientEnvironment device,
            final ClientLogger clientLogger) {
        config = settings;
        // A null logger is replaced by DefaultLogger, so getLogger returns non-null after init.
        logger = clientLogger == null ? new DefaultLogger() : clientLogger;

        // The selection task, identification, announcer, notifier and predictor all send through
        // this one connector.
        final RequestSender sender = new HttpConnector();
        final ResponseValidator validator = new ResponseValidator();

        // Only the settings environment reaches the selector, selection task and advisor; the
        // device environment goes only to the UniqueIdManager.
        serverSelector = new ServerSelector(settings);
        final ServerSelectionTask selectionTask = new ServerSelectionTask(sender, settings, logger);
        selectionTask.setXmlValidator(validator);
        selectionTask.setServerListParser(new ServerListParser());
        // The selector serves as the task's URL source and later receives the task itself, so each
        // holds the other.
        selectionTask.setUrlSource(serverSelector);

        final PredictionAdvisor advisor = new PredictionAdvisor(logger, settings);

        final UniqueIdManager idManager = new UniqueIdManager(sender, device, logger);
        idManager.setRequestBuilder(new IdentificationRequestBuilder());
        idManager.setIdParser(new UniqueIdParser());
        idManager.setResponseChecker(validator);

        announcer = new Announcer(sender, logger);
        announcer.setRequestBuilder(new AnnouncementRequestBuilder(serverSelector));
        announcer.setIdManager(idManager);
        // Identification and announcing point at each other, so both objects must exist before
        // either setter runs.
        idManager.setAnnouncer(announcer);

        notifier = new Notifier(sender);
        notifier.setLogger(logger);
        notifier.setRequestBuilder(new NotificationRequestBuilder());
        notifier.setIdManager(idManager);
        notifier.setServerSelector(serverSelector);

        // The selector is wired last among these because it needs the id manager, advisor, task
        // and notifier already built.
        serverSelector.setIdManager(idManager);
        serverSelector.setAdvisor(advisor);
        serverSelector.setSelectionTask(selectionTask);
        serverSelector.setNotifier(notifier);

        serverPredictor = new ServerPredictor(sender, new SessionManager(), logger);
        serverPredictor.setRequestBuilder(new RequestBuilder());
        serverPredictor.setResultFactory(new ResultFactory());
        serverPredictor.setResponseValidator(validator);
        serverPredictor.setIdSource(idManager);
        serverPredictor.setServerSelector(serverSelector);
        // The same advisor instance is both the predictor's stats and the selector's advisor.
        serverPredictor.setStats(advisor);

        // A fixed server is never selected, so the device identifies with it here.
        final String fixedUrl = settings.getSetting(ClientProperty.FIXED_SERVER_URL);
        // An unset or empty URL means normal server selection and no thread.
        if (fixedUrl != null && fixedUrl.length() > 0) {
            final Thread identification = new Thread(new Runnable() {
                @Override
                public void run() {
                    idManager.identify(fixedUrl);
                }
            }, "Identification");
            // A daemon thread does not keep the process alive, and running identify on its own
            // thread keeps init from waiting for it.
            identification.setDaemon(true);
            identification.start();
        }
    }

    public static ClientLogger getLogger() {
        return logger;
    }

    public static ClientEnvironment getConfig() {
        return config;
    }

    /**
     * The server predictor while the "use server" setting is on, otherwise null.
     */
    public static Scorer getScorer() {
        // The comparison is exact: only the string true enables it, while unset, TRUE or false
        // give null. config must already be set, so init has to run first.
        return "true".equals(config.getSetting(ClientProperty.USE_SERVER)) ? serverPredictor : null;
    }

    public static void setPredictionListener(final PredictionMux mux) {
        predictionListener = mux;
    }

    /** The prediction pipeline registered last, or null. */
    public static PredictionMux getPredictionListener() {
        return predictionListener;
    }

    public static ServerSelector getServerSelector() {
        return serverSelector;
    }

    public static Notifier getNotifier() {
        return notifier;
    }

    public static Announcer getAnnouncer() {
        return announcer;
    }

    /** True once a prediction pipeline is registered. */
    public static boolean isPredictionAvailable() {
        return predictionListener != null;
    }

    /** True once the engine is initialised, which also installs the autotext store. */
    public static boolean isAutoTextEnabled() {
        return isEnabled();
    }

    /** True once init has run. */
    public static boolean isEnabled() {
        return config != null;
    }

    public static boolean isDebugEnabled() {
        // Before init, the null logger makes this false instead of throwing.
        return logger != null && logger.isDebugEnabled();
    }
}
