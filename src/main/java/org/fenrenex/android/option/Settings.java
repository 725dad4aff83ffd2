/*
 * Holds the interface settings in memory with defaults: volumes and animation speed at 5, both
 * delays at 2, both flags off. They are copied to and from a private shared-preferences file under
 * fixed keys. load reads each key with the field's current value as fallback, so missing keys keep
 * the defaults. save writes every value in one editor and commits it with apply. The set of
 * visible option keys is kept only in memory and never stored.
 */
package org.fenrenex.android.option;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The interface settings. The app makes the keys it supports visible; values are kept in shared
 * preferences by {@link #save(Context)} and read back by {@link #load(Context)}.
 */
public class Settings {

    /**
     * load and save must use the same file name and keys, or values stored by one are not found by
     * the other.
     */
    private static final String PREFERENCES = "settings";

    /**
     * add and remove are idempotent, so showing a key twice and hiding it once leaves it hidden.
     */
    private final Set<String> visible = new HashSet<String>();

    private int soundVolume = 5;

    private int musicVolume = 5;

    private int animationSpeed = 5;

    private int roundDelay = 2;

    private int gameDelay = 2;

    private boolean smallCards;

    private boolean fullScreen;

    /** A visible key's control is shown in the settings dialog. */
    public void setOptionVisible(String key, boolean show) {
        if (show) {
            visible.add(key);
        } else {
            visible.remove(key);
        }
    }

    public boolean contains(String key) {
        return visible.contains(key);
    }

    public void load(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        soundVolume = p.getInt("soundVolume", soundVolume);
        musicVolume = p.getInt("musicVolume", musicVolume);
        animationSpeed = p.getInt("animationSpeed", animationSpeed);
        roundDelay = p.getInt("roundDelay", roundDelay);
        gameDelay = p.getInt("gameDelay", gameDelay);
        smallCards = p.getBoolean("smallCards", smallCards);
        fullScreen = p.getBoolean("fullScreen", fullScreen);
    }

    public void save(Context context) {
        // apply writes to disk in the background but updates the shared preferences in memory at
        // once, so a later load in the same process sees the new values.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt("soundVolume", soundVolume)
                .putInt("musicVolume", musicVolume)
                .putInt("animationSpeed", animationSpeed)
                .putInt("roundDelay", roundDelay)
                .putInt("gameDelay", gameDelay)
                .putBoolean("smallCards", smallCards)
                .putBoolean("fullScreen", fullScreen)
                .apply();
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(int soundVolume) {
        this.soundVolume = soundVolume;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(int musicVolume) {
        this.musicVolume = musicVolume;
    }

    /** Steps 0 to 9, faster upwards. */
    public int getAnimationSpeed() {
        return animationSpeed;
    }

    /**
     * Stored without a range check. The robot pause (9 - speed) * 80 ms and MoveAnimation's ms *
     * (10 - speed) / 5 both assume the steps 0 to 9.
     */
    public void setAnimationSpeed(int animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    /** The pause after a trick in half seconds; 9 waits for a tap. */
    public int getRoundDelay() {
        return roundDelay;
    }

    /**
     * Stored as is; GamePlayActivity treats exactly 9 as waiting for a tap and multiplies any
     * other value by 500 ms.
     */
    public void setRoundDelay(int roundDelay) {
        this.roundDelay = roundDelay;
    }

    public int getGameDelay() {
        return gameDelay;
    }

    public void setGameDelay(int gameDelay) {
        this.gameDelay = gameDelay;
    }

    public boolean isSmallCards() {
        return smallCards;
    }

    public void setSmallCards(boolean smallCards) {
        this.smallCards = smallCards;
    }

    /** How the cards to pass are chosen; dragging them up (0) is the one way offered. */
    public int getPassSetting() {
        // Always 0; no field or preference backs this value.
        return 0;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

}
