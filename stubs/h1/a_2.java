/*
 * Stand-in for the HTTP library's logging interceptor, under the name the app calls. The only level
 * the app sets is NONE, which prints nothing, so requests pass through unchanged.
 */
package h1;

import java.io.IOException;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.Response;

public class a_2 implements Interceptor {

    public enum a_3 {
        NONE
    }

    public a_2(String tag) {
    }

    public void h(a_3 level) {
    }

    public void g(Level level) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
