/*
 * Stand-in for the HTTP library's global set-up, under the names the app calls: it keeps the
 * configured OkHttpClient, which the app's HttpClient sends through. The cache
 * mode and retry count are taken and not applied.
 */
package y0;

import android.app.Application;

import okhttp3.OkHttpClient;

public class a_2 {

    private static final a_2 instance = new a_2();
    private OkHttpClient client;

    public static a_2 g() {
        return instance;
    }

    public a_2 j(Application application) {
        return this;
    }

    public a_2 l(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public a_2 k(a1.b_2 cacheMode) {
        return this;
    }

    public a_2 m(int retryCount) {
        return this;
    }

    /** The configured client, or a default one before the set-up ran. */
    public OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
