/*
 * Writes raw bytes to a file through a buffered stream when enabled at construction. With run
 * false, or if opening fails, write and close perform no I/O. mOpened gates every operation and
 * close clears it, so writes after close are dropped and a second close is harmless.
 */
package com.dramerio.play.support;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFile {
	private String TAG = "__LogFile";
	private File mFile;
	private BufferedOutputStream mOutputStream;
	private  boolean mOpened = false;
	
	public LogFile(String path, boolean run) {
		mOpened = run;
		if (mOpened) {
			open(path, mOpened);
		}
		
	}
	
	public LogFile(String path, boolean run, boolean bCreate) {
		mOpened = run;
		if (mOpened) {

			// With bCreate, any existing file at path is deleted before it is opened.
			if (bCreate) {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
			}
			
			open(path, mOpened);
			
		}
	}
	
	private void open(String path, boolean bshow) {
		mFile = FUtils.createFile(path);
		try {
			mOutputStream = new BufferedOutputStream(new FileOutputStream(mFile));
			L.d("_player", "opened: " + mFile.getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mOpened = false;
		}
	}
	
	public void write(byte[] buf, int len) {
		if (mOpened) {
			try {
				// I/O errors are printed and swallowed, so one failed write does not stop later
				// ones.
				mOutputStream.write(buf, 0, len);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void close() {
		if (mOpened) {
			try {
				mOutputStream.flush();
				mOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		
		mOpened = false;
	}

}
