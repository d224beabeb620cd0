/*
 * Part of the stub server (stand-in for the news service's servers): the search appliance's JSON
 * servlet, over the news in stubs/data/news plus the other entries of stubs/data/search/index.json,
 * and the contact form's POST, checked against stubs/data/search/form.json and recorded.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchRoutes {

    /** Every accepted contact form, its fields as received, in order. */
    private static final List<Map<String, String>> FORMS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private SearchRoutes() {
    }

    /** The contact forms accepted so far. */
    public static List<Map<String, String>> forms() {
        synchronized (FORMS) {
            return new ArrayList<>(FORMS);
        }
    }

    static void register(StubServer s) {
        // buscador/GoogleJsonServlet?q=..&num=..&start=..: one page of the entries matching every
        // word of q. The appliance ignores parameters it does not know (RTVE.tipology, tags_libres).
        s.route("/buscador/GoogleJsonServlet", request -> {
            String q = request.query("q");
            int num = Math.max(1, request.intQuery("num", 10));
            int start = Math.max(0, request.intQuery("start", 0));
            List<Map<String, Object>> matches = search(s, q == null ? "" : q);
            request.json(Json.write(answer(q, num, start, matches, request)));
            return true;
        });
        // formulario/view.php: form-encoded fields; 200 with a thanks page once they pass the form's
        // checks, 400 with the reasons otherwise.
        s.route("/formulario/view.php", request -> {
            if (!"POST".equals(request.method())) {
                request.send(405, "text/plain", "POST only");
                return true;
            }
            String type = request.header("Content-Type");
            if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
                request.send(415, "text/plain", "form-encoded body expected, got " + type);
                return true;
            }
            Map<String, String> fields = StubServer.Request.parseForm(request.bodyText());
            List<String> errors = check(Json.object(Json.parse(s.readData("search/form.json"))), fields);
            if (!errors.isEmpty()) {
                request.send(400, "text/html", "<html><body><ul><li>" + String.join("</li><li>", errors) + "</li></ul></body></html>");
                return true;
            }
            FORMS.add(fields);
            request.send(200, "text/html", "<html><body>Gracias, " + fields.get("element_1") + "</body></html>");
            return true;
        });
    }

    /** The reasons why fields fail the form definition (unknown form, missing or too long fields). */
    static List<String> check(Map<String, Object> form, Map<String, String> fields) {
        List<String> errors = new ArrayList<>();
        if (!String.valueOf(form.get("form_id")).equals(fields.get("form_id"))) {
            errors.add("unknown form " + fields.get("form_id"));
        }
        for (Object name : Json.array(form.get("required"))) {
            String value = fields.get(name);
            if (value == null || value.trim().isEmpty()) {
                errors.add(name + " is required");
            }
        }
        for (Map.Entry<String, Object> max : Json.object(form.get("max_length")).entrySet()) {
            String value = fields.get(max.getKey());
            if (value != null && value.length() > ((Number) max.getValue()).intValue()) {
                errors.add(max.getKey() + " is longer than " + max.getValue());
            }
        }
        return errors;
    }

    /**
     * The index entries (news as "noticias", then the other entries of search/index.json) matching
     * every word of the query in their title or summary, newest first.
     */
    static List<Map<String, Object>> search(StubServer s, String query) throws IOException {
        List<String> words = new ArrayList<>();
        for (String word : fold(query).split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        List<Map<String, Object>> matches = new ArrayList<>();
        if (words.isEmpty()) {
            return matches;
        }
        for (Map<String, Object> entry : index(s)) {
            String text = fold(entry.get("title") + " " + entry.get("summary"));
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                matches.add(entry);
            }
        }
        matches.sort((a, b) -> {
            int byDate = sortable(b.get("date")).compareTo(sortable(a.get("date")));
            return byDate != 0 ? byDate : String.valueOf(a.get("id")).compareTo(String.valueOf(b.get("id")));
        });
        return matches;
    }

    /**
     * One entry per news file (a news item: id, title, summary, date, language, url) plus the
     * entries of search/index.json, in the same form with their own tipology.
     */
    static List<Map<String, Object>> index(StubServer s) throws IOException {
        List<Map<String, Object>> entries = new ArrayList<>();
        File[] files = new File(s.dataDir(), "news").listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                Map<String, Object> item = Json.object(Json.parse(s.readData("news/" + file.getName())));
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", item.get("id"));
                entry.put("title", item.get("title") != null ? item.get("title") : item.get("longTitle"));
                entry.put("summary", item.get("summary") != null ? String.valueOf(item.get("summary")).replaceAll("<[^>]+>", "") : "");
                entry.put("date", item.get("publicationDate") != null ? item.get("publicationDate") : "");
                entry.put("language", item.get("language") != null ? item.get("language") : "es");
                entry.put("url", item.get("htmlUrl") != null ? item.get("htmlUrl") : "/noticias/" + item.get("id"));
                entry.put("tipology", "noticias");
                entries.add(entry);
            }
        }
        if (new File(s.dataDir(), "search/index.json").exists()) {
            for (Object other : Json.array(Json.parse(s.readData("search/index.json")))) {
                entries.add(new LinkedHashMap<>(Json.object(other)));
            }
        }
        return entries;
    }

    /**
     * The appliance's answer for one page. Without matches on the page RES is left out. A page of
     * one result has R as an object, not an array, as the appliance's JSON conversion writes it.
     */
    static Map<String, Object> answer(String q, int num, int start, List<Map<String, Object>> matches,
                                      StubServer.Request request) throws IOException {
        Map<String, Object> gsp = new LinkedHashMap<>();
        gsp.put("VER", "3.2");
        gsp.put("TM", "0.01");
        gsp.put("Q", q);
        List<Object> params = new ArrayList<>();
        for (String name : new String[]{"q", "num", "start", "RTVE.tipology", "tags_libres"}) {
            if (request.query(name) != null) {
                Map<String, Object> param = new LinkedHashMap<>();
                param.put("name", name);
                param.put("value", request.query(name));
                params.add(param);
            }
        }
        gsp.put("PARAM", params);
        int from = Math.min(start, matches.size());
        int to = Math.min(matches.size(), from + num);
        if (from < to) {
            List<Object> results = new ArrayList<>();
            for (int i = from; i < to; i++) {
                results.add(result(i + 1, matches.get(i), StartupRoutes.base(request)));
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("SN", String.valueOf(from + 1));
            res.put("EN", String.valueOf(to));
            res.put("M", String.valueOf(matches.size()));
            if (to < matches.size()) {
                Map<String, Object> nb = new LinkedHashMap<>();
                nb.put("NU", "/buscador/GoogleJsonServlet?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8)
                        + "&num=" + num + "&start=" + to);
                res.put("NB", nb);
            }
            res.put("FI", "");
            res.put("WXT", "");
            res.put("R", results.size() == 1 ? results.get(0) : results);
            gsp.put("RES", res);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("GSP", gsp);
        return body;
    }

    /** One R entry; its MT array carries the metadata the app reads (title, id, tipology, date). */
    static Map<String, Object> result(int n, Map<String, Object> entry, String base) {
        String url = String.valueOf(entry.get("url"));
        url = url.startsWith("/") ? base + url : url.replace("{base}", base);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("N", String.valueOf(n));
        r.put("U", url);
        r.put("UE", URLEncoder.encode(url, StandardCharsets.UTF_8));
        r.put("T", entry.get("title"));
        r.put("RK", "10");
        r.put("S", entry.get("summary"));
        r.put("LANG", entry.get("language"));
        List<Object> mt = new ArrayList<>();
        mt.add(meta("DC.title", entry.get("title")));
        mt.add(meta("DC.identifier", entry.get("id")));
        mt.add(meta("RTVE.tipology", entry.get("tipology")));
        mt.add(meta("DC.date", entry.get("date")));
        r.put("MT", mt);
        return r;
    }

    private static Map<String, Object> meta(String name, Object value) {
        Map<String, Object> pair = new LinkedHashMap<>();
        pair.put("N", name);
        pair.put("V", String.valueOf(value));
        return pair;
    }

    /** A date "dd-MM-yyyy HH:mm:ss" as "yyyy-MM-dd HH:mm:ss", so that dates sort as text. */
    private static String sortable(Object date) {
        String text = String.valueOf(date);
        return text.matches("\\d{2}-\\d{2}-\\d{4}.*")
                ? text.substring(6, 10) + "-" + text.substring(3, 5) + "-" + text.substring(0, 2) + text.substring(10)
                : text;
    }

    /** Lower case without accents, so MADRID, Madrid and madríd match. */
    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
