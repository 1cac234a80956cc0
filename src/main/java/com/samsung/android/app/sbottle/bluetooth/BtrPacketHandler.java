/*
 * Encodes outgoing command frames and decodes incoming reply frames for a device link, turning
 * each recognised reply into an Android broadcast. A frame is 0x01, a two-byte little-endian
 * length, a command byte, payload, a 16-bit little-endian sum of the bytes between the start
 * marker and the checksum, and 0x02. Inside it, the bytes 0x01 to 0x03 are escaped as 0x03
 * followed by 0x04 to 0x06. buildFrame assembles, checksums and escapes a frame; handleFrame
 * copies the received bytes, keeps the last delimited frame, unescapes it with unescapeFrame,
 * checks the sum and dispatches on the byte at index 4. The static application field set by
 * setApplication is shared by all calls and must be set before handleFrame reaches a case that
 * broadcasts.
 */
package com.samsung.android.app.sbottle.bluetooth;

import android.app.Application;
import android.content.Intent;

public class BtrPacketHandler {

	/**
	 * Holds the context used for every broadcast, so handleFrame depends on setApplication having
	 * run first.
	 */
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	/**
	 * Returns without effect on null data, on a size below the 9-byte minimum or beyond the array,
	 * when there is no complete frame, on a failed unescape or checksum, and on any frame that is
	 * not a 0x04 acknowledgement with 0x55 at index 5.
	 */
	public static void handleFrame(byte[] rawData, int bufferSize) {
		// not valid
        if (rawData == null) {
            return;
        }

        // Nine bytes is the smallest frame: start, two length bytes, id, subid, end flag, two
        // checksum bytes and the closing 0x02. The upper bound keeps the copy below inside
        // rawData.
        if (bufferSize < 9 || bufferSize > rawData.length) {
            return;
        }

		// byte-array deep copy for bufferSize
		byte[] buffer = new byte[bufferSize];
		// Only the first bufferSize bytes are taken, so anything in rawData past bufferSize is
		// ignored.
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = rawData[i];
		}

