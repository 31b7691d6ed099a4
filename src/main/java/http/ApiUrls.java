/*
 * Holds mutable static addresses that request code reads at call time, so assigning a field
 * redirects every later request. The test uses this to point the config address at a local server.
 */
package http;

/**
 * Every address the app requests. The remote config (TQ_*_API) can point them elsewhere; requests
 * made before it arrives use these defaults.
 */
public class ApiUrls {

    /** Live weather, version v63. */
    public static String realTimeApi = "https://v0.yiketianqi.com/api";
    /** 40-day (v31) and 7-day (v91) forecasts. */
    public static String manyDaysApi = "https://v0.yiketianqi.com/api";
    public static String scenicSpotApi = "https://spot.yiketianqi.com/";
    public static String calendarApi = "http://apia.yikeapi.com/wannianli/";
    public static String rankApi = "https://v0.yiketianqi.com/api/ranking";
    public static String adConfigApi = "http://www.adconfig.example/json.html";
}
