/*
 * Prunes the logs directory that LogCollector writes and uploads finished log files to an FTP
 * server. Construction resolves the same private logs directory and prunes it at once.
 * uploadLogFiles prunes again and, if any file remains, starts a thread. That thread connects,
 * logs in and stores every file except the one LogCollector is writing. Only files that were
 * stored are deleted locally, so the rest wait for the next upload call.
 */
package com.mirono.loglib.log;

import android.content.Context;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LogFileUtil {
	private static String TAG = "LogerFileUtil";
	private File logDir;

	public LogFileUtil(Context context) {
		logDir = context.getDir("logs", Context.MODE_PRIVATE);
		cleanOldFiles();
	}

	/**
	 * NOTE: 若log文件夹下的文件长度为零则删除该文件<br/>
	 * 若文件数量大于5则删除多于文件<br/>
	 * 返回清理后log文件夹是否为空
	 */
	private boolean cleanOldFiles() {
		// Deletes zero-length files, except the one LogCollector is writing, then the first
		// (count - 5) entries of the listing; with 8 files, the first 3 listed go. listFiles order
		// is unspecified, so these are not necessarily the oldest.
		boolean isEmpty = true;
		File[] logs = logDir.listFiles();
		if (logs.length != 0) {
			for (int i = 0; i < logs.length; i++) {
				// The active file may still be empty before logcat writes to it, so it is spared
				// by name.
				if (logs[i].length() == 0 && !logs[i].getName().equals(LogCollector.getInstance().getCurrentFileName())) {
					boolean deleted = logs[i].delete();
					Logger.logTagged(TAG, "delectMoreFiles(LogerFileUtil.java:77)"
							+ "--Info--删除文件长度为0的文件>> " + logs[i].getName() + "--"
							+ deleted);
				}
			}

			// The directory is listed again so the count leaves out files just deleted.
			logs = logDir.listFiles();
			if (logs.length != 0) {
				// Any remaining file, even the active one, counts as not empty. An upload thread
				// may therefore start with only that file to skip.
				isEmpty = false;
				if (logs.length > 5) {
					int surplus = logs.length - 5;// 删除过多的文件
					for (int i = 0; i < surplus; i++) {
						boolean deleted = logs[i].delete();
						Logger.logTagged(TAG, "delectMoreFiles(LogerFileUtil.java:88)"
								+ "--Info--删除多于文件>> " + deleted);
					}
				}
			}

		}

		return isEmpty;
	}

	/**
	 * Returns at once; the network work runs on a new thread, and its outcome is only logged.
	 */
	public void uploadLogFiles(final String ftpServer, final int port, final String user, final String password) {
		if (null == logDir) {
			Logger.logTagged(TAG, "uploadLogFiles(LogerFileUtil.java:122)" + "--Info-->>"
					+ "LogFileDir is null maybe LogerFileUtil is not init");
			return;
		}

		if (!cleanOldFiles()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					FTPClient ftpClient = new FTPClient();
					int tryTime = 0;
					boolean connected = false;
					int reply;
					try {
						// At most three connect attempts, counted by tryTime 0 to 2. An
						// IOException from connect skips the retries and goes to the catch.
						while (tryTime < 3) {
							ftpClient.connect(ftpServer, port);
							reply = ftpClient.getReplyCode();
							if (!FTPReply.isPositiveCompletion(reply)) {
								ftpClient.disconnect();
								Logger.logTagged(TAG, "run(LogerFileUtil.java:145)"
										+ "--Error-->>" + "connect ftpserver failed "
										+ tryTime);
								tryTime++;
								continue;
							}
							connected = true;
							break;
						}

						if (!connected) {
							Logger.logTagged(TAG,
									"run(LogerFileUtil.java:153)" + "--Error-->>"
											+ "connect ftpserver failed and return");
							return;
						}

						ftpClient.login(user, password);
						reply = ftpClient.getReplyCode();
						if (!FTPReply.isPositiveCompletion(reply)) {
							ftpClient.disconnect();
							Logger.logTagged(TAG,
									"run(LogerFileUtil.java:141)" + "--Error-->>"
											+ "login ftpserver failed and return");
							return;
						}
						// Passive mode is set before any transfer. Files land in the server root
						// under their local names.
						ftpClient.enterLocalPassiveMode();
						ftpClient.changeWorkingDirectory("/");

						File[] logs = logDir.listFiles();
						for (File log : logs) {
							if (log.getName().equals(LogCollector.getInstance().getCurrentFileName())) {
								continue;
							}
							boolean uploadResult;
							try (BufferedInputStream localFile = new BufferedInputStream(
									new FileInputStream(log))) {
								uploadResult = ftpClient.storeFile(log.getName(), localFile);
							}
							Logger.logTagged(TAG, "ftpUploadFile run(LogerFileUtil.java:147)"
									+ "--Info-->>" + "upload-" + uploadResult);

							if (uploadResult) {
								// A file is deleted only after a successful store, so a failed
								// file stays for a later call.
								log.delete();
							} else {
								Logger.logTagged(TAG, "ftpUploadFile run(LogerFileUtil.java:152)"
										+ "--Info-->" + "upload failed >" + log.getName());
							}
						}

						ftpClient.logout();
					} catch (IOException e) {
						e.printStackTrace();
						Logger.logTagged(TAG,
								"ftpUploadFile run(LogerFileUtil.java:158)" + "--Error-->>"
										+ e.toString());
					} finally {
						// Runs on every path, including the early returns after connecting, so an
						// open control connection is dropped.
						if (ftpClient.isConnected()) {
							try {
								ftpClient.disconnect();
							} catch (IOException ioe) {
							}
						}
					}
				}

			}).start();
		} else {
			Logger.logTagged(TAG, "ftpUploadFile(LogerFileUtil.java:127)" + "--Info-->> "
					+ "没有待上传的文件");
		}
	}
}
