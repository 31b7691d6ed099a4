/*
 * Chooses which of two ad providers to try first and falls back to the other when the first
 * reports an error. It also sets up the shared HTTP client and starts every provider's SDK, and
 * fetches the ad configuration as a JSON map. Each show method first asks AdSwitch.shouldShowAd
 * and returns at once if it says no. It then builds a fresh provider, attaches an AdErrorListener
 * that starts the other provider, and makes the request. The fallback provider is also new and
 * gets no error listener, so there is at most one retry. The singleton keeps feedIndex between
 * calls, and showFeedAdWithIndex sets it for later showFeedAd calls.
 */
package app.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.elvitro.zqtq.network.ApiRequest;
import com.elvitro.zqtq.network.HttpCallback;
import com.elvitro.zqtq.network.HttpClient;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.net.Proxy;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import http.ConfigListener;
import http.ApiUrls;

import okhttp3.OkHttpClient;

/**
 * Callers reach it through getInstance, which creates one shared object lazily.
 */
public class AdManager implements AdProvider {

    static AdProvider instance;

    /**
     * Index into AdSwitch.csjFeedIds used by showFeedAd. It starts at 0 and only changes when
     * showFeedAdWithIndex gets a non-empty index, and the new value stays for every later call on
     * the singleton.
     */
    int feedIndex = 0;

