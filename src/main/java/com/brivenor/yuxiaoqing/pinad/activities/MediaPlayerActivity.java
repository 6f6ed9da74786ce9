/*
 * Plays the video at the "url" intent extra full-screen and tracks how far it got. Once the player
 * is prepared, a background thread from getProgressThread samples the duration and the current
 * position every 500 ms while the playing flag is set. The completion listener compares the last
 * sample with the duration to decide whether to mark the video completed. onStop halts playback
 * and drops the thread, and onResume restarts the video only if it was prepared and not yet
 * completed.
 */
package com.brivenor.yuxiaoqing.pinad.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class MediaPlayerActivity extends AppCompatActivity {

    private VideoView videoView;
    /**
     * Set on the UI thread and read by the polling loop, which exits once it becomes false.
     */
    private boolean playing = false;
    private boolean prepared = false;
    /**
     * Set only when completion arrives with a late enough last sample; once true, it stops
     * onResume from restarting the video.
     */
    private boolean completed = false;

    private int duration = 0;
    /**
     * Last position in milliseconds sampled by the polling thread; the completion check reads it,
     * so it trails the real position by up to one poll interval.
     */
    private int position = 0;

    /**
     * Builds one polling thread lazily and returns the same one until it has been started or onStop
     * clears the field. A Thread can be started only once, so each new playback needs a fresh one.
     */
    private Thread getProgressThread() {
        if (progressThread != null && progressThread.getState() == Thread.State.NEW)
            return progressThread;
        progressThread  = new Thread(new Runnable() {
            @Override
            public void run() {
                // Duration is read once, when the thread starts, which happens from onPrepared
                // after the player has loaded the media.
                duration = videoView.getDuration();
                Log.d("MediaPlayerActivity", "video duration = " + duration);
                while (playing) {
                    try {
                        position = videoView.getCurrentPosition();

                        Log.d("MediaPlayerActivity", "video t = " + position);
                        // 休眠500毫秒
                        Thread.sleep(500);
                    } catch(InterruptedException e) {
                        // An interrupt only prints the stack trace; the loop keeps running until
                        // playing becomes false.
                        e.printStackTrace();
                    }
                }
            }
        });

        return progressThread;
    }

    /**
     * Current polling thread; onStop sets it to null so a later getProgressThread call builds a
     * fresh one.
     */
    private Thread progressThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MediaPlayerActivity", "onCreate: ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout mainLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        setContentView(mainLayout);

        videoView = new VideoView(this);
        RelativeLayout.LayoutParams lpWeb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpWeb.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(lpWeb);

        mainLayout.addView(videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("MediaPlayerActivity", "onPrepared: --");
                prepared = true;
                playing = true;
                // The flag is set before start() so the loop's first playing check passes.
                progressThread = getProgressThread();
                progressThread.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("MediaPlayerActivity", "onCompletion: --");
                playing = false;
                // Counts the video as watched only if the last sample was within 500 ms of the
                // end. Example: with duration 30000 and a last position of 29200, 29200 < 29500,
                // so only a warning is logged; a last position of 29600 sets completed.
                if (position < duration - 500) {
                    Log.w("MediaPlayerActivity", " 视频播放速度太快 ");
                }
                else {
                    completed = true;
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("MediaPlayerActivity", "onError: --");
                // Returning false leaves the error unhandled, so the player goes on to call the
                // completion listener, which then applies the same position check.
                return false;
            }
        });

        videoView.setKeepScreenOn(true);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // The intent must carry a "url" extra; start() is called right after setting the URI, and
        // onPrepared fires later once the media is ready.
        Uri vuri = Uri.parse(url);
        videoView.setVideoURI(vuri);
        videoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("MediaPlayerActivity", "onStop: ");
        // Acts only while playback is active; clearing the flag ends the polling loop before
        // stopPlayback releases the player.
        if (playing) {
            playing = false;
            progressThread = null;
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MediaPlayerActivity", "onResume: ");
        // On the first resume after onCreate, prepared is still false, so the start() from
        // onCreate is not repeated; after an accepted full watch, nothing restarts.
        if (prepared && (!completed)) {
            playing = true;
            videoView.start();
        }
    }
}
