/*
 * Bridges the Flutter method channel "app_player" and the event channel "app_player/event" to the
 * native AppPlayerApi player. Each player is created together with a Flutter surface texture, and
 * its native handle is stored under the texture id, which Dart passes back as the player id in
 * every later call. Every named call except app_player_create is queued on one background
 * executor, so native calls run one at a time in arrival order. Handlers send their replies back
 * to the main looper through mainResult. Native progress and GPS callbacks are packed into lists
 * and pushed to the event sink on the main looper, but only while a listener is attached.
 */
package com.lorbevex.app_player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import com.lorbevex.AppPlayerApi;
import com.lorbevex.AppPlayerApi.AppPlayerProgress;
import com.lorbevex.vp_log.VPLogApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.lorbevex.AppPlayerApi.AppPlayerSourceType.AppPlayerCardSource;
import static com.lorbevex.AppPlayerApi.AppPlayerSourceType.AppPlayerNetworkSource;
import static com.lorbevex.AppPlayerApi.AppPlayerSourceType.AppPlayerTimeLineSource;

/**
 * Serves as the method handler, the event stream handler and the native progress callback at once.
 * Its three maps share one key, the texture id, and are filled together in app_player_create and
 * emptied together on destroy or detach.
 */
public class AppPlayerPlugin implements FlutterPlugin, MethodCallHandler, StreamHandler, AppPlayerProgress {
    private MethodChannel channel;
    private EventChannel eventChannel;
    private EventSink eventSink;
    private Handler mainHandler;
    /**
     * Maps a texture id to the native player handle returned by AppPlayerApi.createPlayer. Every
     * handler looks up the id it receives from Dart here and passes the mapped handle, never the
     * id itself, to native code. Concurrent maps are used because app_player_create writes on the
     * platform thread while the executor reads.
     */
    private final Map<Long, Long> players = new ConcurrentHashMap<>();
    /**
     * Surface textures of the live players, keyed by texture id. Entries are only added and
     * removed here; the native side draws into a Surface built over each one.
     */
    private final Map<Long, SurfaceTexture> surfaceTextures = new ConcurrentHashMap<>();
    /**
     * Texture registry entries kept so that destroy and detach can release the Flutter texture
     * that belongs to each player.
     */
    private final Map<Long, TextureRegistry.SurfaceTextureEntry> textureEntries = new ConcurrentHashMap<>();
    private TextureRegistry textures;
    /**
     * Single worker thread that runs queued method calls in arrival order, so no two native calls
     * from this class overlap and the platform thread does not block on them.
     */
    final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Replies with success on the main looper. The handlers usually run on the executor thread,
     * and a Flutter Result must be answered on the platform thread. Every failure path in the
     * handlers also goes through here with false or a default map, so Dart gets a value rather
     * than an error.
     */
    private void mainResult (final Result result, final Object res) {
        mainHandler.post(new Runnable() {
            public void run () {
                result.success(res);
            }
        });
    }

