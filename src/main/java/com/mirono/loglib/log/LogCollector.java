/*
 * Copies the device's logcat output into a file in the app's private logs directory, one file per
 * collection round. init fills in the package name, version and directory. startGetLog then arms a
 * stop Timer and starts a thread that runs logcat, writes a header and copies each line into the
 * file. closeIO ends a round and is reached from stopGetLog, from that timer, or from a new
 * startGetLog while a round runs. getCurrentFileName exposes the active file so LogFileUtil can
 * leave it alone.
 */
package com.mirono.loglib.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LogCollector {
	private static LogCollector instance;
	private static String TAG = "LogerCollecter";
	private static String logcatCommand = "logcat -v time";

	private Process process;
	private InputStream processInput;
	private BufferedReader processReader;
	private BufferedWriter bufferedWriter;
	private FileWriter fileWriter;
	private String command = logcatCommand;
	private File logDir;
	private String appId;
	private String versionName;
	private int versionCode;
	private boolean started = false;
	private Timer stopTimer;
	/**
	 * Name of the file being written, or empty when no round is running. It is set only once
	 * createLogFile has created the file.
	 */
	private String currentFileName;
	private OnLogFinishedListener listener;
	private String deviceId;

	private LogCollector() {
		appId = "mirono";
		versionName = "1.0.0";
		versionCode = 0;

		logDir = null;
		started = false;
		currentFileName = "";
		deviceId = "000000000000";
	}

	public static LogCollector getInstance() {
		if (instance == null) {
			synchronized (LogCollector.class) {
				if (instance == null) {
					instance = new LogCollector();
				}
			}
		}

		return instance;
	}

	/**
	 * Must run before startGetLog, which refuses to start while logDir is null. If the package
	 * lookup fails, the version fields keep their defaults.
	 */
	public void init(Context context) {
		appId = context.getPackageName();
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(appId, 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		logDir = context.getDir("logs", Context.MODE_PRIVATE);
	}

	/**
	 * timeout is in minutes. A null listener keeps any earlier listener, which then also fires at
	 * the end of this round.
	 */
	public void startGetLog(int timeout, OnLogFinishedListener listener) {
		if (null == logDir) {
			Logger.logTagged(TAG, "startGetLog(LogerCollecter.java:65)" + "--Error-->>"
					+ "logcollecter meybe not init");
			return;
		}

		// A round still running is ended first: its logcat, files and stop timer are closed.
		if (started) {
			closeIO();
		}
		started = true;

		if (null != listener) {
			this.listener = listener;
		}
		
		// The timer is armed before the reader thread starts, so a round ends on time even if
		// logcat never produces a line.
		scheduleStop(timeout);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.logTagged(TAG, "startGetLog(LogerCollecter.java:78)" + "--Info-->>" + "start get log");
					// Runtime.exec(String) splits the command on whitespace, so a filter
					// containing spaces becomes several logcat arguments.
					process = Runtime.getRuntime().exec(command);
					processInput = process.getInputStream();
					processReader = new BufferedReader(new InputStreamReader(
							processInput));

					// If createLogFile returned null, building the writer throws and the catch
					// below ends the thread.
					File logFile = createLogFile();
					fileWriter = new FileWriter(logFile);
					bufferedWriter = new BufferedWriter(
							fileWriter);
					// Example: appId com.example, versionName 1.2 and versionCode 12 give
					// ------com.example_1.2_12-------.
					String header = "------" + appId + "_" + versionName + "_"
							+ versionCode + "-------";
					bufferedWriter.write(header);
					bufferedWriter.newLine();

					String line;
					// readLine blocks until logcat emits a line. The loop ends only when the
					// stream closes, e.g. when closeIO destroys the process.
					while ((line = processReader.readLine()) != null) {
						bufferedWriter.write(line);
						bufferedWriter.newLine();
					}

					if (null == line) {
						Logger.logTagged(TAG, "run(LogerCollecter.java:93)" + "--Info-->>"
								+ "logecollect process inputstrem is over");
					}
				} catch (Exception e) {
					Logger.logTagged(TAG, "run(LogerCollecter.java:97)" + "--Error-->>"
							+ e.toString());
				}

				Logger.logTagged(TAG, "run(LogerCollecter.java:99)" + "--Info-->>"
						+ "logecollect thread end");
			}

		}).start();

	}

	/**
	 * State is reset first, so getCurrentFileName reports no active file during teardown.
	 * Destroying the process before closing the reader unblocks the reader thread.
	 */
	private void closeIO() {
		currentFileName = "";
		started = false;
		if (null != stopTimer) {
			stopTimer.cancel();
		}

		try {
			if (null != process) {
				process.destroy();
			}

			if (null != processReader) {
				processReader.close();
			}
			if (null != processInput) {
				processInput.close();
			}

			if (null != bufferedWriter) {
				bufferedWriter.close();
			}

			if (null != fileWriter) {
				fileWriter.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.logTagged(TAG, "closeIO(LogerCollecter.java:124)" + "--Error-->>"
					+ "close logercollecter error" + e.toString());
			Logger.logTagged(TAG, "closeIO(LogerCollecter.java:125)" + "--Error-->>"
					+ e.toString());
		}
		
		// The listener runs on whichever thread called closeIO: the caller's thread or the Timer's
		// thread. It runs after the writers are closed, even if closing failed.
		if (null != listener) {
			listener.onFinished();
		}
	}

	public void stopGetLog() {
		Logger.logTagged(TAG, "stopGetLog(LogerCollecter.java:133)" + "--Info-->>"
				+ "stop get log");
		closeIO();
	}

	private File createLogFile() {
		// The timestamp has minute resolution. Two rounds started in the same minute get the same
		// name, and the older file is deleted below.
		String timeStamp = (new SimpleDateFormat("yyyyMMddHHmm")).format(new Date());
		String fileName = deviceId + "_" + appId + "_" + versionCode + "_"
				+ timeStamp + ".log";
		File logFile = new File(logDir, fileName);
		if (logFile.exists()) {
			logFile.delete();
		}

		try {
			logFile.createNewFile();
			logFile.setReadable(true);
			logFile.setWritable(true);
			currentFileName = logFile.getName();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.logTagged(TAG, "formatFile(LogerCollecter.java:152)" + "--Error-->>"
					+ "create loger file error" + e.toString());
			logFile = null;
		}

		return logFile;
	}

	public String getCurrentFileName() {
		return this.currentFileName;
	}

	public interface OnLogFinishedListener {
		void onFinished();
	}

	private void scheduleStop(int timeout) {
		// Example: timeout 3 gives 3 * 60 * 1000 = 180000 ms. A timeout of 0 or any negative value
		// falls back to 5 minutes, 300000 ms.
		int minutes = timeout <= 0 ? 5 : timeout;
		stopTimer = new Timer();

		stopTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				stopGetLog();
			}
		}, minutes * 60 * 1000);
	}

	public void setDeviceId(String deviceId) {
		if (null != deviceId) {
			this.deviceId = deviceId;
		}
	}

	/**
	 * NOTE: 外部调用该方法设定logcat的过滤标签
	 */
	public void setFilter(String filter) {
		// Example: filter MyTag:D gives logcat -s MyTag:D -v time. It takes effect at the next
		// startGetLog, and null or empty keeps the current command.
		if (null != filter && !filter.isEmpty()) {
			command = "logcat -s" + " " + filter + " " + "-v time";
		}
	}
	
}
