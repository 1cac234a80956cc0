/*
 * Marker type that every device-event callback extends, so that one dispatcher list can hold them
 * all.
 */
package com.samsung.android.app.sbottle.service;

public interface DeviceListener{
}
