/*
 * Stand-in for Flutter's FlutterRenderer, the engine's texture registry: each entry gets the
 * next id and a SurfaceTexture of its own.
 */
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public class FlutterRenderer implements TextureRegistry {
    private long nextId = 0;
    private final Map<Long, SurfaceTextureEntry> entries = new HashMap<>();

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        final long id = nextId++;
        final SurfaceTexture texture = new SurfaceTexture((int) id);
        SurfaceTextureEntry entry = new SurfaceTextureEntry() {
            @Override
            public SurfaceTexture surfaceTexture() {
                return texture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public void release() {
                texture.release();
                entries.remove(id);
            }
        };
        entries.put(id, entry);
        return entry;
    }

    /** Whether the texture of that id is registered and not yet released. */
    public boolean isRegistered(long id) {
        return entries.containsKey(id);
    }
}
