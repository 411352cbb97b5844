/*
 * Plays a sound from a URL or path on one MediaPlayer that every SoundPlayer instance shares, and
 * starts it again each time playback completes, so it repeats until pause or stop. The playing
 * flag records whether this instance last started or halted playback, and enabled gates resume and
 * pauses playback when it is switched off.
 */
package com.branero.puppymoney.util;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;

@Deprecated
public class SoundPlayer {
    private Context context;
    private AlertDialog dialog;
    private boolean enabled;
    /**
     * Static, so pause or stop on one instance also halts sound started by another; the first
     * constructor call creates it.
     */
    private static MediaPlayer player;
    private boolean playing;

    private final int durationLimit = 120;

    private SoundPlayer(Context context) {
        this.enabled = true;
        this.playing = false;
        if (player == null) {
            player = new MediaPlayer();
        }
        this.context = context;
    }

    public static SoundPlayer newInstance(Context context) {
        return new SoundPlayer(context);
    }

    public void play(String url) {
        playInternal(url, false);
    }

    private void playInternal(final String url, boolean loop) {
        try {
            // reset puts the shared player back to idle, which setDataSource needs before a new
            // source; prepare blocks until the source is ready.
            player.reset();
            player.setDataSource(url);
            player.prepare();
            player.start();
            this.playing = true;
            // 播放结束后重新播放同一音源
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play(url);
                }
            });

        } catch (Exception e) {
        }
    }

    public void pause() {
        player.pause();
        this.playing = false;
    }

    public void resume() {
        // pause does not check enabled, but resume starts the player only while enabled, so a
        // disabled instance stays silent.
        if (this.enabled) {
            player.start();
            this.playing = true;
        }
    }

    public void stop() {
        player.stop();
        this.playing = false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        // Switching off while playing pauses first; switching on does not resume, so a separate
        // resume call is needed.
        if (!enabled && this.playing) {
            pause();
        }
        this.enabled = enabled;
    }

    public boolean isPlaying() {
        return playing;
    }
}
