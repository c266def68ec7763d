// Stand-in for the app's backend API (the vendor's servers cannot be had here): a small server on
// this machine (JDK HTTP server) with every endpoint of net/ApiService.kt, the envelope
// {success, msg, data}, pages {content: [...]} and real storage in memory. Runs and tests start it
// on a free local port and point the app at it with the setting that ApiHosts reads.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiServer {
    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static final Gson GSON = new Gson();
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    private final HttpServer server;
    private final AtomicInteger ids = new AtomicInteger();
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> specs = new ArrayList<>();
    private final List<JsonObject> boundDevices = new ArrayList<>();
    private final List<JsonObject> sugar = new ArrayList<>();
    private final List<JsonObject> oxygen = new ArrayList<>();
    /** Uploaded hourly steps by serial, then by "yyyy-MM-dd HH". */
    private final Map<String, Map<String, Integer>> steps = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String homeUrl;
    private JsonObject latestVersion;

    private ApiServer(HttpServer server) {
        this.server = server;
        homeUrl = baseUrl() + "/index.html";
        setLatestVersion("1.2.0", "120", "", 0, "");
        spec("BP-1", "血压计", "", "bt", "bp");
        spec("GW-1", "4G血糖仪", "", "5g", "bg");
        spec("CGM-1", "动态血糖仪", "elrenor", "bt", "bg");
        spec("S9", "智能手环", "band", "bt", "spo2");
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The app's home url; null answers that none is set. */
    public void setHomeUrl(String url) {
        homeUrl = url;
    }

    public void setLatestVersion(String version, String versionCode, String url, int force, String msg) {
        JsonObject v = new JsonObject();
        v.addProperty("appId", "yk-ykys");
        v.addProperty("force", force);
        v.addProperty("msg", msg);
        v.addProperty("platform", "android");
        v.addProperty("url", url);
        v.addProperty("utime", format(TIME, new Date(System.currentTimeMillis())));
        v.addProperty("version", version);
        v.addProperty("versionCode", versionCode);
        latestVersion = v;
    }

    /** A file the server hands out at path, e.g. an app package. */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    public synchronized List<JsonObject> boundDevices() {
        return new ArrayList<>(boundDevices);
    }

    private void spec(String number, String name, String sdkType, String connectWay, String detectionType) {
        JsonObject s = new JsonObject();
        s.addProperty("id", "spec-" + (specs.size() + 1));
        s.addProperty("name", name);
        s.addProperty("number", number);
        s.addProperty("sdkType", sdkType);
        JsonArray ways = new JsonArray();
        ways.add(connectWay);
        s.add("connectWay", ways);
        s.addProperty("detectionType", detectionType);
        s.addProperty("state", 1);
        specs.add(s);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
        byte[] body = readAll(exchange.getRequestBody());
        requests.add(new Request(method, path, query, headers, body));
        Object answer;
        try {
            synchronized (this) {
                answer = route(method, path, query, headers, body);
            }
        } catch (RuntimeException e) {
            answer = envelope(false, "请求错误：" + e.getMessage(), null);
        }
        if (answer instanceof byte[]) {
            send(exchange, 200, "application/octet-stream", (byte[]) answer);
        } else if (answer == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
        String[] parts = path.split("/");
        String last = parts[parts.length - 1];
        if (method.equals("GET") && files.containsKey(path)) {
            return files.get(path);
        }
        switch (method + " " + path) {
            case "GET /api/base/project/config/app/index/path/yk-ykys":
                return homeUrl == null ? envelope(false, "首页未配置", null) : envelope(true, "", homeUrl);
            case "GET /api/base/project/config/check/app":
                return envelope(true, "", latestVersion);
            case "GET /api/iot/spec":
                return envelope(true, "", page(specs));
            case "GET /api/iot/use/device":
                return envelope(true, "", page(devicesOf(query.get("patientId"))));
            case "POST /api/iot/use/device":
                return bind(GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
            case "POST /api/iot/life/blood/sugar":
                return uploadSugar(json(body));
            case "POST /api/iot/life/blood/oxygen":
                return uploadOxygen(json(body));
            case "POST /api/iot/life/steps":
                return uploadSteps(json(body));
            case "GET /api/patient/life/history/bg":
                return envelope(true, "", sugarPage(query));
            case "GET /api/patient/life/blood/oxygen":
                return envelope(true, "", page(filter(oxygen, query.get("patientId"), query.get("serial"))));
            case "POST /api/base/upload/file":
                return upload(headers.get("content-type"), body, query.get("path"));
            default:
                break;
        }
        if (method.equals("DELETE") && path.startsWith("/api/iot/use/device/")) {
            boolean removed = boundDevices.removeIf(d -> d.get("id").getAsString().equals(last));
            return envelope(removed, removed ? "解绑成功" : "设备不存在", null);
        }
        if (method.equals("GET") && path.startsWith("/api/patient/life/blood/oxygen/band/last/measure/")) {
            return envelope(true, "", lastMeasure(last, query.get("serial")));
        }
        if (method.equals("GET") && path.startsWith("/api/patient/life/steps/date/")) {
            String day = query.getOrDefault("date", format(DAY, new Date(System.currentTimeMillis())));
            return envelope(true, "", daySteps(serialsOf(last), day));
        }
        if (method.equals("GET") && path.startsWith("/api/patient/life/steps/week/")) {
            return envelope(true, "", week(serialsOf(last), query.getOrDefault("date", format(DAY, new Date(System.currentTimeMillis())))));
        }
        return null;
    }

    // --- devices

    private List<JsonObject> devicesOf(String patientId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : boundDevices) {
            if (d.get("patientId").getAsString().equals(patientId)) {
                list.add(d);
            }
        }
        return list;
    }

    private List<String> serialsOf(String patientId) {
        List<String> serials = new ArrayList<>();
        for (JsonObject d : devicesOf(patientId)) {
            serials.add(d.get("serial").getAsString());
        }
        return serials;
    }

    private JsonObject bind(JsonObject request) {
        String serial = text(request, "serial");
        String patientId = text(request, "patientId");
        JsonObject spec = null;
        for (JsonObject s : specs) {
            if (s.get("id").getAsString().equals(text(request, "specId"))) {
                spec = s;
            }
        }
        if (serial.isEmpty() || patientId.isEmpty()) {
            return envelope(false, "设备编号和用户不能为空", null);
        }
        if (spec == null) {
            return envelope(false, "设备类型不存在", null);
        }
        for (JsonObject d : boundDevices) {
            if (d.get("serial").getAsString().equals(serial)) {
                return envelope(false, "该设备已被绑定", null);
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("id", String.valueOf(ids.incrementAndGet()));
        device.addProperty("serial", serial);
        device.addProperty("imsi", text(request, "imsi"));
        device.addProperty("specId", spec.get("id").getAsString());
        device.addProperty("specNumber", spec.get("number").getAsString());
        device.addProperty("patientId", patientId);
        device.addProperty("name", spec.get("name").getAsString());
        device.addProperty("bindType", text(request, "bindType"));
        device.addProperty("macAddress", text(request, "macAddress"));
        device.add("specInfo", spec);
        JsonArray detection = new JsonArray();
        detection.add(spec.get("detectionType").getAsString());
        device.add("detectionType", detection);
        boundDevices.add(device);
        return envelope(true, "绑定成功", device);
    }

    // --- records

    private JsonObject uploadSugar(JsonObject request) {
        String serial = text(request, "serial");
        JsonArray list = request.has("list") ? request.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject value = e.getAsJsonObject();
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(ids.incrementAndGet()));
            record.addProperty("serial", serial);
            record.addProperty("patientId", patientOf(serial));
            record.addProperty("measureTime", text(value, "time"));
            record.addProperty("value", value.get("value").getAsFloat());
            record.addProperty("ctime", format(TIME, new Date(System.currentTimeMillis())));
            sugar.add(record);
        }
        return envelope(true, "上传成功", "");
    }

    private JsonObject uploadOxygen(JsonObject request) {
        JsonObject record = new JsonObject();
        String serial = text(request, "serial");
        record.addProperty("serial", serial);
        record.addProperty("patientId", patientOf(serial));
        record.addProperty("measureTime", text(request, "date"));
        record.addProperty("heart", Integer.parseInt(text(request, "heart")));
        record.addProperty("bloodOxygen", Double.parseDouble(text(request, "spo2")));
        record.addProperty("pressure", Integer.parseInt(text(request, "pressure")));
        record.addProperty("rri", Integer.parseInt(text(request, "rri")));
        oxygen.add(record);
        return envelope(true, "上传成功", "");
    }

    private JsonObject uploadSteps(JsonObject request) {
        String serial = text(request, "serial");
        Map<String, Integer> hours = steps.computeIfAbsent(serial, k -> new HashMap<>());
        JsonArray list = request.has("hourstepsList") ? request.getAsJsonArray("hourstepsList") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject hour = e.getAsJsonObject();
            hours.put(text(hour, "time"), hour.get("steps").getAsInt());
        }
        return envelope(true, "上传成功", "");
    }

    private String patientOf(String serial) {
        for (JsonObject d : boundDevices) {
            if (d.get("serial").getAsString().equals(serial)) {
                return d.get("patientId").getAsString();
            }
        }
        return "";
    }

    private List<JsonObject> filter(List<JsonObject> records, String patientId, String serial) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records) {
            boolean patient = patientId == null || r.get("patientId").getAsString().equals(patientId);
            boolean device = serial == null || serial.isEmpty() || r.get("serial").getAsString().equals(serial);
            if (patient && device) {
                list.add(r);
            }
        }
        // Uploaded last first, so that the stable sort keeps it first among records of one measureTime.
        Collections.reverse(list);
        list.sort((a, b) -> b.get("measureTime").getAsString().compareTo(a.get("measureTime").getAsString()));
        return list;
    }

    /** Newest first; lastHourNum keeps the last N hours; pageNo counts from 1. */
    private JsonObject sugarPage(Map<String, String> query) {
        List<JsonObject> list = filter(sugar, query.get("patientId"), query.get("serial"));
        if (query.containsKey("lastHourNum")) {
            String since = format(TIME, new Date(System.currentTimeMillis() - Long.parseLong(query.get("lastHourNum")) * 3600_000L));
            list.removeIf(r -> r.get("measureTime").getAsString().compareTo(since) < 0);
        }
        int pageNo = Integer.parseInt(query.getOrDefault("pageNo", "1"));
        int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        int from = Math.min(list.size(), Math.max(0, (pageNo - 1) * size));
        JsonObject page = page(list.subList(from, Math.min(list.size(), from + size)));
        page.addProperty("number", pageNo - 1);
        page.addProperty("size", size);
        page.addProperty("totalElements", list.size());
        page.addProperty("totalPages", (list.size() + size - 1) / size);
        return page;
    }

    private JsonObject lastMeasure(String patientId, String serial) {
        JsonObject last = new JsonObject();
        List<JsonObject> records = filter(oxygen, patientId, serial);
        if (!records.isEmpty()) {
            last.add("bloodOxygen", records.get(0));
        }
        List<String> serials = serial == null || serial.isEmpty() ? serialsOf(patientId) : Collections.singletonList(serial);
        String latestDay = null;
        for (String s : serials) {
            for (String hour : steps.getOrDefault(s, Collections.emptyMap()).keySet()) {
                String day = hour.substring(0, 10);
                if (latestDay == null || day.compareTo(latestDay) > 0) {
                    latestDay = day;
                }
            }
        }
        if (latestDay != null) {
            last.add("steps", daySteps(serials, latestDay));
        }
        return last;
    }

    /** One day's steps; 0.7 m (distance in km) and 0.04 kcal a step; an hour with steps is active,
     * and hour counts the active hours. */
    private JsonObject daySteps(List<String> serials, String day) {
        Map<Integer, Integer> byHour = new LinkedHashMap<>();
        for (String s : serials) {
            for (Map.Entry<String, Integer> e : steps.getOrDefault(s, Collections.emptyMap()).entrySet()) {
                if (e.getKey().startsWith(day + " ")) {
                    byHour.merge(Integer.parseInt(e.getKey().substring(11, 13)), e.getValue(), Integer::sum);
                }
            }
        }
        int total = 0;
        int active = 0;
        JsonArray hours = new JsonArray();
        for (int h = 0; h < 24; h++) {
            int n = byHour.getOrDefault(h, 0);
            if (n > 0) {
                active++;
                JsonObject hour = new JsonObject();
                hour.addProperty("steps", n);
                hour.addProperty("hour", h);
                hour.addProperty("time", day + " " + (h < 10 ? "0" + h : String.valueOf(h)));
                hours.add(hour);
            }
            total += n;
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalSteps", total);
        result.addProperty("heat", Math.round(total * 0.04f));
        result.addProperty("distance", Math.round(total * 0.7f / 1000));
        result.addProperty("activeHours", active);
        result.addProperty("hour", active);
        result.add("hourStepsList", hours);
        result.addProperty("measureTime", day + " 00:00:00");
        result.addProperty("serial", serials.isEmpty() ? "" : serials.get(0));
        return result;
    }

    /** The week (Monday to Sunday) of the date, and last week's daily averages. */
    private JsonObject week(List<String> serials, String date) {
        Calendar monday = Calendar.getInstance();
        try {
            monday.setTime(new SimpleDateFormat(DAY, Locale.CHINA).parse(date));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(date);
        }
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            Calendar day = (Calendar) monday.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            days.add(daySteps(serials, format(DAY, day.getTime())));
        }
        int steps = 0, heat = 0, distance = 0, active = 0;
        for (int i = 1; i <= 7; i++) {
            Calendar day = (Calendar) monday.clone();
            day.add(Calendar.DAY_OF_MONTH, -i);
            JsonObject d = daySteps(serials, format(DAY, day.getTime()));
            steps += d.get("totalSteps").getAsInt();
            heat += d.get("heat").getAsInt();
            distance += d.get("distance").getAsInt();
            active += d.get("activeHours").getAsInt();
        }
        JsonObject result = new JsonObject();
        result.addProperty("lastWeekTotalSteps", steps / 7);
        result.addProperty("lastWeekHeat", heat / 7);
        result.addProperty("lastWeekDistance", distance / 7);
        result.addProperty("lastWeekActiveHours", active / 7);
        result.add("stepsList", days);
        return result;
    }

    // --- files

    private JsonObject upload(String contentType, byte[] body, String folder) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return envelope(false, "没有文件", null);
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int headerEnd = text.indexOf("\r\n\r\n", start);
        int end = text.indexOf("\r\n" + boundary, headerEnd);
        if (start < 0 || headerEnd < 0 || end < 0) {
            return envelope(false, "没有文件", null);
        }
        String header = text.substring(start, headerEnd);
        String name = "file";
        int at = header.indexOf("filename=\"");
        if (at >= 0) {
            name = header.substring(at + 10, header.indexOf('"', at + 10));
        }
        byte[] content = text.substring(headerEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        String path = "/files/" + (folder == null ? "" : folder + "/") + ids.incrementAndGet() + "-" + name;
        files.put(path, content);
        JsonObject data = new JsonObject();
        data.addProperty("url", baseUrl() + path);
        return envelope(true, "上传成功", data);
    }

    // --- helpers

    private static JsonObject envelope(boolean success, String msg, Object data) {
        JsonObject e = new JsonObject();
        e.addProperty("success", success);
        e.addProperty("msg", msg);
        e.add("data", data == null ? null : GSON.toJsonTree(data));
        return e;
    }

    private static JsonObject page(List<JsonObject> items) {
        JsonObject page = new JsonObject();
        JsonArray content = new JsonArray();
        items.forEach(content::add);
        page.add("content", content);
        page.addProperty("empty", items.isEmpty());
        page.addProperty("number", 0);
        page.addProperty("numberOfElements", items.size());
        page.addProperty("size", items.size());
        page.addProperty("totalElements", items.size());
        page.addProperty("totalPages", 1);
        return page;
    }

    private static JsonObject json(byte[] body) {
        return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
