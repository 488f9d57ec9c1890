/*
 * Records microphone audio to AMR-NB files under SDConfig.VOICE through one static MediaRecorder
 * owned by a singleton. prepare creates a new file and starts recording at once. stop ends the
 * recording, releases the recorder, and keeps the file only if the recording lasted over 500 ms,
 * deleting it otherwise. getTime reports the elapsed time and getTimeLength the rounded-up seconds
 * of the last recording.
 */
package com.telvalia.yuzhonglib.utils;

import android.media.MediaRecorder;

import com.telvalia.yuzhonglib.config.SDConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音工具类
 */
public class RecoderUtils
{
	/** 录音开始、结束时间 ms */
	private long startTime = 0, stopTime = 0;
	/** 存放路径 */
	private String root = "";
	/** 录音工具 */
	private static MediaRecorder recoder = null;
	private File file;
	private static RecoderUtils recoderutil = null;

	private RecoderUtils()
	{
		root = SDConfig.VOICE;
	}

	/**
	 * 录音工具类
	 */
	public static RecoderUtils getInstance()
	{
		if (recoderutil == null)
			recoderutil = new RecoderUtils();
		return recoderutil;
	}

	public void prepare()
	{
		File tempdir = new File(root);
		// Any previous recorder is replaced here without being released, so stop should run before
		// preparing again.
		recoder = new MediaRecorder();
		recoder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置从哪里获取录音
		recoder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置录音输出后文件的格式
		recoder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置用哪种编码格式
		if (!tempdir.exists())
			tempdir.mkdirs();
		// The name is the hash of the timestamp text to the second, so two prepares in the same
		// second produce the same name and the older file is deleted.
		String fileName = getCurrentTime().hashCode() + ".amr";
		file = new File(tempdir, fileName);
		if (file.exists())
		{
			file.delete();
		}
		try
		{
			file.createNewFile();
			recoder.setOutputFile(file.getAbsolutePath());
			recoder.prepare();
			startTime = System.currentTimeMillis();
			recoder.start();
		} catch (IOException e)
		{
			e.printStackTrace();
			// With the recorder dropped, a following stop returns null.
			recoder.release();
			recoder = null;
		}
	}

	/**
	 * 停止录音，并返回本次录音的文件 时间不够自动删除的文件为null
	 */
	public File stop()
	{
		// Returns null when prepare was never called or failed, or stop has already run.
		File file = null;
		if (this.file != null && recoder != null)
		{
			stopTime = System.currentTimeMillis();
			// 停止录音. stop throws when no audio has been captured yet; that counts as too short.
			try
			{
				recoder.stop();
			} catch (RuntimeException e)
			{
				stopTime = startTime;
			}
			// 释放录音资源
			recoder.release();
			recoder = null;
			// Example: a start at 10000 and a stop at 10400 gives 400, so the file is deleted and
			// null is returned; a stop at 10600 gives 600 and the file is kept.
			if (getDuration(startTime, stopTime) > 500)
			{
				file = this.file;
			} else
			{
				this.file.delete();
				file = null;
			}
		}
		return file;
	}

	/** 获取已经录制的时间长度 */
	public long getTime()
	{
		// startTime is not reset by stop, so after a recording this keeps growing from the last
		// start.
		return startTime != 0 ? System.currentTimeMillis() - startTime : 0;
	}

	/** 获取录音时长 秒 */
	public int getTimeLength()
	{
		// Rounds up: 1200 ms gives 2 and 300 ms gives 1.
		return (int) Math.ceil((stopTime - startTime) / 1000f);
	}

	/** 获取录音时长 ms */
	private long getDuration(long start, long end)
	{
		return end - start;
	}

	/** 获取当前时间 */
	private String getCurrentTime()
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		return format.format(date);
	}
}
