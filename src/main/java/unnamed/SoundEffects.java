/*
 * One shared MediaActionSound plays the shutter sound and the record start and stop sounds. Every
 * play checks SettingsManager's silent mode at the moment of the call, so a change to that setting
 * applies from the next sound.
 */
package unnamed;

import android.media.MediaActionSound;

/** The camera's shutter and record sounds; silent mode mutes them. */
public final class SoundEffects {
    private static final SoundEffects INSTANCE = new SoundEffects();
    private final MediaActionSound sound = new MediaActionSound();

    private SoundEffects() {
        // Preloads the shutter sound so the first capture does not wait for it to load.
        sound.load(MediaActionSound.SHUTTER_CLICK);
    }

    public static SoundEffects getInstance() {
        return INSTANCE;
    }

    public final void playShutterSound() {
        play(MediaActionSound.SHUTTER_CLICK);
    }

    public final void playRecordSound(boolean stop) {
        play(stop ? MediaActionSound.STOP_VIDEO_RECORDING : MediaActionSound.START_VIDEO_RECORDING);
    }

    private void play(int soundName) {
        if (!SettingsManager.getInstance().isSilentMode()) {
            sound.play(soundName);
        }
    }
}
