package com.syvero.facesdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the face-check SDK's certificate server (medical-certificate-sdk), which can't be
 * had here: a JDK HTTP server on 127.0.0.1 for the four endpoints the SDK calls. It issues a
 * certificate for a face photo and a TEE public key, and answers the other calls only for a known,
 * unexpired certificate whose request is signed (SHA256withECDSA) by that key; everything else is
 * refused. Point the SDK at it with the system property {@code facesdk.server=http://127.0.0.1:PORT}.
 */
public final class FaceCertServer {
    private static final String BASE = "/medical-certificate-sdk/sdk/";
    private static final long VALIDITY_MS = 365L * 24 * 3600 * 1000;

    private final HttpServer server;
    /** certCode → [public key, expiry]. */
    private final Map<String, Object[]> certs = new ConcurrentHashMap<>();

    private FaceCertServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on {@code port} (0: any free port). */
    public static FaceCertServer start(int port) throws IOException {
        FaceCertServer s = new FaceCertServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.server.createContext(BASE, s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FaceCertServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("facesdk.server=http://127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, String> p = form(exchange.getRequestBody());
            String endpoint = exchange.getRequestURI().getPath().substring(BASE.length());
            answer = answer(endpoint, p);
        } catch (RuntimeException e) {
            answer = reply(-1, "bad request", null);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String endpoint, Map<String, String> p) {
        if ("cert/get".equals(endpoint)) {
            String key = p.get("publicKey");
            if (isEmpty(p.get("photoData")) || isEmpty(key)) {
                return reply(1001, "photoData and publicKey are required", null);
            }
            if (!verify(key, p)) {
                return reply(1002, "signature check failed", null);
            }
            String certCode = UUID.randomUUID().toString().replace("-", "");
            long expiry = System.currentTimeMillis() + VALIDITY_MS;
            certs.put(certCode, new Object[]{key, expiry});
            return reply(0, "ok", "{\"certCode\":\"" + certCode + "\",\"effectiveTime\":" + expiry + "}");
        }
        if (!"cert/initCheck".equals(endpoint) && !"qrcode/get".equals(endpoint) && !"session/get".equals(endpoint)) {
            return reply(404, "unknown endpoint", null);
        }
        Object[] cert = certs.get(String.valueOf(p.get("certCode")));
        if (cert == null) {
            return reply(1003, "unknown certificate", null);
        }
        if ((Long) cert[1] < System.currentTimeMillis()) {
            return reply(1004, "certificate expired", null);
        }
        if (!verify((String) cert[0], p)) {
            return reply(1002, "signature check failed", null);
        }
        if ("cert/initCheck".equals(endpoint)) {
            return reply(0, "ok", "\"\"");
        }
        String field = "qrcode/get".equals(endpoint) ? "qrCode" : "sessionId";
        return reply(0, "ok", "{\"" + field + "\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
    }

    /** Checks privateSign over the parameter string the SDK signs (FaceCheckManager.buildSignParams). */
    private static boolean verify(String publicKey, Map<String, String> p) {
        StringBuilder sb = new StringBuilder("appSign=" + p.get("appSign") + "&bundleId=" + p.get("bundleId"));
        if (!isEmpty(p.get("certCode"))) {
            sb.append("&certCode=").append(p.get("certCode"));
        }
        if (p.containsKey("data")) {
            sb.append("&data=").append(p.get("data"));
        }
        sb.append("&deviceId=").append(p.get("deviceId")).append("&osType=").append(p.get("osType"));
        if (!isEmpty(p.get("photoData"))) {
            sb.append("&photoData=").append(p.get("photoData"));
        }
        if (!isEmpty(p.get("publicKey"))) {
            sb.append("&publicKey=").append(p.get("publicKey"));
        }
        sb.append("&sdkVersion=").append(p.get("sdkVersion")).append("&timestamp=").append(p.get("timestamp"));
        try {
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(key);
            signature.update(sb.toString().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(String.valueOf(p.get("privateSign"))));
        } catch (Exception e) {
            return false;
        }
    }

    private static String reply(int status, String message, String dataJson) {
        return "{\"status\":" + status + ",\"message\":\"" + message + "\"" + (dataJson == null ? "" : ",\"data\":" + dataJson) + "}";
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(k, v);
        }
        return map;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
