/*
 * Loads eight MIDI clips into a fixed array of prefetched Players at construction, one clip per
 * slot index, and exposes one play method per sound. Most play methods call stopAll before
 * starting their slot, so only that clip is heard, while playBgMusic and playHitOverlay start
 * their slot without stopping others. Every call swallows exceptions, so a clip that failed to
 * load leaves its slot null and later calls on it silently do nothing.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SoundManager {

    public Player[] players;
    /**
     * Number of slots; stopAll sweeps every index below it, so it has to match the array length
     * set in the constructor.
     */
    final int count;

    public SoundManager(MIDlet midlet) {
        this.count = 8;
        this.players = new Player[this.count];
        loadPlayer(0, "/audio/bg.mid", "audio/midi", 1);
        loadPlayer(1, "/audio/hall.mid", "audio/midi", 1);
        loadPlayer(2, "/audio/hit.mid", "audio/midi", 1);
        loadPlayer(3, "/audio/hit_drum.mid", "audio/midi", 1);
        loadPlayer(4, "/audio/hurt.mid", "audio/midi", 1);
        loadPlayer(5, "/audio/lever.mid", "audio/midi", 1);
        loadPlayer(6, "/audio/lose.mid", "audio/midi", 1);
        loadPlayer(7, "/audio/win.mid", "audio/midi", 1);
    }

    /**
     * Builds a prefetched Player for one slot; a loop count of 1 plays the clip once. Any failure,
     * such as a missing resource or an index outside 0 to 7, is swallowed, leaving the slot null
     * unless createPlayer had already succeeded.
     */
    public void loadPlayer(int index, String filename, String mediatype, int loop) {
        try {
            InputStream inputstream = getClass().getResourceAsStream(filename);
            this.players[index] = Manager.createPlayer(inputstream, mediatype);
            this.players[index].setLoopCount(loop);
            this.players[index].prefetch();
        } catch (Exception e) {
        }
    }

    public void stopPlayer(int index) {
        try {
            this.players[index].stop();
        } catch (Exception e) {
        }
    }

    /**
     * Each slot is stopped through stopPlayer, so a null slot or a failing stop does not end the
     * sweep and every later player is still stopped.
     */
    public void stopAll() {
        for (int i = 0; i < this.count; i++) {
            stopPlayer(i);
        }
    }

    /**
     * Starts slot 0 without calling stopAll, so it can overlap a clip that is already playing.
     */
    public void playBgMusic() {
        try {
            this.players[0].start();
        } catch (Exception e) {
        }
    }

    public void playHallMusic() {
        try {
            stopAll();
            this.players[1].start();
        } catch (Exception e) {
        }
    }

    public void playLeverSound() {
        try {
            stopAll();
            this.players[5].start();
        } catch (Exception e) {
        }
    }

    public void playLoseSound() {
        try {
            stopAll();
            this.players[6].start();
        } catch (Exception e) {
        }
    }

    public void playWinSound() {
        try {
            stopAll();
            this.players[7].start();
        } catch (Exception e) {
        }
    }

    /**
     * Same clip as playHitSound, but the other slots keep playing.
     */
    public void playHitOverlay() {
        try {
            this.players[2].start();
        } catch (Exception e) {
        }
    }

    public void playHurtSound() {
        try {
            stopAll();
            this.players[4].start();
        } catch (Exception e) {
        }
    }

    public void playHitSound() {
        try {
            stopAll();
            this.players[2].start();
        } catch (Exception e) {
        }
    }
}
