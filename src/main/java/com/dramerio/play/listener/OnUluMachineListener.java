/*
 * Same signature as AYClientSDKCallBack.OnRecvOEMData, so data and len can be forwarded unchanged.
 */
package com.dramerio.play.listener;

/**
 * Raw OEM data a device sends back through the SDK (JSON parsed by MachineControl).
 */
public interface OnUluMachineListener {
    void OnRecvOEMData(String serial, int channel, int dataType, byte[] data, int len);
}
