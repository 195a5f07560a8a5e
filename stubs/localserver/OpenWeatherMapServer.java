package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement for OpenWeatherMap over HTTPS on localhost: current weather by city (q=NAME or
 * NAME,COUNTRY) or by coordinates (the nearest place), the forecast by coordinates, in metric
 * units, and the icons at /img/wn/CODE@2x.png from the icons folder beside the data file. It
 * answers from a data file of lines "key KEY", "place NAME|COUNTRY|LAT|LON|TIMEZONE|TEMP|HUMIDITY|
 * WEATHER|ICON" and, after a place, "forecast HOURS_AHEAD|TEMP|MIN|MAX|HUMIDITY|POP|WEATHER|ICON".
 * A key not in the file gets 401, a city not in it 404.
 * Run: java -cp target/app/classes localserver.OpenWeatherMapServer DATA_FILE PORT
 */
public final class OpenWeatherMapServer {
    private final File data;
    private HttpsServer server;

    public OpenWeatherMapServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        OpenWeatherMapServer weather = new OpenWeatherMapServer(new File(args[0]));
        String base = weather.start(Integer.parseInt(args[1]));
        System.out.println("OpenWeatherMap replacement: " + base + "/data/2.5, icons " + base + "/img/wn");
    }

    /** Starts serving on the port (0: any free one) and returns the base URL. */
    public String start(int port) throws Exception {
        server = LocalHttps.create(port);
        server.createContext("/data/2.5/", LocalHttps.guarded(this::weather));
        server.createContext("/img/wn/", LocalHttps.guarded(this::icon));
        server.start();
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void weather(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalHttps.query(exchange);
        List<String> keys = new ArrayList<>();
        List<String[]> places = new ArrayList<>();
        List<List<String[]>> forecasts = new ArrayList<>();
        for (String line : Files.readAllLines(data.toPath())) {
            String[] words = line.trim().split(" ", 2);
            if (words[0].equals("key")) keys.add(words[1].trim());
            if (words[0].equals("place")) {
                places.add(words[1].split("\\|"));
                forecasts.add(new ArrayList<>());
            }
            if (words[0].equals("forecast")) forecasts.get(forecasts.size() - 1).add(words[1].split("\\|"));
        }
        int place = -1;
        if (query.containsKey("q")) {
            String[] city = query.get("q").split(",");
            for (int i = 0; i < places.size() && place < 0; i++) {
                boolean country = city.length < 2 || places.get(i)[1].equalsIgnoreCase(city[1].trim());
                if (places.get(i)[0].equalsIgnoreCase(city[0].trim()) && country) place = i;
            }
        } else if (query.containsKey("lat") && query.containsKey("lon")) {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            double nearest = Double.MAX_VALUE;
            for (int i = 0; i < places.size(); i++) {
                double distance = Math.hypot(Double.parseDouble(places.get(i)[2]) - lat, Double.parseDouble(places.get(i)[3]) - lon);
                if (distance < nearest) {
                    nearest = distance;
                    place = i;
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        if (!keys.contains(query.get("appid"))) {
            LocalHttps.sendJson(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
        } else if (place < 0) {
            LocalHttps.sendJson(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
        } else if (path.equals("/data/2.5/weather")) {
            String[] p = places.get(place);
            long now = System.currentTimeMillis() / 1000;
            LocalHttps.sendJson(exchange, 200, "{\"coord\":" + coord(p) + ",\"weather\":" + weather(p[7], p[8])
                    + ",\"main\":{\"temp\":" + p[5] + ",\"humidity\":" + p[6] + "},\"dt\":" + now
                    + ",\"sys\":{\"country\":" + LocalHttps.quote(p[1]) + "},\"timezone\":" + p[4]
                    + ",\"name\":" + LocalHttps.quote(p[0]) + ",\"cod\":200}");
        } else if (path.equals("/data/2.5/forecast")) {
            String[] p = places.get(place);
            long first = System.currentTimeMillis() / 1000 / 10800 * 10800;
            List<String> list = new ArrayList<>();
            for (String[] f : forecasts.get(place)) {
                list.add("{\"dt\":" + (first + Long.parseLong(f[0]) * 3600) + ",\"main\":{\"temp\":" + f[1] + ",\"temp_min\":" + f[2]
                        + ",\"temp_max\":" + f[3] + ",\"humidity\":" + f[4] + "},\"weather\":" + weather(f[6], f[7]) + ",\"pop\":" + f[5] + "}");
            }
            LocalHttps.sendJson(exchange, 200, "{\"cod\":\"200\",\"cnt\":" + list.size() + ",\"list\":[" + String.join(",", list)
                    + "],\"city\":{\"name\":" + LocalHttps.quote(p[0]) + ",\"coord\":" + coord(p) + ",\"country\":"
                    + LocalHttps.quote(p[1]) + ",\"timezone\":" + p[4] + "}}");
        } else {
            LocalHttps.sendJson(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
        }
    }

    private void icon(HttpExchange exchange) throws IOException {
        File icon = new File(new File(data.getAbsoluteFile().getParentFile(), "icons"), new File(exchange.getRequestURI().getPath()).getName());
        if (icon.isFile()) LocalHttps.send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
        else LocalHttps.sendJson(exchange, 404, "{\"cod\":\"404\",\"message\":\"icon not found\"}");
    }

    private static String coord(String[] place) {
        return "{\"lat\":" + place[2] + ",\"lon\":" + place[3] + "}";
    }

    private static String weather(String main, String icon) {
        return "[{\"main\":" + LocalHttps.quote(main) + ",\"icon\":" + LocalHttps.quote(icon) + "}]";
    }
}
