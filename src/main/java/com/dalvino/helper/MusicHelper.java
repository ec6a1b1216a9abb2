/*
 * Plays four short UI sound effects from assets through one shared SoundPool. getInstance builds
 * the instance on first use and loads the sounds once. play maps a MusicType to its sound and
 * plays it once, at a volume fixed at load time, unless Config.mute is set.
 */
package com.dalvino.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.config.Config;

import java.io.IOException;
import java.util.HashMap;

public class MusicHelper {
    public static MusicHelper instance;
    private Context context = DalsaRiaStoreApplication.getInstance();
    private HashMap<Integer, Integer> soundMap = null;
    private SoundPool soundPool = null;
    /**
     * Replaced in initSound by the current music-stream volume divided by its maximum. For
     * example, 6 of 15 gives 0.4 for both channels.
     */
    private float volumeRatio = 2;// 声音比率

    public enum MusicType {
        Bianyuan, Fangxinag, Fanhui, Queding
    }

    // type
    // 0为边缘音效、1方向音效、2返回音效、3确认音效

    public static synchronized MusicHelper getInstance() {
        if (instance == null) {
            instance = new MusicHelper();
            instance.initSound();
        }
        return instance;
    }

    @SuppressLint("UseSparseArrays")
    private void initSound() {
        // Only one stream plays at a time, so a new effect cuts off one that is still sounding.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        soundMap = new HashMap<Integer, Integer>();
        try {
            AssetManager am = context.getAssets();
            AssetFileDescriptor afd = null;
            afd = am.openFd("music/bianyuan.ogg");
            // Keys 1 to 4 match the MusicType ordinal plus 1, for example Bianyuan 1 and Queding
            // 4. If an asset fails to open, it and the later ones stay unloaded.
            soundMap.put(1, soundPool.load(afd, 1));
            afd.close();
            afd = am.openFd("music/fangxiang.ogg");
            soundMap.put(2, soundPool.load(afd, 1));
            afd.close();
            afd = am.openFd("music/fanhui.ogg");
            soundMap.put(3, soundPool.load(afd, 1));
            afd.close();
            afd = am.openFd("music/queding.ogg");
            soundMap.put(4, soundPool.load(afd, 1));
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // 返回当前 AudioManager 对象的最大音量值
        float audioMaxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 返回当前 AudioManager 对象的音量值
        float volumeCurrent = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeRatio = volumeCurrent / audioMaxVolume;
    }

    private void playSound(int sound, int number) {

        if (Config.mute) return;
        try {
            // A missing key makes get return null and the unboxing throw, which the catch turns
            // into silence. The loop count of 0 passed by play plays the sound once.
            soundPool.play(soundMap.get(sound), volumeRatio, volumeRatio, 1,
                    number, 1);
        } catch (Exception e) {

        }
    }

    public void play(MusicType type) {
        playSound(type.ordinal() + 1, 0);
    }
}
