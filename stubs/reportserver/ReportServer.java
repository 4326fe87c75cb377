/*
 * Stand-in for the tracker's report servers, which are outside the project: the install server
 * (mob.dalvavel.pl: the install page over HTTPS, the install report over HTTP) and the report
 * server (https://mob.analytics.example), on the JDK's own HTTP and HTTPS server. A run points
 * both names at this machine with the hosts file beside this file (-Djdk.net.hosts.file) and
 * trusts the certificate in mob.analytics.example.p12, made out to both names
 * (-Djavax.net.ssl.trustStore).
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReportServer {

    private static final String[] REPORT_KEYS = {"transactionReports", "eventReports", "applicationReport",
            "phoneAndNetworkReport", "pageViewReports"};

    /** The script writes the install's parameters, as JSON under "url", into the page's body. */
    private static final String INSTALL_PAGE = "<html><body><script>document.body.textContent = JSON.stringify("
            + "{url: 'source=direct&screen=' + screen.width + 'x' + screen.height});</script></body></html>";

    /** Each install as the path and query it was reported with, such as /inst/appId?source=direct&uuid=... */
    public final List<String> installs = Collections.synchronizedList(new ArrayList<String>());
    /** Each report that was taken, as its JSON text. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer httpServer;
    private final HttpsServer httpsServer;

    public ReportServer(String host, int httpPort, int httpsPort, String keyStorePath, String password) throws Exception {
        httpServer = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        httpServer.createContext("/inst/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                installs.add(exchange.getRequestURI().toString());
                respond(exchange, 200, "");
            }
        });

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        httpsServer = HttpsServer.create(new InetSocketAddress(host, httpsPort), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        httpsServer.createContext("/inst_js.html", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange, 200, "{\"js\":" + JSONObject.quote(INSTALL_PAGE) + "}");
            }
        });
        httpsServer.createContext("/sd/k.html", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange, 200, "{\"msg\":" + JSONObject.quote(takeReport(exchange)) + "}");
            }
        });
    }

    public void start() {
        httpServer.start();
        httpsServer.start();
    }

    public void stop() {
        httpServer.stop(0);
        httpsServer.stop(0);
    }

    /**
     * Keeps the posted report and answers "ok" when its crc is the CRC32 of the data's bytes
     * (UTF-8, a phone's charset) and the data is a whole report; otherwise says what is wrong.
     */
    private String takeReport(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            return "POST expected";
        }
        Map<String, String> form = readForm(exchange);
        String data = form.get("data");
        if (data == null || form.get("crc") == null) {
            return "data and crc expected";
        }
        CRC32 crc = new CRC32();
        crc.update(data.getBytes(StandardCharsets.UTF_8));
        if (!String.valueOf(crc.getValue()).equals(form.get("crc"))) {
            return "crc mismatch";
        }
        try {
            JSONObject report = new JSONObject(data);
            for (String key : REPORT_KEYS) {
                if (!report.has(key)) {
                    return "no " + key;
                }
            }
        } catch (Exception e) {
            return "data is not JSON";
        }
        reports.add(data);
        return "ok";
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Charset charset = StandardCharsets.ISO_8859_1;
        if (type != null && type.contains("charset=")) {
            charset = Charset.forName(type.substring(type.indexOf("charset=") + 8).trim());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString(charset).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        return form;
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Serves both on this machine, ports 80 and 443 unless given: java ... reportserver.ReportServer [httpPort httpsPort]
     */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 1 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        ReportServer server = new ReportServer("127.0.0.1", httpPort, httpsPort, "stubs/mob.analytics.example.p12", "changeit");
        server.start();
        System.out.println("Report server stand-in on 127.0.0.1:" + httpPort + " (http) and :" + httpsPort + " (https)");
    }
}
