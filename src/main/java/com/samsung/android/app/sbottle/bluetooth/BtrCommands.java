/*
 * Builds outgoing command frames for the bottle. Each method pairs one BtrCommand code with an
 * optional payload and leaves framing to BtrPacketHandler.buildFrame, returning the bytes to send.
 * Setters take a payload built by the caller; getters and setLightWhite pass null, so their frame
 * carries only the command. The class keeps no state, so its methods can be called in any order.
 */
package com.samsung.android.app.sbottle.bluetooth;

public class BtrCommands {
    /**
     * Holds the simple class name, "BtrCommands".
     */
    public static final String TAG = BtrCommands.class.getSimpleName();

    /**
     * The payload is passed on unchanged, so its layout for each command is the caller's
     * responsibility.
     */
    public static byte[] setPowerState(byte[] value) {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_SET_POWER_STATE, value);
    }

    public static byte[] setLightColor(byte[] value) {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_SET_LIGHT_COLOR, value);
    }

    public static byte[] setLightMode(byte[] value) {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_SET_LIGHT_MODE, value);
    }

    public static byte[] setBlinkFlag(byte[] value) {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_SET_BLINK_FLAG, value);
    }

    public static byte[] setGsensor(byte[] value) {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_SET_GSESOR, value);
    }

    public static byte[] setPowerOffTime(byte[] value) {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_SET_POWEROFF_TIME, value);
    }

    public static byte[] setLightBrightness(byte[] value) {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_SET_LIGHT_BRIGHT, value);
    }

    /**
     * Like the getters, this passes a null payload, so the command code alone selects the action.
     */
    public static byte[] setLightWhite() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_SET_LIGHT_W, null);
    }

    public static byte[] getMcuVersion() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_MCU_VER, null);
    }

    public static byte[] getSoftwareVersion() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_SOFTWARE_VERSION, null);
    }

    public static byte[] getLightMode() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_LIGHT_MODE, null);
    }

    public static byte[] getVolume() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_VOL, null);
    }

    public static byte[] getBatteryMcu() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_BATERY_MCU, null);
    }

    public static byte[] getPowerOffTime() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_POWEROFF_TIME, null);
    }

    public static byte[] getLightBrightness() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_LIGHT_BRIGHT, null);
    }

    public static byte[] getGsensor() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_GSESOR, null);
    }

    public static byte[] getVoltage() {
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_VOLTAGE, null);
    }
}
