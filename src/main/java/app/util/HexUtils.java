/*
 * Converts bytes to a lowercase hex string, two digits per byte, or null for null or empty input.
 */
package app.util;

public class HexUtils {

    /**
     * 将字节数组转化为16进制字符串
     */
    public static String toHex(byte b[]) {
        if (b == null || b.length == 0) {
            return null;
        }
        int value;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            value = b[i] & 0xFF;
            // Masked values below 16 get a leading zero, so byte 10 gives 0a and byte -1 gives ff.
            if (value < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(value));
        }
        return buf.toString();
    }
}
