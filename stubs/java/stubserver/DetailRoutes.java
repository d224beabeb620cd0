/*
 * Part of the stub server (stand-in for the news service's servers): one news item, the news
 * related to it, and the multimedia lists of the multimedia sections (à la carta and the Home
 * strip), computed from stubs/data/news and stubs/data/detail.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailRoutes {

    private DetailRoutes() {
    }

    static void register(StubServer s) {
        // api/noticias/{id}.json and api/noticias/{id}/noticias/relacionados.json
        s.route("/api/noticias/", request -> {
            String[] parts = request.path().split("/");
            if (parts.length == 4 && parts[3].endsWith(".json")) {
                Object item = news(s, request, parts[3].substring(0, parts[3].length() - ".json".length()));
                if (item == null) {
                    return false;
                }
                List<Object> items = new ArrayList<>();
                items.add(item);
                request.json(Json.write(StartupRoutes.page(items, 1, 1)));
                return true;
            }
            if (parts.length == 6 && parts[4].equals("noticias") && parts[5].equals("relacionados.json")) {
                List<Object> related = related(s, request, parts[3]);
                if (related == null) {
                    return false;
                }
                request.json(Json.write(StartupRoutes.page(related, request.intQuery("page", 1), request.intQuery("size", 20))));
                return true;
            }
            return false;
        });
        for (String prefix : new String[] {"/api/multimedias/", "/api/videos/", "/api/audios/"}) {
            s.route(prefix, request -> sectionMultimedia(s, request, prefix));
        }
        // api/tematicas/{id}/multimedias.json?page&size&lang
        s.route("/api/tematicas/", request -> {
            String[] parts = request.path().split("/");
            if (parts.length != 5 || !parts[4].equals("multimedias.json")) {
                return false;
            }
            List<Object> items = multimedias(s, request, parts[3]);
            if (items == null) {
                return false;
            }
            request.json(Json.write(StartupRoutes.page(items, request.intQuery("page", 1), request.intQuery("size", 20))));
            return true;
        });
    }

    /**
     * api/{multimedias,videos,audios}/{id}.json: one item of a multimedia section by its id, so
     * that every listed multimedia can also be fetched on its own; other ids are passed on.
     */
    private static boolean sectionMultimedia(StubServer s, StubServer.Request request, String prefix) throws IOException {
        String rest = request.path().substring(prefix.length());
        Map<String, Object> sections = Json.object(Json.parse(s.readData("detail/multimedias.json")));
        for (String sectionId : sections.keySet()) {
            for (Object item : multimedias(s, request, sectionId)) {
                if (rest.equals(Json.object(item).get("id") + ".json")) {
                    List<Object> items = new ArrayList<>();
                    items.add(item);
                    request.json(Json.write(StartupRoutes.page(items, 1, 1)));
                    return true;
                }
            }
        }
        return false;
    }

    /** The news item of stubs/data/news/{id}.json with the stub's address in its links; null when unknown. */
    static Map<String, Object> news(StubServer s, StubServer.Request request, String id) throws IOException {
        if (!id.matches("[A-Za-z0-9_-]+") || !new File(s.dataDir(), "news/" + id + ".json").isFile()) {
            return null;
        }
        return Json.object(Json.parse(s.readData("news/" + id + ".json").replace("{base}", StartupRoutes.base(request))));
    }

    /** The other news items of the item's section (the last segment of mainCategoryRef), by id; null when the item is unknown. */
    static List<Object> related(StubServer s, StubServer.Request request, String id) throws IOException {
        Map<String, Object> item = news(s, request, id);
        if (item == null) {
            return null;
        }
        String section = lastSegment(item.get("mainCategoryRef"));
        List<Object> related = new ArrayList<>();
        String[] names = new File(s.dataDir(), "news").list();
        java.util.Arrays.sort(names);
        for (String name : names) {
            String otherId = name.replaceFirst("\\.json$", "");
            if (!otherId.equals(id)) {
                Map<String, Object> other = news(s, request, otherId);
                if (other != null && section != null && section.equals(lastSegment(other.get("mainCategoryRef")))) {
                    related.add(other);
                }
            }
        }
        return related;
    }

    private static String lastSegment(Object ref) {
        if (!(ref instanceof String)) {
            return null;
        }
        String value = (String) ref;
        return value.substring(value.lastIndexOf('/') + 1);
    }

    /**
     * The items of a multimedia section, built from its entry in stubs/data/detail/multimedias.json:
     * count items of one content type, numbered from firstId, titled in the requested language
     * (Spanish when the section has no title in it); null when the section is unknown.
     */
    static List<Object> multimedias(StubServer s, StubServer.Request request, String sectionId) throws IOException {
        Object entry = Json.object(Json.parse(s.readData("detail/multimedias.json"))).get(sectionId);
        if (entry == null) {
            return null;
        }
        Map<String, Object> section = Json.object(entry);
        Map<String, Object> titles = Json.object(section.get("title"));
        Object title = titles.get(request.query("lang"));
        if (title == null) {
            title = titles.get("es");
        }
        String type = (String) section.get("contentType");
        String base = StartupRoutes.base(request);
        long count = (Long) section.get("count");
        long firstId = (Long) section.get("firstId");
        long duration = (Long) section.get("duration");
        long timestamp = (Long) section.get("publicationDateTimestamp");
        List<Object> items = new ArrayList<>();
        for (long i = 0; i < count; i++) {
            String id = String.valueOf(firstId + i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("uri", base + "/api/" + (type.equals("audio") ? "audios/" : "videos/") + id);
            item.put("htmlUrl", base + "/alacarta/" + id);
            item.put("title", title + " " + (i + 1));
            item.put("shortTitle", title + " " + (i + 1));
            item.put("longTitle", title + " " + (i + 1));
            item.put("contentType", type);
            item.put("duration", duration + i * 1000);
            item.put("imageSEO", base + (type.equals("audio") ? "/a/" : "/v/") + id);
            item.put("publicationDate", section.get("publicationDate"));
            item.put("modificationDate", section.get("publicationDate"));
            item.put("publicationDateTimestamp", timestamp - i * 60000);
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("name", section.get("sign"));
            sign.put("firma", section.get("sign"));
            item.put("sign", sign);
            items.add(item);
        }
        return items;
    }
}
