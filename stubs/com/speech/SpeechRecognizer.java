package com.speech;

import android.content.Context;

/**
 * Stand-in for the vendor speech recognizer com.speech (not published; it streams the microphone to
 * a recognition service). No audio is recognised here: a recognition started with {@link #start}
 * ends, when {@link #stop} is called, with an empty result, which the callers treat as "nothing
 * recognised".
 */
public class SpeechRecognizer {

    private static final SpeechRecognizer INSTANCE = new SpeechRecognizer();
    private ResultListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer getInstance() {
        return INSTANCE;
    }

    /** Starts listening; the result goes to the listener when the recognition stops. */
    public synchronized void start(Context context, ResultListener listener) {
        this.listener = listener;
    }

    /** Stops listening and reports the (empty) result of the running recognition, if any. */
    public void stop() {
        ResultListener running;
        synchronized (this) {
            running = listener;
            listener = null;
        }
        if (running != null) {
            running.onResult("");
        }
    }

    /** Receives the recognised text. */
    public interface ResultListener {

        void onResult(String result);
    }
}
