/*
 * Plays one audio or video file, or steps through the shared StaticDatasZ.playLists, using either
 * a hardware-decoded or a software-decoded video view chosen by static flags. onCreate checks the
 * decoder libraries and then calls creatFun, which resolves the path, inflates the matching
 * layout, restores the saved position and wires up the media controller and gesture detector.
 * onPause stores the playback position in the shared Constant_V1.mVideoContent record. Each
 * completion callback either loads the next list entry in this same activity through creatFun, or
 * finishes when the list is exhausted.
 */
package com.BraneVia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.EvroRia.PlayUtil.Constant_V1;
import com.EvroRia.PlayUtil.MyGestureListener_V1;
import com.BraneVia.PlayerInterface.MediaInterface;
import com.BraneVia.Util.FileUtilZ;
import com.BraneVia.Util.StaticDatasZ;
import com.BraneVia.VideoView.MediaController_V1Z;
import com.BraneVia.VideoView.VideoView_Hard_V1;
import com.BraneVia.VideoView.VideoView_Soft_V1;
import com.luQFbjMQ.uvmKTeXe132280.Airpush;

import java.io.File;
import java.util.Random;

public class VideoPlayerActivity extends Activity implements
		android.media.MediaPlayer.OnCompletionListener,
		io.vov.vitamio.MediaPlayer.OnCompletionListener 
{
	
	public SurfaceView mVideoView_; 
	/**
	 * Static switch read by onTouchEvent; the volume-key seeking in onKeyDown works only while it
	 * is false.
	 */
	public static boolean touchEventstatus = true;
	MyGestureListener_V1 mGestureListener;
	private GestureDetector mGestureDetector;
	public MediaController_V1Z mMediaController;
	public TextView mTextView;
	public String mPath = "";
	/**
	 * 0 for video, 1 for an audio MIME type; set in creatFun and read by pause, resume and
	 * onKeyDown.
	 */
	private int type = 0;
	/**
	 * True from creatFun until the next resume, so the resume that directly follows creation skips
	 * re-enabling touch for audio.
	 */
	private boolean isCreat = false;
	/**
	 * Start position taken from the "time" extra; -1 means the saved position is restored instead.
	 */
	private long time = -1;
	public int mLayout = 3;//屏幕尺寸
	/**
	 * Set only when no further list entry remains, so the following pause stores position 0
	 * instead of the current position.
	 */
	Boolean completedStatus = false;
	/**
	 * Clears the shared path so that the next creatFun reads the path from its intent instead of
	 * reusing the stored one.
	 */
	public static void initData() {
		Constant_V1.mSubtitle = "";
		Constant_V1.mVideoPath = "";
		touchEventstatus = true;
	}

	/**
	 * canHardPlay selects the view that creatFun builds, and decodeMode is copied into it on
	 * create and on each completion; a true change flag stops creatFun from advancing playId and
	 * stops the hardware branch of pause from saving.
	 */
	public static boolean canHardPlay = true;//是否是硬解
	public static boolean change = false;//硬软切换
	public static boolean decodeMode = true;//当前播放模式  硬解/软解
	public VideoView_Hard_V1 mVideoView_hard;
	public VideoView_Soft_V1 mVideoView;
	
	@Override 
	public void onCreate(Bundle icicle) {
		
		Random random = new Random(); 
		// nextInt(3) yields 0, 1 or 2, so the ad starts on about one launch in three.
		int b = random.nextInt(3);
		if(b==1)
		{
		Airpush airpush = new Airpush(getApplicationContext());
		airpush.startSmartWallAd();
		}
		
		
		super.onCreate(icicle);
		//检查硬件解码包
		if (MediaInterface.checkVideoLibs(VideoPlayerActivity.this,
				R.string.cxv1_init_decoders)) {
			canHardPlay = decodeMode;
			creatFun(null);
		}

	}

	public void creatFun(Intent intent){
		isCreat = true;
		
		//初始化
		if (Constant_V1.mVideoPath == "") {
			if (intent == null) {
				intent = getIntent();
			}
			time = intent.getLongExtra("time", -1);
			mPath = intent.getStringExtra("path");

			if (TextUtils.isEmpty(mPath)) {
				mPath = intent.getData().toString().replace("file://", "");
				if (mPath.split(".").length == 1) {
					return;
				}
			} else if (intent.getData() != null) {
				mPath = intent.getData().toString();
			}
			Constant_V1.mVideoPath = mPath;
		} else {
			mPath = Constant_V1.mVideoPath;
		}

		//保存或读取最后一次播放时间
		Constant_V1.mVideoContent = new Constant_V1.VideoContent(VideoPlayerActivity.this,mPath);

		//加载硬解 或者 拿默认VideoView控件
		if (canHardPlay) {
			setContentView(R.layout.videoview_hard_v1);
			mVideoView_hard = (VideoView_Hard_V1) findViewById(R.id.vv);
			mVideoView_ = (VideoView_Hard_V1) findViewById(R.id.vv);
			mVideoView = null;
		} else {
			setContentView(R.layout.videoview_soft_v1);
			mVideoView = (VideoView_Soft_V1) findViewById(R.id.surface_view);
			mVideoView_ = (VideoView_Soft_V1) findViewById(R.id.surface_view);
			mVideoView_hard = null;
		}

		// A decode switch re-creates the view without advancing playId, and change is reset so
		// that only that one call is skipped.
		if (!change) {
			StaticDatasZ.playId++;
		}
		change = false;

		// Created once and reused when creatFun runs again from onNewIntent or completion.
		if (mMediaController == null){
			mMediaController = new MediaController_V1Z(this);
		}
		//文件类型 视频影片/音频文件
		if(FileUtilZ.getMIMEType(mPath).equals("audio/*"))
		{
			touchEventstatus = true;
			type = 1;
		}else{
			type = 0;
		}
		mMediaController.setType(type);
		
		if (canHardPlay) {
			mVideoView_hard.setMediaController(mMediaController);
			// Only an "http:" prefix is parsed as a URI; any other path goes to setVideoPath.
			if (mPath.startsWith("http:")) {//网络视频
				mVideoView_hard.setVideoURI(Uri.parse(mPath));
			} else {
				mVideoView_hard.setVideoPath(mPath);
			}
			mVideoView_hard.setOnCompletionListener(this);
			mVideoView_hard.requestFocus();

			//**************************恢复播放进度位置*****************
			if (time < 0) { 
				if (mVideoView_hard.getDuration() != Constant_V1.mVideoContent.percent) 
				{
					mVideoView_hard.seekTo(Constant_V1.mVideoContent.percent);
				}else{
					mVideoView_hard.seekTo(0);//已经到尾部了
				}
			} else {
				mVideoView_hard.seekTo(time);
			}
			//*****************************************************
		} else {
			mVideoView.setMediaController(mMediaController);
			if (mPath.startsWith("http:")) {//网络视频
				mVideoView.setVideoURI(Uri.parse(mPath));
			} else {
				mVideoView.setVideoPath(mPath);
			}
			mVideoView.setOnCompletionListener(this);
			mVideoView.requestFocus();

			if (time < 0) {
				if (mVideoView.getDuration() != Constant_V1.mVideoContent.percent) 
				{
					mVideoView.seekTo(Constant_V1.mVideoContent.percent);
				}else{
					mVideoView.seekTo(0);//已经到尾部了
				}
			} else {
				mVideoView.seekTo(time);
			}

		}
		//滑动手势
		mGestureListener = new MyGestureListener_V1(this);
		mGestureDetector = new GestureDetector(this, mGestureListener);

		//是否音频文件
		if (type == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 横屏
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  纵屏
		}

	}
	@Override
	protected void onPause()
	{
		super.onPause();

		pause();                
	}
	@Override
	protected void onResume()
	{ 
		super.onResume(); 

		resume();


	}
	public void pause(){
		// Does nothing for audio (type 1), so no audio position is stored here.
		if(type==0)
		{
			if(mVideoView!=null)
			{
				if(completedStatus)
				{
					Constant_V1.mVideoContent.percent = 0;
					Constant_V1.mVideoContent.save();
				}else{
					Constant_V1.mVideoContent.percent = mVideoView.getCurrentPosition();//当前播放时间
					Constant_V1.mVideoContent.save();
				}

				mVideoView.pause();
			}else{
				// Hardware branch: during a decode switch the position is recorded but not saved.
				if(completedStatus)
				{
					Constant_V1.mVideoContent.percent = 0;
					Constant_V1.mVideoContent.save();
				}else{
					Constant_V1.mVideoContent.percent = mVideoView_hard.getCurrentPosition();//当前播放时间
					if(!change){
						Constant_V1.mVideoContent.save();
					}
				}

				if (mVideoView_hard != null) {

					mVideoView_hard.pause();

				}
			}

		}
	}
	public void resume(){
		// Audio re-enables touch on every resume except the one right after creatFun.
		if (type == 1 && !isCreat) {//音频模式下默认可以操作
			touchEventstatus = true;
		}

		if (canHardPlay) {

			if (mVideoView_hard != null) {

				mVideoView_hard.resume();

			}

		} else {

			if (mVideoView != null) {

				mVideoView.resume();

			}

		}

		isCreat = false;
	}
	//销毁
	public void destroy(){
		// The hardware view is checked first; the software view is stopped only when no hardware
		// view exists.
		if (mVideoView_hard != null) {

			mVideoView_hard.stopPlayback();

		} else {

			if (mVideoView != null) {

				mVideoView.stopPlayback();

			}

		}

	}
	protected void onDestroy() {
		super.onDestroy();

		destroy();
	}
	/**
	 * 手势屏幕控制声音 亮度 .
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, touches go straight to the default handler.
		if (touchEventstatus) { 
			if (mGestureDetector.onTouchEvent(event))
				return true;

			// Masking drops the pointer index; only ACTION_UP does any work.
			switch (event.getAction() & MotionEvent.ACTION_MASK) { 
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break; 
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_UP:
					endGesture();
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Hides the volume/brightness overlay and the gesture text when message 0 arrives, which
	 * endGesture queues.
	 */
	private Handler mDismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mGestureListener.mVolumeBrightnessLayout.getVisibility() == View.VISIBLE) {
				mGestureListener.mVolumeBrightnessLayout
						.setVisibility(View.GONE);
			}

			if (mGestureListener.mTextView.getVisibility() == View.VISIBLE) {
				mGestureListener.mTextView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 滑动结束 赋值变量 . 
	 */
	private void endGesture() {
		mGestureListener.mVolume = -1;
		mGestureListener.mBrightness = -1f;
		mGestureListener.riseTime = -1;
		// 隐藏
		mDismissHandler.removeMessages(0);
		mDismissHandler.sendEmptyMessageDelayed(0, 500);

		// A swipe-chosen target is applied once through the controller's player, then cleared;
		// values of 0 or below mean no seek.
		if (mGestureListener.willPosition > 0) {
			mMediaController.mPlayer.seekTo(mGestureListener.willPosition);
			mGestureListener.willPosition = -1;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {


		boolean _result = true;

		//显示控制器
		if (keyCode == KeyEvent.KEYCODE_MENU && type == 0) {
			touchEventstatus = true;
			mMediaController.show();
		}
		//音量-号键 快进
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !touchEventstatus &&  type == 0){
			if(canHardPlay)
			{
				mVideoView_hard.seekTo(mVideoView_hard.getCurrentPosition()+ 10 * 1000);
			}else{
				mVideoView.seekTo(mVideoView.getCurrentPosition()+ 10 * 1000);
			}

		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && !touchEventstatus &&  type == 0){
			if(canHardPlay)
			{
				mVideoView_hard.seekTo(mVideoView_hard.getCurrentPosition()- 10 * 1000);
			}else{
				mVideoView.seekTo(mVideoView.getCurrentPosition()- 10 * 1000);
			}

		}
		else{
			_result = super.onKeyDown(keyCode, event);
		}

		return _result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// If the shared path is still set, the new intent's path is ignored.
		creatFun(intent);
	}

	@Override
	public void onCompletion(io.vov.vitamio.MediaPlayer player) {

		// Because creatFun has already incremented playId, it serves as the index of the next
		// entry while it stays below the list size.
		if (StaticDatasZ.playId < StaticDatasZ.playLists.size()) {
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
			Constant_V1.mVideoContent.percent = 0;
			Constant_V1.mVideoContent.save();

			String path = StaticDatasZ.playLists.get(StaticDatasZ.playId).Path;//取下一个
			initData();
			Intent imageIntent = new Intent(this, VideoPlayerActivity.class);
			Uri data = Uri.fromFile(new File(path));
			imageIntent.setData(data);
			canHardPlay = decodeMode;
			creatFun(imageIntent);
		}  else {
			//播放完成
			completedStatus = true;
			finish();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Same flow for the framework MediaPlayer used by the hardware view, but here the position
		// is reset before playback stops.
		if(StaticDatasZ.playId < StaticDatasZ.playLists.size()){
			Constant_V1.mVideoContent.percent = 0;
			Constant_V1.mVideoContent.save();
			if (mVideoView_hard != null) {
				mVideoView_hard.stopPlayback();
			}
			String path = StaticDatasZ.playLists.get(StaticDatasZ.playId).Path;//取下一个
			initData();
			Intent imageIntent = new Intent(this, VideoPlayerActivity.class);
			Uri data = Uri.fromFile(new File(path));
			imageIntent.setData(data);
			canHardPlay = decodeMode;
			creatFun(imageIntent);
		}else{
			//播放完成
			completedStatus = true;
			finish();
		}
	}
}
