package app.util;

public class HexUtils {

    /**
     * 将字节数组转化为16进制字符串
     */
    public static String toHex(byte b[]) {
        // Null or empty input yields null, not an empty string.
        if (b == null || b.length == 0) {
            return null;
        }
        int b0;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            b0 = b[i] & 0xFF;
            // Pads to two lowercase digits per byte, e.g. 0x0A gives "0a".
            if (b0 < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(b0));
        }
        return buf.toString();
    }
}
