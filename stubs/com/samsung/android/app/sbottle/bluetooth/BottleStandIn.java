/*
 * Plays the bottle's end of the app's serial link on a daemon thread, polling whatever socket the
 * service currently holds and dropping buffered bytes whenever that socket changes. Bytes from the
 * app are gathered until a 0x01 start byte is later matched by a 0x02 end byte; a later 0x01
 * restarts the frame, and any unfinished tail is kept for the next read. Each frame is unescaped
 * (0x03 followed by a byte adds that byte minus 3) and checked against the 16-bit little-endian
 * sum stored just before its last byte. A frame that passes is logged, and reply() answers it from
 * the public fields; each set command falls through to its matching get, so the answer echoes the
 * new value. The answer is wrapped as the command code, then 0x55, then the data in a
 * BTR_COMMAND_CHECK frame, and is written only once the app has read everything already sent to
 * it.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the bottle, a Bluetooth device these machines lack. Under Robolectric it sits at the
 * far end of the RFCOMM socket that ConnectThread opens (ShadowBluetoothSocket's pipes): it reads
 * the frames the app writes, keeps the bottle's state and answers each command it has state for,
 * in the reply layout BtrPacketHandler.handleFrame reads. Commands it has no state for get no
 * answer.
 */
public class BottleStandIn implements Runnable {
    public int mode = 1;
    public int level = 40;
    public int color = 0xFFFFFF;
    public boolean motion = true;
    public int volume = 8;
    public boolean charging = false;
    public int battery = 3;
    public int mcuVersion = 37;
    public byte[] softwareVersion = "SW1.02".getBytes();
    int timerState;
    int timerSet;
    int timerRemaining;
    long timerStart;

    /** Every frame both ways, as "app > ..." and "bottle < ..." lines of hex. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** The unescaped frames the app sent, in order. */
    public final List<byte[]> commands = Collections.synchronizedList(new ArrayList<byte[]>());

    private final SppService service;
    private volatile boolean running = true;
    private volatile OutputStream toApp;

    private BottleStandIn(SppService service) {
        this.service = service;
    }

    /**
     * Starts serving whatever socket the service opens, now or later.
     */
    public static BottleStandIn start(SppService service) {
        BottleStandIn bottle = new BottleStandIn(service);
        Thread thread = new Thread(bottle, "bottle");
        thread.setDaemon(true);
        thread.start();
        return bottle;
    }

    public void stop() {
        running = false;
    }

    /**
     * The bottle drops the link: the app's reads end.
     */
    public void hangUp() throws java.io.IOException {
        if (toApp != null) {
            toApp.close();
        }
    }

    /**
     * The payload of the last command the app sent with this code, or null.
     */
    public byte[] lastPayload(int code) {
        synchronized (commands) {
            for (int i = commands.size() - 1; i >= 0; i--) {
                byte[] frame = commands.get(i);
                if ((frame[3] & 0xFF) == code) {
                    byte[] payload = new byte[frame.length - 7];
                    System.arraycopy(frame, 4, payload, 0, payload.length);
                    return payload;
                }
            }
        }
        return null;
    }

    @Override
    public void run() {
        BluetoothSocket socket = null;
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        try {
            while (running) {
                BluetoothSocket current = service.socket;
                ShadowBluetoothSocket shadow = current == null ? null : (ShadowBluetoothSocket) Shadow.extract(current);
                if (current != socket) {
                    socket = current;
                    toApp = shadow == null ? null : shadow.getInputStreamFeeder();
                    pending.reset();
                }
                InputStream fromApp = shadow == null ? null : shadow.getOutputStreamSink();
                if (fromApp == null || fromApp.available() == 0) {
                    Thread.sleep(2);
                    continue;
                }
                byte[] chunk = new byte[fromApp.available()];
                pending.write(chunk, 0, fromApp.read(chunk));
                byte[] bytes = pending.toByteArray();
                int start = -1;
                int consumed = 0;
                for (int i = 0; i < bytes.length; i++) {
                    if (bytes[i] == 0x01) {
                        start = i;
                    } else if (bytes[i] == 0x02 && start != -1) {
                        byte[] escaped = new byte[i - start + 1];
                        System.arraycopy(bytes, start, escaped, 0, escaped.length);
                        answer(unescape(escaped), socket.getInputStream());
                        start = -1;
                        consumed = i + 1;
                    }
                }
                pending.reset();
                pending.write(bytes, consumed, bytes.length - consumed);
            }
        } catch (Exception e) {
            log.add("bottle stopped: " + e);
        }
    }

