/*
 * Part of the stub server (stand-in for the news service's servers): the multimedias that the API
 * client library asks for (by id, images by id, those related to a news item, those of an
 * episode), the episodes of a kind, and the lists of each kind the library caches, computed from
 * stubs/data/apiclient.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ApiClientRoutes {

    private ApiClientRoutes() {
    }

    static void register(StubServer s) {
        // api/multimedias/{id}.json: the multimedia of any type; api/imagenes/{id}.json: an image
        s.route("/api/multimedias/", request -> one(request, multimedia(s, request, id(request, "/api/multimedias/"), null)));
        s.route("/api/imagenes/", request -> one(request, multimedia(s, request, id(request, "/api/imagenes/"), "imagen")));
        // api/noticias/{id}/multimedias.json: the multimedias related to a news item
        s.route("/api/noticias/", request -> {
            String[] parts = request.path().split("/");
            if (parts.length != 5 || !parts[4].equals("multimedias.json")) {
                return false;
            }
            return list(request, multimedias(s, request, "noticias", parts[3]));
        });
        // api/episodios/{kind}.json (page, size), api/episodios/{kind}/ultimo.json,
        // api/episodios/{id}/multimedias.json
        s.route("/api/episodios/", request -> {
            String[] parts = request.path().split("/");
            if (parts.length == 4 && parts[3].endsWith(".json")) {
                return list(request, episodes(s, parts[3].substring(0, parts[3].length() - ".json".length())));
            }
            if (parts.length == 5 && parts[4].equals("ultimo.json")) {
                List<Object> episodes = episodes(s, parts[3]);
                if (episodes.isEmpty()) {
                    return false;
                }
                request.json(Json.write(episodes.get(0)));
                return true;
            }
            if (parts.length == 5 && parts[4].equals("multimedias.json")) {
                return list(request, multimedias(s, request, "episodio", parts[3]));
            }
            return false;
        });
        // api/listas/{kind}.json (page, size): the lists the library caches
        s.route("/api/listas/", request -> {
            Object items = Json.object(Json.parse(s.readData("apiclient/listas.json"))).get(id(request, "/api/listas/"));
            return items != null && list(request, Json.array(items));
        });
    }

    /** The last path segment after the prefix, without ".json"; null when the path has another form. */
    private static String id(StubServer.Request request, String prefix) {
        String rest = request.path().substring(prefix.length());
        return rest.endsWith(".json") && rest.indexOf('/') < 0 ? rest.substring(0, rest.length() - ".json".length()) : null;
    }

    private static boolean one(StubServer.Request request, Object item) throws IOException {
        if (item == null) {
            return false;
        }
        List<Object> items = new ArrayList<>();
        items.add(item);
        request.json(Json.write(StartupRoutes.page(items, 1, 1)));
        return true;
    }

    private static boolean list(StubServer.Request request, List<Object> items) throws IOException {
        request.json(Json.write(StartupRoutes.page(items, request.intQuery("page", 1), request.intQuery("size", 20))));
        return true;
    }

    /** The multimedia with this id (of this type, if given), as the API sends it; null when there is none. */
    private static Object multimedia(StubServer s, StubServer.Request request, String id, String type) throws IOException {
        for (Object item : multimedias(s, request, "id", id)) {
            if (type == null || type.equals(Json.object(item).get("contentType"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * The multimedias whose key holds the value (or lists it), in the API's item shape: the links
     * point at the stub, the keys that relate them are left out.
     */
    private static List<Object> multimedias(StubServer s, StubServer.Request request, String key, String value) throws IOException {
        String base = StartupRoutes.base(request);
        List<Object> found = new ArrayList<>();
        for (Object entry : Json.array(Json.parse(s.readData("apiclient/multimedias.json")))) {
            Map<String, Object> item = new LinkedHashMap<>(Json.object(entry));
            Object held = item.get(key);
            if (value == null || !(value.equals(held) || (held instanceof List && ((List<?>) held).contains(value)))) {
                continue;
            }
            item.remove("noticias");
            item.remove("episodio");
            String id = (String) item.get("id");
            item.put("uri", base + "/api/multimedias/" + id);
            item.put("htmlUrl", base + "/multimedia/" + id + "/");
            item.put("imageSEO", base + "/im/" + id);
            item.put("modificationDate", item.get("publicationDate"));
            found.add(item);
        }
        return found;
    }

    /** The episodes of a kind, newest first. */
    private static List<Object> episodes(StubServer s, String kind) throws IOException {
        List<Object> found = new ArrayList<>();
        for (Object entry : Json.array(Json.parse(s.readData("apiclient/episodios.json")))) {
            if (kind.equals(Json.object(entry).get("category"))) {
                found.add(entry);
            }
        }
        found.sort((a, b) -> Long.compare((Long) Json.object(b).get("publicationDateTimestamp"),
                (Long) Json.object(a).get("publicationDateTimestamp")));
        return found;
    }
}
