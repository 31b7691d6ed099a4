/*
 * Stand-in for the weather API servers, run on 127.0.0.1 by the tests and the start command. Every
 * reply is computed from its request and the cities in stubs/server/cities.json: the city by name
 * and province, or the one nearest to lng/lat; days counted from today; the ranking sorted by its
 * order; the almanac by date; the ad config pointing the app at this server.
 */
package weatherserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {

    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private final JsonObject data;
    private final HttpServer server;

    private WeatherServer() throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/cities.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static WeatherServer start() throws IOException {
        return new WeatherServer();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points every address of the app at this server. */
    public void pointApiUrls() {
        http.ApiUrls.realTimeApi = url("/api");
        http.ApiUrls.manyDaysApi = url("/api");
        http.ApiUrls.scenicSpotApi = url("/spot/");
        http.ApiUrls.calendarApi = url("/wannianli/");
        http.ApiUrls.rankApi = url("/api/ranking");
        http.ApiUrls.adConfigApi = url("/json.html");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        Object reply;
        try {
            reply = reply(path, query);
        } catch (IllegalArgumentException e) {
            send(exchange, 404, e.getMessage());
            return;
        }
        send(exchange, 200, new Gson().toJson(reply));
    }

    private Object reply(String path, Map<String, String> query) {
        switch (path) {
            case "/api":
                JsonObject city = findCity(query);
                String version = String.valueOf(query.get("version"));
                if (version.equals("v63")) return live(city);
                if (version.equals("v31")) return days(city, 40, false);
                if (version.equals("v91")) return days(city, 7, false);
                throw new IllegalArgumentException("unknown version " + version);
            case "/spot/":
                for (JsonElement c : data.getAsJsonArray("cities")) {
                    if (c.getAsJsonObject().get("cityid").getAsString().equals(query.get("cityid"))) {
                        return days(c.getAsJsonObject(), 7, true);
                    }
                }
                throw new IllegalArgumentException("unknown cityid " + query.get("cityid"));
            case "/api/ranking":
                return ranking("asc".equals(query.get("order")));
            case "/wannianli/":
                return almanac(query.get("date"));
            case "/json.html":
                Map<String, String> config = new HashMap<>();
                config.put("TQ_REAL_TIME_API", url("/api"));
                config.put("TQ_MANY_DAYS_API", url("/api"));
                config.put("TQ_SCENIC_SPOT_API", url("/spot/"));
                config.put("TQ_CALENDAR_API", url("/wannianli/"));
                config.put("TQ_RANK_API", url("/api/ranking"));
                return config;
            default:
                throw new IllegalArgumentException("no such path " + path);
        }
    }

    /** By city (and province when given), else nearest to lng/lat. */
    private JsonObject findCity(Map<String, String> query) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("cities")) {
            JsonObject c = element.getAsJsonObject();
            if (query.containsKey("city")) {
                if (c.get("city").getAsString().equals(query.get("city"))
                        && (!query.containsKey("province") || c.get("province").getAsString().equals(query.get("province")))) {
                    return c;
                }
            } else if (query.containsKey("lat") && query.containsKey("lng")) {
                double dLat = c.get("lat").getAsDouble() - Double.parseDouble(query.get("lat"));
                double dLng = c.get("lng").getAsDouble() - Double.parseDouble(query.get("lng"));
                if (dLat * dLat + dLng * dLng < bestDistance) {
                    bestDistance = dLat * dLat + dLng * dLng;
                    best = c;
                }
            }
        }
        if (best == null) throw new IllegalArgumentException("city not found");
        return best;
    }

    private Map<String, Object> live(JsonObject city) {
        Map<String, Object> today = day(city, 0, false);
        Map<String, Object> reply = new HashMap<>();
        reply.put("city", city.get("city").getAsString());
        reply.put("cityid", city.get("cityid").getAsString());
        for (String key : new String[]{"wea", "wea_img", "tem1", "tem2", "win_speed", "sunrise", "sunset", "hours", "humidity"}) {
            reply.put(key, today.get(key));
        }
        reply.put("tem", String.valueOf(city.get("tem").getAsInt()));
        reply.put("win", city.get("win").getAsString());
        reply.put("visibility", city.get("visibility").getAsString());
        reply.put("pressure", city.get("pressure").getAsString());
        int aqi = city.get("aqi").getAsInt();
        reply.put("air", String.valueOf(aqi));
        reply.put("air_tips", aqi <= 100 ? "空气质量可接受，可以正常户外活动。" : "敏感人群应减少户外活动。");
        reply.put("alarm", city.get("alarm"));
        Map<String, String> air = new HashMap<>();
        String[] pollutants = {"pm25", "pm10", "o3", "no2", "so2", "co"};
        double[] shares = {0.7, 1.1, 0.9, 0.4, 0.15, 0.01};
        for (int i = 0; i < pollutants.length; i++) {
            long value = Math.round(aqi * shares[i]);
            air.put(pollutants[i], String.valueOf(value));
            air.put(pollutants[i] + "_desc", level(value));
        }
        air.put("kouzhao", aqi > 150 ? "建议佩戴口罩" : "无需戴口罩");
        air.put("waichu", aqi > 150 ? "减少外出" : "适宜外出");
        air.put("yundong", aqi > 100 ? "减少户外运动" : "适宜运动");
        air.put("kaichuang", aqi > 100 ? "关闭门窗" : "适宜开窗");
        air.put("jinghuaqi", aqi > 100 ? "开启净化器" : "关闭净化器");
        air.put("update_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        reply.put("aqi", air);
        return reply;
    }

    private Map<String, Object> days(JsonObject city, int count, boolean spot) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(day(city, i, spot));
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("city", city.get("city").getAsString());
        reply.put("cityid", city.get("cityid").getAsString());
        reply.put("data", list);
        return reply;
    }

    /** Day i from today: the city's weather pattern, temperatures around its high and low. */
    private Map<String, Object> day(JsonObject city, int i, boolean spot) {
        LocalDate date = LocalDate.now().plusDays(i);
        JsonArray pattern = city.getAsJsonArray("weather");
        JsonArray dayWeather = pattern.get(i % pattern.size()).getAsJsonArray();
        JsonArray nightWeather = pattern.get((i + 1) % pattern.size()).getAsJsonArray();
        int high = city.get("high").getAsInt() + (i * 7 + 2) % 5 - 2;
        int low = city.get("low").getAsInt() + (i * 3 + 2) % 5 - 2;
        int aqi = Math.max(5, city.get("aqi").getAsInt() + (i * 11) % 30 - 15);
        String wea = dayWeather.get(0).getAsString();
        String weaImg = dayWeather.get(1).getAsString();
        Map<String, Object> day = new HashMap<>();
        day.put("date", date.toString());
        day.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
        day.put("weaDate", String.format("%02d/%02d", date.getMonthValue(), date.getDayOfMonth()));
        day.put("wea", wea);
        day.put("wea_img", weaImg);
        day.put(spot ? "tem_day" : "tem1", String.valueOf(high));
        day.put(spot ? "tem_night" : "tem2", String.valueOf(low));
        day.put("wea_day", wea);
        day.put("wea_day_img", weaImg);
        day.put("wea_night", nightWeather.get(0).getAsString());
        day.put("wea_night_img", nightWeather.get(1).getAsString());
        String win = city.get("win").getAsString();
        if (!spot) {
            // the wind as [direction, force]
            List<String> wins = new ArrayList<>();
            wins.add(win);
            wins.add(city.get("win_speed").getAsString());
            day.put("win", wins);
        }
        day.put("win_speed", city.get("win_speed").getAsString());
        day.put("sunrise", city.get("sunrise").getAsString());
        day.put("sunset", city.get("sunset").getAsString());
        day.put("air", String.valueOf(aqi));
        day.put("air_level", level(aqi));
        day.put("humidity", city.get("humidity").getAsString());
        day.put("rain", weaImg.equals("yu") || weaImg.equals("lei") || weaImg.equals("xue") ? "80" : "10");
        day.put("uvDescription", weaImg.equals("qing") ? "强" : "弱");
        // the moon's age in days from a known new moon (2000-01-06), in eight phases
        double age = (ChronoUnit.DAYS.between(LocalDate.of(2000, 1, 6), date) % 29.53 + 29.53) % 29.53;
        JsonArray moon = data.getAsJsonArray("moon");
        day.put("moonPhrase", moon.get((int) Math.round(age / 29.53 * 8) % 8).getAsString());
        // the moon rises about 50 minutes later each day of its age
        day.put("moonrise", String.format("%02d:10", (6 + (int) Math.round(age * 0.84)) % 24));
        day.put("moonset", String.format("%02d:40", (18 + (int) Math.round(age * 0.84)) % 24));
        List<Map<String, String>> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            Map<String, String> hour = new HashMap<>();
            hour.put("hours", String.format("%02d:00", h));
            hour.put("wea", h >= 6 && h < 18 ? wea : nightWeather.get(0).getAsString());
            hour.put("wea_img", h >= 6 && h < 18 ? weaImg : nightWeather.get(1).getAsString());
            hour.put("tem", String.valueOf(low + (high - low) * (12 - Math.abs(h - 14)) / 12));
            hour.put("win", win);
            hour.put("win_speed", city.get("win_speed").getAsString());
            hours.add(hour);
        }
        day.put("hours", hours);
        List<Map<String, String>> index = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("index")) {
            Map<String, String> item = new HashMap<>();
            item.put("title", element.getAsJsonArray().get(0).getAsString());
            item.put("level", element.getAsJsonArray().get(1).getAsString());
            item.put("desc", element.getAsJsonArray().get(2).getAsString());
            index.add(item);
        }
        day.put("index", index);
        return day;
    }

    private Map<String, Object> ranking(boolean ascending) {
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("cities")) {
            cities.add(element.getAsJsonObject());
        }
        cities.sort((a, b) -> (ascending ? 1 : -1) * Integer.compare(a.get("aqi").getAsInt(), b.get("aqi").getAsInt()));
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject c : cities) {
            Map<String, String> item = new HashMap<>();
            item.put("city", c.get("city").getAsString());
            item.put("province", c.get("province").getAsString());
            item.put("aqi", c.get("aqi").getAsString());
            item.put("tem", c.get("tem").getAsString());
            item.put("pm", String.valueOf(list.size() + 1));
            list.add(item);
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("update_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        reply.put("list", list);
        return reply;
    }

    /** yi and ji for a "y-M-d" date, each four words picked by the day's number. */
    private Map<String, String> almanac(String date) {
        String[] parts = String.valueOf(date).split("-");
        long epochDay;
        try {
            epochDay = LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).toEpochDay();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("bad date " + date);
        }
        Map<String, String> reply = new HashMap<>();
        reply.put("date", date);
        reply.put("yi", pick(data.getAsJsonArray("yi"), epochDay));
        reply.put("ji", pick(data.getAsJsonArray("ji"), epochDay * 3));
        return reply;
    }

    private static String pick(JsonArray words, long seed) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(i == 0 ? "" : " ").append(words.get((int) ((seed + i * 2) % words.size())).getAsString());
        }
        return text.toString();
    }

    private static String level(long aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : aqi <= 300 ? "重度污染" : "严重污染";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