    private void answer(byte[] frame, InputStream appInput) throws Exception {
        log.add("app    > " + hex(frame));
        int sum = 0;
        for (int i = 1; i < frame.length - 3; i++) {
            sum = (sum + (frame[i] & 0xFF)) & 0xFFFF;
        }
        if (frame.length < 7 || sum != ((frame[frame.length - 3] & 0xFF) | (frame[frame.length - 2] & 0xFF) << 8)) {
            return;
        }
        commands.add(frame);
        int code = frame[3] & 0xFF;
        byte[] data = new byte[frame.length - 7];
        System.arraycopy(frame, 4, data, 0, data.length);
        byte[] reply = reply(code, data);
        if (reply == null) {
            return;
        }
        byte[] payload = new byte[reply.length + 2];
        payload[0] = (byte) code;
        payload[1] = 0x55;
        System.arraycopy(reply, 0, payload, 2, reply.length);
        byte[] out = BtrPacketHandler.buildFrame(BtrCommand.BTR_COMMAND_CHECK, payload);
        // One reply at a time in the pipe: the app's reader takes the last frame of each read.
        while (appInput.available() > 0) {
            Thread.sleep(1);
        }
        toApp.write(out);
        toApp.flush();
        log.add("bottle < " + hex(unescape(out)));
    }

    /**
     * The bottle's answer to one command, from its state; null where it keeps none.
     */
    byte[] reply(int code, byte[] data) {
        switch (code) {
            case 0x0B:
                volume = data[0] & 0xFF;
            case 0x0C:
                return new byte[]{(byte) volume};
            case 0x15:
                return new byte[]{(byte) (charging ? 1 : 0), (byte) battery};
            case 0x28:
                return softwareVersion;
            case 0xA6:
                return new byte[]{(byte) mcuVersion};
            case 0x60:
                mode = data[0] & 0xFF;
            case 0x61:
                return new byte[]{(byte) mode};
            case 0x63:
                color = (data[0] & 0xFF) << 16 | (data[1] & 0xFF) << 8 | data[2] & 0xFF;
            case 0x62:
                return new byte[]{(byte) (color >> 16), (byte) (color >> 8), (byte) color};
            case 0x64:
                level = Math.min(data[0] & 0xFF, 210);
            case 0x65:
                return new byte[]{(byte) level};
            case 0xA0:
                motion = data[0] != 0;
            case 0xA1:
                return new byte[]{(byte) (motion ? 1 : 0)};
            case 0x30:
                timerState = data[0];
                timerSet = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
                timerRemaining = (data[3] & 0xFF) | (data[4] & 0xFF) << 8;
                timerStart = System.currentTimeMillis();
            case 0x31:
                int remaining = timerRemaining;
                if (timerState == 2) {
                    remaining = Math.max(0, timerRemaining - (int) ((System.currentTimeMillis() - timerStart) / 1000));
                }
                return new byte[]{(byte) (remaining == 0 ? 0 : timerState), (byte) timerSet, (byte) (timerSet >> 8),
                        (byte) remaining, (byte) (remaining >> 8)};
            default:
                return null;
        }
    }

    static byte[] unescape(byte[] escaped) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < escaped.length; i++) {
            out.write(escaped[i] == 0x03 && i + 1 < escaped.length ? escaped[++i] - 3 : escaped[i]);
        }
        return out.toByteArray();
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X ", b));
        }
        return text.toString().trim();
    }
}
