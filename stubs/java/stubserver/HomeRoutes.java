/*
 * Part of the stub server (stand-in for the news service's servers): the news lists of the
 * sections and regions (Home and the section screens), the image resizer and the drawer icons,
 * computed from stubs/data/news and stubs/data/startup.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class HomeRoutes {

    /** Largest side of a resizer image; the requested size is scaled down to it, keeping the ratio. */
    private static final int MAX_SIDE = 64;

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        // api/tematicas/{id}/noticias.json?page&size&lang: the news of a section, or of every
        // section of a region, newest first.
        s.route("/api/tematicas/", request -> {
            String[] parts = request.path().split("/");
            if (parts.length != 5 || !parts[4].equals("noticias.json")) {
                return false;
            }
            List<Object> items = news(s, request, parts[3]);
            if (items == null) {
                return false;
            }
            request.json(Json.write(StartupRoutes.page(items, request.intQuery("page", 1), request.intQuery("size", 20))));
            return true;
        });
        // Resizer: {type}/{id}?w=&h= for news, video, audio, image, photo, document; i/?i={url}.
        for (String type : new String[]{"/n/", "/v/", "/a/", "/im/", "/p/", "/d/", "/i/"}) {
            s.route(type, request -> {
                int w = request.intQuery("w", 0);
                int h = request.intQuery("h", 0);
                if (w <= 0 && h <= 0) {
                    w = 16;
                    h = 9;
                } else if (w <= 0 || h <= 0) {
                    // One side given: 16:9 (the app asks ?w=W& for inline images).
                    w = w > 0 ? w : h * 16 / 9;
                    h = h > 0 ? h : w * 9 / 16;
                }
                String key = request.path() + "?" + request.query("i");
                request.send(200, "image/png", png(w, h, colour(key)));
                return true;
            });
        }
        // Drawer icons named in the configuration ({base}/icons/<name>.png), in the section's colour.
        s.route("/icons/", request -> {
            String path = request.path();
            if (!path.matches("/icons/[A-Za-z0-9_-]+\\.png")) {
                return false;
            }
            Integer colour = iconColour(s, path);
            if (colour == null) {
                return false;
            }
            request.send(200, "image/png", png(24, 24, colour));
            return true;
        });
    }

    /**
     * The news items (stubs/data/news) whose mainCategoryRef ends in the section id, or in one of
     * the sections of the region with that id, newest first, with the titles of the requested
     * language when the item has them; null when no section or region has that id.
     */
    static List<Object> news(StubServer s, StubServer.Request request, String id) throws IOException {
        List<String> sections = new ArrayList<>();
        Map<String, Object> tree = Json.object(Json.parse(s.readData("startup/tematicas.json")));
        for (Object region : Json.array(tree.get("regions"))) {
            Map<String, Object> r = Json.object(region);
            for (Object section : Json.array(r.get("sections"))) {
                Object sectionId = Json.object(section).get("id");
                if (id.equals(r.get("id")) || id.equals(sectionId)) {
                    sections.add(String.valueOf(sectionId));
                }
            }
        }
        if (sections.isEmpty()) {
            return null;
        }
        String lang = request.query("lang");
        List<Object> items = new ArrayList<>();
        String[] names = new File(s.dataDir(), "news").list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (!name.endsWith(".json")) {
                    continue;
                }
                Map<String, Object> item = DetailRoutes.news(s, request, name.substring(0, name.length() - ".json".length()));
                String ref = String.valueOf(item.get("mainCategoryRef"));
                if (sections.contains(ref.substring(ref.lastIndexOf('/') + 1))) {
                    Object translations = item.remove("translations");
                    if (translations != null && lang != null && Json.object(translations).containsKey(lang)) {
                        item.putAll(Json.object(Json.object(translations).get(lang)));
                    }
                    items.add(item);
                }
            }
        }
        items.sort((a, b) -> Long.compare(timestamp(b), timestamp(a)));
        return items;
    }

    private static long timestamp(Object item) {
        Object value = Json.object(item).get("publicationDateTimestamp");
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** The colour of the configuration section whose icon is this path; null when none names it. */
    private static Integer iconColour(StubServer s, String path) throws IOException {
        Map<String, Object> config = Json.object(Json.parse(s.readData("startup/config.json")));
        List<Object> sections = new ArrayList<>(Json.array(config.get("sections")));
        Object alacarta = config.get("alacarta");
        if (alacarta != null && Json.object(alacarta).get("sections") != null) {
            sections.addAll(Json.array(Json.object(alacarta).get("sections")));
        }
        for (Object section : sections) {
            Map<String, Object> entry = Json.object(section);
            if (String.valueOf(entry.get("icon")).endsWith(path)) {
                return Integer.parseInt(String.valueOf(entry.get("color")).substring(1), 16);
            }
        }
        return null;
    }

    /** A steady mid-tone colour for a key, so that each image is told apart from its neighbours. */
    private static int colour(String key) {
        int hash = key.hashCode();
        int r = 64 + (hash & 0x7F);
        int g = 64 + ((hash >> 8) & 0x7F);
        int b = 64 + ((hash >> 16) & 0x7F);
        return (r << 16) | (g << 8) | b;
    }

    /** A solid RGB PNG of the requested ratio, no side longer than MAX_SIDE. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        double scale = Math.min(1.0, (double) MAX_SIDE / Math.max(w, h));
        int width = Math.max(1, (int) Math.round(w * scale));
        int height = Math.max(1, (int) Math.round(h * scale));
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0; y < height; y++) {
            int row = y * (1 + width * 3);
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{
                (byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height,
                8, 2, 0, 0, 0});
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }
}
