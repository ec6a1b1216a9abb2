/*
 * Plays the system navigation or click sound that matches a D-pad or enter key code, through the
 * given view. Other keys, a null view, or Config.mute set give no sound.
 */
package com.dalvino.helper;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.dalvino.config.Config;

/**
 * The system's click sound for a remote key, played by the view that takes it.
 */
public class SystemSoundEffectPlayer {

    /**
     * One shared instance; it keeps no state.
     */
    private static final SystemSoundEffectPlayer instance = new SystemSoundEffectPlayer();

    public static SystemSoundEffectPlayer getInstance() {
        return instance;
    }

    public void playSystemSoundEffect(View view, int keyCode) {
        // Mute is read on every call, so a change to Config.mute takes effect on the next key.
        if (Config.mute || view == null) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                view.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                view.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                view.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                view.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                break;
            // Center and enter both give the plain click.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                view.playSoundEffect(SoundEffectConstants.CLICK);
                break;
            // Any other key, such as back, plays nothing.
            default:
                break;
        }
    }
}
