// Stand-in for PhotoPicker's picking screen (me.iwf.photopicker, not served by a registry): asks the
// system's picker for images, copies each into the app's cache and answers their paths.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1) > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == PICK && resultCode == RESULT_OK && data != null) {
            int max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1);
            ClipData clip = data.getClipData();
            try {
                if (clip != null) {
                    // Picks past the maximum are dropped silently, unlike the library's grid,
                    // which refuses a selection beyond the maximum.
                    for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) {
                        paths.add(copy(clip.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    paths.add(copy(data.getData()));
                }
            } catch (IOException e) {
                paths.clear();
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        }
        finish();
    }

    private String copy(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "photopicker");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
