/*
 * Runs under Robolectric in place of the camera player SDK and writes each live-play, seek, pause,
 * resume, audio, pan-tilt and user-data command as text into one static list before it returns.
 * Live play and seeking still go on to the parent shadow; the other commands only record and
 * report success. The list is shared by every instance, so tests clear it first and then search it
 * by prefix.
 */
package com.caltaren.smartkitty.video;

import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.base.ShadowJAYNetPlay;
import com.dramerio.play.struct.UluCamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The camera SDK stand-in, noting the player commands the screens give (test helper). */
@Implements(value = JAYNetPlay.class, isInAndroidSdk = false)
public class RecordingJAYNetPlay extends ShadowJAYNetPlay {
    /**
     * Locked on itself in note and called, so additions and scans from different threads don't
     * interleave.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * The text is the command, then the device id and rate when a camera is given: playLive on
     * CAM-101 at rate 700 gives playLive:CAM-101/700, and a null camera leaves only playLive.
     */
    private static String note(String call, UluCamera cam) {
        String c = call + (cam == null ? "" : ":" + cam.getDeviceId() + "/" + cam.getRate());
        synchronized (calls) {
            calls.add(c);
        }
        return c;
    }

    /**
     * Prefix match, so "ptz" matches every pan-tilt command and "playLive" matches any rate.
     */
    static boolean called(String prefix) {
        synchronized (calls) {
            for (String c : calls) if (c.startsWith(prefix)) return true;
        }
        return false;
    }

    @Implementation
    protected boolean playLive(UluCamera cam) {
        note("playLive", cam);
        return super.playLive(cam);
    }

    @Implementation
    protected boolean seekTo(UluCamera cam, int h, int m, int s, int ms) {
        note("seekTo", cam);
        return super.seekTo(cam, h, m, s, ms);
    }

    @Implementation
    protected boolean pause(UluCamera cam) {
        note("pause", cam);
        return true;
    }

    @Implementation
    protected boolean resume(UluCamera cam) {
        note("resume", cam);
        return true;
    }

    @Implementation
    protected boolean enableAudio(UluCamera cam) {
        note("enableAudio", cam);
        return true;
    }

    @Implementation
    protected boolean disableAudio(UluCamera cam) {
        note("disableAudio", cam);
        return true;
    }

    @Implementation
    protected boolean controlPtz(UluCamera cam, int cmd, int type) {
        // The command code becomes part of the text, so code 3 is recorded as ptz3; type is not
        // recorded.
        note("ptz" + cmd, cam);
        return true;
    }

    @Implementation
    protected boolean transferUserData(UluCamera cam, byte[] pData, int length) {
        note("userData", cam);
        return true;
    }
}
