/*
 * Checks the framing done by BtrPacketHandler and BtrCommands: the exact bytes of built frames,
 * and which broadcasts handleFrame raises for received buffers. broadcastsFor joins its frames
 * into one buffer and passes it in a single handleFrame call. It returns every broadcast the
 * application has recorded so far, so counts within a test include those from earlier calls.
 */
package com.samsung.android.app.sbottle.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BtrPacketHandlerTest {

    private static List<Intent> broadcastsFor(byte[]... frames) {
        int size = 0;
        for (byte[] frame : frames) {
            size += frame.length;
        }
        byte[] buffer = new byte[size];
        int at = 0;
        for (byte[] frame : frames) {
            System.arraycopy(frame, 0, buffer, at, frame.length);
            at += frame.length;
        }
        BtrPacketHandler.handleFrame(buffer, buffer.length);
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    private static byte[] reply(int code, int data) {
        // A device reply is a BTR_COMMAND_CHECK frame whose payload is the command code, 0x55,
        // then one data byte.
        return BtrPacketHandler.buildFrame(BtrCommand.BTR_COMMAND_CHECK, new byte[] {(byte) code, 0x55, (byte) data});
    }

    @Test
    public void framesCarryLengthChecksumAndEscapes() {
        // The length 3 itself is escaped.
        assertArrayEquals(new byte[] {1, 3, 6, 0, 0x61, 0x64, 0, 2}, BtrCommands.getLightMode());
        // Layout: 0x01, a length of data bytes plus 3, 0, the command, the data, a 16-bit sum with
        // the low byte first, then 0x02. The sum adds the unescaped bytes from the length through
        // the data: 4 + 0 + 0x64 + 0x28 = 0x90.
        assertArrayEquals(new byte[] {1, 4, 0, 0x64, 0x28, (byte) 0x90, 0, 2},
                BtrCommands.setLightBrightness(new byte[] {0x28}));
        // 0x01, 0x02 and 0x03 inside a frame become 0x03 0x04, 0x03 0x05 and 0x03 0x06.
        assertArrayEquals(new byte[] {1, 6, 0, 0x63, 3, 4, 3, 5, 3, 6, 0x6F, 0, 2},
                BtrCommands.setLightColor(new byte[] {1, 2, 3}));
    }

    @Test
    public void onlyTheLastWholeValidReplyIsBroadcast() {
        // Two whole replies and a trailing piece with no end mark share one buffer. Only the
        // second reply, data 5, is broadcast, so earlier whole frames in the same buffer are
        // dropped.
        List<Intent> sent = broadcastsFor(reply(0x61, 4), reply(0x61, 5), new byte[] {1, 9});
        assertEquals(1, sent.size());
        assertEquals("com.samsung.android.app.sbottle.action.GET_LIGHTMODE", sent.get(0).getAction());
        assertEquals(5, sent.get(0).getIntExtra("com.samsung.android.app.sbottle.extra.GET_LIGHTMODE", -1));

        byte[] badChecksum = reply(0x65, 40);
        // Index length-3 is the checksum's low byte, just before the high byte and the 0x02 end,
        // so bumping it breaks the sum.
        badChecksum[badChecksum.length - 3]++;
        byte[] unknownEscape = reply(0x65, 40);
        // 0x03 followed by 0x07 is an escape pair outside the three defined ones.
        unknownEscape[6] = 3;
        unknownEscape[7] = 7;
        byte[] notAReply = BtrPacketHandler.buildFrame(BtrCommand.BTR_GET_LIGHT_MODE, new byte[] {0x61, 0x55, 5});
        // 0x54 in place of 0x55 after the code must make the frame be ignored.
        byte[] noEndMark = BtrPacketHandler.buildFrame(BtrCommand.BTR_COMMAND_CHECK, new byte[] {0x61, 0x54, 5});
        for (byte[] frame : new byte[][] {badChecksum, unknownEscape, notAReply, noEndMark}) {
            // The count stays at the 1 from the first buffer, meaning none of these frames adds a
            // broadcast.
            assertEquals(1, broadcastsFor(frame).size());
        }
    }
}