    /**
     * Expects a one-element list holding the player id. It replies true only when
     * AppPlayerApi.getCameraPosition returns exactly 1 for the mapped handle. A wrong shape or an
     * unknown id replies false.
     */
    void app_player_IsFront (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        // The elements are cast without type checks, so each one must be a Number. The other
        // list-based handlers below follow the same rule.
        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 1) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }
        final long position = AppPlayerApi.getCameraPosition(players.get(playerId));
        mainResult(result, position == 1);

    }

    /**
     * Expects [playerId, width, height]. After a successful lookup it replies true whatever
     * changeSize does, because the native call's outcome is not read.
     */
    void app_player_change (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }
        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 3) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final int width = ((Number)args.get(1)).intValue();
        final int height = ((Number)args.get(2)).intValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        // The size values go to native code unchanged; no range check is made here.
        AppPlayerApi.changeSize(players.get(playerId), width, height);
        mainResult(result, true);
    }

    /**
     * Runs directly on the platform thread rather than on the executor, because it allocates a
     * texture from the registry. Expects [width, height]. On success the reply map holds the
     * texture id and the native handle, and later calls must use the texture id. Example: texture
     * 7 with native handle 12345 stores players[7] = 12345 and replies {result: true, textureId:
     * 7, playerId: 12345}, and a later start is then sent the number 7.
     */
    void app_player_create (Object arg, final Result result) {
        // Preset with failure values, so that every early return replies with the same three keys:
        // result false, and zeros for both ids.
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("result", false);
        res.put("textureId", 0);
        res.put("playerId", 0);
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, res);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>) arg;
        if (args.size() != 2) {
            mainResult(result, res);
            return;
        }

        int width = ((Number)args.get(0)).intValue();
        int height = ((Number)args.get(1)).intValue();
        // A new texture is allocated for each call, and its id becomes the map key for every map
        // in this class.
        final TextureRegistry.SurfaceTextureEntry textureEntry = textures.createSurfaceTexture();
        long playerTextureId = textureEntry.id();
        SurfaceTexture surfaceTexture = textureEntry.surfaceTexture();
        Surface s = new Surface(surfaceTexture);

        // The texture id is passed with the Surface, so the native side knows which texture a
        // player draws into. Width and height come straight from the arguments.
        long playerId = AppPlayerApi.createPlayer(playerTextureId, s, width, height);
        // A handle of 0 means the native player was not created: nothing is added to the maps,
        // and the surface and its texture are released.
        if (0 == playerId) {
            s.release();
            textureEntry.release();
            mainResult(result, res);
            return;
        }

        // All three maps are filled only after the native handle is known to be nonzero, so a
        // lookup never finds a half-made player.
        players.put(playerTextureId, playerId);
        surfaceTextures.put(playerTextureId, surfaceTexture);
        textureEntries.put(playerTextureId, textureEntry);

        res.put("result", true);
        res.put("textureId", playerTextureId);
        res.put("playerId", playerId);

        mainResult(result, res);
    }

    /**
     * Takes a bare number, not a list. Native destroy runs and the maps are cleared whatever stop
     * returns, and the reply carries stop's result.
     */
    void app_player_destroy (Object arg, final Result result) {
        // The id arrives as a bare Number.
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        // stop runs before destroy on the same handle. Its result is kept for the reply, but it
        // does not prevent the destroy.
        long player = players.get(playerId);
        boolean res = AppPlayerApi.stop(player);
        AppPlayerApi.destroy(player);

        players.remove(playerId);
        surfaceTextures.remove(playerId);

        // The entry is looked up before it is removed, so it can still be released after it has
        // left the map.
        final TextureRegistry.SurfaceTextureEntry textureEntry = textureEntries.get(playerId);
        textureEntries.remove(playerId);
        if (textureEntry != null) {
            // The release is posted to the main looper, the thread on which app_player_create made
            // the entry, because this method runs on the executor.
            mainHandler.post(new Runnable() {
                public void run () {
                    textureEntry.release();
                }
            });
        }

        mainResult(result, res);
    }

    /**
     * Takes a bare Number and turns off the sub player for the mapped handle. It replies with the
     * native result, or false when the id is unknown.
     */
    void app_player_disable_sub_player (Object arg, final Result result) {
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }
        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }
        boolean res = AppPlayerApi.disableSubPlayer(players.get(playerId));
        mainResult(result, res);
    }

    /**
     * Expects [mainPlayerId, subPlayerId]. Both ids must be registered, or it replies false
     * without any native call.
     */
    void app_player_enable_sub2_player (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 2) {
            mainResult(result, false);
            return;
        }

        // The first element is the main player and the second the player linked to it. Both are
        // passed to native code as their mapped handles.
        final long mainPlayerId = ((Number)args.get(0)).longValue();
        final long subPlayerId2 = ((Number)args.get(1)).longValue();
        if (!players.containsKey(mainPlayerId)
            || !players.containsKey(subPlayerId2)) {
            mainResult(result, false);
            return;
        }

        boolean res = AppPlayerApi.enableSub2Player(players.get(mainPlayerId), players.get(subPlayerId2));
        mainResult(result, res);
    }

    /**
     * Same shape and checks as app_player_enable_sub2_player. The two handles go to
     * AppPlayerApi.enableSub3Player instead.
     */
    void app_player_enable_sub3_player (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 2) {
            mainResult(result, false);
            return;
        }

        final long mainPlayerId = ((Number)args.get(0)).longValue();
        final long subPlayerId3 = ((Number)args.get(1)).longValue();
        if (!players.containsKey(mainPlayerId)
                || !players.containsKey(subPlayerId3)) {
            mainResult(result, false);
            return;
        }

        boolean res = AppPlayerApi.enableSub3Player(players.get(mainPlayerId), players.get(subPlayerId3));
        mainResult(result, res);
    }

    /**
     * Same shape and checks as the sub2 and sub3 variants. The two handles go to
     * AppPlayerApi.enableSubPlayer.
     */
    void app_player_enable_sub_player (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 2) {
            mainResult(result, false);
            return;
        }

        final long mainPlayerId = ((Number)args.get(0)).longValue();
        final long subPlayerId = ((Number)args.get(1)).longValue();
        if (!players.containsKey(mainPlayerId)
                || !players.containsKey(subPlayerId)) {
            mainResult(result, false);
            return;
        }

        boolean res = AppPlayerApi.enableSubPlayer(players.get(mainPlayerId), players.get(subPlayerId));
        mainResult(result, res);
    }

    /**
     * Expects [playerId, flag]. Dart sends this one under the name "flip_camera", without the
     * app_player_ prefix.
     */
    void app_player_flip_camera (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }
        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 2) {
           mainResult(result, false);
           return;
        }
        // The second element is read first, but it is only passed to switchCamera after the player
        // lookup succeeds.
        final int isVertialFlip = ((Number)args.get(1)).intValue();
        final long playerId = ((Number)args.get(0)).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }
        final boolean isSwitch = AppPlayerApi.switchCamera(players.get(playerId), isVertialFlip);
        mainResult(result, isSwitch);

    }

    /**
     * Native GPS callback. It posts one seven-element list to the event stream: player handle,
     * three latitude parts, then three longitude parts, in that order. The player id here is the
     * value native code reports, and the class does not map it back to a texture id.
     */
    @Override
    public void app_player_gps_info (final long playerId, final int latitude_degree, final int latitude_cent,
                                     final float latitude_sec, final float longitude_degree ,
                                     final float longitude_cent, final float longitude_sec) {
        // Skips building the list when no Dart listener is attached.
        if (eventSink != null) {
            final ArrayList<Object> r = new ArrayList<Object>(6);
            r.add(playerId);
            r.add(latitude_degree);
            r.add(latitude_cent);
            r.add(latitude_sec);
            r.add(longitude_degree);
            r.add(longitude_cent);
            r.add(longitude_sec);
            // Events are delivered on the main looper because EventSink must be called from the
            // platform thread.
            mainHandler.post(new Runnable() {
                public void run () {
                    // Checked again on the main looper, because onCancel may have cleared the sink
                    // after the first check.
                    if (eventSink != null) {
                        eventSink.success(r);
                    }
                }
            });
        }
    }


    /**
     * Takes a bare Number. It replies with the native pause result, or false when the id is
     * unknown.
     */
    void app_player_pause (Object arg, final Result result) {
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isPaused = AppPlayerApi.pause(players.get(playerId));
        mainResult(result, isPaused);
    }

    /**
     * Expects at least [playerId, position], with two optional trailing values. Sizes above four
     * are accepted, and anything after the fourth element is ignored.
     */
    void app_player_progress (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        // Uses a lower bound, not an exact size, so the two optional elements can be left off.
        if (args.size() < 2) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final int position = ((Number)args.get(1)).intValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        // Missing optional elements default to 0. Example: [7, 1200] calls setProgress(handle,
        // 1200, 0, 0), and [7, 1200, 2] calls setProgress(handle, 1200, 2, 0).
        final int progressType = (args.size() > 2) ? ((Number)args.get(2)).intValue() : 0;
        final int seekDirectoryIndex = (args.size() > 3) ? ((Number)args.get(3)).intValue() : 0;
        final boolean isOk = AppPlayerApi.setProgress(players.get(playerId), position, progressType, seekDirectoryIndex);
        mainResult(result, isOk);
    }

    /**
     * Takes a bare Number. It replies with the native resume result, or false when the id is
     * unknown.
     */
    void app_player_resume (Object arg, final Result result) {
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isResumed = AppPlayerApi.resume(players.get(playerId));
        mainResult(result, isResumed);
    }

    /**
     * Expects [playerId, filePath, begin, end]. The path must be a String, and all four values go
     * to AppPlayerApi.save unchanged.
     */
    void app_player_save (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 4) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final String filePath = (String)args.get(1);
        final int begin = ((Number)args.get(2)).intValue();
        final int end = ((Number)args.get(3)).intValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.save(players.get(playerId), filePath, begin, end);
        mainResult(result, isOK);
    }

    /**
     * Expects five values and needs no player: [srcFile, dstFile, isAudio, samplerate,
     * encodingBitRate]. Because no lookup is done, it can succeed even when no player exists.
     */
    void app_player_save_mp4 (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 5) {
            mainResult(result, false);
            return;
        }

        final String srcFile = (String)args.get(0);
        final String dstFile = (String)args.get(1);
        final int isAudio = ((Number)args.get(2)).intValue();
        final int samplerate = ((Number)args.get(3)).intValue();
        final int encodingBitRate = ((Number)args.get(4)).intValue();

        boolean isOK = AppPlayerApi.saveMP4(srcFile, dstFile, isAudio, samplerate, encodingBitRate);
        mainResult(result, isOK);
    }

    /**
     * Expects five values and needs no player: [filePath, format, begin, end, extra]. These go
     * straight to AppPlayerApi.saveWAVE.
     */
    void app_player_save_wave (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 5) {
            mainResult(result, false);
            return;
        }

        final String filePath = (String)args.get(0);
        final String format = (String)args.get(1);
        final int begin = ((Number)args.get(2)).intValue();
        final int end = ((Number)args.get(3)).intValue();
        final int extra = ((Number)args.get(4)).intValue();

        boolean isOK = AppPlayerApi.saveWAVE(filePath, format, begin, end, extra);
        mainResult(result, isOK);
    }

    /**
     * Expects exactly seven values: [playerId, filePath, width, height, latitude, longitude,
     * type]. The reply is the native screenshot result.
     */
    void app_player_screenshot (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 7) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final String filePath = (String)args.get(1);
        final int width = ((Number)args.get(2)).intValue();
        final int height = ((Number)args.get(3)).intValue();
        // Latitude and longitude are narrowed to float from whatever Number Dart sends, so a
        // double loses precision at this point.
        final float latitude = ((Number)args.get(4)).floatValue();
        final float longitude = ((Number)args.get(5)).floatValue();
        final int type = ((Number)args.get(6)).intValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOk = AppPlayerApi.screenshot(players.get(playerId), filePath, width, height, latitude, longitude, type);
        mainResult(result, isOk);
    }

    /**
     * Expects [playerId, type]. The type goes unchanged to setSoundTouch.
     */
    void app_player_soundTouch (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 2) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final int type = ((Number)args.get(1)).intValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOk = AppPlayerApi.setSoundTouch(players.get(playerId), type);
        mainResult(result, isOk);
    }

    /**
     * Expects [playerId, sourceType, param]. The source is decoded from the runtime type of param,
     * and any other player found with the same source is stopped. Then the target is stopped and
     * given the new source.
     */
    void app_player_source (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 3) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final int sourceType = ((Number)args.get(1)).intValue();
        // Only one of the four source variables is filled for a given call; the rest stay null or
        // 0. This lets native code tell the forms apart.
        final Object param = args.get(2);
        String networkSource = null;
        String networkSources[] = null;
        long cardSource = 0;
        long cardSources[] = null;
        // A String or a Number param is taken as a single source, whatever sourceType says.
        if (param instanceof String) {
            networkSource = (String)param;
        } else if (param instanceof Number) {
            cardSource = ((Number)param).longValue();
        } else if (param instanceof ArrayList<?>) {
            // A list is only decoded when sourceType matches an AppPlayerSourceType ordinal. With
            // any other type, every source variable is left null or 0.
            if (sourceType == AppPlayerNetworkSource.ordinal()) {
                ArrayList<Object> sources = (ArrayList<Object>)param;
                networkSources = new String[sources.size()];
                for (int i = 0; i < sources.size(); ++i) {
                    networkSources[i] = (String)sources.get(i);
                }
            } else if (sourceType == AppPlayerCardSource.ordinal()) {
                ArrayList<Object> sources = (ArrayList<Object>)param;
                cardSources = new long[sources.size()];
                for(int i = 0; i < sources.size(); ++i) {
                    cardSources[i] = ((Number)sources.get(i)).longValue();
                }
            } else if (sourceType == AppPlayerTimeLineSource.ordinal()) {
                ArrayList<Object> sources = (ArrayList<Object>)param;
                cardSources = new long[sources.size()];
                for(int i = 0; i < sources.size(); ++i) {
                    cardSources[i] = ((Number)sources.get(i)).longValue();
                }
            }
        }
        // The player lookup comes after decoding, so a malformed param is parsed before an unknown
        // id is rejected.
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        // Stop any other player already playing the same source
        Object[] keys = players.keySet().toArray();
        // Iterates over a snapshot of the keys, because app_player_create can add entries on the
        // platform thread while this runs. The target player is also checked, so it can be stopped
        // here as well as below.
        for(Object key : keys) {
            if (key instanceof Long) {
                if (players.containsKey(key)) {
                    Long tempPlayerId = players.get(key);
                    // The containsKey and null checks cover an entry removed between taking the
                    // snapshot and reading its value.
                    if (tempPlayerId == null) {
                        continue;
                    }
                    if (AppPlayerApi.checkPlayerSource(tempPlayerId, sourceType, networkSource,  networkSources, cardSource, cardSources)) {
                        AppPlayerApi.stop((tempPlayerId));
                        Log.d("app_player", "has device live player[" + tempPlayerId + "] need stop");
                    }
                }
            }
        }

        // Read again rather than reusing the earlier check, because the map is concurrent. A null
        // here replies false.
        Long playId = players.get(playerId);
        if (playId ==  null) {
            mainResult(result, false);
            return;
        }

        // Stopped unconditionally before setPlayerSource, so the player never switches sources
        // while still playing the old one. The reply reflects only setPlayerSource.
        AppPlayerApi.stop(playId);
        boolean isOk = AppPlayerApi.setPlayerSource(playId, sourceType, networkSource, networkSources, cardSource, cardSources);
        mainResult(result, isOk);
    }

    /**
     * Expects [playerId, speed]. The speed is read as a double, so both integer and fractional
     * values from Dart are accepted.
     */
    void app_player_speed (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 2) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final double speed = ((Number)args.get(1)).doubleValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.speed(players.get(playerId), speed);
        mainResult(result, isOK);
    }

    /**
     * Takes a bare Number. It replies with the native start result, or false when the id is
     * unknown.
     */
    void app_player_start (Object arg, final Result result) {
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.start(players.get(playerId));
        mainResult(result, isOK);
    }

    /**
     * Expects [playerId, filePath]. The path must be a String, and it goes to
     * AppPlayerApi.startDown.
     */
    void app_player_start_down (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 2) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final String filePath = (String)args.get(1);

        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.startDown(players.get(playerId), filePath);
        mainResult(result, isOK);
    }

    /**
     * Expects [playerId, sampleRate]. The sample rate goes unchanged to startVoiceRecord.
     */
    void app_player_start_record (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 2) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        final int sampleRate = ((Number)args.get(1)).intValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.startVoiceRecord(players.get(playerId), sampleRate);
        mainResult(result, isOK);
    }

    /**
     * Takes a bare Number. It replies with the native startVoice result.
     */
    void app_player_start_voice (Object arg, final Result result) {
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.startVoice(players.get(playerId));
        mainResult(result, isOK);
    }

    /**
     * Takes a bare Number. It only stops playback, and the player stays in the maps for later
     * calls.
     */
    void app_player_stop (Object arg, final Result result) {
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.stop(players.get(playerId));
        mainResult(result, isOK);
    }

    /**
     * Unlike app_player_stop, this one expects a one-element list rather than a bare Number.
     */
    void app_player_stop_down (Object arg, final Result result) {
        if (!(arg instanceof ArrayList<?>)) {
            mainResult(result, false);
            return;
        }

        ArrayList<Object> args = (ArrayList<Object>)arg;
        if (args.size() != 1) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)args.get(0)).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.stopDown(players.get(playerId));
        mainResult(result, isOK);
    }

    /**
     * Takes a bare Number, unlike app_player_start_record, which needs a list.
     */
    void app_player_stop_record (Object arg, final Result result) {
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.stopVoiceRecord(players.get(playerId));
        mainResult(result, isOK);
    }

    /**
     * Takes a bare Number. It replies with the native stopVoice result.
     */
    void app_player_stop_voice (Object arg, final Result result) {
        if (!(arg instanceof Number)) {
            mainResult(result, false);
            return;
        }

        final long playerId = ((Number)arg).longValue();
        if (!players.containsKey(playerId)) {
            mainResult(result, false);
            return;
        }

        boolean isOK = AppPlayerApi.stopVoice(players.get(playerId));
        mainResult(result, isOK);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding pluginBinding) {
        Log.d("flutter", "onAttachedToEngine: " + AppPlayerPlugin.class.getName() + " channel: " + channel);
        // The method channel name must match the one the Dart side opens.
        channel = new MethodChannel(pluginBinding.getBinaryMessenger(), "app_player");
        // Created before the handlers are registered, so mainResult and the event posts always
        // have a looper to post to.
        mainHandler = new Handler(Looper.getMainLooper());
        // The native library is initialised with the app cache directory before any player can be
        // created.
        AppPlayerApi.init(pluginBinding.getApplicationContext().getCacheDir());
        // Registers this object for the native progress and GPS callbacks. Until onListen supplies
        // a sink, those callbacks drop their data.
        AppPlayerApi.setProgressCallback(this);
        channel.setMethodCallHandler(this);
        textures = pluginBinding.getTextureRegistry();

        // Events use a second channel whose name is the method channel name plus "/event".
        eventChannel = new EventChannel(pluginBinding.getBinaryMessenger(), "app_player/event");
        eventChannel.setStreamHandler(this);
    }

    /**
     * Clears the sink under the same lock that onListen uses. After this, callbacks and any posted
     * events that are still pending find it null and drop their data.
     */
    @Override
    public void onCancel(Object arg) {
        VPLogApi.fileTag("PLAY", "onCancel events :" + (eventSink == null));
        synchronized(this) {
            eventSink = null;
        }
    }

    /**
     * Detaches the channel handlers and the native progress callback. The players still open are
     * stopped and destroyed after the calls already queued, and their textures released.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The handlers are cleared first, so no new calls can be queued on the executor after
        // shutdown.
        Log.d("flutter", "onDetachedFromEngine: " + AppPlayerPlugin.class.getName());
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }

        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
        }
        // Unregistered before the players are destroyed, so native callbacks stop reaching this
        // object.
        AppPlayerApi.setProgressCallback(null);
        // Queued behind any pending calls rather than run at once, so cleanup cannot overlap a
        // native call that is still running on the worker.
        singleThreadExecutor.execute(new Runnable(){
            @Override
            public void run(){
                for (long player : players.values()) {
                    AppPlayerApi.stop(player);
                    AppPlayerApi.destroy(player);
                }
                players.clear();
                surfaceTextures.clear();
            }
        });
        // shutdown rejects new tasks but still runs the ones already queued, including the cleanup
        // task above.
        singleThreadExecutor.shutdown();
        // Runs on the calling thread right away, so the textures can be released before the queued
        // task has destroyed the native players.
        for (TextureRegistry.SurfaceTextureEntry textureEntry : textureEntries.values()) {
            textureEntry.release();
        }
        textureEntries.clear();
    }

    /**
     * Stores the sink under the plugin lock. Events from later native callbacks are then posted to
     * Dart.
     */
    @Override
    public void onListen(Object arg, EventSink events) {
        VPLogApi.fileTag("PLAY", "onListen events :" + (events == null));
        synchronized(this) {
            eventSink = events;
        }
    }

    /**
     * Dispatches by method name. Apart from app_player_create, each handler runs on the single
     * executor, so calls reach native code one at a time in the order Dart sent them.
     */
    @Override
    public void onMethodCall(final MethodCall call, final Result result) {
        switch (call.method) {
            // Runs inline on the platform thread. It is therefore not ordered with the queued
            // calls and can finish before calls queued earlier.
            case "app_player_create":
                app_player_create(call.arguments, result);
                break;
            case "app_player_change":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_change(call.arguments, result);
                    }
                });
                break;
            case "app_player_source":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_source(call.arguments, result);
                    }
                });
                break;
            case "app_player_start":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_start(call.arguments, result);
                    }
                });
                break;
            case "app_player_start_voice":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_start_voice(call.arguments, result);
                    }
                });
                break;
            case "app_player_start_record":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_start_record(call.arguments, result);
                    }
                });
                break;
            case "app_player_progress":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_progress(call.arguments, result);
                    }
                });
                break;
            case "app_player_pause":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_pause(call.arguments, result);
                    }
                });
                break;
            case "app_player_resume":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_resume(call.arguments, result);
                    }
                });
                break;
            case "app_player_stop":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_stop(call.arguments, result);
                    }
                });
                break;
            case "app_player_stop_voice":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_stop_voice(call.arguments, result);
                    }
                });
                break;
            case "app_player_stop_record":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_stop_record(call.arguments, result);
                    }
                });
                break;
            case "app_player_screenshot":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_screenshot(call.arguments, result);
                    }
                });
                break;
            case "app_player_soundTouch":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_soundTouch(call.arguments, result);
                    }
                });
                break;
            case "app_player_save":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_save(call.arguments, result);
                    }
                });
                break;
            case "app_player_start_down":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_start_down(call.arguments, result);
                    }
                });
                break;
            case "app_player_stop_down":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_stop_down(call.arguments, result);
                    }
                });
                break;
            case "app_player_enable_sub_player":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_enable_sub_player(call.arguments, result);
                    }
                });
                break;
            case "app_player_enable_sub2_player":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_enable_sub2_player(call.arguments, result);
                    }
                });
                break;
            case "app_player_enable_sub3_player":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_enable_sub3_player(call.arguments, result);
                    }
                });
                break;
            case "app_player_disable_sub_player":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_disable_sub_player(call.arguments, result);
                    }
                });
                break;
            case "app_player_save_mp4":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_save_mp4(call.arguments, result);
                    }
                });
                break;
            case "app_player_save_wave":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_save_wave(call.arguments, result);
                    }
                });
                break;
            case "app_player_speed":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_speed(call.arguments, result);
                    }
                });
                break;
            case "app_player_destroy":
                singleThreadExecutor.execute(new Runnable(){
                    @Override
                    public void run(){
                        app_player_destroy(call.arguments, result);
                    }
                });
                break;
            case "flip_camera":
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        app_player_flip_camera(call.arguments, result);
                    }
                });
                break;
            case "isFrontCamera":
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        app_player_IsFront(call.arguments, result);
                    }
                });
                break;
            // Unknown names are answered at once on the calling thread, without the executor.
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Native progress callback. It posts one list to the event stream: player handle, totalTime,
     * currentTime, downLoad, frameNum, streamIn, streamOut, downloadSpeed, buzy, in that order.
     * Dart tells it apart from the seven-element GPS list by its nine elements.
     */
    @Override
    public void app_player_progress(final long playerId, final int totalTime, final int currentTime,
       final int downLoad, final int frameNum, final int streamIn, final int streamOut,
       final int downloadSpeed, final long buzy) {
    // Skips building the list when no Dart listener is attached.
    if (eventSink != null) {
            final ArrayList<Object> r = new ArrayList<Object>(8);
            r.add(playerId);
            r.add(totalTime);
            r.add(currentTime);
            r.add(downLoad);
            r.add(frameNum);
            r.add(streamIn);
            r.add(streamOut);
            r.add(downloadSpeed);
            r.add(buzy);
            // Posted to the main looper for EventSink, and the sink is checked again there in case
            // onCancel ran in between.
            mainHandler.post(new Runnable() {
                public void run () {
                    if (eventSink != null) {
                        eventSink.success(r);
                    }
                }
            });
        }
    }

}
