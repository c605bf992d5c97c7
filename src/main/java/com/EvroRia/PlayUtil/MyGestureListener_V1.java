/*
 * Turns touch gestures on the video player into control actions. A single tap toggles the media
 * controller. A scroll is routed by its starting X position: the right sixth of the screen changes
 * music volume, the left sixth changes window brightness, and the middle computes a seek target
 * shown in mTextView. Each slide caches its starting value on the first call, marked by a -1
 * sentinel in mVolume, mBrightness or riseTime, and later calls add the whole drag offset to that
 * base. These fields are public and are set to -1 only at construction here, so outside code must
 * reset them to start a new gesture.
 */
package com.EvroRia.PlayUtil;

import android.content.Context;
import android.media.AudioManager;
import android.view.Display;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvroRia.SysUtil.StringUtils_V1;
import com.BraneVia.R;
import com.BraneVia.VideoPlayerActivity;
import com.BraneVia.VideoView.MediaController_V1Z;

public class MyGestureListener_V1 extends SimpleOnGestureListener {
	VideoPlayerActivity mVideoPlayer;
	AudioManager mAudioManager;
	private int mMaxVolume;
	public float mBrightness = -1f;
	public int mVolume = -1;
	private ImageView mOperationBg;
	private ImageView mOperationPercent;
	public View mVolumeBrightnessLayout;
	public MediaController_V1Z mMediaController;
	public long willPosition = -1;
	public int riseTime = -1;
	long max, proress;
	public TextView mTextView;

	/**
	 * The player's layout must already be inflated and its mMediaController set, because the views
	 * and the controller reference are looked up once here.
	 */
	public MyGestureListener_V1(VideoPlayerActivity mVideoPlayer) {
		super();
		this.mVideoPlayer = mVideoPlayer;
		this.mAudioManager = (AudioManager) mVideoPlayer
				.getSystemService(Context.AUDIO_SERVICE);
		this.mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.mOperationBg = (ImageView) this.mVideoPlayer
				.findViewById(R.id.cxv1_gestureListener_bg);
		this.mOperationPercent = (ImageView) this.mVideoPlayer
				.findViewById(R.id.cxv1_gestureListener_percent);
		this.mVolumeBrightnessLayout = mVideoPlayer
				.findViewById(R.id.cxv1_gestureListener_volume_brightness);
		this.mMediaController = mVideoPlayer.mMediaController;
		this.mTextView = (TextView) this.mVideoPlayer.findViewById(R.id.willtime);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		toggleMediaControlsVisiblity();
		return super.onSingleTapUp(e);
	}

	private void toggleMediaControlsVisiblity() {
		if (mMediaController.isShowing())
			mMediaController.hide();
		else
			mMediaController.show();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// 当按住屏幕进行滑动操作时，定义各种事件的处理
		float mOldX = e1.getX();
		float mOldY = e1.getY();
		int y = (int) e2.getRawY();
		int x = (int) e2.getRawX();
		Display disp = mVideoPlayer.getWindowManager().getDefaultDisplay();
		int windowWidth = disp.getWidth();
		int windowHeight = disp.getHeight();
		// For example, with a width of 720 the regions are x > 600 for volume and x < 120 for
		// brightness. A start at exactly 120 or 600 does nothing. The vertical argument is a
		// fraction of the screen height and is positive when the finger moves up.
		if (mOldX > windowWidth * 5.0 / 6.0)// 右边滑动 Volume
			onVolumeSlide((mOldY - y) / windowHeight);
		else if (mOldX < windowWidth / 6.0)// 左边滑动 Brightness
			onBrightnessSlide((mOldY - y) / windowHeight);
		else if (mOldX < (windowWidth * 5.0 / 6.0) && mOldX > windowWidth / 6.0) {// 中间滑动
																		// Seek
			onSeekBarSlide(x - mOldX);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	public void onSeekBarSlide(float percent) {

		// riseTime is never changed from -1 in this class, so the current position and duration
		// are re-read on every scroll event.
		if (riseTime == -1) {
			proress = mMediaController.mPlayer.getCurrentPosition();
			max = mMediaController.mPlayer.getDuration();
		}
		if (mTextView.getVisibility() != View.VISIBLE)
			mTextView.setVisibility(View.VISIBLE);
		// The horizontal offset is in pixels, and each pixel moves the target by 500 ms. A 100 px
		// drag right gives current + 50000 ms, clamped to [0, duration].
		willPosition = proress + (long) (percent * 500f);
		if (willPosition >= max)
			willPosition = max;
		if (willPosition <= 0)
			willPosition = 0;
		mTextView.setText(StringUtils_V1.generateTime(willPosition));
	}

	public void onVolumeSlide(float percent) {
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;

			// 显示
			mOperationBg.setImageResource(R.drawable.cxv1_ringer_on);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}

		// For example, with a maximum of 15 and a starting volume of 5, a slide of 0.4 gives
		// (int)6 + 5 = 11. The cast truncates toward zero, and the result is clamped to [0, max].
		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;

		// 变更声音
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		// 变更进度条
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		// The bar width is the full bar's width times index / max. The multiplication happens
		// first in integer math, so the result is not truncated to zero.
		lp.width = mVideoPlayer.findViewById(R.id.cxv1_gestureListener_full)
				.getLayoutParams().width
				* index / mMaxVolume;
		mOperationPercent.setLayoutParams(lp);
	}

	void onBrightnessSlide(float percent) {
		if (mBrightness < 0) {
			// screenBrightness is negative when the window follows the system setting, so any
			// value of 0 or below starts the slide from 0.5.
			mBrightness = mVideoPlayer.getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;

			// 显示
			mOperationBg.setImageResource(R.drawable.cxv1_light_hight);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = mVideoPlayer.getWindow()
				.getAttributes();
		// For example, starting at 0.5, an upward slide of 0.3 of the height gives 0.8. The result
		// is clamped to [0.01, 1.0], so the screen never goes fully dark.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		mVideoPlayer.getWindow().setAttributes(lpa);

		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (mVideoPlayer
				.findViewById(R.id.cxv1_gestureListener_full).getLayoutParams().width * lpa.screenBrightness);
		mOperationPercent.setLayoutParams(lp);
	}
}
