/*
 * Records a voice clip while a button is held, then lets the user play, delete or return it. A
 * long press starts the recorder and a background UpdateThread. That thread posts a message to the
 * main handler every 500 ms, and handleMessage shows the elapsed time formatted by getTime.
 * Lifting the finger stops recording and keeps the resulting file, which play, delete and save
 * then use. The flags isRecord and isUpdate are shared between the UI thread and the update
 * thread.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.utils.MusicUtils;
import com.telvalia.yuzhonglib.utils.RecoderUtils;

import java.io.File;

/**
 * 录音activity
 * 
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {

	private TextView luyin, time, play;
	private Button save;
	/** 工具 */
	private RecoderUtils ru;
	private MusicUtils mu;
	/** 放大，缩小Animation */
	private Animation scaleMax, scaleMin;
	/** 是否正在录音 */
	private boolean isRecord = false;
	/**
	 * Loop flag for UpdateThread; stopRecord clears it, so the thread exits after its current
	 * sleep.
	 */
	private boolean isUpdate = false;
	/** 	单次录音的文件 */
	private File file;
	/**
	 * Current ticker thread; it is replaced only when there is none or the previous one has ended.
	 */
	private UpdateThread update;
	/** 主线程的handler对象 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UpdateThread sends its ticks to this handler from a background thread.
		handler = getHandler();
		initViews();
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on each tick and reads the elapsed time from the recorder.
		time.setText(getTime(ru.getTime()));
	}

	/**
	 * Formats milliseconds without zero padding: 42000 gives "42", 65000 gives "1:5", and 3725000
	 * gives hour 1, min (3725-3600)/60 = 2, sec 5, so "1:2:5".
	 */
	public String getTime(long time) {
		String s = "";
		int time_int = (int) (time / 1000);
		if (time_int < 60) {
			s = String.valueOf(time_int);
		} else if (time_int < 60 * 60) {
			s = new StringBuilder(String.valueOf(time_int / 60)).append(":")
					.append(time_int % 60).toString();
		} else if (time_int < 60 * 60 * 60) {
			int hour = time_int / (60 * 60);
			int min = (time_int - (hour * 60 * 60)) / 60;
			int sec = (time_int - hour * 60 * 60) % 60;
			s = new StringBuilder(String.valueOf(hour)).append(":")
					.append(min).append(":").append(sec).toString();
		} else {
			// From 216000 seconds on, the raw millisecond count is returned unformatted.
			s = String.valueOf(time);
		}
		return s;
	}

	/** 按下录音的响应事件 */
	private View.OnLongClickListener longclick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Long presses during an ongoing recording are ignored.
			if (!isRecord) {
				// Only one take is kept: the previous file is deleted before a new recording
				// starts.
				if (file != null)// 单次录音的文件存在，则删除
					file.delete();
				luyin.clearAnimation();
				luyin.startAnimation(scaleMax);
				startRecord();
			}
			return false;
		}
	};

	private View.OnTouchListener ontouchlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Recording ends on finger release. Returning false lets the view keep handling the
			// touch, which the long-click detection depends on.
			if (event.getAction() == MotionEvent.ACTION_UP) {// 抬起时触发
				if (isRecord) {
					luyin.clearAnimation();
					luyin.startAnimation(scaleMin);
					stopRecord();
				}
			}
			return false;
		}
	};

	void initViews() {
		ru = RecoderUtils.getInstance();
		mu = MusicUtils.getInstance();
		setContentView(R.layout.record);

		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);// 返回
		getRateView(R.id.right_layout, true);
		getRateView(R.id.left, true).setOnClickListener(this);

		getTextView(R.id.title, true, 40f);
		time = (TextView) getView(R.id.content);
		changeH(time);
		LayoutUtils.setTextSize(time, 22f);

		changeH(getView(R.id.bottom));
		changeH(getView(R.id.top));
		luyin = (TextView) getView(R.id.luyin);
		changeH(luyin);
		/** 播放 */
		play = (TextView) getRateView(R.id.play, true);
		/** 保存 */
		save = (Button) getRateView(R.id.save, true);
		getRateView(R.id.del, true).setOnClickListener(this);

		save.setOnClickListener(this);
		play.setOnClickListener(this);
		luyin.setOnLongClickListener(longclick);
		luyin.setOnTouchListener(ontouchlistener);

		scaleMax = new ScaleAnimation(1, 1.2f, 1, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// fillAfter keeps the button enlarged to 1.2x while held; scaleMin shrinks it back over
		// the same 700 ms.
		scaleMax.setFillAfter(true);
		scaleMax.setDuration(700);
		scaleMin = new ScaleAnimation(1.2f, 1, 1.2f, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleMin.setDuration(700);
	}

	/** 开始录音 */
	private void startRecord() {
		isRecord = true;
		ru.prepare();
		// This check stops a second ticker thread from starting while one is still running.
		if ((update == null) || !update.isAlive()) {
			isUpdate = true;
			update = new UpdateThread();
			update.start();// 启动线程
		}
	}

	/** 停止录音 */
	private void stopRecord() {
		isUpdate = false;
		isRecord = false;
		// The file returned by the recorder is what play, delete and save operate on.
		file = ru.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		case R.id.del:
			if (file != null) {
				file.delete();
				file = null;
				time.setText("");
			}
			break;
		case R.id.play:
			// Play and save are ignored while recording.
			if (isRecord)
				return;
			// Play works as a toggle: it stops running playback, otherwise it plays the last take
			// if one exists.
			if (mu.isPlaying()) {
				mu.stop();
			} else {
				if (file == null)
					return;
				mu.playMusic(file);
			}
			break;
		case R.id.save:
			if (isRecord)
				return;
			Intent intent = new Intent();
			// The result extra "data" holds the absolute path, or null when nothing was recorded;
			// RESULT_OK is set in both cases.
			intent.putExtra("data", file != null ? file.getAbsolutePath() : null);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/** 刷新time线程 */
	class UpdateThread extends Thread {

		@Override
		public void run() {

			while (isUpdate) {
				// A 500 ms sleep gives two time updates per second until isUpdate turns false.
				SystemClock.sleep(500);
				handler.sendEmptyMessage(0);
			}
		}
	}
}
