/*
 * Starts the platform text-to-speech engine for an Activity. Once the asynchronous init callback
 * reports success, it sets US English and speaks a fixed phrase. shutdownTts stops any speech and
 * releases the engine.
 */
package ru.dalvilix.safemessagelite.util;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class XTTS implements TextToSpeech.OnInitListener {
    private static final String TAG = XTTS.class.getSimpleName();
    private TextToSpeech tts;
    private Activity ac;

    public XTTS(Activity ac) {
        try {
            this.ac = ac;
            // Passing this object as the listener makes the engine report its init result to
            // onInit.
            this.tts = new TextToSpeech(this.ac, this);
        } catch (Exception error) {
            L.e(TAG, error);
        }
    }
    public void shutdownTts() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    private void speakOut() {

        String text = "speak it out speak it out speak it out";

        // QUEUE_FLUSH drops any queued speech before speaking this text.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(Locale.US);
                // Missing data or an unsupported language stops here without speaking; any other
                // result goes on to speak.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    L.d(TAG, "TTS:This Language is not supported", true);
                } else {
                    speakOut();
                }
            } else {
                L.d(TAG, "TTS:Initilization Failed!", true);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
