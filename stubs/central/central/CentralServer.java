// Test-scope replacement for the monitoring centre's REST server, which cannot be had here: the endpoints of unnamed.AlertaApiService over the JDK's com.sun.net.httpserver, state in memory.
package central;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The centre as the app sees it. Start alone:
 * <pre>java -cp target/test-classes:&lt;gson jar&gt; central.CentralServer [port] [CODE:PUESTO:ROL ...]</pre>
 * port defaults to 8080 (the api_base_url setting's port), each further argument is an activation code with its
 * post and role, e.g. {@code 8080 "ABC123:Puesto Norte:ADMIN" "XYZ789:Puesto Sur:AGENTE_SEGURIDAD"}.
 * Tests: {@code new CentralServer(0)}, {@code addCode(...)}, {@code start()}, point the app at {@code baseUrl()}.
 *
 * Every call but link and version names its device by the headers X-Dispositivo-UUID and X-Dispositivo-Secreto;
 * an unknown or revoked device, or a wrong secret, gets HTTP 401. A refusal the app should show (bad code, no
 * permission, unknown alert) is HTTP 200 with success=false and a Spanish error text, as the app reads it that way.
 * Times are UTC, "yyyy-MM-ddTHH:mm:ssZ". A device counts as online for ONLINE_WINDOW_MS after its last heartbeat.
 * The role groups start as the app's own role sets (UserSessionViewModel); puedenAlertar gates new alerts, atencion
 * attending and notes, envianNotificaciones sending notifications; a code's role joins todos and puedenAlertar.
 */
public final class CentralServer {
    public static final long ONLINE_WINDOW_MS = 180_000L;

    /** A linked device. */
    public static final class Device {
        public final String uuid;
        public final String puesto;
        public final String rol;
        public final String modelo;
        /** null for a device linked before secrets existed: dispositivos/secreto issues one. */
        public String secreto;
        public String pushToken;
        public String plataforma;
        /** Epoch ms of the last heartbeat, 0 before the first. */
        public long lastHeartbeat;

        Device(String uuid, String puesto, String rol, String modelo, String secreto) {
            this.uuid = uuid;
            this.puesto = puesto;
            this.rol = rol;
            this.modelo = modelo;
            this.secreto = secreto;
        }
    }

    /** An alert with its trail. */
    public static final class Alert {
        public final int id;
        public final String tipo;
        public final double latitud;
        public final double longitud;
        public final String mensaje;
        public final String usuario;
        public final String rol;
        public final String puesto;
        public final String uuid;
        public final String timestamp;
        public String estado = "ACTIVA";
        public String atendidoPor;
        public String motivo;
        public final List<Point> points = new ArrayList<>();

        Alert(int id, String tipo, double latitud, double longitud, String mensaje, Device device) {
            this.id = id;
            this.tipo = tipo;
            this.latitud = latitud;
            this.longitud = longitud;
            this.mensaje = mensaje;
            this.usuario = device.puesto;
            this.rol = device.rol;
            this.puesto = device.puesto;
            this.uuid = device.uuid;
            this.timestamp = now();
        }
    }

    /** One tracking point; ids grow per alert from 1. */
    public static final class Point {
        public final int id;
        public final double latitud;
        public final double longitud;
        public final String timestamp;
        public final String usuario;

        Point(int id, double latitud, double longitud, String usuario) {
            this.id = id;
            this.latitud = latitud;
            this.longitud = longitud;
            this.timestamp = now();
            this.usuario = usuario;
        }
    }

    /** One entry of a device's inbox. */
    public static final class Notice {
        public final int id;
        public final String de;
        public final String titulo;
        public final String mensaje;
        public final String tipo;
        /** 1 when the device had a push token to be told by, else 0. */
        public final int enviado;
        public final String timestamp;

        Notice(int id, String de, String titulo, String mensaje, String tipo, int enviado) {
            this.id = id;
            this.de = de;
            this.titulo = titulo;
            this.mensaje = mensaje;
            this.tipo = tipo;
            this.enviado = enviado;
            this.timestamp = now();
        }
    }

    /** Thrown by a handler to answer with a status and an error text. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private int port;
    private HttpServer server;
    private ExecutorService executor;

    /** code -> {puesto, rol} */
    private final Map<String, String[]> codes = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Alert> alerts = new ArrayList<>();
    private final Map<String, List<Notice>> inboxes = new LinkedHashMap<>();
    private final Map<String, List<String>> roles = new LinkedHashMap<>();
    private int nextAlertId = 1;
    private int nextNoticeId = 1;
    private Map<String, Object> version = versionMap(0, "", "", null);
    /** "METHOD /path" of every request received, in order. */
    private final List<String> calls = new ArrayList<>();

    public CentralServer(int port) {
        this.port = port;
        List<String> all = List.of("AGENTE_SEGURIDAD", "CONTROLADOR_DE_RIESGO", "SUPERVISOR_DE_OPERACIONES",
                "RESGUARDO", "OPERADOR_CCTV", "ADMIN");
        roles.put("todos", new ArrayList<>(all));
        roles.put("puedenAlertar", new ArrayList<>(all));
        roles.put("atencion", new ArrayList<>(List.of("ADMIN", "OPERADOR_CCTV")));
        roles.put("envianNotificaciones", new ArrayList<>(List.of("ADMIN", "OPERADOR_CCTV", "SUPERVISOR_DE_OPERACIONES")));
        roles.put("accesoWeb", new ArrayList<>(List.of("ADMIN", "OPERADOR_CCTV")));
        roles.put("recibenAlerta", new ArrayList<>(List.of("ADMIN", "OPERADOR_CCTV", "SUPERVISOR_DE_OPERACIONES")));
    }

    public static void main(String[] args) throws Exception {
        CentralServer central = new CentralServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split(":", 3);
            if (parts.length != 3) {
                throw new IllegalArgumentException("Se esperaba CODIGO:PUESTO:ROL, no " + args[i]);
            }
            central.addCode(parts[0], parts[1], parts[2]);
        }
        central.start();
        System.out.println("Central en " + central.baseUrl() + " con códigos " + central.codes.keySet());
        Thread.currentThread().join();
    }

    // ---------- lifecycle ----------

    /** Binds 127.0.0.1; after stop() it binds the same port again, state kept. */
    public synchronized void start() throws IOException {
        if (server != null) return;
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "central-http");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", this::handle);
        s.start();
        port = s.getAddress().getPort();
        server = s;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    public synchronized int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------- test hooks ----------

    public synchronized void addCode(String code, String puesto, String rol) {
        codes.put(code.trim().toUpperCase(Locale.ROOT), new String[]{puesto, rol});
        if (rol != null && !rol.isBlank()) {
            for (String group : new String[]{"todos", "puedenAlertar"}) {
                if (!roles.get(group).contains(rol)) roles.get(group).add(rol);
            }
        }
    }

    /** Replaces one role group (todos, puedenAlertar, atencion, envianNotificaciones, accesoWeb, recibenAlerta). */
    public synchronized void setRoles(String group, String... list) {
        roles.put(group, new ArrayList<>(Arrays.asList(list)));
    }

    /** The version the centre publishes (versionCode 0 until set). */
    public synchronized void publishVersion(int versionCode, String versionName, String apkUrl, String notas) {
        version = versionMap(versionCode, versionName, apkUrl, notas);
    }

    /** The centre forgets the device: its next call gets 401. */
    public synchronized boolean revokeDevice(String uuid) {
        inboxes.remove(uuid);
        return devices.remove(uuid) != null;
    }

    public synchronized Device device(String uuid) {
        return devices.get(uuid);
    }

    public synchronized List<Device> onlineDevices() {
        long since = System.currentTimeMillis() - ONLINE_WINDOW_MS;
        List<Device> online = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.lastHeartbeat > 0 && d.lastHeartbeat >= since) online.add(d);
        }
        return online;
    }

    public synchronized List<Alert> alerts() {
        return new ArrayList<>(alerts);
    }

    public synchronized Alert alert(int id) {
        for (Alert a : alerts) {
            if (a.id == id) return a;
        }
        return null;
    }

    /** "METHOD /path" of every request received so far, oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized List<Notice> inbox(String uuid) {
        return new ArrayList<>(inboxes.getOrDefault(uuid, List.of()));
    }

    // ---------- HTTP ----------

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            JsonObject body = "POST".equals(method) ? readBody(exchange) : null;
            synchronized (this) {
                calls.add(method + " " + path);
                answer = route(method, path, body, exchange);
            }
        } catch (Refusal r) {
            status = r.status;
            answer = result(false, null, r.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = result(false, null, "Error interno: " + e);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String path, JsonObject body, HttpExchange exchange) {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        String p = String.join("/", seg);
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        if (post && p.equals("dispositivos/vincular")) return link(body);
        if (get && p.equals("version")) return version;
        if (seg.length == 3 && seg[0].equals("alertas") && seg[2].equals("ubicaciones") && get) {
            caller(exchange);
            return points(seg[1], query(exchange, "desde"));
        }
        if (!isKnownPath(p)) throw new Refusal(404, "Ruta desconocida: " + method + " " + path);
        if (!get && !post) throw new Refusal(405, "Método no admitido: " + method + " " + path);
        Device caller = caller(exchange);
        switch (p) {
            case "dispositivos/token": if (post) return registerToken(caller, body); break;
            case "dispositivos/secreto": if (post) return issueSecret(caller); break;
            case "dispositivos/heartbeat": if (post) return heartbeat(caller); break;
            case "alertas": return get ? listAlerts() : createAlert(caller, body);
            case "alertas/atender": if (post) return attend(caller, body); break;
            case "alertas/comentario": if (post) return comment(caller, body); break;
            case "alertas/ubicaciones": if (post) return addPoint(caller, body); break;
            case "notificaciones": return get ? inboxJson(caller) : notify(caller, body);
            case "usuarios/en-linea": if (get) return online(); break;
            case "roles": if (get) return new LinkedHashMap<>(roles); break;
            default: break;
        }
        throw new Refusal(405, "Método no admitido: " + method + " " + path);
    }

    private static boolean isKnownPath(String p) {
        return List.of("dispositivos/token", "dispositivos/secreto", "dispositivos/heartbeat", "alertas",
                "alertas/atender", "alertas/comentario", "alertas/ubicaciones", "notificaciones",
                "usuarios/en-linea", "roles").contains(p);
    }

    /**
     * The device named by the headers; 401 when the centre does not know it or the secret is wrong.
     * A device linked before secrets existed sends none until its secret request is answered.
     */
    private Device caller(HttpExchange exchange) {
        String uuid = exchange.getRequestHeaders().getFirst("X-Dispositivo-UUID");
        String secreto = exchange.getRequestHeaders().getFirst("X-Dispositivo-Secreto");
        Device d = uuid == null ? null : devices.get(uuid);
        if (d == null) throw new Refusal(401, "Dispositivo no vinculado o revocado");
        if (d.secreto != null && secreto != null && !d.secreto.equals(secreto)) throw new Refusal(401, "Secreto del dispositivo inválido");
        return d;
    }

    // ---------- endpoints ----------

    private Object link(JsonObject body) {
        String uuid = text(body, "uuid");
        String codigo = text(body, "codigo");
        if (uuid == null || uuid.isBlank() || codigo == null) throw new Refusal(400, "Solicitud inválida");
        String[] code = codes.get(codigo.trim().toUpperCase(Locale.ROOT));
        if (code == null) return result(false, null, "Código de activación inválido");
        String puesto = firstNonBlank(code[0], text(body, "puesto_servicio"));
        String rol = firstNonBlank(code[1], text(body, "rol"));
        Device d = new Device(uuid, puesto, rol, text(body, "modelo"), newSecret());
        d.pushToken = text(body, "fcmToken");
        devices.put(uuid, d);
        Map<String, Object> r = result(true, null, null);
        r.put("puesto_servicio", puesto);
        r.put("rol", rol);
        r.put("secreto", d.secreto);
        return r;
    }

    private Object registerToken(Device d, JsonObject body) {
        String token = text(body, "token");
        if (token == null || token.isBlank()) return result(false, null, "Token vacío");
        d.pushToken = token;
        d.plataforma = firstNonBlank(text(body, "plataforma"), "android");
        return result(true, null, null);
    }

    /** A device without a secret gets a new one; one that has it (and sent it right) gets it again. */
    private Object issueSecret(Device d) {
        if (d.secreto == null) d.secreto = newSecret();
        Map<String, Object> r = result(true, null, null);
        r.put("secreto", d.secreto);
        return r;
    }

    private Object heartbeat(Device d) {
        d.lastHeartbeat = System.currentTimeMillis();
        return result(true, null, null);
    }

    private Object listAlerts() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = alerts.size() - 1; i >= 0; i--) {
            Alert a = alerts.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("usuario", a.usuario);
            m.put("tipo", a.tipo);
            m.put("mensaje", a.mensaje);
            m.put("estado", a.estado);
            m.put("motivo", a.motivo);
            m.put("atendido_por", a.atendidoPor);
            m.put("latitud", a.latitud);
            m.put("longitud", a.longitud);
            m.put("timestamp", a.timestamp);
            m.put("rol", a.rol);
            m.put("puesto_servicio", a.puesto);
            m.put("identificador", a.uuid);
            list.add(m);
        }
        return list;
    }

    private Object createAlert(Device d, JsonObject body) {
        String tipo = text(body, "tipo");
        Double lat = number(body, "latitud");
        Double lng = number(body, "longitud");
        if (tipo == null || tipo.isBlank() || lat == null || lng == null) throw new Refusal(400, "Solicitud inválida");
        if (!allowed("puedenAlertar", d)) return result(false, null, "El rol " + d.rol + " no puede enviar alertas");
        String mensaje = firstNonBlank(text(body, "mensaje"), "");
        Alert a = new Alert(nextAlertId++, tipo.trim().toUpperCase(Locale.ROOT), lat, lng, mensaje, d);
        alerts.add(a);
        return result(true, a.id, null);
    }

    private Object attend(Device d, JsonObject body) {
        Alert a = alertOf(body, "id");
        if (a == null) return result(false, null, "Alerta no encontrada");
        if (!allowed("atencion", d)) return result(false, a.id, "El rol " + d.rol + " no puede procesar alertas");
        if (!"ACTIVA".equals(a.estado)) return result(false, a.id, "La alerta ya fue procesada por " + a.atendidoPor);
        a.estado = "PROCESADA";
        a.atendidoPor = d.puesto;
        return result(true, a.id, null);
    }

    /** Adds a follow-up note; a later note is added below the earlier ones. */
    private Object comment(Device d, JsonObject body) {
        Alert a = alertOf(body, "id");
        String motivo = text(body, "motivo");
        if (a == null) return result(false, null, "Alerta no encontrada");
        if (motivo == null || motivo.isBlank()) return result(false, a.id, "El seguimiento está vacío");
        if (!allowed("atencion", d)) return result(false, a.id, "El rol " + d.rol + " no puede registrar seguimientos");
        a.motivo = a.motivo == null || a.motivo.isBlank() ? motivo.trim() : a.motivo + "\n" + motivo.trim();
        return result(true, a.id, null);
    }

    private Object addPoint(Device d, JsonObject body) {
        Alert a = alertOf(body, "alerta_id");
        Double lat = number(body, "latitud");
        Double lng = number(body, "longitud");
        if (lat == null || lng == null) throw new Refusal(400, "Solicitud inválida");
        if (a == null) return result(false, null, "Alerta no encontrada");
        Point point = new Point(a.points.size() + 1, lat, lng, d.puesto);
        a.points.add(point);
        return result(true, point.id, null);
    }

    /** Points of the alert with an id above desde (all without it), oldest first. */
    private Object points(String alertId, String desde) {
        Alert a;
        int after;
        try {
            a = alert(Integer.parseInt(alertId));
            after = desde == null || desde.isBlank() ? 0 : Integer.parseInt(desde);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Solicitud inválida");
        }
        if (a == null) throw new Refusal(404, "Alerta no encontrada");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Point p : a.points) {
            if (p.id <= after) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("alerta_id", a.id);
            m.put("latitud", p.latitud);
            m.put("longitud", p.longitud);
            m.put("timestamp", p.timestamp);
            m.put("usuario", p.usuario);
            m.put("tipo", a.tipo);
            m.put("puesto_servicio", a.puesto);
            list.add(m);
        }
        return list;
    }

    /** To the device named by destino (its uuid), or else to every device of the post named by puesto. */
    private Object notify(Device d, JsonObject body) {
        String destino = text(body, "destino");
        String puesto = text(body, "puesto");
        String titulo = firstNonBlank(text(body, "titulo"), "Central de Monitoreo");
        String mensaje = text(body, "mensaje");
        String tipo = firstNonBlank(text(body, "tipo"), "ALERTA");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", false);
        r.put("enviados", 0);
        if (mensaje == null || mensaje.isBlank()) {
            r.put("error", "El mensaje está vacío");
            return r;
        }
        if (!allowed("envianNotificaciones", d)) {
            r.put("error", "El rol " + d.rol + " no puede enviar notificaciones");
            return r;
        }
        List<Device> targets = new ArrayList<>();
        for (Device t : devices.values()) {
            if (destino != null ? destino.equals(t.uuid) : puesto != null && puesto.equalsIgnoreCase(t.puesto)) targets.add(t);
        }
        if (targets.isEmpty()) {
            r.put("error", "Destinatario no encontrado");
            return r;
        }
        for (Device t : targets) {
            Notice n = new Notice(nextNoticeId++, d.puesto, titulo, mensaje, tipo, t.pushToken != null ? 1 : 0);
            inboxes.computeIfAbsent(t.uuid, k -> new ArrayList<>()).add(n);
        }
        r.put("success", true);
        r.put("enviados", targets.size());
        r.put("error", null);
        return r;
    }

    /** The caller's inbox, newest first. */
    private Object inboxJson(Device d) {
        List<Notice> notices = inboxes.getOrDefault(d.uuid, List.of());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", n.id);
            m.put("de", n.de);
            m.put("titulo", n.titulo);
            m.put("mensaje", n.mensaje);
            m.put("tipo", n.tipo);
            m.put("enviado", n.enviado);
            m.put("timestamp", n.timestamp);
            list.add(m);
        }
        return list;
    }

    /** Devices with a recent heartbeat, the caller included (the app leaves itself out). */
    private Object online() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device d : onlineDevices()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.uuid);
            m.put("dni", null);
            m.put("nombre", d.puesto);
            m.put("rol", d.rol);
            m.put("puesto_servicio", d.puesto);
            m.put("ultima_conexion", Instant.ofEpochMilli(d.lastHeartbeat).truncatedTo(ChronoUnit.SECONDS).toString());
            m.put("dispositivo", d.modelo);
            m.put("conectado", true);
            m.put("notificacionesActivas", d.pushToken != null);
            m.put("esDispositivo", true);
            list.add(m);
        }
        return list;
    }

    // ---------- helpers ----------

    private boolean allowed(String group, Device d) {
        return d.rol != null && roles.getOrDefault(group, List.of()).contains(d.rol);
    }

    private Alert alertOf(JsonObject body, String field) {
        Double id = number(body, field);
        if (id == null) throw new Refusal(400, "Solicitud inválida");
        return alert(id.intValue());
    }

    private static Map<String, Object> result(boolean success, Integer id, String error) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("id", id);
        r.put("error", error);
        return r;
    }

    private static Map<String, Object> versionMap(int versionCode, String versionName, String apkUrl, String notas) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionCode", versionCode);
        v.put("versionName", versionName);
        v.put("apkUrl", apkUrl);
        v.put("notas", notas);
        v.put("sha256", null);
        return v;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (text.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw new Refusal(400, "Solicitud inválida");
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String text(JsonObject body, String field) {
        JsonElement e = body == null ? null : body.get(field);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Refusal(400, "Solicitud inválida: " + field);
        return e.getAsString();
    }

    private static Double number(JsonObject body, String field) {
        JsonElement e = body == null ? null : body.get(field);
        if (e == null || e.isJsonNull()) return null;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            throw new Refusal(400, "Solicitud inválida: " + field);
        }
    }

    private static String firstNonBlank(String a, String b) {
        return a != null && !a.isBlank() ? a.trim() : b;
    }

    private static String newSecret() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
