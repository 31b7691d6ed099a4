/*
 * Keeps one shared TextToSpeech, created lazily on the first speak. Until its engine reports
 * ready, the latest text waits in pending and is spoken on success; afterwards speak goes straight
 * to say. Engine callbacks arrive on other threads and are posted through the main-thread handler
 * before reaching the one VoiceCallback.
 */
package com.elvitro.zqtq.utils.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Reads a text aloud with Android's TextToSpeech. stop() ends the broadcast with onCancel.
 */
public class VoicePlayer {

    private static VoicePlayer instance;
    /**
     * Kept only for callers through isPlaying and setPlaying; none of this class's own methods
     * change it.
     */
    private static boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private boolean ready;
    private String pending;
    private VoiceCallback callback;

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean playing) {
        VoicePlayer.playing = playing;
    }

    public static VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void setCallback(VoiceCallback callback) {
        this.callback = callback;
    }

    public void speak(Context context, String text) {
        if (tts == null) {
            pending = text;
            // The application context is passed so the engine does not keep an activity alive.
            tts = new TextToSpeech(context.getApplicationContext(), status -> handler.post(() -> {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.CHINA);
                    ready = true;
                    if (pending != null) say(pending);
                } else {
                    // Dropping the engine lets the next speak create a new one.
                    tts = null;
                    if (callback != null) callback.onError();
                }
                pending = null;
            }));
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    handler.post(() -> {
                        if (callback != null) callback.onStart();
                    });
                }

                @Override
                public void onDone(String utteranceId) {
                    handler.post(() -> {
                        if (callback != null) callback.onFinish();
                    });
                }

                @Override
                public void onError(String utteranceId) {
                    handler.post(() -> {
                        if (callback != null) callback.onError();
                    });
                }
            });
        } else if (ready) {
            say(text);
        } else {
            // Each call before the engine is ready replaces the text, so only the last one is
            // spoken.
            pending = text;
        }
    }

    private void say(String text) {
        // QUEUE_FLUSH drops whatever is still being read, and every utterance shares the id
        // "weather".
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "weather") != TextToSpeech.SUCCESS && callback != null) {
            callback.onError();
        }
    }

    public void stop() {
        // Clearing pending keeps a text that is waiting for the engine from being read later;
        // onCancel is sent even when nothing was playing.
        pending = null;
        if (tts != null) {
            tts.stop();
        }
        if (callback != null) {
            callback.onCancel();
        }
    }
}
