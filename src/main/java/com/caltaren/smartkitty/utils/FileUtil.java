/*
 * Reads and writes files named relative to ConstantMgr.FILE_PATH, serializing objects to JSON
 * through GsonUtil. It also builds a province-to-city tree from flat region records, either parsed
 * from a JSON file or passed in. Failures are printed and turned into false or null instead of
 * being thrown.
 */
package com.caltaren.smartkitty.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.model.city.BCity;
import com.caltaren.smartkitty.data.model.city.BProvince;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:文件工具类
 */
public class FileUtil {

    public FileUtil() {

    }

    /**
     * 建立文件
     */
    public static void createFile(String newFileName) {
        // Parent folders are not created here, and createNewFile leaves an existing file as it is.
        File f = new File(ConstantMgr.FILE_PATH + File.separator + newFileName);
        try {
            f.createNewFile();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean isFileExist(String filename){
        File f = new File(ConstantMgr.FILE_PATH + File.separator + filename);
        return f.exists();
    }

    /**
     * 写文件
     */
    public static <T>void writeFile(String filename, T data) {
        writeFile(filename, GsonUtil.toJson(data));
    }

    /**
     * 写文件
     */
    public static void writeFile(String filename, String content) {
        try {
            // Encodes with the platform default charset, the same one readFile uses to decode.
            writeBytes(filename, content.getBytes());
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * 写字节数组
     */
    public static boolean writeBytes(String filename, byte[] writebytes) {
        try {
            // Overwrites any existing file; the method returns true only after the bytes are
            // written and the stream is closed.
            FileOutputStream fs = new FileOutputStream(
                    ConstantMgr.FILE_PATH + File.separator + filename);
            fs.write(writebytes);
            fs.close();
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    /**
     * 读文件
     */
    public static String readFile(String filename) {
        byte []data = readBytes(filename);
        String content = null;
        try {
            // When readBytes returned null, this line throws and content stays null, so callers
            // get null for a missing or unreadable file.
            content = new String(data);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return content;
    }

    /**
     * 读字节数组
     */
    public static byte[] readBytes(String filename) {
        try {
            FileInputStream fs = new FileInputStream(
                    ConstantMgr.FILE_PATH + File.separator + filename);
            // Sizes the buffer from available() and reads once, taking that value as the whole
            // file length.
            byte[] localData = new byte[fs.available()];
            fs.read(localData);
            fs.close();
            return localData;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    public static ArrayList<BProvince> getCity(String name) {
        return (ArrayList<BProvince>) GsonUtil.parse(readFile(name), new TypeToken<ArrayList<BProvince>>() {
        }.getType());
    }

    /**
     * Treats level-1 records as provinces and attaches to each one every level-2 record whose
     * parentId equals the province id as text; records of other levels are dropped. For example, a
     * province with id 5 gets every city whose parentId is "5". Provinces keep their input order,
     * and each one scans all cities.
     */
    public static ArrayList<BProvince> getCity(List<BCity> items) {
        ArrayList<BProvince> bProvinces = new ArrayList<>();
        ArrayList<BCity> list = new ArrayList<>();
        ArrayList<BCity> list1 = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLevel() == 1) {
                list.add(items.get(i));
            } else if (items.get(i).getLevel() == 2) {
                list1.add(items.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ArrayList<BCity> list2 = new ArrayList<>();

            for (int j = 0; j < list1.size(); j++) {
                if (list1.get(j).getParentId().equals("" + list.get(i).getId())) {
                    list2.add(list1.get(j));
                }
            }
            BProvince bProvince= new BProvince(list.get(i).getId(),list.get(i).getLevel(),list.get(i).getParentId(),list.get(i).getRegName(),list.get(i).getSort(), list2);
            bProvinces.add(bProvince);
        }
        return bProvinces;
    }

    public static Uri getContentUri(Context context, String source2) {
        Uri uri;
        File file = new File(ConstantMgr.FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(source2));
        } else {
            uri = FileProvider.getUriForFile(context, "com.caltaren.smart.provider", new File(source2));
        }
        return uri;
    }
}
