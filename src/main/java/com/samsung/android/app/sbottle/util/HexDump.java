/*
 * Renders a byte array as uppercase hex text for logs.
 */
package com.samsung.android.app.sbottle.util;

public class HexDump {

    public static String toHexString(byte[] data) {
    	// Null and empty input give a fixed message.
    	if(data==null || data.length==0)
    		return "data = null";
        final String HEX_STRING_SYMBOL= "0123456789ABCDEF";
        StringBuilder hexString = new StringBuilder(2 * data.length);
        int lineCount = 0;
        for (byte b : data) {
        	// Pairs are joined by '_', except every 16th gap becomes a newline.
        	if ((lineCount!=0)&&((lineCount % 16) == 0))
        		hexString.append("\n");
        	else
        		if(lineCount!=0)
        			hexString.append("_");
			
            // Masking drops sign extension, so -1 prints as FF.
            hexString.append(HEX_STRING_SYMBOL.charAt((b >> 4) & 0xF));
            hexString.append(HEX_STRING_SYMBOL.charAt(b & 0xF));
            
            lineCount++;
        }

        hexString.append("    length: "+data.length);
        
        return hexString.toString();
     }
}
