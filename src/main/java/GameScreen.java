/*
 * Full-screen black canvas whose background loop repaints about every 50 ms while shown, and which
 * owns two sound players. startThread runs the loop, stopThread ends it by clearing thread, and
 * hideNotify clears shown and stops both players. Entering state 4096 makes the MIDlet load its
 * records.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class GameScreen extends Canvas implements Runnable {

    ResourceMidlet midlet;
    int lastSubState;
    int state;
    Thread thread;          // the loop thread; null once stopped
    boolean shown;
    Player[] players = new Player[2];   // one Player a sound channel
    int volume;
    boolean[] options = new boolean[1];

    public GameScreen(ResourceMidlet midlet) {
        this.midlet = midlet;
    }

    public void startThread() {
        // Keeps a resume from starting a second loop.
        if(thread != null) return;
        thread = new Thread(this);
        thread.start();
    }

    public void stopThread() {
        thread = null;
    }

    public void run() {
        // Once thread is nulled, the old loop exits within one sleep.
        while(thread == Thread.currentThread()) {
            if(shown) repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) { }
        }
    }

    protected void showNotify() {
        shown = true;
    }

    protected void hideNotify() {
        shown = false;
        stopSounds();
    }

    public void changeState(int state) {
        this.state = state;
        if(state == 4096) midlet.loadRecords();
    }

    /////////////////////////////////
    //sound

    public void stopAll(int channel) {
        try {
            // MediaException is swallowed, so the next channel is still stopped.
            if(players[channel] != null) players[channel].stop();
        } catch (MediaException e) { }
    }

    public void stopSounds() {
        stopAll(0);
        stopAll(1);
    }

    public void releaseAll() {
        for(int i=0;i<players.length;i++) {
            if(players[i] != null) players[i].close();
            // The slot is cleared even when it is already empty, so the array ends all null.
            players[i] = null;
        }
    }

    public void setVolume(int level) {
        volume = level;
        for(int i=0;i<players.length;i++) {
            if(players[i] == null) continue;
            VolumeControl vc = (VolumeControl)players[i].getControl("VolumeControl");
            // A player without a VolumeControl keeps its own level, but volume is still stored.
            if(vc != null) vc.setLevel(level);
        }
    }

    public void setOption(int option, boolean on) {
        options[option] = on;
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
