/*
 * Receives the parsed VSTResponse together with the serial, channel and dataType it came from.
 */
package com.dramerio.play.listener;

import com.dramerio.play.struct.VSTResponse;

/**
 * A device response, already parsed from the OEM data.
 */
public interface OnUluDeviceListener {
    void OnDeviceResponse(String serial, int channel, int dataType, VSTResponse response);
}
