/*
 * Sends debug messages to logcat and also queues them for log files under the external storage
 * logs directory. Each message goes whole into the FileSink buffer, while logcat receives it split
 * into chunks. Once the buffer has reached its size limit, the next append flushes it. A flush
 * swaps the text out under a lock and writes it to a new file, named by the current time, on a
 * background handler thread. Afterwards only the newest files are kept.
 */
package app.util;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class FileLogger {
	private static boolean enabled = true;
	private static int level = 1;

	private static boolean fileEnabled = false;
	private static int maxFiles = 10;

	private static String fileSuffix = ".log";
	private static String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/logs";

	public static final FileSink writer;
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	
	static {
		writer = new FileSink();
	}
	
	/**
	 * Logcat gets chunks of 1948 characters, so a 4000-character message prints as 1948, 1948 and
	 * 104 characters, while the file buffer gets it as one line. A null tag or message is dropped
	 * entirely.
	 */
	private static void writeChunked(int level, String tag, String msg){
		if(msg!=null && tag!=null){
			int maxLength = 1948;
			writer.append(msg);
			if(msg.length() > maxLength){
				while(msg.length()>maxLength){
					printLog(level, tag, msg.substring(0, maxLength));
					msg = msg.substring(maxLength);
				}
			}
			printLog(level, tag, msg);
		}
	}
	
	public static void debug(String tag, String msg){
		// Passes only when the configured level is debug or lower; level starts at 1.
		if(1 >= level && enabled){
			writeChunked(1, tag, msg);
		}
	}
	
	// Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
	private static void printLog(int level, String tag, String msg) {
		if (level == 0)
			Log.v(tag, msg);
		else if (level == 1)
			Log.d(tag, msg);
		else if (level == 2)
			Log.i(tag, msg);
		else if (level == 3)
			Log.w(tag, msg);
		else if (level == 4)
			Log.e(tag, msg);
	}
	
	/**
	 * Returns full paths of files ending in the suffix, or of every file when suffix is null. They
	 * are sorted newest first by modification time. The result is null when dir is empty or cannot
	 * be listed.
	 */
	private static String[] listLogFiles(String dir, final String suffix) {
		String[] fileNames = null;

		if (!TextUtils.isEmpty(dir)) {
			fileNames = new File(dir).list(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					return suffix != null ? filename.endsWith(suffix) : true;
				}

			});
		}

		if (fileNames != null) {
			for (int i = 0; i < fileNames.length; i++) {
				fileNames[i] = dir + File.separator + fileNames[i];
			}

			Arrays.sort(fileNames, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					long lm = new File(lhs).lastModified();
					long rm = new File(rhs).lastModified();
					return Long.compare(rm, lm);
				}
			});
		}

		return fileNames;
	}
	
	public static final class FileSink {
		private final static DateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS");
		private StringBuilder buffer = new StringBuilder();
		private final int maxSize = 500 * 1024;
		private final Object lock = new Object();
		private Handler handler;

		public FileSink() {
			HandlerThread logThread = new HandlerThread("ToFile");
			logThread.start();
			handler = new Handler(logThread.getLooper());
		}
		
		private static void deleteOldFiles() {
			String[] fileNames = listLogFiles(logDir, fileSuffix);
			if (fileNames != null) {
				int len = fileNames.length;
				// Files past the first maxFiles in that newest-first order are deleted, so with 12
				// files the two oldest go.
				if (len > maxFiles) {
					for (int i = maxFiles; i < len; i++) {
						new File(fileNames[i]).delete();
					}
				}
			}
		}

		private void writeToFile(String str) {
			if (!TextUtils.isEmpty(str)) {
				File file = new File(logDir, fileNameFormat.format(new Date()) + fileSuffix);
				FileUtils.writeNewFile(file, str);
				deleteOldFiles();
			}
		}

		/**
		 * Swapping in a fresh builder under the lock lets appends continue while the old text is
		 * written on the ToFile thread. An empty buffer posts a task that writes nothing.
		 */
		public FileSink flush() {
			final String text;
			
			synchronized (lock) {
				text = buffer.toString();
				buffer = new StringBuilder();
			}
			
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					writeToFile(text);
				}
			});
			
			return this;
		}

		public FileSink append(String text) {
			if (buffer.length() >= maxSize) {
				flush();
			}

			synchronized (lock) {
				buffer.append(text).append("\n");
			}

			return this;
		}
	}
	
}
