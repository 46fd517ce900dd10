/*
 * Stand-in for the vendor's feedback server and mail service, which can't be had here. It stores
 * each feedback (the posted JSON) as feedback-N.json and drops each mail as mail-N.txt into its
 * folder, and answers {"Status":"Success"}, or {"Status":"Failed"} for a body it can't take or
 * can't store. The app reaches it through the system properties apphider.feedback.url and
 * apphider.mail.url.
 *
 * Tries: java stubs/server/com/welvelix/stubs/VendorServer.java PORT FOLDER
 */
package com.welvelix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class VendorServer {
    public static final String FEEDBACK_PATH = "/feedback/index.php";
    public static final String MAIL_PATH = "/service/mailservice.php";

    private final HttpServer server;
    private final File folder;
    private int count;

    private VendorServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(FEEDBACK_PATH, exchange -> answer(exchange, storeFeedback(read(exchange))));
        server.createContext(MAIL_PATH, exchange -> answer(exchange, storeMail(read(exchange))));
        server.start();
    }

    /** Starts on the given port (0 for any free one), storing into folder. */
    public static VendorServer start(int port, File folder) throws IOException {
        return new VendorServer(port, folder);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return "POST".equals(exchange.getRequestMethod()) ? out.toString("UTF-8") : null;
    }

    private boolean storeFeedback(String body) {
        if (body == null || !body.trim().startsWith("{") || !body.trim().endsWith("}")) {
            return false;
        }
        return store("feedback", ".json", body);
    }

    private boolean storeMail(String body) throws IOException {
        if (body == null) {
            return false;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String to = form.get("ToAddress");
        String subject = form.get("Subject");
        String mailBody = form.get("MailBody");
        if (to == null || to.isEmpty() || subject == null || mailBody == null) {
            return false;
        }
        return store("mail", ".txt", "To: " + to + "\nSubject: " + subject + "\nFrom-App: "
                + form.get("InternalAppName") + " " + form.get("VersionName") + "\n\n" + mailBody + "\n");
    }

    private synchronized boolean store(String prefix, String suffix, String content) {
        File file = new File(folder, prefix + "-" + (++count) + suffix);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void answer(HttpExchange exchange, boolean success) throws IOException {
        byte[] reply = ("{\"Status\":\"" + (success ? "Success" : "Failed") + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args[1]);
        folder.mkdirs();
        VendorServer server = start(Integer.parseInt(args[0]), folder);
        System.out.println("feedback: " + server.url(FEEDBACK_PATH));
        System.out.println("mail:     " + server.url(MAIL_PATH));
    }
}
