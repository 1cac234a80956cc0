/*
 * Names the command codes of the device protocol: each constant carries one byte that buildFrame
 * writes at index 3 of an outgoing frame, and whose decimal value the subid switch in handleFrame
 * matches, as 0x15 for case 21.
 */
package com.samsung.android.app.sbottle.bluetooth;

public enum BtrCommand {
    /**
     * handleFrame accepts only replies whose id byte equals this code, 0x04.
     */
    BTR_COMMAND_CHECK(0x04),
    BTR_SET_VOL(0x0B),
    BTR_GET_VOL(0x0C),
    BTR_GET_VOLTAGE(0x15),
    BTR_SEND_VOLTAGE(0x16),
    BTR_GET_BT_SIGNAL(0x1F),
    BTR_SET_BT_SIGNAL(0x20),
    BTR_GET_BT_CONNECT_STATE(0x21),
    BTR_SET_SYSTEM_TIME(0x22),
    BTR_GET_SYSTEM_TIME(0x23),
    BTR_GET_ALARM_TIME(0x24),
    BTR_SET_ALARM_TIME(0x25),
    BTR_GET_PRODUCE_NAME(0x27),
    BTR_GET_SOFTWARE_VERSION(0x28),
    BTR_GET_PRODUCER_SERIALID(0x29),
    BTR_SET_POWEROFF_TIME(0x30),
    BTR_GET_POWEROFF_TIME(0x31),
    BTR_SET_ON_OFF_COLOR(0x34),
    BTR_GET_ON_OFF_COLOR(0x35), 
    BTR_SET_LIGHT_MODE(0x60),
    BTR_GET_LIGHT_MODE(0x61),
    BTR_GET_LIGHT_COLOR(0x62),
    BTR_SET_LIGHT_COLOR(0x63),
    BTR_SET_LIGHT_BRIGHT(0x64),
    BTR_GET_LIGHT_BRIGHT(0x65),
    BTR_GET_LIGHT_ALL(0x66),
    BTR_SET_LIGHT_ALL(0x67),
    BTR_RESET_LIGHT(0x68),
    BTR_SET_LIGHT_W(0x6B),
    BTR_GET_LIGHT_W(0x6C),
    BTR_SET_BLINK_FLAG(0x6D),
    BTR_GET_BLINK_FLAG(0x6E),
    BTR_GET_BTR_VERSION(0x6F),
    BTR_LCD_SET_MODE(0x70),
    BTR_LCD_GET_MODE(0x71),
    BTR_SET_GSESOR(0xA0),
    BTR_GET_GSESOR(0xA1),
    BTR_SET_GSENSER_OPEN(0xA2),
    BTR_GET_GSENSER_OPEN(0xA3),
    BTR_SET_GSENSER_DATA(0xA4),
    BTR_GET_GSENSER_DATA(0xA5),
    BTR_GET_MCU_VER(0xA6),
    BTR_GET_BATERY_MCU(0x37), 
	BTR_SET_POWER_STATE(0x2E);

    private int code;
    
    BtrCommand(int code) {
        this.code = code;
    }
    
    /**
     * All codes fit in one byte, at most 0xA6, so masking with 0xFF in buildFrame loses nothing.
     */
    public int getCode() {
        return code;
    }
}
