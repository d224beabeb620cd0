/*
 * Part of the stub server (stand-in for the news service's servers): the third-party web pages the
 * app shows in its web screens (weather per region and language, traffic per region or position,
 * leisure per province, sports results) and the provinces of each region, computed from
 * stubs/data/web. Every page answers HEAD as well (StubServer.Request.send sends no body then).
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StubServer s) {
        s.route("/regiones/", request -> request.path().equals("/regiones/provincias.json") && provinces(s, request));
        s.route("/web/tiempo", request -> weather(s, request));
        s.route("/web/dgt/trafico", request -> request.path().equals("/web/dgt/trafico") && traffic(s, request));
        s.route("/web/ocio", request -> leisure(s, request));
        s.route("/web/resultados/", request -> sports(s, request));
    }

    /** regiones/provincias.json?comunidadId=&lang=: the community with its provinces, named in lang. */
    private static boolean provinces(StubServer s, StubServer.Request request) throws IOException {
        Map<String, Object> regions = Json.object(Json.parse(s.readData("web/regiones.json")));
        Object region = regions.get(String.valueOf(request.query("comunidadId")));
        if (region == null) {
            return false;
        }
        String lang = String.valueOf(request.query("lang"));
        List<Object> provinces = new ArrayList<>();
        for (Object item : Json.array(Json.object(region).get("provincias"))) {
            Map<String, Object> province = Json.object(item);
            Map<String, Object> names = province.containsKey("traducciones") ? Json.object(province.get("traducciones")) : new LinkedHashMap<String, Object>();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("nombre", names.containsKey(lang) ? names.get(lang) : province.get("nombre"));
            answer.put("nombreNormalizado", province.get("nombreNormalizado"));
            provinces.add(answer);
        }
        Map<String, Object> comunidad = new LinkedHashMap<>();
        comunidad.put("nombre", Json.object(region).get("nombre"));
        comunidad.put("provincias", provinces);
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("comunidades", comunidad);
        request.json(Json.write(root));
        return true;
    }

    /**
     * /web/tiempo: without a region, the list of regions; with comunidadId, the region's cities in
     * the locale's language, each with a link that marks or unmarks it as the favourite
     * ("/web/tiempo/<city>.shtml?comunidadId=") and a link to its forecast. /web/tiempo/ciudad: one
     * city's forecast. /web/tiempo/widget: the favourite city (or the region's first) in short.
     */
    private static boolean weather(StubServer s, StubServer.Request request) throws IOException {
        Map<String, Object> data = Json.object(Json.parse(s.readData("web/weather.json")));
        Map<String, Object> regions = Json.object(data.get("regions"));
        String locale = request.query("locale");
        Map<String, Object> labels = Json.object(data.get("labels"));
        if (locale == null || !labels.containsKey(locale)) {
            locale = "es";
        }
        Map<String, Object> text = Json.object(labels.get(locale));
        Map<String, Object> sky = Json.object(data.get("sky"));
        String path = request.path();
        String regionId = request.query("comunidadId");
        if (path.equals("/web/tiempo") && regionId == null) {
            StringBuilder body = new StringBuilder("<ul>");
            for (Map.Entry<String, Object> region : regions.entrySet()) {
                body.append(link("/web/tiempo?locale=" + locale + "&comunidadId=" + region.getKey(), (String) Json.object(region.getValue()).get("nombre")));
            }
            request.send(200, "text/html", page(text.get("title") + " España", body.append("</ul>").toString()));
            return true;
        }
        Object region = regions.get(String.valueOf(regionId));
        if (region == null) {
            return false;
        }
        List<Object> cities = Json.array(Json.object(region).get("ciudades"));
        String regionName = (String) Json.object(region).get("nombre");
        if (path.equals("/web/tiempo")) {
            String favourite = request.query("idCiudad");
            StringBuilder body = new StringBuilder("<ul>");
            for (Object item : cities) {
                Map<String, Object> city = Json.object(item);
                boolean isFavourite = city.get("id").equals(favourite);
                body.append("<li>").append(isFavourite ? "<b>" + text.get("favourite") + ":</b> " : "")
                        .append(forecast(city, text, sky, locale)).append(" <a href=\"/web/tiempo/").append(city.get("id"))
                        .append(".shtml?comunidadId=").append(regionId).append("\">")
                        .append(isFavourite ? text.get("unmark") : text.get("mark")).append("</a> ")
                        .append("<a href=\"/web/tiempo/ciudad?locale=").append(locale).append("&amp;comunidadId=").append(regionId)
                        .append("&amp;idCiudad=").append(city.get("id")).append("\">").append(text.get("forecast")).append("</a></li>");
            }
            request.send(200, "text/html", page(text.get("title") + " " + regionName, body.append("</ul>").toString()));
            return true;
        }
        String wanted = path.equals("/web/tiempo/widget") ? request.query("idFavorito") : request.query("idCiudad");
        Map<String, Object> found = null;
        for (Object item : cities) {
            if (Json.object(item).get("id").equals(wanted)) {
                found = Json.object(item);
            }
        }
        if (path.equals("/web/tiempo/widget")) {
            Map<String, Object> city = found != null ? found : Json.object(cities.get(0));
            request.send(200, "text/html", page(regionName, forecast(city, text, sky, locale)));
            return true;
        }
        if (!path.equals("/web/tiempo/ciudad") || found == null) {
            return false;
        }
        request.send(200, "text/html", page(text.get("forecast") + " " + found.get("nombre"), forecast(found, text, sky, locale)));
        return true;
    }

    private static String forecast(Map<String, Object> city, Map<String, Object> text, Map<String, Object> sky, String locale) {
        return escape((String) city.get("nombre")) + ": " + Json.object(sky.get(city.get("cielo"))).get(locale)
                + ", " + text.get("max") + " " + city.get("max") + "º, " + text.get("min") + " " + city.get("min") + "º";
    }

    /**
     * /web/dgt/trafico: the incidents of the region (comunidadId), of the region nearest to a
     * position (lat, lon), or of every region.
     */
    private static boolean traffic(StubServer s, StubServer.Request request) throws IOException {
        Map<String, Object> regions = Json.object(Json.object(Json.parse(s.readData("web/traffic.json"))).get("regions"));
        List<String> shown = new ArrayList<>();
        String title;
        if (request.query("comunidadId") != null) {
            if (!regions.containsKey(request.query("comunidadId"))) {
                return false;
            }
            shown.add(request.query("comunidadId"));
            title = "Tráfico en " + Json.object(regions.get(request.query("comunidadId"))).get("nombre");
        } else if (request.query("lat") != null && request.query("lon") != null) {
            double lat;
            double lon;
            try {
                lat = Double.parseDouble(request.query("lat"));
                lon = Double.parseDouble(request.query("lon"));
            } catch (NumberFormatException e) {
                request.send(400, "text/plain", "bad position");
                return true;
            }
            String nearest = null;
            double best = Double.MAX_VALUE;
            for (Map.Entry<String, Object> region : regions.entrySet()) {
                Map<String, Object> r = Json.object(region.getValue());
                double dLat = ((Number) r.get("lat")).doubleValue() - lat;
                double dLon = ((Number) r.get("lon")).doubleValue() - lon;
                if (dLat * dLat + dLon * dLon < best) {
                    best = dLat * dLat + dLon * dLon;
                    nearest = region.getKey();
                }
            }
            shown.add(nearest);
            title = "Tráfico cerca de ti (" + Json.object(regions.get(nearest)).get("nombre") + ")";
        } else {
            shown.addAll(regions.keySet());
            title = "Tráfico";
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (String id : shown) {
            for (Object item : Json.array(Json.object(regions.get(id)).get("incidencias"))) {
                Map<String, Object> incident = Json.object(item);
                body.append("<li>").append(escape(incident.get("via") + " km " + incident.get("km") + ": " + incident.get("tipo")
                        + " (sentido " + incident.get("sentido") + ")")).append("</li>");
            }
        }
        request.send(200, "text/html", page(title, body.append("</ul>").toString()));
        return true;
    }

    /** /web/ocio: every province with events; /web/ocio/<province>: that province's agenda. */
    private static boolean leisure(StubServer s, StubServer.Request request) throws IOException {
        Map<String, Object> agenda = Json.object(Json.parse(s.readData("web/leisure.json")));
        String path = request.path();
        if (path.equals("/web/ocio") || path.equals("/web/ocio/")) {
            StringBuilder body = new StringBuilder("<ul>");
            for (String province : agenda.keySet()) {
                body.append(link("/web/ocio/" + province, province));
            }
            request.send(200, "text/html", page("Agenda", body.append("</ul>").toString()));
            return true;
        }
        String province = path.substring("/web/ocio/".length());
        if (!path.startsWith("/web/ocio/") || !agenda.containsKey(province)) {
            return false;
        }
        List<Object> events = Json.array(agenda.get(province));
        StringBuilder body = new StringBuilder(events.isEmpty() ? "<p>Sin eventos esta semana.</p>" : "<ul>");
        for (Object item : events) {
            Map<String, Object> event = Json.object(item);
            body.append("<li>").append(escape(event.get("titulo") + " — " + event.get("lugar") + ", " + event.get("fecha"))).append("</li>");
        }
        request.send(200, "text/html", page("Agenda de " + province, body.append(events.isEmpty() ? "" : "</ul>").toString()));
        return true;
    }

    /**
     * /web/resultados/{directo,finalizados,todos}: the matches in that state, each linking to its
     * page; /web/resultados/webview/partido/<id>: one match, linking to its competition;
     * /web/resultados/webview/competicion/<id>: the competition's matches.
     */
    private static boolean sports(StubServer s, StubServer.Request request) throws IOException {
        Map<String, Object> data = Json.object(Json.parse(s.readData("web/sports.json")));
        Map<String, Object> competitions = Json.object(data.get("competiciones"));
        List<Object> matches = Json.array(data.get("partidos"));
        String[] parts = request.path().substring("/web/resultados/".length()).split("/");
        String state = null;
        String competition = null;
        String title;
        if (parts.length == 1 && parts[0].equals("directo")) {
            state = "directo";
            title = "En juego";
        } else if (parts.length == 1 && parts[0].equals("finalizados")) {
            state = "finalizado";
            title = "Finalizados";
        } else if (parts.length == 1 && parts[0].equals("todos")) {
            title = "Todos los resultados";
        } else if (parts.length == 3 && parts[0].equals("webview") && parts[1].equals("competicion") && competitions.containsKey(parts[2])) {
            competition = parts[2];
            title = (String) competitions.get(competition);
        } else if (parts.length == 3 && parts[0].equals("webview") && parts[1].equals("partido")) {
            for (Object item : matches) {
                Map<String, Object> match = Json.object(item);
                if (match.get("id").equals(parts[2])) {
                    String body = "<p>" + score(match) + "</p><p><a href=\"/web/resultados/webview/competicion/" + match.get("competicion")
                            + "\">" + escape((String) competitions.get(match.get("competicion"))) + "</a></p>";
                    request.send(200, "text/html", page(match.get("local") + " - " + match.get("visitante"), body));
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (Object item : matches) {
            Map<String, Object> match = Json.object(item);
            if ((state == null || state.equals(match.get("estado"))) && (competition == null || competition.equals(match.get("competicion")))) {
                body.append("<li><a href=\"/web/resultados/webview/partido/").append(match.get("id")).append("\">")
                        .append(score(match)).append("</a></li>");
            }
        }
        request.send(200, "text/html", page(title, body.append("</ul>").toString()));
        return true;
    }

    private static String score(Map<String, Object> match) {
        String result = match.containsKey("marcador") ? (String) match.get("marcador") : (String) match.get("hora");
        String minute = match.containsKey("minuto") ? " (" + match.get("minuto") + ")" : "";
        return escape(match.get("local") + " " + result + " " + match.get("visitante") + minute);
    }

    private static String link(String href, String text) {
        return "<li><a href=\"" + href.replace("&", "&amp;") + "\">" + escape(text) + "</a></li>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
