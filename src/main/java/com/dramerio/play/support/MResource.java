/*
 * Resolves Android resource ids by name through reflection on the app's generated R class, and
 * reads whole asset files into byte arrays. Both methods print and swallow their errors, returning
 * 0 or null instead.
 */
package com.dramerio.play.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class MResource {
    public static final String string_voiceshort = "c4player_store_player_voiceshort";
    public static final String string_voicecancel = "c4player_store_player_voicecancel";

    public static int getIdByName(Context context, String className,
                                  String valueName) {
        String packageName = context.getPackageName();
        Class r = null;
        int id = 0;
        try {
            // Nested R classes have binary names like pkg.R$string, so the part after '$' is
            // matched against a className such as "string".
            Class[] clazzes = Class.forName(packageName + ".R").getClasses();
            for (int i = 0; i < clazzes.length; i++) {
                if (clazzes[i].getName().split("\\$")[1].equals(className)) {
                    r = clazzes[i];
                    break;
                }
            }
            if (r != null) {
                // The field is static, so the object passed to getInt is ignored. A missing class
                // or field leaves id at 0.
                Field f = r.getField(valueName);
                id = f.getInt(r);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static byte[] getByteArray(Context context, String asset) {
        try {
            InputStream inputStream = context.getResources().getAssets().open(
                    asset);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int inSize;
            // Copies in 4 KB chunks until read returns -1, so an asset of any length is read in
            // full.
            while (-1 != (inSize = inputStream.read(buffer))) {
                byteArrayOutputStream.write(buffer, 0, inSize);
            }

            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
