/*
 * Stand-in for the native camera player's Java face (it plays and renders camera streams; not
 * served). It keeps each player's state and answers from it; while a player plays it reports
 * progress through the registered AppPlayerProgress. No stream is decoded or drawn.
 */
package com.lorbevex;

import android.view.Surface;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppPlayerApi {
    public enum AppPlayerSourceType {
        AppPlayerNetworkSource, AppPlayerCardSource, AppPlayerTimeLineSource
    }

    public interface AppPlayerProgress {
        void app_player_progress(long playerId, int totalTime, int currentTime, int downLoad,
            int frameNum, int streamIn, int streamOut, int downloadSpeed, long buzy);

        void app_player_gps_info(long playerId, int latitude_degree, int latitude_cent,
            float latitude_sec, float longitude_degree, float longitude_cent, float longitude_sec);
    }

    private static class Player {
        Surface surface;
        int width;
        int height;
        Object[] source;
        boolean playing;
        boolean paused;
        final Set<String> active = new HashSet<>();
        boolean front;
        double speed = 1.0;
        int soundTouch;
        int position;
        Long subPlayer;
    }

    private static final Map<Long, Player> players = new HashMap<>();
    private static long nextHandle = 1;
    private static AppPlayerProgress progress;

    /** The native player keeps its caches in dir; nothing is cached here. */
    public static void init(File dir) {
    }

    public static synchronized void setProgressCallback(AppPlayerProgress callback) {
        progress = callback;
    }

    public static synchronized long createPlayer(long textureId, Surface surface, int width, int height) {
        Player player = new Player();
        player.surface = surface;
        player.width = width;
        player.height = height;
        players.put(nextHandle, player);
        return nextHandle++;
    }

    public static synchronized void destroy(long handle) {
        players.remove(handle);
    }

    public static synchronized void changeSize(long handle, int width, int height) {
        Player player = players.get(handle);
        if (player != null) {
            player.width = width;
            player.height = height;
        }
    }

    private static void report(long handle, Player player) {
        if (progress != null && player.playing) {
            progress.app_player_progress(handle, 0, player.position, player.active.contains("download") ? 1 : 0, 0,
                0, 0, 0, player.paused ? 1 : 0);
        }
    }

    private static Object[] source(int type, String networkSource, String[] networkSources,
            long cardSource, long[] cardSources) {
        return new Object[] {type, networkSource, Arrays.asList(networkSources == null ? new String[0] : networkSources),
            cardSource, Arrays.toString(cardSources)};
    }

    public static synchronized boolean setPlayerSource(long handle, int type, String networkSource,
            String[] networkSources, long cardSource, long[] cardSources) {
        Player player = players.get(handle);
        if (player == null || (networkSource == null && networkSources == null && cardSource == 0 && cardSources == null)) {
            return false;
        }
        player.source = source(type, networkSource, networkSources, cardSource, cardSources);
        player.position = 0;
        return true;
    }

    public static synchronized boolean checkPlayerSource(long handle, int type, String networkSource,
            String[] networkSources, long cardSource, long[] cardSources) {
        Player player = players.get(handle);
        return player != null && player.source != null
            && Arrays.equals(player.source, source(type, networkSource, networkSources, cardSource, cardSources));
    }

    public static synchronized boolean start(long handle) {
        Player player = players.get(handle);
        if (player == null || player.source == null) {
            return false;
        }
        player.playing = true;
        player.paused = false;
        report(handle, player);
        return true;
    }

    public static synchronized boolean stop(long handle) {
        Player player = players.get(handle);
        if (player == null) {
            return false;
        }
        player.playing = false;
        player.paused = false;
        player.active.clear();
        return true;
    }

    public static synchronized boolean pause(long handle) {
        Player player = players.get(handle);
        if (player == null || !player.playing || player.paused) {
            return false;
        }
        player.paused = true;
        return true;
    }

    public static synchronized boolean resume(long handle) {
        Player player = players.get(handle);
        if (player == null || !player.paused) {
            return false;
        }
        player.paused = false;
        return true;
    }

    public static synchronized boolean setProgress(long handle, int position, int progressType, int seekDirectoryIndex) {
        Player player = players.get(handle);
        if (player == null || player.source == null || position < 0) {
            return false;
        }
        player.position = position;
        report(handle, player);
        return true;
    }

    public static synchronized boolean speed(long handle, double speed) {
        Player player = players.get(handle);
        if (player == null || !player.playing || speed <= 0) {
            return false;
        }
        player.speed = speed;
        return true;
    }

    /** Turns the camera to the other side; the flip mode goes to the device. */
    public static synchronized boolean switchCamera(long handle, int verticalFlip) {
        Player player = players.get(handle);
        if (player == null || !player.playing) {
            return false;
        }
        player.front = !player.front;
        return true;
    }

    /** 1 for the front camera, 0 for the back one, -1 for an unknown player. */
    public static synchronized long getCameraPosition(long handle) {
        Player player = players.get(handle);
        return player == null ? -1 : (player.front ? 1 : 0);
    }

    public static synchronized boolean setSoundTouch(long handle, int type) {
        Player player = players.get(handle);
        if (player == null) {
            return false;
        }
        player.soundTouch = type;
        return true;
    }

    /** Turns an activity of a player (voice, recording, download) on or off; false if unchanged. */
    private static boolean turn(long handle, String activity, boolean on) {
        Player player = players.get(handle);
        if (player == null || (on && !player.playing)) {
            return false;
        }
        return on ? player.active.add(activity) : player.active.remove(activity);
    }

    public static synchronized boolean startVoice(long handle) {
        return turn(handle, "voice", true);
    }

    public static synchronized boolean stopVoice(long handle) {
        return turn(handle, "voice", false);
    }

    public static synchronized boolean startVoiceRecord(long handle, int sampleRate) {
        return sampleRate > 0 && turn(handle, "recording", true);
    }

    public static synchronized boolean stopVoiceRecord(long handle) {
        return turn(handle, "recording", false);
    }

    public static synchronized boolean startDown(long handle, String filePath) {
        return filePath != null && turn(handle, "download", true);
    }

    public static synchronized boolean stopDown(long handle) {
        return turn(handle, "download", false);
    }

    private static boolean setSub(long main, long sub) {
        Player player = players.get(main);
        if (player == null || !players.containsKey(sub) || main == sub) {
            return false;
        }
        player.subPlayer = sub;
        return true;
    }

    public static synchronized boolean enableSubPlayer(long main, long sub) {
        return setSub(main, sub);
    }

    public static synchronized boolean enableSub2Player(long main, long sub) {
        return setSub(main, sub);
    }

    public static synchronized boolean enableSub3Player(long main, long sub) {
        return setSub(main, sub);
    }

    public static synchronized boolean disableSubPlayer(long main) {
        Player player = players.get(main);
        if (player == null || player.subPlayer == null) {
            return false;
        }
        player.subPlayer = null;
        return true;
    }

    /** A frame can be taken only while the player plays. */
    public static synchronized boolean screenshot(long handle, String filePath, int width, int height,
            float latitude, float longitude, int type) {
        Player player = players.get(handle);
        return player != null && player.playing && filePath != null;
    }

    /** A clip can be saved from a player with a source, over a range that isn't empty. */
    public static synchronized boolean save(long handle, String filePath, int begin, int end) {
        Player player = players.get(handle);
        return player != null && player.source != null && filePath != null && begin < end;
    }

    /** Converting needs the source recording to exist. */
    public static boolean saveMP4(String srcFile, String dstFile, int isAudio, int sampleRate, int encodingBitRate) {
        return srcFile != null && dstFile != null && new File(srcFile).isFile();
    }

    public static boolean saveWAVE(String filePath, String format, int begin, int end, int extra) {
        return filePath != null && new File(filePath).isFile() && begin < end;
    }
}
