package core.app.main.util.music;

import android.media.MediaPlayer;

import com.blankj.utilcode.util.Utils;
import com.duoduo.guka.nn.R;
import com.tencent.mmkv.MMKV;

/**
 * Looping background music (R.raw.bg_music). Played while MMKV "music_status" is on.
 */
public class MusicManager {

    private static final MusicManager instance = new MusicManager();

    private MediaPlayer player;

    public static MusicManager getInstance() {
        return instance;
    }

    /** Starts the music, creating the player on first use. */
    public void play() {
        if (player == null) {
            player = MediaPlayer.create(Utils.getApp(), R.raw.bg_music);
            if (player == null) {
                return;
            }
            player.setLooping(true);
        }
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** Resumes the music when it is switched on. */
    public void refresh() {
        if (MMKV.defaultMMKV().decodeBool("music_status", false)) {
            play();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
