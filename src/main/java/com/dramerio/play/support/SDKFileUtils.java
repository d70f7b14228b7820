/*
 * Copies the font asset msyh.ttf into the ulu_sdk folder under external storage, so that
 * getFontPath points at a real file. The paths are fixed when the class loads, and installFont
 * overwrites any existing copy.
 */
package com.dramerio.play.support;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKFileUtils{
	public static final String mSDKFolder = Environment.getExternalStorageDirectory().getPath() + File.separator + "ulu_sdk";
    private static String mFontName = "msyh.ttf";
    private static String mFontPath = mSDKFolder + File.separator + mFontName;
    public static String getFontPath(){
    	return mFontPath;
    }
    
	static public void installFont(Context context) {
        InputStream ins;
        try {
            ins = context.getResources().getAssets().open(mFontName);
            
    	    FUtils.createFolder(mSDKFolder);
            FileOutputStream fos = new FileOutputStream(mFontPath);
            byte[] buffer = new byte[512];
            int i;
            // Stops on -1 at end of stream. An IOException anywhere skips the closes and the
            // success log.
            while ((i = ins.read(buffer)) > 0) {
                fos.write(buffer, 0, i);
            }
            fos.flush();
            fos.close();
            ins.close();
            L.d("_player", "Font install success");
        } catch (IOException e) {
		    e.printStackTrace();
        }

	}

}