		// parse packet from packetBuffer
        // with multiple packets the last complete one is used
		byte[] pack = null;
		int start = -1;
		// Each 0x01 moves the start mark, so earlier noise is passed over. Each 0x02 after a start
		// overwrites pack and clears the mark, leaving the last frame seen.
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] == 0x01) {
				start = i;
			} else if (buffer[i] == 0x02) {
				if (start != -1) {
					// The copy includes both markers: with the start at 2 and a 0x02 at 9, eight
					// bytes are taken from index 2 through 9.
					pack = new byte[i - start + 1];
					for (int j = 0; j < pack.length; j++, start++) {
						pack[j] = buffer[start];
					}
					// With the mark cleared, a later 0x02 with no fresh 0x01 before it does not
					// overwrite pack.
					start = -1;
				}
			}
		}
		
		// The length is checked again after unescaping because each two-byte escape pair shrinks
		// to one byte: a 10-byte escaped frame holding one pair unescapes to 9.
		if (pack != null && pack.length >= 9) {
			// unescape packet
			byte[] unescapedPack = unescapeFrame(pack);
			// validate packet 
			if (unescapedPack != null && unescapedPack.length >= 9) {
	            // Sums indices 1 up to length-4 (the length field, id, subid, end flag and data),
	            // keeping the low 16 bits exactly as buildFrame does.
	            int checksum = 0;
	            for (int i = 1; i < unescapedPack.length - 3; i++) {
	                checksum = (checksum + (0x00FF & unescapedPack[i])) & 0xFFFF;
	            }
	
	            // not same checksum
	            if (checksum != readUint16(unescapedPack, unescapedPack.length - 3)) {
	                return;
	            }
	            
	            // 0 start, 1~2 length, 3 id
	            int id = readUnsignedByte(unescapedPack, 3);
	            // 4 Subid, 5 END, 6+ data
	            int subid = readUnsignedByte(unescapedPack, 4);
	            int end = readUnsignedByte(unescapedPack, 5);
	            boolean bEnd = (end == 0x55) ? true : false;

	            // not reply ack
	            if (id != BtrCommand.BTR_COMMAND_CHECK.getCode() || !bEnd) {
	                return;
	            }
	            
	            // Most case values are decimal forms of BtrCommand codes (21 is 0x15, 166 is
	            // 0xA6). One Intent is filled and broadcast per accepted frame.
	            Intent intent = new Intent();
	            switch (subid) {
		    		/*
		    		 * Set or Get Battery %
		    		 */
					case 21:
					case 22:
					{
	                    // Indices 6 and 7 give a 2-byte array. slice returns zeros instead if
	                    // index 7 is past the end.
	                    byte[] byteData = slice(unescapedPack, 6, 7);
	                	intent.setAction("com.samsung.android.app.sbottle.action.GET_BATTERY");
	                	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_BATTERY", byteData);
						// Only receivers holding the LocalReceiver permission get this broadcast.
						application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
					}
					break;
					
					/*
		    		 * Set or Get Battery %
		    		 * */
					case 55:{
	                    byte[] byteData = slice(unescapedPack, 6, 7);
	                	intent.setAction("com.samsung.android.app.sbottle.action.GET_BETTERY_MCU");
	                	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_BETTERY_MCU", byteData);
	                	application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
	                }
	            	break;
	            	
	            	/*
	            	 * Version
	            	 */
	            	case 40: {
	                    // Software version: 6 data
	                	byte[] byteData = slice(unescapedPack, 6, 11);
	  	                // The slice above copies indices 6 through 11, six bytes, and is
	  	                // zero-filled when index 11 is beyond the frame.
	  	                intent.setAction("com.samsung.android.app.sbottle.action.BTR_SOFTVERSION");
	  	                intent.putExtra("com.samsung.android.app.sbottle.extra.BTR_SOFTVERSION", byteData);
	  	                application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
	                }
	            	break;
	            	
	            	/*
	            	 * Power off timer	CloseTime
	            	 */
	                case 48: {
	                	// Indices 6 to 10 give five bytes. Case 49 reads the same span under a
	                	// different action.
	                	byte[] byteData = slice(unescapedPack, 6, 10);
	                    intent.setAction("com.samsung.android.app.sbottle.action.SET_CLOSETIME");
	                    intent.putExtra("com.samsung.android.app.sbottle.extra.SET_CLOSETIME", byteData);
	                    application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
	                }
		        	break;

	                case 49: {
	                	byte[] byteData = slice(unescapedPack, 6, 10);
		                intent.setAction("com.samsung.android.app.sbottle.action.GET_CLOSETIME");
		                intent.putExtra("com.samsung.android.app.sbottle.extra.GET_CLOSETIME", byteData);
		                application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
	                }
		        	break;
	
					/*
					 * Set or Get Volume
					 */
		            case 11:
		            case 12: {
		                // ack: 1 data
		            	int data = readUnsignedByte(unescapedPack, 6);
		                // The value is one unsigned byte, 0 to 255, or -1 if index 6 is beyond the
		                // frame, and it is put on the intent as an int extra under one action for
		                // both 11 and 12.
		                intent.setAction("com.samsung.android.app.sbottle.action.GET_VOL");
		                intent.putExtra("com.samsung.android.app.sbottle.extra.GET_VOL", data);
						application.sendBroadcast(intent);
		            } 
	            	break;

		            /*
		             * Play status
		             */
		            case 13:
		            case 14: {
		                // ack: 1 data
		            	int data = readUnsignedByte(unescapedPack, 6);
		                // Codes 13 and 14 share this action, and their status byte is read the
		                // same way as the volume byte.
		                intent.setAction("com.samsung.android.app.sbottle.action.GET_PLAYSTATUS");
		                intent.putExtra("com.samsung.android.app.sbottle.extra.GET_PLAYSTATUS", data);
						application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            } 
	            	break;
	
		    		/*
		    		 * LED
	                 */
		            case 110:{
		            	// Only the action is sent; no data byte from the frame is attached.
		            	intent.setAction("com.samsung.android.app.sbottle.action.BLINK.FLAG");
						application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            }
		            break;
		            
		            case 96:
		            case 97: {
		                // ack: 1 data
		            	int data = readUnsignedByte(unescapedPack, 6);
		            	// Subids 96 and 97 (0x60, 0x61) both report the mode byte under the same
		            	// action.
		            	intent.setAction("com.samsung.android.app.sbottle.action.GET_LIGHTMODE");
		            	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_LIGHTMODE", data);
		            	application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            }
		            break;
		
		            case 98: {
		                // ack: 3 data
		            	int data_r = readUnsignedByte(unescapedPack, 6);
		            	int data_g = readUnsignedByte(unescapedPack, 7);
		            	int data_b = readUnsignedByte(unescapedPack, 8);
		            	// Red, green and blue come from indices 6, 7 and 8 as unsigned values, so
		            	// a byte 0xFF yields 255, not -1.
		            	int[] data = {data_r, data_g, data_b};
		            	intent.setAction("com.samsung.android.app.sbottle.action.GET_LIGHTCOLOR");
		            	intent.putExtra("com.samsung.android.app.sbottle.action.extra_LIGHTCOLOR", data);
		            	application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            }
		            break;
	                
		            case 100:
		            case 101: {
		                // ack: 1
		            	boolean mode;
		            	int data = readUnsignedByte(unescapedPack, 6);
		            	intent.setAction("com.samsung.android.app.sbottle.action.GET_LIGHTLEVEL");
		            	// The boolean extra tells receivers which reply this was: true for subid
		            	// 100 and false for 101, with the level byte sent alongside.
		            	if(subid == 100){
		            		mode = true;
		            	}else{
		            		mode = false;
		            	}
		            	intent.putExtra("com.samsung.android.app.sbottle.extra.LIGHTLEVEL_TYPE", mode);
		            	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_LIGHTLEVEL", data);
		                application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            }
		            break;

		            case 107:
		            case 108: {
		                // ACK: 1 data
		            	int data = readUnsignedByte(unescapedPack, 6);
		            	intent.setAction("com.samsung.android.app.sbottle.action.GET_LIGHT_W");
		            	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_LIGHT_W", data);
		                application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            }
		            break;

		            case 166: {
		            	// Only index 6 is read, so the version reaches receivers as a single
		            	// unsigned byte.
		            	int data = readUnsignedByte(unescapedPack, 6);
		            	intent.setAction("com.samsung.android.app.sbottle.action.GET_MCU_VER");
		            	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_MCU_VER", data);
		        		application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            }
		            break;
		
		            case 160:
		            case 161: {
		                // ack: 1 data
		            	int data = readUnsignedByte(unescapedPack, 6);
		            	intent.setAction("com.samsung.android.app.sbottle.action.GET_GSENSOR");
		            	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_GSENSOR", data);
		                application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            }
	            	break;

	            	case 111: {
	            		intent.setAction("com.samsung.android.app.sbottle.GET_DEVICE_VERSION");
		    			application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
						// ACk: 2 data, version built as "hi.lo" but not used
		                String version = unescapedPack[7] + "." + unescapedPack[6];
		            }
		            break;

		            case 162:
		            case 163: {
		                // ack: 1 data
		            	int data = readUnsignedByte(unescapedPack, 6);
		            	intent.setAction("com.samsung.android.app.sbottle.action.GET_GSENSOR_OPEN");
		            	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_GSENSOR_OPEN", data);
		                application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            } 
	            	break;
		            
		            case 164:
		            case 165:{
		            	// Six bytes, indices 6 through 11, are passed through as raw sensor data.
		            	byte[] byteData = slice(unescapedPack, 6, 11);
		            	intent.setAction("com.samsung.android.app.sbottle.action.GET_GSENSOR_DATA");
		            	intent.putExtra("com.samsung.android.app.sbottle.extra.GET_GSENSOR_DATA", byteData);
		                application.sendBroadcast(intent, "com.samsung.android.app.sbottle.LocalReceiver");
		            } 
                    break;
	
	            // Any other subid is ignored and nothing is broadcast.
	            default:{
	            	
	            } break;
	            }

			}
		}
        
	}
	
    /**
     * Returns an escaped frame ready to send; a null payload gives a frame with no data. For
     * BTR_GET_VOL (0x0C) and null, the length field is 3 and the checksum is 3+0+12 = 15, so the
     * raw frame is 01 03 00 0C 0F 00 02. Escaping the length byte 0x03 then yields 01 03 06 00 0C
     * 0F 00 02.
     */
    public static byte[] buildFrame(BtrCommand cmd, final byte[] payload) {
        // make packet with payload
        byte[] packet;
        if (payload != null) {
            // Seven bytes of framing surround the payload (start, two length bytes, command, two
            // checksum bytes and end), and the payload starts at index 4.
            packet = new byte[payload.length + 7];
            for (int i = 0; i < payload.length; i++) {
                packet[i + 4] = payload[i];
            }
        } else {
            packet = new byte[7];
        }
        packet[0] = (byte) 0x01;
        // The length field is the packet size minus 4, which covers the command byte, the payload
        // and the two checksum bytes. It is stored low byte first.
        packet[1] = (byte) ((packet.length - 4) & 0xFF);
        packet[2] = (byte) (((packet.length - 4) >>> 8) & 0xFF);
        packet[3] = (byte) (cmd.getCode() & 0xFF);
        packet[packet.length - 1] = (byte) 0x02;

        // make checksum except first and last 3 bytes
        int checksum = 0;
        // Sums indices 1 through length-4 (the length field, command and payload) modulo 65536;
        // handleFrame repeats this sum to validate replies.
        for (int i = 1; i < packet.length - 3; i++) {
            checksum = (checksum + (0x00FF & packet[i])) & 0xFFFF;
        }
        packet[packet.length - 3] = (byte) (checksum & 0xFF);
        packet[packet.length - 2] = (byte) ((checksum >>> 8) & 0xFF);

        // escape packet
        byte[] escapedPacket = new byte[packet.length * 2 - 2];
        int index = 1;
        escapedPacket[0] = (byte) 0x01;
        // Only the bytes between the markers are escaped, so 0x01 and 0x02 appear in the output
        // only as start and end.
        for (int i = 1, len = packet.length - 1; i < len; i++) {
            if (packet[i] == 0x01) {
                escapedPacket[index++] = (byte) 0x03;
                escapedPacket[index++] = (byte) 0x04;
            } else if (packet[i] == 0x02) {
                escapedPacket[index++] = (byte) 0x03;
                escapedPacket[index++] = (byte) 0x05;
            } else if (packet[i] == 0x03) {
                escapedPacket[index++] = (byte) 0x03;
                escapedPacket[index++] = (byte) 0x06;
            } else {
                escapedPacket[index++] = packet[i];
            }
        }
        escapedPacket[index++] = (byte) 0x02;

        // copy array
        byte[] result = new byte[index];
        for (int i = 0; i < result.length; i++) {
            result[i] = escapedPacket[i];
        }
        return result;
    }

    /**
     * Reverses the escaping of buildFrame over a whole frame, markers included. It returns null if
     * a 0x03 ends the array or is followed by anything but 0x04, 0x05 or 0x06. Since 0x01 and 0x02
     * are not special here, the start and end markers pass through unchanged.
     */
    private static byte[] unescapeFrame(final byte[] escapedPacket) {
        // The output is never longer than the input, so this size always suffices before the trim
        // below.
        byte[] unescapedPacket = new byte[escapedPacket.length];
        int i = 0;
        int index = 0;
        while (i < escapedPacket.length) {
            if (escapedPacket[i] == 0x03) {
                i++;
                if (i >= escapedPacket.length) {
                    // incomplete escape sequence
                    return null;
                }
                if (escapedPacket[i] == 0x04) {
                    unescapedPacket[index++] = (byte) 0x01;
                } else if (escapedPacket[i] == 0x05) {
                    unescapedPacket[index++] = (byte) 0x02;
                } else if (escapedPacket[i] == 0x06) {
                    unescapedPacket[index++] = (byte) 0x03;
                } else {
                    // unknown escape sequence
                    return null;
                }
            } else {
                unescapedPacket[index++] = escapedPacket[i];
            }
            i++;
        }

        // copy array
        byte[] result = new byte[index];
        for (int j = 0; j < result.length; j++) {
            result[j] = unescapedPacket[j];
        }
        return result;
    }

    // out-of-range requests yield a zero-filled array of the requested size
    private static byte[] slice(byte[] src, int start, int end) {
        byte[] result = null;
        // Bounds are inclusive, so slice(p, 6, 11) returns six bytes. Only end is compared with
        // the array length.
        if (end >= src.length) {
            result = new byte[end + 1 - start];
        } else {
            result = new byte[end + 1 - start];
            for (int i = start; i <= end; i++) {
                result[i - start] = src[i];
            }
        }

        return result;
    }

    // little-endian: low byte first
    private static int readUint16(byte[] array, int index) {
        // Bytes 0x0F then 0x00 give 0x00*256 + 0x0F = 15. If either index is past the end the
        // result is -1, which no 16-bit checksum can equal.
        int lsb = readUnsignedByte(array, index);
        int msb = readUnsignedByte(array, index + 1);
        if (lsb == -1 || msb == -1) {
            return -1;
        } else {
            return msb * 256 + lsb;
        }
    }

    /**
     * Masking with 0xFF makes a stored byte of -1 read as 255, which leaves -1 free to mean a null
     * array or an index at or past the end.
     */
    private static int readUnsignedByte(byte[] array, int index) {
        int result = -1;
        if (array != null && array.length > index) {
            result = array[index] & 0xFF;
        }
        return result;
    }
}
