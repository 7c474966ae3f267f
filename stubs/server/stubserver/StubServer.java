/*
 * Stand-in for the app's server scripts (the *.php pages under the domain_name string) and for the
 * directions service at map_url. Its data is read from stubs/server/seed.txt and stubs/server/images/
 * (relative to the working directory); what the app posts is kept in memory while it runs.
 * Run from the project root: java stubs/server/stubserver/StubServer.java [port]   (default 8089)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {

    static final String DIR = "stubs/server/";
    static final int PAGE = 5;
    static final double RADIUS_KM = 100;
    static final List<String> PROMO_KEYS = List.of("id", "Cid", "clinicName", "name", "description", "start_date", "end_date");
    // clinic field <- parameter of regclinic_android.php
    static final String[][] REG = {{"clinicName", "clinicname"}, {"doctor", "headdoctor"}, {"address", "address"},
            {"city", "city"}, {"state", "state"}, {"country", "country"}, {"latitude", "latitude"}, {"longitude", "longitude"},
            {"telephone1", "phone1"}, {"telephone2", "phone2"}, {"mobile", "mobile"}, {"email", "email"},
            {"days", "availabledays"}, {"startTiming", "timing(from)"}, {"endTiming", "timing(to)"},
            {"breakStartTiming", "break_timing(from)"}, {"breakEndTiming", "break_timing(to)"}, {"speciality", "speciality"},
            {"youtube", "youtube"}, {"twitter", "twitter"}, {"facebook", "facebook"}, {"web", "web"}};
    static final List<String> REQUIRED = List.of("clinicname", "headdoctor", "address", "city", "state", "country",
            "latitude", "longitude", "phone1", "email", "availabledays", "timing(from)", "timing(to)",
            "break_timing(from)", "break_timing(to)");

    final List<Map<String, String>> clinics = new ArrayList<>(), promotions = new ArrayList<>(), reviews = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    final HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("StubServer listening on http://localhost:" + port + "/dentist/");
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    StubServer(int port) throws IOException {
        Map<String, List<Map<String, String>>> tables = Map.of("clinic", clinics, "promotion", promotions, "review", reviews);
        Map<String, String> rec = null;
        for (String line : Files.readAllLines(Path.of(DIR, "seed.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("[")) tables.get(line.substring(1, line.length() - 1)).add(rec = new LinkedHashMap<>());
            else rec.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        }
        try (var files = Files.list(Path.of(DIR, "images"))) {
            for (Path f : files.collect(Collectors.toList())) images.put(f.getFileName().toString(), Files.readAllBytes(f));
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type, p, files);
            else form(new String(body, StandardCharsets.ISO_8859_1), p);

            if (path.startsWith("/dentist/clinics/images/")) {
                String name = URLDecoder.decode(path.substring(24), StandardCharsets.UTF_8);
                byte[] img = images.get(name);
                if (img == null) send(ex, 404, "text/plain", "no such picture".getBytes());
                else send(ex, 200, name.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "image/png", img);
                return;
            }
            String answer;
            switch (path) {
                case "/dentist/connectDB_android_1.2.php": answer = clinicsNear(p); break;
                case "/dentist/promotions_android.php": answer = promotionsNear(p); break;
                case "/dentist/clinicReviews_android.php": answer = reviewsOf(p.get("cid")); break;
                case "/dentist/user_reviews_mail_android.php": answer = addReview(p); break;
                case "/dentist/regpromo_android.php": answer = addPromotion(p); break;
                case "/dentist/regclinic_android.php": answer = addClinic(p, files); break;
                case "/maps/api/directions/json": answer = directions(p); break;
                default: send(ex, 404, "text/plain", ("no such page: " + path).getBytes()); return;
            }
            send(ex, 200, answer.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8",
                    answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String clinicsNear(Map<String, String> p) {
        double lat = num(p.get("latitude")), lng = num(p.get("longitude"));
        List<String> out = new ArrayList<>();
        if (Double.isNaN(lat + lng)) return list("Result", out);
        if (p.get("cid") != null) {
            Map<String, String> c = clinic(p.get("cid"));
            if (c != null) out.add(placed(c, lat, lng));
            return list("Result", out);
        }
        List<Map<String, String>> sorted = new ArrayList<>(clinics);
        sorted.removeIf(c -> km(lat, lng, c) > RADIUS_KM);
        sorted.sort(Comparator.comparingDouble(c -> km(lat, lng, c)));
        int page = p.get("pagenumber") == null ? 1 : (int) num(p.get("pagenumber"));
        int from = (page - 1) * PAGE;
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE, sorted.size()); i++) out.add(placed(sorted.get(i), lat, lng));
        return list("Result", out);
    }

    String placed(Map<String, String> c, double lat, double lng) {
        Map<String, String> m = new LinkedHashMap<>(c);
        m.put("Distance", kmText(km(lat, lng, c)));
        m.put("Polyline", polyline(lat, lng, num(c.get("latitude")), num(c.get("longitude"))));
        return obj(m);
    }

    String promotionsNear(Map<String, String> p) {
        double lat = num(p.get("latitude")), lng = num(p.get("longitude"));
        String cid = p.get("cid");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> promo : promotions) {
            if (cid != null && !cid.equals(promo.get("Cid"))) continue;
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : PROMO_KEYS) m.put(k, promo.getOrDefault(k, "0"));
            Map<String, String> c = clinic(promo.get("Cid"));
            if (cid == null && (c == null || !(km(lat, lng, c) <= RADIUS_KM))) continue;
            if (c != null) m.put("clinicName", c.get("clinicName"));
            m.put("Distance", c == null ? "" : kmText(km(lat, lng, c)));
            found.add(m);
        }
        found.sort(Comparator.comparingDouble(m -> clinic(m.get("Cid")) == null ? Double.MAX_VALUE : km(lat, lng, clinic(m.get("Cid")))));
        return list("Promotions", found.stream().map(StubServer::obj).collect(Collectors.toList()));
    }

    String reviewsOf(String cid) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : reviews) {
            if (!r.get("cid").equals(cid)) continue;
            Map<String, String> m = new LinkedHashMap<>(r);
            m.remove("cid");
            out.add(obj(m));
        }
        return list("Reviews", out);
    }

    String addReview(Map<String, String> p) {
        if (clinic(p.get("clinicid")) == null) return "Unknown clinicid: " + p.get("clinicid");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("cid", p.get("clinicid"));
        r.put("userName", p.getOrDefault("username", ""));
        r.put("userReviews", p.getOrDefault("userreview", ""));
        r.put("stars", p.getOrDefault("starrating", "").matches("[1-5]") ? p.get("starrating") : "1");
        reviews.add(r);
        return "Review saved";
    }

    String addPromotion(Map<String, String> p) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(promotions.size() + 1));
        m.put("Cid", p.getOrDefault("clinicid", "").isBlank() ? "0" : p.get("clinicid").trim());
        m.put("clinicName", p.getOrDefault("clinicname", ""));
        m.put("name", p.getOrDefault("promotionname", ""));
        m.put("description", p.getOrDefault("description", ""));
        m.put("start_date", p.getOrDefault("valid(from)", ""));
        m.put("end_date", p.getOrDefault("valid(till)", ""));
        promotions.add(m);
        return "Promotion saved";
    }

    String addClinic(Map<String, String> p, Map<String, byte[]> files) {
        Map<String, String> c = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        int id = clinics.stream().mapToInt(x -> Integer.parseInt(x.get("id"))).max().orElse(0) + 1;
        c.put("id", String.valueOf(id));
        for (String[] f : REG) {
            String v = p.getOrDefault(f[1], "").trim();
            if (f[0].endsWith("Timing")) v = hms(v);
            else if (f[0].equals("days")) v = v.chars().filter(d -> d >= '1' && d <= '7').distinct().sorted()
                    .mapToObj(d -> String.valueOf((char) d)).collect(Collectors.joining());
            else if (f[0].equals("speciality")) v = Arrays.stream(v.split(",")).map(String::trim)
                    .filter(s -> !s.isEmpty()).collect(Collectors.joining(","));
            else if (f[0].startsWith("l") && Double.isNaN(num(v))) v = null;
            if (v == null || v.isEmpty()) {
                if (REQUIRED.contains(f[1])) missing.add(f[1]);
                v = "0";
            }
            c.put(f[0], v);
        }
        if (!missing.isEmpty()) return "Missing or invalid: " + String.join(", ", missing);
        c.put("verified", "0");
        c.put("promotion_status", "inactive");
        c.put("clinicImage", "default.png");
        if (files.get("clinicimage") != null && files.get("clinicimage").length > 0) {
            String name = "clinic" + id + "_" + p.getOrDefault("clinicimage", "").replaceAll("[^A-Za-z0-9._-]", "_");
            images.put(name, files.get("clinicimage"));
            c.put("clinicImage", name);
        }
        clinics.add(c);
        return "submit";
    }

    /**
     * Unlike the Google Directions service, which also accepts addresses, origin and destination
     * are read only as "lat,lng" pairs through point(). Anything else gives NOT_FOUND with no
     * routes.
     */
    String directions(Map<String, String> p) {
        double[] a = point(p.get("origin")), b = point(p.get("destination"));
        if (a == null || b == null) return "{\"routes\":[],\"status\":\"NOT_FOUND\"}";
        // Great-circle distance from km(), not a road route; two points 1° of latitude apart give
        // about 111.19 km and a value of 111195 metres.
        double km = km(a[0], a[1], b[0], b[1]);
        // One route with one leg that carries only a distance, with no duration or steps as the
        // real service gives. Its overview polyline holds just the two end points, a straight
        // line.
        return "{\"routes\":[{\"legs\":[{\"distance\":{\"text\":" + q(kmText(km)) + ",\"value\":" + Math.round(km * 1000)
                + "}}],\"overview_polyline\":{\"points\":" + q(polyline(a[0], a[1], b[0], b[1])) + "}}],\"status\":\"OK\"}";
    }

    Map<String, String> clinic(String id) {
        return clinics.stream().filter(c -> c.get("id").equals(id)).findFirst().orElse(null);
    }

    static double[] point(String s) {
        String[] v = s == null ? new String[0] : s.split(",");
        if (v.length != 2) return null;
        double lat = num(v[0]), lng = num(v[1]);
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
    }

    static String hms(String v) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?").matcher(v);
        if (!m.matches()) return null;
        int h = Integer.parseInt(m.group(1)), min = Integer.parseInt(m.group(2)), s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return h < 24 && min < 60 && s < 60 ? String.format("%02d:%02d:%02d", h, min, s) : null;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static double km(double lat, double lng, Map<String, String> c) {
        return km(lat, lng, num(c.get("latitude")), num(c.get("longitude")));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static String kmText(double km) {
        return String.format(Locale.US, "%.2f km", km);
    }

    static String polyline(double... latLngs) {
        StringBuilder sb = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (int i = 0; i < latLngs.length; i += 2) {
            long lat = Math.round(latLngs[i] * 1e5), lng = Math.round(latLngs[i + 1] * 1e5);
            for (long d : new long[] {lat - prevLat, lng - prevLng}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                sb.append((char) (v + 63));
            }
            prevLat = lat;
            prevLng = lng;
        }
        return sb.toString();
    }

    static String list(String key, List<String> objects) {
        return "{" + q(key) + ":[" + String.join(",", objects) + "]}";
    }

    static String obj(Map<String, String> m) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        m.forEach((k, v) -> j.add(q(k) + ":" + q(v)));
        return j.toString();
    }

    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // Parts are split in ISO-8859-1, which keeps every byte; a file part's name is its filename.
    static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) continue;
            String value = part.substring(h + 4, part.lastIndexOf("\r\n"));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            if (file.find()) {
                p.put(name.group(1), file.group(1));
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
