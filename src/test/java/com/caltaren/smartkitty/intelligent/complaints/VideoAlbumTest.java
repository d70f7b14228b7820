/*
 * Drives the album picker with a photo limit of one against a stub server that holds two extra
 * photos. It checks that the photo rows load and that tapping a photo opens PhotoViewActivity at
 * that photo's position. It then checks that ticking a photo shows the bottom bar, that a second
 * tick is refused with a toast, and that confirming returns only the chosen file key.
 */
package com.caltaren.smartkitty.intelligent.complaints;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smartkitty.stubserver.StubServer;

import org.junit.Test;

import java.util.Arrays;

/** The smart album picker — the user's photos, preview, the selection limit, the chosen files. */
public class VideoAlbumTest extends AppTest {

    /**
     * Each call sets the createTime minute to the id's last digit, so 9001 gets 10:01 and 9002
     * gets 10:02, and 9002 sorts ahead of 9001.
     */
    private static void addPhoto(int id, String key) {
        // newest first: a day after everything seeded
        server.table("files").add(StubServer.obj("fileId", id, "userId", 4, "type", "4", "fileUrl", key,
                "storeName", "广州天河别克4S店", "createTime", "2099-01-02 10:0" + (id % 10) + ":00"));
    }

    @Test
    public void picksUpToTheLimitAndReturnsTheChosenFiles() {
        login("manager01", "123456");
        addPhoto(9001, "smartcat-app/album/9001.jpg");
        addPhoto(9002, "smartcat-app/album/9002.jpg");
        VideoAlbumActivity a = start(VideoAlbumActivity.class, intent(VideoAlbumActivity.class).putExtra("mPhotoCount", 1));
        RecyclerView grid = AppealsTest.page(a, R.id.video_vp, 0).findViewById(R.id.message_rv);
        // The adapter is attached and filled after a load, so the test polls until at least three
        // items exist before it reads any row.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 3);
        View newest = row(grid, grid.getAdapter().getItemCount(), 1);

        newest.findViewById(R.id.down_rl).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets position 1, the same position as the row tapped, so it opens on that
        // photo.
        assertEquals(1, preview.getIntExtra("currentPosition", -1));

        View bottom = AppealsTest.page(a, R.id.video_vp, 0).findViewById(R.id.rl_bottom);
        assertEquals(View.GONE, bottom.getVisibility());
        newest.findViewById(R.id.check_framelayout).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // With the limit at one, ticking the next row is refused, and only the toast shows for it.
        row(grid, grid.getAdapter().getItemCount(), 2).findViewById(R.id.check_framelayout).performClick();
        waitForToast("最多支持选取1张照片");
        bottom.findViewById(R.id.btn_yes).performClick();
        assertEquals(88, shadowOf(a).getResultCode());
        // Only 9002's key comes back, because the refused second tick added nothing to the
        // selection.
        assertEquals(Arrays.asList("smartcat-app/album/9002.jpg"), shadowOf(a).getResultIntent().getSerializableExtra("imageList"));
    }
}
