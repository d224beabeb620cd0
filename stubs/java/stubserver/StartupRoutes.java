/*
 * Part of the stub server (stand-in for the news service's servers): the app's remote
 * configuration and the thematic tree (regions under the categories id, sections under each region),
 * computed from stubs/data/startup.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartupRoutes {

    private StartupRoutes() {
    }

    static void register(StubServer s) {
        // The configuration names the address the app reached the stub at for every endpoint.
        s.route("/config/", request -> {
            if (!request.path().equals("/config/android.json")) {
                return false;
            }
            request.json(s.readData("startup/config.json").replace("{base}", base(request)));
            return true;
        });
        // api/tematicas/{id}/hijos.json: regions for the categories id, sections for a region.
        s.route("/api/tematicas/", request -> {
            String[] parts = request.path().split("/");
            if (parts.length != 5 || !parts[4].equals("hijos.json")) {
                return false;
            }
            List<Object> children = children(s, parts[3]);
            if (children == null) {
                return false;
            }
            request.json(Json.write(page(children, request.intQuery("page", 1), request.intQuery("size", 100))));
            return true;
        });
    }

    static String base(StubServer.Request request) {
        String host = request.header("Host");
        return host != null ? "http://" + host : request.stub().baseUrl();
    }

    /** The children of a thematic id, each without its own children; null when the id is unknown. */
    static List<Object> children(StubServer s, String id) throws IOException {
        Map<String, Object> tree = Json.object(Json.parse(s.readData("startup/tematicas.json")));
        List<Object> regions = Json.array(tree.get("regions"));
        if (id.equals(tree.get("categories_api_id"))) {
            List<Object> items = new ArrayList<>();
            for (Object region : regions) {
                Map<String, Object> item = new LinkedHashMap<>(Json.object(region));
                item.remove("sections");
                items.add(item);
            }
            return items;
        }
        for (Object region : regions) {
            if (id.equals(Json.object(region).get("id"))) {
                return Json.array(Json.object(region).get("sections"));
            }
        }
        return null;
    }

    /** The API's page envelope over one page of items (page numbers start at 1). */
    static Map<String, Object> page(List<Object> items, int page, int size) {
        size = Math.max(1, size);
        page = Math.max(1, page);
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("items", new ArrayList<>(items.subList(from, to)));
        body.put("number", (long) page);
        body.put("size", (long) size);
        body.put("offset", (long) from);
        body.put("total", (long) items.size());
        body.put("totalPages", (long) ((items.size() + size - 1) / size));
        body.put("numElements", (long) (to - from));
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("page", body);
        return root;
    }
}
