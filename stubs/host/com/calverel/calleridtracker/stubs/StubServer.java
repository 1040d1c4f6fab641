package com.calverel.calleridtracker.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's two HTTPS servers, the countries list (restcountries.eu) and the spam
 * reports (reports.example), which no machine here reaches. One server on 127.0.0.1:443; the
 * build's hosts file points both names here, and its key store (the JVM's trust store) holds the
 * certificate for both. GET /rest/v2/all serves stubs/countries.json; POST
 * /callerid/v1/spam.php takes a report's form fields, records it and counts the reports per
 * number, answering {"error":false}, or {"error":true} when type or number is missing.
 */
public class StubServer {

    public static final Map<String, Integer> reportsPerNumber = new ConcurrentHashMap<>();
    public static volatile Map<String, String> lastReport;
    static HttpsServer server;

    public static void start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/rest/v2/all", exchange -> answer(exchange, Files.readAllBytes(Paths.get("stubs/countries.json"))));
        server.createContext("/callerid/v1/spam.php", StubServer::report);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    static void report(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        boolean error = form.getOrDefault("type", "").isEmpty() || form.getOrDefault("number", "").isEmpty();
        if (!error) {
            reportsPerNumber.merge(form.get("number"), 1, Integer::sum);
            lastReport = form;
        }
        answer(exchange, ("{\"error\":" + error + "}").getBytes(StandardCharsets.UTF_8));
    }

    static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
