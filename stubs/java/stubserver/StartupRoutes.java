/*
 * Part of the stub server (stand-in for the news service's servers): the app's remote
 * configuration, its drawer icons and the thematic tree (regions under the categories id, sections under each
 * region), computed from stubs/data/startup.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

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
        s.route("/icons/", request -> icon(s, request));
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

    /** A drawer icon of the configuration: a square PNG in the colour of the section naming it. */
    static boolean icon(StubServer s, StubServer.Request request) throws IOException {
        String config = s.readData("startup/config.json");
        int at = config.indexOf("\"{base}" + request.path() + "\"");
        int color = config.indexOf("\"color\": \"#", at);
        if (at < 0 || color < 0) {
            return false;
        }
        int rgb = Integer.parseInt(config.substring(color + 11, color + 17), 16);
        request.send(200, "image/png", png(48, rgb));
        return true;
    }

    static byte[] png(int size, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            raw.writeTo(out);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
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
