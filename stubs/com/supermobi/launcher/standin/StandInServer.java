package com.supermobi.launcher.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own servers (push, scene shop, terminal id, attribution, ads, news),
 * which are not rebuilt. It listens on 127.0.0.1 and answers each path with the data a run or a
 * test hands it (serve calls, or the files of a folder); an unknown path gets 404. Every request
 * is recorded. While it runs, the system property {@link #PROPERTY} holds its base URL: the app's
 * HTTP code then sends the requests that it would send to the host the code names here, with
 * the same path and query.
 *
 * Run as a program: java ... StandInServer FOLDER [PORT] serves each file of FOLDER under its
 * relative path.
 */
public class StandInServer {

    public static final String PROPERTY = "launcher.server";

    /** One request as it arrived. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private final Map<String, byte[]> answers = new HashMap<String, byte[]>();
    private final Map<String, Integer> codes = new HashMap<String, Integer>();
    private final List<Request> requests = new ArrayList<Request>();
    private final HttpServer server;

    public StandInServer() throws IOException {
        this(0);
    }

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Answers the path (without query) with the text. */
    public synchronized StandInServer serve(String path, String body) {
        return serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized StandInServer serve(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    /** Answers the path with a status code and no body. */
    public synchronized StandInServer fail(String path, int code) {
        codes.put(path, code);
        return this;
    }

    /** Serves every file below the folder under its path relative to the folder. */
    public StandInServer serveFolder(File folder) throws IOException {
        serveFolder(folder, "");
        return this;
    }

    private void serveFolder(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                serveFolder(files[i], prefix + "/" + files[i].getName());
            } else {
                serve(prefix + "/" + files[i].getName(), Files.readAllBytes(files[i].toPath()));
            }
        }
    }

    /** Starts listening and points the app's servers here; returns the base URL. */
    public String start() {
        server.start();
        String base = getBaseUrl();
        System.setProperty(PROPERTY, base);
        return base;
    }

    public String getBaseUrl() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(PROPERTY);
        server.stop(0);
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<Request>(requests);
    }

    /** The last request on the path, or null. */
    public synchronized Request lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer;
        Integer code;
        synchronized (this) {
            requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    new HashMap<String, List<String>>(exchange.getRequestHeaders()), body));
            answer = answers.get(path);
            code = codes.get(path);
        }
        if (code == null) {
            code = answer == null ? 404 : 200;
        }
        if (answer == null || code != 200) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The same server over TLS with the certificate of the given context, for code that insists on https. */
    public StandInServer(SSLContext tls) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        server = https;
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        System.out.println(new StandInServer(port).serveFolder(new File(args[0])).start());
    }
}
