/*
 * Builds and shows a centred popup listing the paired Bluetooth devices of the given adapter, with
 * an empty notice and a close button. Each call to mData rebuilds the popup from scratch with the
 * current pairing list. The close button's handler dismisses whichever popup mData created last.
 */
package com.caltaren.smartkitty.video.live.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备弹窗：列出已配对的蓝牙设备（耳机、麦克风等）
 */
public class BlePopupWindow implements View.OnClickListener {

    private Context mContext;
    private BluetoothAdapter mAdapter;
    private RelativeLayout mParent;
    private PopupWindow mPopup;

    public BlePopupWindow(Context context, BluetoothAdapter adapter, RelativeLayout parent) {
        this.mContext = context;
        this.mAdapter = adapter;
        this.mParent = parent;
    }

    /**
     * 显示已配对设备
     */
    public void mData() {
        // Closes a popup still on screen before its field is replaced, so no earlier popup is left
        // open without a reference.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_ble, null);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.ll_ble_devices);
        List<String> names = bondedDevices();
        for (String name : names) {
            TextView row = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_ble_device, list, false);
            row.setText(name);
            list.addView(row);
        }
        // The empty-state text only appears when no device names were collected.
        view.findViewById(R.id.tv_ble_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_ble_close).setOnClickListener(this);
        // The last argument makes the popup focusable. With outside touch enabled, taps outside it
        // close it.
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopup.setOutsideTouchable(true);
        mPopup.showAtLocation(mParent, Gravity.CENTER, 0, 0);
    }

    private List<String> bondedDevices() {
        List<String> names = new ArrayList<>();
        if (mAdapter == null) {
            return names;
        }
        // A SecurityException stops the loop and keeps any names already added, so the list may be
        // empty or partial.
        try {
            for (BluetoothDevice device : mAdapter.getBondedDevices()) {
                // A device without a name shows only its address. Otherwise the name and address
                // are joined by two spaces.
                names.add(device.getName() == null ? device.getAddress() : device.getName() + "  " + device.getAddress());
            }
        } catch (SecurityException e) {
            // 没有蓝牙权限时列表为空
        }
        return names;
    }

    @Override
    public void onClick(View v) {
        // Only the close view uses this listener, and mPopup is always set before that view is
        // shown.
        mPopup.dismiss();
    }
}
