/*
 * Plays one asset video. setVideo loads and prepares the player synchronously, and surfaceCreated
 * attaches the display and starts playback if preparation is done. When playback completes, the
 * player calls the OnFinishListener. Playback starts only from surfaceCreated, so setVideo has to
 * run before the surface is created.
 */
package com.tencent.jaltalio.ddzhj;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a video (an asset's file descriptor) on its own surface once the surface exists, and
 * tells its listener when playback completes. dispose releases the player.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {

	public interface OnFinishListener {
		void onVideoFinish();
	}

	private final MediaPlayer mPlayer = new MediaPlayer();
	private OnFinishListener mListener;
	private boolean mPrepared = false;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
		mPlayer.setOnCompletionListener(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mListener = listener;
	}

	public void setVideo(AssetFileDescriptor afd) throws IOException {
		mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		// The player no longer needs the descriptor once setDataSource has returned.
		afd.close();
		mPlayer.prepare();
		mPrepared = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mPlayer.setDisplay(holder);
		if (mPrepared) {
			mPlayer.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With no listener set, completion is ignored.
		if (mListener != null) {
			mListener.onVideoFinish();
		}
	}

	public void dispose() {
		// A released player cannot be used again, so this view cannot play another video
		// afterwards.
		mPlayer.release();
	}
}
