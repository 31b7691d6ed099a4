/*
 * Implements the Csj provider on top of the TTAdSdk library: starting the SDK, splash, native
 * express feed and full-screen video ads. Load failures go to the single errorListener, which
 * AdManager uses to switch to the Gdt provider. Render failures are only logged, so they never
 * trigger that switch. Feed requests hand their results to FeedListener. FeedListener then
 * attaches DislikeCallback and FeedInteractionListener to each ad, and those place the views into
 * the given layouts. init must have started TTAdSdk before any show method can load ads.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class CsjAdProvider implements AdProvider {

    /**
     * Set by AdManager before each request and read later from the SDK callbacks. A null value
     * means failures are only logged.
     */
    AdErrorListener errorListener;

    @Override
    public void showSplash(Context context, FrameLayout layout, AdCallback callback) {

        // Asks for a splash sized to the full screen. The last argument, 3000, is the load timeout
        // given to the SDK.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(new AdSlot.Builder()
                        .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                        .setExpressViewAcceptedSize(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context))
                        .build()
                , new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        // setCanJump(false) comes first so the caller does not move on while the
                        // splash is on screen. If the view or layout is missing, or the activity
                        // is finishing, onStart is called at once so the app is not left waiting.
                        // The context must be an Activity, or the cast throws.
                        if (csjSplashAd == null) return;

                        Log.e("loadSplash", "成功了" + (csjSplashAd.getSplashView() == null));

                        if (callback != null) {
                            callback.setCanJump(false);
                        }
                        if (csjSplashAd.getSplashView() != null && layout != null && !((Activity) context).isFinishing()) {
                            csjSplashAd.showSplashView(layout);
                        } else {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }
                        // The listener is attached after showSplashView. A click blocks moving on
                        // again, and a close lets the app continue through onStart.
                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                if (callback != null) {
                                    callback.setCanJump(false);
                                }
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }
                        });
                        // Only download-type splash ads get this listener, and it only records
                        // that a download began.
                        if (csjSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            csjSplashAd.setDownloadListener(new TTAppDownloadListener() {
                                boolean downloadStarted = false;

                                @Override
                                public void onIdle() {
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!downloadStarted) {
                                        downloadStarted = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        Log.e("loadSplash", "render onError: 我进来了" + csjAdError.getMsg() + csjAdError.getCode());

                    }

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                    }

                    // The message and code are joined with no separator, for example "timeout" and
                    // 4011 become "timeout4011".
                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        Logger.log("CsjAdManager", "loadSplash: " + csjAdError.getMsg() + csjAdError.getCode());
                        if (errorListener != null) {
                            errorListener.onError(csjAdError.getMsg() + csjAdError.getCode());
                        }
                    }
                }
                , 3000);
    }

    @Override
    public void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName("知趣天气")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(2)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    // Returning true from alist lets the SDK do what that controller permission
                    // covers.
                    @Override
                    public boolean alist() {
                        return true;
                    }
                })
                .build());
        //启动TTAdSdk
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.e("loadSdk", "render 成功了");

            }

            @Override
            public void fail(int code, String msg) {
                Log.e("loadSdk", "render onError: 我进来了" + msg + code);
            }
        });
    }


    /**
     * Requests layouts.length express ads, and alias becomes FeedListener's preference key. The
     * width is the screen width minus the padding, in dp. For example, at density 3 a 1080 px
     * screen with padding 16 gives 1080 - 48 = 1032 px, which is 344 dp. A height of 0 is passed
     * in.
     */
    public void showFeedAd(Activity activity, String codeId, int padding, FrameLayout[] layouts, String alias) {
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(activity);
        Log.e("loadFeed", "render onError: 我进来了");

        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(layouts.length)
                        .setExpressViewAcceptedSize(DisplayUtil.pxToDp(activity, DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, padding)), 0)
                        .build()
                , new FeedListener(this, activity, alias, layouts));
    }


    /**
     * Preloads a full-screen video and plays it as soon as onFullScreenVideoCached delivers the
     * ad. The context must be an Activity for the cast there.
     */
    public void showInterstitial(Context context) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //创建TTAdNative对象，用于调用广告请求接口
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_FULLSCREEN_CODE_ID")
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //请求全屏视频广告，缓存完成后播放
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            // Hands the failure to errorListener, which lets AdManager try the Gdt interstitial
            // instead.
            @Override
            public void onError(int code, String message) {
                Logger.log("CsjAdManager", "loadInteractionExpressAd: " + code + message);
                if (errorListener != null) {
                    errorListener.onError(message + code);
                }

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            }

            // Only this overload, which receives the ad, shows anything; the other two load
            // callbacks do nothing. Showing happens before the interaction listener is attached.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (ad == null) return;

                ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });

            }
        });
    }

    /**
     * One listener per instance; a later call replaces the earlier one.
     */
    public void setErrorListener(AdErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
