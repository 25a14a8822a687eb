package com.google.firebase.database;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for two remote HTTPS services the messenger reaches, as one server on 127.0.0.1:443
 * (stubs/hosts points both host names here):
 * <ul>
 * <li>the Realtime Database REST endpoint: GET https://&lt;projectId&gt;-default-rtdb.firebaseio.com/&lt;path&gt;.json
 * answers the in-memory tree's JSON at that path ("null" where nothing is);</li>
 * <li>the vendor's push relay: POST https://license.vendor.example/LicenseServer[Jp]/firebasepush.do
 * only records the form (see getPushes); it sends nothing and answers "recorded". It checks and
 * grants no licence.</li>
 * </ul>
 * Its key and certificate are in stubs/standin.jks (made with keytool; SAN localhost, 127.0.0.1 and
 * both host names); HttpsURLConnection is made to trust that certificate. The port is bound once
 * per JVM; each Robolectric sandbox that gets FirebaseDatabase points it at its own tree.
 */
public final class StandInServer {
    private static final String TAG = "StandInServer";
    private static final String KEY_SERVER = "standin.https.server";
    private static final String KEY_HANDLER = "standin.https.handler";
    private static final char[] PASSWORD = "standin".toCharArray();

    private static final ArrayList<String[]> s_alPush = new ArrayList<>();
    private static RestHandler s_objHandler;

    private StandInServer() {
    }

    /** Test/start use: the tree back to the seed (listeners dropped) and the recorded pushes cleared. */
    public static void reset() {
        loadSeed(FirebaseDatabase.getInstance().m_objRepo);
        synchronized (s_alPush) {
            s_alPush.clear();
        }
    }

    /** Recorded push POSTs, oldest first: {request path, form body}. */
    public static List<String[]> getPushes() {
        synchronized (s_alPush) {
            return new ArrayList<>(s_alPush);
        }
    }

    static void loadSeed(Repo objRepo) {
        try {
            objRepo.load(new String(Files.readAllBytes(file("stubs/seed.json").toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w(TAG, "seed not loaded, the tree starts empty", e);
        }
    }

    /** Binds the port on first use in this JVM and routes its requests to this sandbox's tree. */
    static void attach(Repo objRepo) {
        synchronized (System.getProperties()) {
            if (s_objHandler == null || s_objHandler.m_objRepo != objRepo)
                s_objHandler = new RestHandler(objRepo);
            if (System.getProperties().get(KEY_HANDLER) == s_objHandler)
                return;
            try {
                SSLContext ssl = sslContext();
                Object objServer = System.getProperties().get(KEY_SERVER);
                if (objServer == null) {
                    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    server.start();
                    System.getProperties().put(KEY_SERVER, server);
                    objServer = server;
                } else {
                    ((HttpsServer) objServer).removeContext("/");
                }
                ((HttpsServer) objServer).createContext("/", s_objHandler);
                System.getProperties().put(KEY_HANDLER, s_objHandler);
                HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            } catch (Exception e) {
                Log.w(TAG, "HTTPS stand-in not started (port 443 needs root)", e);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream is = new FileInputStream(file("stubs/standin.jks"))) {
            keyStore.load(is, PASSWORD);
        }
        KeyStore trustStore = KeyStore.getInstance("JKS");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("standin", keyStore.getCertificate("standin"));

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    private static File file(String strName) {
        return new File(System.getProperty("user.dir"), strName);
    }

    private static final class RestHandler implements HttpHandler {
        final Repo m_objRepo;

        RestHandler(Repo objRepo) {
            m_objRepo = objRepo;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String strHost = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            String strMethod = exchange.getRequestMethod();
            String strPath = exchange.getRequestURI().getPath();
            int nCode = 404;
            String strBody = "not found";
            if (strHost.contains("-default-rtdb.firebaseio.com") && "GET".equals(strMethod) && strPath.endsWith(".json")) {
                nCode = 200;
                strBody = m_objRepo.readJson(strPath.substring(0, strPath.length() - 5));
            } else if (strHost.startsWith("license.vendor.example") && "POST".equals(strMethod) && strPath.endsWith("/firebasepush.do")) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                synchronized (s_alPush) {
                    s_alPush.add(new String[]{strPath, new String(body, StandardCharsets.UTF_8)});
                }
                nCode = 200;
                strBody = "recorded";
            }
            byte[] response = strBody.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (nCode == 200 && strPath.endsWith(".json") ? "application/json" : "text/plain") + "; charset=utf-8");
            exchange.sendResponseHeaders(nCode, response.length);
            exchange.getResponseBody().write(response);
            exchange.close();
        }
    }
}
