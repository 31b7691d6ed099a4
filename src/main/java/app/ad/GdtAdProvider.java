/*
 * Implements the Gdt provider: splash, a single native express feed ad, and unified interstitial
 * ads. It uses the GDTAdSdk library, which init starts in the background. Every no-ad callback
 * passes the message and code, joined, to errorListener, and AdManager uses that to try the Csj
 * provider. The feed path keeps its own dismiss flag in Prefs, keyed by the position id. The
 * interstitial path keeps the ad object in a field so its render callback can show it.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtAdProvider implements AdProvider {

    /**
     * Set by AdManager before a request; null means failures are only logged.
     */
    AdErrorListener errorListener;
    /**
     * Holds the latest interstitial so onRenderSuccess can show it. A second showInterstitial
     * replaces it, so an earlier pending render would show the newer ad.
     */
    UnifiedInterstitialAD interstitialAd;

    @Override
    public void showSplash(Context context, FrameLayout layout, AdCallback callback) {

        // The splash is built and shown in the given layout in one chain. Presenting or clicking
        // blocks the caller from moving on, and dismissal lets it continue through onStart.
        new SplashAD(context, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onADPresent() {
                if (callback != null) {
                    callback.setCanJump(false);
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null) {
                    callback.setCanJump(false);
                }
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {

            }

            // The only callback that reaches errorListener here, which lets AdManager show the Csj
            // splash instead.
            @Override
            public void onNoAD(AdError adError) {
                Log.e("GdtAdManager", "loadSplash: " + adError.getErrorMsg() + adError.getErrorCode());
                if (errorListener != null) {
                    errorListener.onError(adError.getErrorMsg() + adError.getErrorCode());
                }
            }
        }).showAd(layout);
    }

    /**
     * initWithoutStart only registers the app id, and start then runs the SDK. Success or failure
     * is only logged.
     */
    @Override
    public void init(Context context) {
        GDTAdSdk.initWithoutStart(context, "YOUR_GDT_APP_ID");
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                Log.e("GdtAdManager", "SDK  onStartSuccess: ");
            }

            @Override
            public void onStartFailed(Exception e) {
                Log.e("GdtAdManager", "gdt onStartFailed:" + e.toString());
            }
        });
    }

    /**
     * Loads one express ad, sized to the screen width minus the padding in dp, the same
     * calculation as the Csj feed. Only layouts[0] is ever filled, and only if it is still empty.
     */
    public void showFeedAd(Activity activity, String codeId, int padding, FrameLayout[] layouts) {
        NativeExpressAD ad = new NativeExpressAD(activity, new ADSize(DisplayUtil.pxToDp(activity, DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, padding)), -2), codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("GdtAdManager", "onNoAD: " + adError.getErrorMsg() + adError.getErrorCode());
                if (errorListener != null) {
                    errorListener.onError(adError.getErrorMsg() + adError.getErrorCode());
                }
            }

            private static void hideLayout(FrameLayout[] layouts) {
                layouts[0].setVisibility(View.GONE);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            // Closing records false under codeId, which is the position id passed in. AdManager
            // then checks its own codeId, so this flag is kept apart from the Csj dislike flag.
            // The layout is hidden on the UI thread.
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Prefs.putBoolean(activity, codeId, false);
                activity.runOnUiThread(() -> hideLayout(layouts));
            }

            private static void showLayout(FrameLayout[] layouts) {
                layouts[0].setVisibility(View.VISIBLE);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            // Takes list.get(0) only, since loadAD(1) asks for one ad. An empty list would throw
            // here. For one pattern type, the code attaches a media listener whose methods all do
            // nothing.
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i("GdtAdManager", "onADLoaded: " + list.size());
                NativeExpressADView view = list.get(0);
                if (view.getBoundData().getAdPatternType() == 2) {
                    view.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {

                        }
                    });
                }
                // 渲染广告
                view.render();
                // 只在第一个位置还空着时添加广告
                if (layouts[0].getChildCount() == 0) {
                    layouts[0].addView(view);
                    activity.runOnUiThread(() -> showLayout(layouts));
                }
            }
        });

        // Videos in the feed ad start muted, and the autoplay policy is set before loadAD.
        ad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        ad.loadAD(1);
    }

    /**
     * The context must be an Activity, because of the cast. loadAD starts the request after the
     * field is assigned, so the render callback can find the ad.
     */
    public void showInterstitial(Context context) {
        interstitialAd = new UnifiedInterstitialAD((Activity) context, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {

            @Override
            public void onNoAD(AdError adError) {
                Logger.log("GdtAdManager", "loadInteractionExpressAd: " + adError.getErrorCode() + adError.getErrorMsg());
                if (errorListener != null) {
                    errorListener.onError(adError.getErrorMsg() + adError.getErrorCode());
                }
            }

            // Before showing, it saves 3 under OPEN_AD5 and today's time, in AD_TYPE_FORMAT, under
            // OPEN_AD_TYPE.
            @Override
            public void onRenderSuccess() {
                AdSwitch.saveAdCounter(context, 3);
                String todayTime = TimeStampCodec.formatNow(TimeStampCodec.AD_TYPE_FORMAT);
                Prefs.putString(context, "OPEN_AD_TYPE", todayTime);
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADReceive() {

            }
        });
        interstitialAd.loadAD();
    }

    public void setErrorListener(AdErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
