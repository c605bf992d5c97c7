/*
 * A full-screen overlay for the player. setType inflates the video or audio layout and wires its
 * buttons, show attaches the overlay to the activity and starts a refresh of the seek bar and
 * times once a second, and hide stops that refresh. It reads and drives playback only through
 * mPlayer, which must be set before the play/pause button is pressed; the video view sets it in
 * setMediaController. setType must come before show, because show uses the views that setType
 * finds.
 */
package com.BraneVia.VideoView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BraneVia.R;
import com.BraneVia.VideoPlayerActivity;
import com.EvroRia.PlayUtil.Constant_V1;
import com.EvroRia.SysUtil.StringUtils_V1;

import java.io.File;

/**
 * The controller on the screen: the file's name, play/pause, a seek bar and the
 * times; the video one also has the lock button.
 */
public class MediaController_V1Z extends FrameLayout {
	/** What both video views offer the controller. */
	public interface MediaPlayerControl {
		void start();

		void pause();

		boolean isPlaying();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long msec);
	}

	/**
	 * The seek bar's scale: progress 500 means half the duration.
	 */
	private static final int PROGRESS_MAX = 1000;
	// by type, 0 video and 1 audio: layout, name, play/pause, seek bar,
	// current time, total time, play icon, pause icon
	private static final int[][] VIEWS = {
			{ R.layout.videocontroller_v1, R.id.cxv1_mediacontroller_file_name,
					R.id.cxv1_mediacontroller_play_pause,
					R.id.cxv1_mediacontroller_seekbar,
					R.id.cxv1_mediacontroller_time_current,
					R.id.cxv1_mediacontroller_time_total,
					R.drawable.controller_play_button_v1,
					R.drawable.controller_pause_button_v1 },
			{ R.layout.audiocontroller_v1, R.id.audio_name,
					R.id.audio_paly_pause, R.id.audio_seekbar,
					R.id.audio_current, R.id.audio_end,
					R.drawable.cxv1_ic_mp_play_btn,
					R.drawable.cxv1_ic_mp_pause_btn } };

	public MediaPlayerControl mPlayer;
	private int[] mViews;
	private boolean mShowing = false;
	private TextView mFileName, mCurrentTime, mEndTime;
	private ImageButton mPauseButton;
	private SeekBar mProgress;
	private Handler mHandler = new Handler();
	/**
	 * Reschedules itself every 1000 ms only while mShowing is true, so hide ends the loop.
	 */
	private Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			setProgress();
			if (mShowing)
				mHandler.postDelayed(this, 1000);
		}
	};

	public MediaController_V1Z(Context context) {
		super(context);
	}

	/** 0 for video, 1 for audio. */
	public void setType(int type) {
		// Stops any pending refresh before the old views are dropped.
		hide();
		removeAllViews();
		// A type other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		mViews = VIEWS[type];
		LayoutInflater.from(getContext()).inflate(mViews[0], this);
		mFileName = (TextView) findViewById(mViews[1]);
		mPauseButton = (ImageButton) findViewById(mViews[2]);
		mProgress = (SeekBar) findViewById(mViews[3]);
		mCurrentTime = (TextView) findViewById(mViews[4]);
		mEndTime = (TextView) findViewById(mViews[5]);
		mProgress.setMax(PROGRESS_MAX);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		mPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer.isPlaying())
					mPlayer.pause();
				else
					mPlayer.start();
				updatePausePlay();
			}
		});
		if (type == 0) {
			// Only the video layout has this lock button; it clears the activity's static touch
			// flag and hides the controller.
			findViewById(R.id.cxv1_bt4).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoPlayerActivity.touchEventstatus = false;
					hide();
				}
			});
		}
	}

	public void show() {
		// The overlay is added to the activity only once; later calls only make it visible again.
		// The context must be an Activity, or the cast throws.
		if (getParent() == null)
			((Activity) getContext()).addContentView(this,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		setVisibility(View.VISIBLE);
		mShowing = true;
		mFileName.setText(new File(Constant_V1.mVideoPath).getName());
		updatePausePlay();
		// Removing the runnable before posting it keeps a single refresh loop, even when show is
		// called twice.
		mHandler.removeCallbacks(mShowProgress);
		mHandler.post(mShowProgress);
	}

	public void hide() {
		setVisibility(View.GONE);
		mShowing = false;
		mHandler.removeCallbacks(mShowProgress);
	}

	public boolean isShowing() {
		return mShowing;
	}

	private void updatePausePlay() {
		// Shows the pause icon while playing and the play icon otherwise, including when no player
		// is set.
		mPauseButton.setImageResource(mPlayer != null && mPlayer.isPlaying() ? mViews[7]
				: mViews[6]);
	}

	private void setProgress() {
		if (mPlayer == null)
			return;
		long position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		// An unprepared video view reports -1, so the bar keeps its place and the total shows
		// 00:00. Example: 30000 of 120000 ms gives 1000*30000/120000 = 250.
		if (duration > 0)
			mProgress.setProgress((int) (PROGRESS_MAX * position / duration));
		mCurrentTime.setText(StringUtils_V1.generateTime(position));
		mEndTime.setText(StringUtils_V1.generateTime(Math.max(duration, 0)));
		updatePausePlay();
	}

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Only drags by the user seek, so the setProgress calls from the refresh loop don't
			// loop back into seekTo.
			if (!fromuser || mPlayer == null)
				return;
			// Progress 250 of a 120000 ms duration seeks to 120000*250/1000 = 30000.
			long newposition = mPlayer.getDuration() * progress / PROGRESS_MAX;
			mPlayer.seekTo(newposition);
			mCurrentTime.setText(StringUtils_V1.generateTime(newposition));
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
		}
	};
}
