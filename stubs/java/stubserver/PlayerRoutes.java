/*
 * Part of the stub server (stand-in for the news service's servers): stream URL resolution, the
 * streams and the geo check, computed from stubs/data/player/streams.json.
 *
 * - GET /ztnr/time: the server time, {"date": "yyyy-MM-dd'T'HH:mm:ss", "timeZone": "+01:00"}.
 * - GET /ztnr/{audio|video}/{consumer}/{id}?time=&sign=: checks that sign is the HMAC-SHA256 (hex)
 *   of "{audio|video}/{consumer}/{id}/{time}" with the consumer's key and that time is near the
 *   server's; answers {"url": stream URL} (403 bad signature or time, 404 unknown consumer or an
 *   unresolvable id).
 * - HEAD/GET /streams/{audio|video}/{id}.mp3|.m3u8 and /streams/{type}/{id}-{n}.ts: an mp3 of
 *   silent frames (with Range), or an HLS playlist of null MPEG-TS segments; X-Content-Duration
 *   gives the length in seconds. Ids listed under "status" answer that status; the 403 of an id
 *   listed under "geoBlocked" is a geo block.
 * - HEAD/GET /geo/check: 403 when the last stream this client asked for was geo-blocked.
 * - GET /api/videos/{id}/subtitulos.vtt: WebVTT subtitles of a video that streams, one cue a segment
 *   over the stream's length.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PlayerRoutes {

    /** One silent MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, 417 bytes, 1152 samples. */
    private static final byte[] MP3_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x64};
    private static final int MP3_FRAME = 417;
    private static final int TS_PACKET = 188;
    private static final int TS_PACKETS_PER_SEGMENT = 16;

    private PlayerRoutes() {
    }

    static void register(StubServer s) {
        // Client addresses whose last stream was geo-blocked.
        Set<String> geoBlocked = ConcurrentHashMap.newKeySet();
        s.route("/ztnr/", request -> {
            Map<String, Object> data = data(s);
            String[] parts = request.path().split("/");
            if (parts.length == 3 && parts[2].equals("time")) {
                ZoneId zone = ZoneId.of((String) data.get("timeZone"));
                Instant now = Instant.now();
                ZoneOffset offset = zone.getRules().getOffset(now);
                Map<String, Object> time = new LinkedHashMap<>();
                time.put("date", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(zone).format(now));
                time.put("timeZone", offset.getTotalSeconds() == 0 ? "+00:00" : offset.getId());
                request.json(Json.write(time));
                return true;
            }
            if (parts.length != 5 || !(parts[2].equals("audio") || parts[2].equals("video"))) {
                return false;
            }
            String key = (String) Json.object(data.get("keys")).get(parts[3]);
            String id = parts[4];
            if (key == null || Json.array(data.get("unresolvable")).contains(id)) {
                request.send(404, "text/plain", "no stream for " + request.path());
                return true;
            }
            String time = request.query("time");
            String message = parts[2] + "/" + parts[3] + "/" + id + "/" + time;
            long skew;
            try {
                skew = Math.abs(System.currentTimeMillis() - Long.parseLong(time));
            } catch (NumberFormatException e) {
                skew = Long.MAX_VALUE;
            }
            if (!sign(message, key).equals(request.query("sign"))
                    || skew > 1000 * ((Number) data.get("maxSkewSeconds")).longValue()) {
                request.send(403, "text/plain", "bad signature or time");
                return true;
            }
            boolean hls = parts[2].equals("video") || Json.array(data.get("hls")).contains(id);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("url", streamUrl(s.baseUrl(), parts[2], id, hls));
            request.json(Json.write(answer));
            return true;
        });
        s.route("/streams/", request -> {
            Map<String, Object> data = data(s);
            String[] parts = request.path().split("/");
            if (parts.length != 4) {
                return false;
            }
            String file = parts[3];
            String id = file.replaceAll("(-\\d+)?\\.(mp3|m3u8|ts)$", "");
            Object status = Json.object(data.get("status")).get(id);
            String client = request.exchange().getRemoteAddress().getAddress().getHostAddress();
            geoBlocked.remove(client);
            if (status != null) {
                int code = ((Number) status).intValue();
                if (code == 403 && Json.array(data.get("geoBlocked")).contains(id)) {
                    geoBlocked.add(client);
                }
                request.send(code, "text/plain", "stream " + id + ": " + code);
                return true;
            }
            int seconds = ((Number) data.get("seconds")).intValue();
            int segmentSeconds = ((Number) data.get("segmentSeconds")).intValue();
            request.exchange().getResponseHeaders().set("X-Content-Duration", String.valueOf(seconds));
            if (file.endsWith(".mp3")) {
                long frames = (long) seconds * 44100 / 1152;
                sendRange(request, "audio/mpeg", frames * MP3_FRAME);
            } else if (file.endsWith(".m3u8")) {
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + segmentSeconds + "\n");
                for (int n = 0; n * segmentSeconds < seconds; n++) {
                    playlist.append("#EXTINF:").append(Math.min(segmentSeconds, seconds - n * segmentSeconds))
                            .append(".0,\n").append(id).append('-').append(n).append(".ts\n");
                }
                playlist.append("#EXT-X-ENDLIST\n");
                request.send(200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                sendRange(request, "video/MP2T", TS_PACKET * TS_PACKETS_PER_SEGMENT);
            }
            return true;
        });
        // api/videos/{id}/subtitulos.vtt, for the videos that stream: a cue for each segment.
        s.route("/api/videos/", request -> {
            Map<String, Object> data = data(s);
            String[] parts = request.path().split("/");
            if (parts.length != 5 || !parts[4].equals("subtitulos.vtt")) {
                return false;
            }
            if (Json.array(data.get("unresolvable")).contains(parts[3]) || Json.object(data.get("status")).containsKey(parts[3])) {
                request.send(404, "text/plain", "no subtitles for " + parts[3]);
                return true;
            }
            int seconds = ((Number) data.get("seconds")).intValue();
            int segmentSeconds = ((Number) data.get("segmentSeconds")).intValue();
            StringBuilder vtt = new StringBuilder("WEBVTT\n");
            for (int n = 0; n * segmentSeconds < seconds; n++) {
                vtt.append('\n').append(n + 1).append('\n').append(cueTime(n * segmentSeconds)).append(" --> ")
                        .append(cueTime(Math.min(seconds, (n + 1) * segmentSeconds))).append('\n')
                        .append("Vídeo ").append(parts[3]).append(", ").append(n + 1).append('\n');
            }
            request.send(200, "text/vtt; charset=utf-8", vtt.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        });
        s.route("/geo/check", request -> {
            String client = request.exchange().getRemoteAddress().getAddress().getHostAddress();
            boolean blocked = geoBlocked.contains(client);
            request.send(blocked ? 403 : 200, "text/plain", blocked ? "blocked" : "ok");
            return true;
        });
    }

    /** hh:mm:ss.000 of a WebVTT cue. */
    private static String cueTime(int seconds) {
        return String.format("%02d:%02d:%02d.000", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The URL the resolution answers for a stream. */
    public static String streamUrl(String baseUrl, String type, String id, boolean hls) {
        return baseUrl + "/streams/" + type + "/" + id + (hls ? ".m3u8" : ".mp3");
    }

    private static Map<String, Object> data(StubServer s) throws IOException {
        return Json.object(Json.parse(s.readData("player/streams.json")));
    }

    static String sign(String message, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The generated file of that length, whole or the asked Range (206). */
    private static void sendRange(StubServer.Request request, String contentType, long length) throws IOException {
        long start = 0;
        long end = length - 1;
        String range = request.header("Range");
        // Only a single bytes=first- or bytes=first-last range is honoured. A suffix range such as
        // bytes=-500, or a list of ranges, gets the whole body with 200, which HTTP permits
        // because a server may ignore Range.
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        if (partial) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Long.parseLong(bounds[0]);
            if (!bounds[1].isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1]));
            }
            if (start > end) {
                request.exchange().getResponseHeaders().set("Content-Range", "bytes */" + length);
                request.send(416, "text/plain", "range not satisfiable");
                return;
            }
            request.exchange().getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        request.exchange().getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] body = new byte[(int) (end - start + 1)];
        boolean mp3 = contentType.equals("audio/mpeg");
        for (int i = 0; i < body.length; i++) {
            body[i] = mp3 ? mp3Byte(start + i) : tsByte(start + i);
        }
        request.send(partial ? 206 : 200, contentType, body);
    }

    private static byte mp3Byte(long position) {
        int inFrame = (int) (position % MP3_FRAME);
        return inFrame < MP3_HEADER.length ? MP3_HEADER[inFrame] : 0;
    }

    /** Null packets: sync byte, PID 0x1FFF, payload only, stuffing. */
    private static byte tsByte(long position) {
        switch ((int) (position % TS_PACKET)) {
            case 0: return 0x47;
            case 1: return 0x1F;
            case 2: return (byte) 0xFF;
            case 3: return 0x10;
            default: return (byte) 0xFF;
        }
    }
}
