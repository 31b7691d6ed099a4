/*
 * Lets a caller follow VoicePlayer's broadcast: start, finish, error or cancel.
 */
package com.elvitro.zqtq.utils.voice;

/**
 * Events of one broadcast, on the main thread.
 */
public interface VoiceCallback {

    void onStart();

    void onFinish();

    void onError();

    void onCancel();
}
