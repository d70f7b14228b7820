/*
 * Wraps a remote sensor service so that callers register plain SensorListener objects. Each
 * listener gets one binder callback stub, and that stub re-posts every sensor event to the main
 * thread. The shared state is a concurrent map from each listener to its stub and its accumulated
 * type mask. Registering the same listener again ORs the new bits into the stored mask and
 * re-registers the same stub, while unregistering removes the entry and hands that stub back to
 * the service. Every remote call first checks that the service reference is non-null and its
 * binder alive, and a RemoteException is printed and turned into false or null.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;
import com.selvovel.glass3.sdk.hid.ISensorEventListener;
import com.selvovel.glass3.sdk.hid.ISensorServiceAIDL;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 传感器客户端，用于自定义实现 Hid 接口里的方法
 */
public class SensorClient implements ISensorClient {

    /**
     * ===================================================== 关于sensor_type说明：
     * 将 type 设置为 1 打开的是电子指南针；
     * 将 type 设置为 2 打开的是加速度；
     * 将 type 设置为 4 打开的是陀螺仪；
     * 通过 | 的组合来打开或关闭相应的传感器
     * =====================================================
     */

    public static final int SENSOR_TYPE_COMPASS = 1;
    /**
     * Each constant is a distinct single bit, so OR-ing them gives a mask from which every sensor
     * can be recovered; for example COMPASS | GYROSCOPE is 1 | 4 = 5.
     */
    public static final int SENSOR_TYPE_ACCELERATOR = 2;
    public static final int SENSOR_TYPE_GYROSCOPE = 4;

    /**
     * Hid 传感器服务远端对象
     */
    private ISensorServiceAIDL mISensorServiceAIDL;

    /**
     * UI handler，用于将传感器事件回掉到 UI 线程
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * 用于记录当前注册的所有传感器
     */
    private ConcurrentMap<SensorListener, SensorInfo> mSensorList;

    /**
     * The map exists before any registration; the service may be null, in which case every later
     * call returns false or null without touching it.
     */
    public SensorClient(ISensorServiceAIDL iSensorService) {
        mSensorList = new ConcurrentHashMap<>();
        mISensorServiceAIDL = iSensorService;
    }

    @Override
    public boolean registerSensorLister(int type, final SensorListener listener) {
        // When the service is null or its binder is dead, false is returned and the map is left
        // unchanged.
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                ISensorEventListener.Stub sensorEventListener;

                // On the first registration a new stub is created and stored, so the service later
                // receives this same stub object for the listener on every call, which lets
                // unregister identify it.
                if (!mSensorList.containsKey(listener)) {  //未注册的传感器监听器
                    // onSensorChanged runs on a binder thread and wraps the event in a Runnable
                    // posted to the main looper, so the listener is called on the main thread in
                    // posting order.
                    sensorEventListener = new ISensorEventListener.Stub() {
                        @Override
                        public void onSensorChanged(int sensor_type, int x, int y, int z) throws RemoteException {
                            // 将传感器事件回调到主线程中
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSensorChanged(sensor_type, x, y, z);
                                    }
                                }
                            });

                        }
                    };
                    // The entry is stored before the remote call, so if the service rejects the
                    // registration or throws, the listener still stays in the map with this type.
                    mSensorList.put(listener, new SensorInfo(sensorEventListener, type));
                } else {
                    // For a repeat registration the stored stub is reused instead of creating a
                    // second one.
                    sensorEventListener = mSensorList.get(listener).sensorEventListener;
                    int oldType = mSensorList.get(listener).type;
                    // newType is the union of the stored and requested bits; for example, stored
                    // ACCELERATOR (2) plus a GYROSCOPE (4) request gives 2 | 4 = 6. The branches
                    // below assign the same union, so the result is oldType | type in every case.
                    int newType = oldType | type;
                    if (oldType == SENSOR_TYPE_ACCELERATOR || oldType == SENSOR_TYPE_COMPASS || oldType == SENSOR_TYPE_GYROSCOPE) {
                        newType = oldType | type;
                    } else if ((oldType == (SENSOR_TYPE_ACCELERATOR | SENSOR_TYPE_COMPASS) && type == SENSOR_TYPE_GYROSCOPE) || (oldType == (SENSOR_TYPE_GYROSCOPE | SENSOR_TYPE_COMPASS) && type == SENSOR_TYPE_ACCELERATOR) || (oldType == (SENSOR_TYPE_ACCELERATOR | SENSOR_TYPE_GYROSCOPE) && type == SENSOR_TYPE_COMPASS)) {
                        newType = oldType | type;
                    }
                    // The stored mask is updated in place through the map's value object, and type
                    // is replaced so the service receives the full combined mask rather than only
                    // the newly added bits.
                    mSensorList.get(listener).type = newType;
                    type = newType;
                }

                return mISensorServiceAIDL.registerSensorLister(type, sensorEventListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    @Override
    public boolean unregisterSensorListener(final SensorListener listener) {
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            if (mSensorList.containsKey(listener)) {
                try {
                    // The entry is removed before the remote call, so it is gone from the map even
                    // if the service throws or returns false.
                    ISensorEventListener.Stub sensorEventListener = mSensorList.remove(listener).sensorEventListener;
                    return mISensorServiceAIDL.unregisterSensorListener(sensorEventListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public CompassAttribute getCompassAttribute() {
        // Both attribute getters return null when the binder is dead or the call throws, so
        // callers must handle null.
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                return mISensorServiceAIDL.getCompassAttribute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public AcceleratorGyroAttribute getAcceleratorGyroAttribute() {
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                return mISensorServiceAIDL.getAcceleratorGyroAttribute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public boolean setCompassSwitch(boolean on) {
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                // The service answers with an int status; only 0 maps to true, and any other value
                // gives false.
                return mISensorServiceAIDL.setCompassSwitch(on) == 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean setAcceleratorSwitch(boolean on) {
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                return mISensorServiceAIDL.setAcceleratorSwitch(on) == 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean setAcceleratorFSR(int fsr) {
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                // fsr is passed through unchanged with no range check on this side.
                return mISensorServiceAIDL.setAcceleratorFSR(fsr) == 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean setGyroSwitch(boolean on) {
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                return mISensorServiceAIDL.setGyroSwitch(on) == 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean setGyroFSR(int fsr) {
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                return mISensorServiceAIDL.setGyroFSR(fsr) == 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Each stored stub is unregistered while the binder is alive. The map is cleared afterwards
     * even when the binder is dead or a call throws, so no entry survives release.
     */
    public void release() {
        if (mSensorList != null) {
            for (Map.Entry<SensorListener, SensorInfo> entry : mSensorList.entrySet()) {
                ISensorEventListener.Stub sensorEventListener = entry.getValue().sensorEventListener;
                try {
                    if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
                        mISensorServiceAIDL.unregisterSensorListener(sensorEventListener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mSensorList.clear();
        }
    }

    /**
     * Mutable holder whose type field is rewritten in place when a listener registers again.
     */
    private static class SensorInfo {
        ISensorEventListener.Stub sensorEventListener;
        int type;

        public SensorInfo(ISensorEventListener.Stub sensorEventListener, int type) {
            this.sensorEventListener = sensorEventListener;
            this.type = type;
        }
    }
}
