package com.solrefen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the prediction server, which cannot be had. Plain JDK HTTP server on 127.0.0.1
 * answering the client's requests (api.request builders, api.ping, ServerPredictor):
 * <ul>
 * <li>/servers: the server list, in the form of ServerSelectionTask's built-in list, naming itself;</li>
 * <li>/ping: "SERVICE OK";</li>
 * <li>/cell/identify?device=&amp;info=&amp;version=: a new unique id, {@code <UniqueId>n</UniqueId>};</li>
 * <li>/cell/predict?user=&amp;before=&amp;after=: completions of the hint and next words after the
 * context from its own word list, {@code <Prediction score= hintStart= hintEnd=><Word score=>w</Word>...};
 * /cell/spredict (learned, with session=) gives the same in the session's encoding (the UTF-8 bytes
 * XORed with the user id's bytes in turn, then Base64);</li>
 * <li>/cell/announce?type=&amp;text= and /cell/notify?type=&amp;text=&amp;user=: recorded and printed.</li>
 * </ul>
 * Every request is recorded (getRequests). Errors are answered as {@code <Error>text</Error>}.
 * Start: {@code java stubs/com/solrefen/stubs/PredictionServerReplacement.java [port]}.
 */
public final class PredictionServerReplacement {

    /** Its own word list: words are counted, and so are the words that follow each word. */
    private static final String TEXT = "good morning to you . good night and sleep well . the weather is lovely"
            + " this morning . see you tomorrow morning . thank you for the message . let me know when you"
            + " arrive . i will call you later tonight . have a nice weekend . happy birthday to you . the"
            + " meeting is moved to monday morning . thanks for the lovely evening . see you soon .";

    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Map<String, Integer>> followers = new HashMap<>();
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong ids = new AtomicLong(1000);
    private int port;
    private HttpServer server;

    /** A replacement for the given port; 0 takes a free one at start. */
    public PredictionServerReplacement(final int port) {
        this.port = port;
        String previous = null;
        for (final String word : TEXT.split(" ")) {
            if (!word.equals(".")) {
                counts.merge(word, 1, Integer::sum);
                if (previous != null) {
                    followers.computeIfAbsent(previous, k -> new HashMap<>()).merge(word, 1, Integer::sum);
                }
            }
            previous = word.equals(".") ? null : word;
        }
    }

    public static void main(final String[] args) throws IOException {
        final PredictionServerReplacement replacement =
                new PredictionServerReplacement(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        replacement.start();
        System.out.println("Prediction server replacement at " + replacement.getUrl());
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL the client is pointed at (the fixed-server setting). */
    public String getUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The parameters of each request received on the path, oldest first. */
    public List<Map<String, String>> getRequests(final String path) {
        final List<Map<String, String>> result = new ArrayList<>();
        synchronized (requests) {
            for (final Map<String, String> request : requests) {
                if (path.equals(request.get("path"))) {
                    result.add(request);
                }
            }
        }
        return result;
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("path", exchange.getRequestURI().getPath());
        final String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (final String pair : query.split("&")) {
                final int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        requests.add(params);
        String body;
        int status = 200;
        try {
            switch (params.get("path")) {
            case "/servers":
                body = "<?xml version=\"1.0\" encoding=\"utf-8\"?> <Servers><Server Name=\"Local replacement\">"
                        + getUrl() + "</Server></Servers>";
                break;
            case "/ping":
                body = "SERVICE OK";
                break;
            case "/cell/identify":
                require(params, "device", "info", "version");
                body = "<UniqueId>" + ids.incrementAndGet() + "</UniqueId>";
                break;
            case "/cell/predict":
                body = predict(params);
                break;
            case "/cell/spredict":
                require(params, "user", "session");
                body = encode(predict(params), params.get("user"));
                break;
            case "/cell/announce":
                require(params, "type", "text");
                System.out.println("Replacement: announcement " + params);
                body = "OK";
                break;
            case "/cell/notify":
                require(params, "type", "text", "user");
                System.out.println("Replacement: notification " + params);
                body = "OK";
                break;
            default:
                status = 404;
                body = "<Error>Unknown request " + escape(params.get("path")) + "</Error>";
            }
        } catch (final IllegalArgumentException e) {
            status = 400;
            body = "<Error>" + escape(e.getMessage()) + "</Error>";
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Completions of the hint ranked by count, words that follow the last context word first. */
    private String predict(final Map<String, String> params) {
        require(params, "user", "before");
        final String before = params.get("before");
        final String after = params.getOrDefault("after", "");
        int start = before.length();
        while (start > 0 && isWordChar(before.charAt(start - 1))) {
            start--;
        }
        int end = 0;
        while (end < after.length() && isWordChar(after.charAt(end))) {
            end++;
        }
        final String hintStart = before.substring(start);
        final String hint = hintStart.toLowerCase();
        String last = null;
        for (final String word : before.substring(0, start).toLowerCase().split("[^\\p{L}\\p{N}']+")) {
            last = word.isEmpty() ? last : word;
        }
        final Map<String, Integer> next = followers.getOrDefault(last, Collections.emptyMap());
        final List<Map.Entry<String, Integer>> scored = new ArrayList<>();
        for (final Map.Entry<String, Integer> word : counts.entrySet()) {
            if (word.getKey().startsWith(hint)) {
                final int score = Math.min(99, word.getValue() + 10 * next.getOrDefault(word.getKey(), 0));
                scored.add(Map.entry(word.getKey(), score));
            }
        }
        scored.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
        final StringBuilder words = new StringBuilder();
        for (final Map.Entry<String, Integer> word : scored.subList(0, Math.min(5, scored.size()))) {
            words.append("<Word score=\"").append(word.getValue()).append("\">").append(word.getKey()).append("</Word>");
        }
        return "<Prediction score=\"" + (scored.isEmpty() ? 0 : scored.get(0).getValue()) + "\" hintStart=\""
                + escape(hintStart) + "\" hintEnd=\"" + escape(after.substring(0, end)) + "\">" + words + "</Prediction>";
    }

    private static boolean isWordChar(final char c) {
        return Character.isLetterOrDigit(c) || c == '\'';
    }

    private static void require(final Map<String, String> params, final String... names) {
        for (final String name : names) {
            if (params.get(name) == null || params.get(name).isEmpty()) {
                throw new IllegalArgumentException("Missing parameter " + name);
            }
        }
    }

    /** The session's encoding of a learned response: UTF-8 bytes XORed with the user id, Base64. */
    private static String encode(final String text, final String user) {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        final byte[] key = user.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String decode(final String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String escape(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
