/*
 * Scan screen that keeps the display on and, on Lollipop and later, draws under a transparent
 * status bar. hasSurface records whether the preview surface exists. onResume either starts the
 * preview at once or registers this activity as the holder callback, so that surfaceCreated starts
 * it later; surfaceDestroyed clears the flag again. onResume also recomputes playBeep from the
 * ringer mode and lets initBeepSound create the beep player lazily. onDestroy releases that
 * player.
 */
package com.lorletia.vp.message;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorletia.vp.R;

public class LorbevexCouponScanActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * hasSurface is true between surfaceCreated and surfaceDestroyed, and onResume reads it to
     * choose between starting the preview now or waiting.
     */
    private boolean hasSurface;
    private MediaPlayer mediaPlayer;
    /**
     * When playback ends, the player rewinds to position 0 so the next start plays from the
     * beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    /**
     * Reset to true on each resume and cleared when the ringer mode is not normal.
     */
    private boolean playBeep = true;

    private RelativeLayout backLayout;
    private SurfaceView previewView;

    private void initBeepSound() {
        // The player is created once, and only when the ringer was in normal mode at resume.
        // On STREAM_MUSIC, the volume keys control the beep level.
        if (this.playBeep && this.mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(this.beepListener);
        }
    }


    private void bindClicks() {
        this.backLayout.setOnClickListener(this);
    }

    private void readScanTips() {
        TextUtils.isEmpty(getIntent().getStringExtra("scanTips"));
    }

    private void bindViews() {
        this.backLayout = findViewById(R.id.rl_search_user_back);
        this.previewView = findViewById(R.id.preview_view);
    }



    public void onClick(View v) {
        if (v.getId() == R.id.rl_search_user_back) {
            finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display from sleeping while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.scan_couponid_activity_layout);
        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for that color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.setStatusBarColor(Color.TRANSPARENT);
        }
        bindViews();
        readScanTips();
        bindClicks();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The player may never have been created, because initBeepSound skips it when the ringer
        // is not normal; nulling the field keeps the released instance from being used again.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = this.previewView.getHolder();
        // If the surface already exists, the preview starts at once; otherwise it waits for
        // surfaceCreated.
        if (this.hasSurface) {
            startPreview(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Recomputed on each resume. Silent and vibrate modes turn the beep off.
        this.playBeep = true;
        if (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }
        initBeepSound();
    }

    private void startPreview(SurfaceHolder holder) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The flag check keeps the preview from starting a second time when the surface already
        // counts as present.
        if (!this.hasSurface) {
            this.hasSurface = true;
            startPreview(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for a new surface instead of starting on a
        // destroyed one.
        this.hasSurface = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
