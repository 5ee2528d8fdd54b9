/*
 * Sends leveled log messages through one shared instance to Android's Log.println under a single
 * mutable tag, and prints only while the debug flag is set.
 */
package org.elrinex.mookup.util;

import android.util.Log;

/**
 * 로그 출력을 관리 클래스.
 *
 */
public class LogManager {
	private static LogManager log = new LogManager();
	private volatile String _TAG;
	private volatile boolean _DEBUG = true;

	/**
	 * Overwrites the tag on the one shared instance, so every caller then logs under the most
	 * recent tag.
	 */
	public static LogManager getInstance(String _TAG) {
		log._TAG = _TAG;
		return log;
	}

	public static LogManager getInstance() {
		return log;
	}

	public void v(String msg) {
		printLog(Log.VERBOSE, msg, null);
	}

	public void e(String msg) {
		printLog(Log.ERROR, msg, null);
	}

	public void d(String msg) {
		printLog(Log.DEBUG, msg, null);
	}

	public void w(String msg) {
		printLog(Log.WARN, msg, null);
	}

	public void i(String msg) {
		printLog(Log.INFO, msg, null);
	}

	
	public String getTAG() {
		return _TAG;
	}

	public void setTAG(String _TAG) {
		this._TAG = _TAG;
	}

	public boolean isDEBUG() {
		return _DEBUG;
	}

	private void printLog(int priority, String msg, Throwable ex) {
		// The flag starts true and nothing here changes it, so every message prints.
		if (_DEBUG) {
			Log.println(priority, _TAG, validationMsg(msg));
		}
	}

	/**
	 * Puts a fixed placeholder in place of a null message, so a line still prints.
	 */
	private String validationMsg(String msg) {
		return msg == null ? "문자열 없음" : msg;
	}
}
