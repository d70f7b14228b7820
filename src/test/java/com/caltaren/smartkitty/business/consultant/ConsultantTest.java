package com.caltaren.smartkitty.business.consultant;

import static com.caltaren.smartkitty.common.PickersTest.intent;
import static com.caltaren.smartkitty.common.PickersTest.row;
import static com.caltaren.smartkitty.common.PickersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaren.smartkitty.AppTest;
import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.business.consultant.previewtable.PreviewTableActivity;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.network.NetWorkApi;
import com.caltaren.smartkitty.widget.WhiteDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The service advisor's tab: waiting cars, cars waiting for delivery, the form, items, details, history. */
public class ConsultantTest extends AppTest {

    /** OSSMgr is initialised once per class loader; point it at this class's stand-in. */
    @Before
    public void pointObjectStoreHere() throws Exception {
        Field oss = OSSMgr.class.getDeclaredField("oss");
        oss.setAccessible(true);
        oss.set(OSSMgr.getInstance(), null);
        OSSMgr.getInstance().init(RuntimeEnvironment.getApplication(), SmartKittyApp.ossEndpoint(NetWorkApi.endPoint),
                OSSMgr.accessKeyId, OSSMgr.accessKeySecret);
    }

    static HomeActivity home() {
        return start(HomeActivity.class, login("sa01", "123456"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog white() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WhiteDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static SweetAlertDialog sweet(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static String status(int id) {
        return server.row("prechecks", "id", id).get("status").getAsString();
    }

    /** The row of the list showing the plate. */
    static View rowOf(RecyclerView list, int count, String plate, int plateId) {
        for (int i = 0; i < count; i++) {
            View row = row(list, count, i);
            if (plate.equals(text(row, plateId))) return row;
        }
        throw new AssertionError(plate + " not listed");
    }

    @Test
    public void waitingCarsAreListedSortedSearchedIgnoredAndReceived() {
        HomeActivity home = home();
        RecyclerView list = view(home, R.id.rv_wait_car);
        View first = row(list, 4, 0);                       // store 1's four waiting cars, the longest wait first
        assertEquals("沪C24680", text(first, R.id.tv_wait_car_number));
        assertEquals("孙先生", text(first, R.id.tv_wait_car_owner));
        assertTrue(text(first, R.id.tv_wait_car_minute).contains("50"));
        waitFor(() -> "待接车(4)".equals(((RadioButton) view(home, R.id.rb_wait_car)).getText().toString())
                && "待交车(3)".equals(((RadioButton) view(home, R.id.rb_pending_car)).getText().toString()));
        // the sort toggle: the latest arrival first
        TextView sort = view(home, R.id.tv_wait_car_sort);
        sort.performClick();
        assertEquals("按到店时间", sort.getText().toString());
        waitFor(() -> "沪D13579".equals(text(row(list, 4, 0), R.id.tv_wait_car_number)));
        // plate search in lower case
        ((EditText) view(home, R.id.et_search_car)).setText("沪b");
        assertEquals("沪B67890", text(row(list, 1, 0), R.id.tv_wait_car_number));
        ((EditText) view(home, R.id.et_search_car)).setText("");
        // a car another advisor holds
        rowOf(list, 4, "沪C24680", R.id.tv_wait_car_number).findViewById(R.id.bt_wait_car_receives).performClick();
        waitForToast("该车已接待！");
        // ignore, after its confirm
        rowOf(list, 4, "沪B67890", R.id.tv_wait_car_number).findViewById(R.id.bt_wait_car_ignore).performClick();
        white().findViewById(R.id.confirm_white_dialog).performClick();
        sweet("请求成功！");
        assertEquals("ignored", status(102));
        row(list, 3, 0);
        // receive: locked for this advisor, the form opens with the car
        rowOf(list, 3, "沪A12345", R.id.tv_wait_car_number).findViewById(R.id.bt_wait_car_receives).performClick();
        Intent form = waitForStart(home);
        assertEquals(PreviewTableActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("101", form.getStringExtra("mHandPreCheckId"));
        assertEquals("1", server.row("prechecks", "id", 101).get("lockedBy").getAsString());
        // leaving the form without submitting unlocks the car
        org.robolectric.android.controller.ActivityController<PreviewTableActivity> c =
                org.robolectric.Robolectric.buildActivity(PreviewTableActivity.class, form).setup();
        c.pause().stop().destroy();
        waitFor(() -> !server.row("prechecks", "id", 101).has("lockedBy"));
    }
}
