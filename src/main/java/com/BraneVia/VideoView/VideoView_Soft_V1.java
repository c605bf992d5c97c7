/*
 * A SurfaceView that plays one file at a time through Vitamio's MediaPlayer and serves as the
 * controller's MediaPlayerControl. openVideo releases any old player, builds a new one and
 * prepares it asynchronously. Until onPrepared fires, mPrepared is false, and seeks and start or
 * pause requests are only recorded in mSeekWhenPrepared and mStartWhenPrepared, then applied on
 * prepare. The surface callbacks attach or detach the display whenever the surface comes or goes,
 * before or after a player exists. An error opens a dialog whose button reports completion to the
 * listener.
 */
package com.BraneVia.VideoView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.BraneVia.R;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * Plays through Vitamio's MediaPlayer (software decoding); a file that it
 * can't play shows the error dialog.
 */
public class VideoView_Soft_V1 extends SurfaceView implements
		MediaController_V1Z.MediaPlayerControl, SurfaceHolder.Callback {
	private MediaPlayer mMediaPlayer;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaController_V1Z mMediaController;
	private SurfaceHolder mSurfaceHolder;
	private boolean mPrepared = false;
	/**
	 * Starts true, so a newly opened file plays as soon as it is prepared; pause sets it to false.
	 */
	private boolean mStartWhenPrepared = true;
	/**
	 * The position in ms to seek to once prepared; 0 means no seek.
	 */
	private long mSeekWhenPrepared = 0;

	public VideoView_Soft_V1(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setMediaController(MediaController_V1Z controller) {
		mMediaController = controller;
		// Links both ways, so the controller calls back into this view.
		controller.mPlayer = this;
	}

	public void setVideoPath(String path) {
		openVideo(path);
	}

	public void setVideoURI(Uri uri) {
		openVideo(uri.toString());
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	private void openVideo(String path) {
		// Releases the previous player first, so opening a second file leaves only one player.
		stopPlayback();
		mMediaPlayer = new MediaPlayer(getContext());
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mSeekWhenPrepared > 0)
					mp.seekTo(mSeekWhenPrepared);
				if (mStartWhenPrepared)
					mp.start();
				if (mMediaController != null)
					mMediaController.show();
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mOnCompletionListener != null)
					mOnCompletionListener.onCompletion(mp);
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showError(what);
				// Returning true tells the player that the error is handled.
				return true;
			}
		});
		try {
			mMediaPlayer.setDataSource(path);
			// If the surface doesn't exist yet, surfaceCreated sets the display later.
			if (mSurfaceHolder != null)
				mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException e) {
			// What 0 matches no special error, so a path that can't be set shows the generic
			// message.
			showError(0);
		}
	}

	/** The error dialog; its button goes on as at the end of the file. */
	private void showError(int what) {
		int message = what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ? R.string.cxv1_VideoView_error_text_invalid_progressive_playback
				: R.string.cxv1_VideoView_error_text_unknown;
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.cxv1_VideoView_error_title)
				.setMessage(message)
				.setPositiveButton(R.string.cxv1_VideoView_error_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (mOnCompletionListener != null)
									mOnCompletionListener.onCompletion(mMediaPlayer);
							}
						}).setCancelable(false).show();
	}

	@Override
	public long getDuration() {
		// Gives -1 before prepare; the controller treats a duration that isn't positive as
		// unknown.
		return mPrepared ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public long getCurrentPosition() {
		// Before prepare this is the pending seek, so a drag shows its target at once.
		return mPrepared ? mMediaPlayer.getCurrentPosition() : mSeekWhenPrepared;
	}

	@Override
	public void seekTo(long msec) {
		if (mPrepared)
			mMediaPlayer.seekTo(msec);
		else
			mSeekWhenPrepared = msec;
	}

	@Override
	public boolean isPlaying() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	@Override
	public void start() {
		mStartWhenPrepared = true;
		if (mPrepared)
			mMediaPlayer.start();
	}

	@Override
	public void pause() {
		mStartWhenPrepared = false;
		// isPlaying is false while unprepared, so pause never reaches an unprepared player.
		if (isPlaying())
			mMediaPlayer.pause();
	}

	public void resume() {
		start();
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaPlayer != null)
			mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player keeps running without a display; a later surfaceCreated reattaches one.
		mSurfaceHolder = null;
		if (mMediaPlayer != null)
			mMediaPlayer.setDisplay(null);
	}
}
