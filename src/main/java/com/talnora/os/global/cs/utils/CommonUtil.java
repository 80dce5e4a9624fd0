package com.talnora.os.global.cs.utils;

/**
 * Small helpers of the customer service pages.
 */
public class CommonUtil {

    /**
     * Shortest time between two accepted clicks.
     */
    private static final long MIN_CLICK_DELAY_MS = 500;
    private static long sLastClickTime;

    /**
     * True when this click comes at least MIN_CLICK_DELAY_MS after the last accepted one (so the
     * click may go on); false for a click that follows too soon.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime >= MIN_CLICK_DELAY_MS) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * The bytes as upper-case hexadecimal, two digits each.
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
                    .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return sb.toString();
    }
}