    /**
     * The null check runs once without the lock and again inside it, so only the first callers pay
     * for synchronization and two threads racing on the first call still create just one instance.
     */
    public static AdProvider getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void showSplash(Context context, FrameLayout layout, AdCallback callback) {
        if (!AdSwitch.shouldShowAd(context))
            return;
        try {
            // If platform equals platformGdt, the Gdt provider goes first; any other value makes
            // the Csj provider go first.
            if (AdSwitch.platform == AdSwitch.platformGdt) {
                GdtAdProvider gdtAdProvider = new GdtAdProvider();
                gdtAdProvider.setErrorListener(new AdErrorListener() {
                    @Override
                    public void onError(String e) {
                        // The fallback runs inside the first provider's failure callback and
                        // reuses the same layout and callback, so the splash screen still gets
                        // onStart from whichever provider shows.
                        new CsjAdProvider().showSplash(context, layout, callback);
                    }
                });
                gdtAdProvider.showSplash(context, layout, callback);
            } else {
                CsjAdProvider csjAdProvider = new CsjAdProvider();
                csjAdProvider.setErrorListener(new AdErrorListener() {
                    @Override
                    public void onError(String e) {
                        new GdtAdProvider().showSplash(context, layout, callback);
                    }
                });
                csjAdProvider.showSplash(context, layout, callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Must run before any show method, because it starts both SDKs and the OkGo client behind
     * fetchConfig.
     */
    @Override
    public void init(Context context) {
        try {
            // The random 0 or 1 is only written to the log.
            Logger.log("adType", new Random().nextInt(2) + "");

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            // Print level NONE means the interceptor logs nothing even though it is installed.
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);

            // One 20,000 ms limit applies to read, write and connect alike.
            int timeoutMillis = 20000;
            builder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);

            // NO_PROXY makes requests bypass any system proxy.
            builder.proxy(Proxy.NO_PROXY);

            // The cast requires an Application context. Any other context throws, the catch below
            // swallows it, and none of the SDK inits after this step run.
            // REQUEST_FAILED_READ_CACHE serves cached data when the network request fails, and the
            // client retries up to 4 times.
            OkGo.getInstance().init((Application) context)
                    .setOkHttpClient(builder.build())
                    .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .setRetryCount(4);
            // All three run in one try block, so an exception in one skips the ones after it, with
            // no sign to the caller.
            new EmptyAdProvider().init(context);
            new CsjAdProvider().init(context);
            new GdtAdProvider().init(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills up to layouts.length slots. Csj asks for that many ads, while Gdt loads one into
     * layouts[0].
     */
    public void showFeedAd(Activity activity, String codeId, int padding, FrameLayout[] layouts) {
        if (!AdSwitch.shouldShowAd(activity))
            return;

        // codeId doubles as a preference key. DislikeCallback writes false under it when the user
        // dismisses a Csj feed ad, and from then on this slot never loads again. The default is
        // true.
        boolean adAllowed = Prefs.getBoolean(activity, codeId, true);
        if (!adAllowed)
            return;
        if (AdSwitch.platform == AdSwitch.platformGdt) {
            GdtAdProvider gdtAdProvider = new GdtAdProvider();
            gdtAdProvider.setErrorListener(new AdErrorListener() {
                @Override
                public void onError(String e) {
                    // The Csj request uses csjFeedIds[feedIndex]. If an earlier
                    // showFeedAdWithIndex set an index past the array, this throws
                    // ArrayIndexOutOfBoundsException.
                    new CsjAdProvider().showFeedAd(activity, AdSwitch.csjFeedIds[feedIndex], padding, layouts, codeId);
                }
            });
            // Gdt always gets gdtIds[0], whatever codeId is. So a Gdt close is recorded under
            // gdtIds[0], not under the codeId checked above.
            gdtAdProvider.showFeedAd(activity, AdSwitch.gdtIds[0], padding, layouts);
        } else {
            CsjAdProvider csjAdProvider = new CsjAdProvider();
            csjAdProvider.setErrorListener(new AdErrorListener() {
                @Override
                public void onError(String e) {
                    GdtAdProvider gdt = new GdtAdProvider();
                    gdt.showFeedAd(activity, AdSwitch.gdtIds[0], padding, layouts);
                }
            });
            csjAdProvider.showFeedAd(activity, AdSwitch.csjFeedIds[feedIndex], padding, layouts, codeId);
        }
    }


    /**
     * Same flow as showFeedAd, except that this call always uses csjFeedIds[0]. The parsed index
     * only changes which id later showFeedAd calls use.
     */
    public void showFeedAdWithIndex(Activity activity, String codeId, int padding, FrameLayout[] layouts, String index) {
        if (!AdSwitch.shouldShowAd(activity))
            return;

        boolean adAllowed = Prefs.getBoolean(activity, codeId, true);
        if (!adAllowed)
            return;
        // A non-numeric index makes Integer.valueOf throw NumberFormatException, and nothing here
        // catches it. For example, "1" sets feedIndex to 1, so the next showFeedAd requests
        // csjFeedIds[1].
        if (!TextUtils.isEmpty(index)) {
            feedIndex = Integer.valueOf(index);
        }

        if (AdSwitch.platform == AdSwitch.platformGdt) {
            GdtAdProvider gdtAdProvider = new GdtAdProvider();
            gdtAdProvider.setErrorListener(new AdErrorListener() {
                @Override
                public void onError(String e) {
                    new CsjAdProvider().showFeedAd(activity, AdSwitch.csjFeedIds[0], padding, layouts, codeId);
                }
            });
            gdtAdProvider.showFeedAd(activity, AdSwitch.gdtIds[0], padding, layouts);
        } else {
            CsjAdProvider csjAdProvider = new CsjAdProvider();
            csjAdProvider.setErrorListener(new AdErrorListener() {
                @Override
                public void onError(String e) {
                    GdtAdProvider gdt = new GdtAdProvider();
                    gdt.showFeedAd(activity, AdSwitch.gdtIds[0], padding, layouts);
                }
            });
            csjAdProvider.showFeedAd(activity, AdSwitch.csjFeedIds[0], padding, layouts, codeId);
        }
    }

    /**
     * Same first-choice and single-fallback pattern as showSplash, but no try block surrounds it.
     */
    public void showInterstitial(Context context) {
        if (!AdSwitch.shouldShowAd(context))
            return;
        if (AdSwitch.platform == AdSwitch.platformGdt) {
            GdtAdProvider gdtAdProvider = new GdtAdProvider();
            gdtAdProvider.setErrorListener(new AdErrorListener() {
                @Override
                public void onError(String e) {
                    new CsjAdProvider().showInterstitial(context);
                }
            });
            gdtAdProvider.showInterstitial(context);
        } else {
            CsjAdProvider csjAdProvider = new CsjAdProvider();
            csjAdProvider.setErrorListener(new AdErrorListener() {
                @Override
                public void onError(String e) {
                    new GdtAdProvider().showInterstitial(context);
                }
            });
            csjAdProvider.showInterstitial(context);
        }
    }

    /**
     * The listener fires only when the response parses into a non-null map. Parse failures are
     * swallowed and network errors are ignored, so on failure the caller hears nothing.
     */
    @Override
    public void fetchConfig(Context context, ConfigListener listener) {
        ApiRequest request = new ApiRequest.ApiRequestBuilder().url(ApiUrls.adConfigApi).build();
        HttpClient.request(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Logger.log("HttpAsyncTaskRequest result", object.toString());
                try {
                    if (object.toString() != null) {
                        // The raw Map type means Gson picks the value types, so nested objects
                        // come back as maps and numbers as doubles.
                        Map data = new Gson().fromJson(object.toString(), Map.class);
                        if (data != null) {
                            listener.onSuccess(data);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }
}
