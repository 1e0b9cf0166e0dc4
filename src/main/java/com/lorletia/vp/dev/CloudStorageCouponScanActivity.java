/*
 * Full-screen scan screen that keeps the display on and, on API 21 and later, draws under a
 * transparent status bar. surfaceReady tracks whether the SurfaceView's surface exists. onResume
 * either acts on the surface directly or registers for surfaceCreated, and surfaceDestroyed clears
 * the flag. onResume also prepares a quiet beep from a raw resource when the ringer is in normal
 * mode, and onDestroy releases it. The close control finishes the activity.
 */
package com.lorletia.vp.dev;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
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

import java.io.IOException;

public class CloudStorageCouponScanActivity extends Activity
	implements View.OnClickListener, SurfaceHolder.Callback {


  /**
   * True between surfaceCreated and surfaceDestroyed; it keeps onSurfaceReady from running twice
   * for one surface.
   */
  private boolean surfaceReady;
  private MediaPlayer mediaPlayer;
  /**
   * Recomputed on each onResume from the ringer mode.
   */
  private boolean soundEnabled = true;

  private SurfaceView surfaceView;
  private RelativeLayout closeLayout;

  private void findViews() {
    closeLayout = findViewById(R.id.cameralayout_close);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cameralayout_close:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView adds content, otherwise the
    // framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.layout_barcode_scan);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }

    findViews();

    checkScanTips();

    setClickListeners();
  }

  private void setClickListeners() {

    closeLayout.setOnClickListener(this);
  }

  private void checkScanTips() {
    String tipsText = getIntent().getStringExtra("scanTips");
    if (!TextUtils.isEmpty(tipsText)) {

    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    surfaceView = findViewById(R.id.barcode_scan);
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    // A surface that survived the pause does not fire surfaceCreated again, so it is handled here
    // directly; otherwise the callback waits for a new surface.
    if (surfaceReady) {
      onSurfaceReady(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // 铃声
    soundEnabled = true;

    AudioManager audioService = (AudioManager)getSystemService(AUDIO_SERVICE);
    // Silent or vibrate mode turns soundEnabled off, so setupMediaPlayer creates no player.
    if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
      soundEnabled = false;
    }

    setupMediaPlayer();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (!surfaceReady) {
      surfaceReady = true;
      onSurfaceReady(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceReady = false;
  }

  private void onSurfaceReady(SurfaceHolder surfaceHolder) {
  }

  private void setupMediaPlayer() {
    // The null check keeps repeated onResume calls from making a second player; an existing player
    // stays until onDestroy even if a later resume finds the ringer silenced.
    if (soundEnabled && mediaPlayer == null) {
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setOnCompletionListener(completionListener);
      AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
      try {
        mediaPlayer.setDataSource(
          file.getFileDescriptor(),
          file.getStartOffset(),
          file.getLength());
        file.close();
        // 0.1 on both channels plays the beep at a tenth of the stream volume.
        mediaPlayer.setVolume(0.1f, 0.1f);
        mediaPlayer.prepare();
      } catch (IOException e) {
        try {
          file.close();
        } catch (IOException ignored) {
        }
        mediaPlayer.release();
        mediaPlayer = null;
      }
    }
  }

  private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mp) {
      // Rewinding on completion leaves the player ready to play the beep again from the start.
      mp.seekTo(0);
    }
  };
}
