// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

/**
 * Reads and writes numbers in buffers that hold one byte per char, little-endian.
 * An int takes 4 chars, a double 8.
 */
public class GT_Util {

    public static int ReadValueInt(char[] buf, int off) {
        int v = 0;
        for (int i = 3; i >= 0; i--) {
            v = (v << 8) | (buf[off + i] & 0xFF);
        }
        return v;
    }

    public static double ReadValueDouble(char[] buf, int off) {
        long v = 0;
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (buf[off + i] & 0xFF);
        }
        return Double.longBitsToDouble(v);
    }

    public static void WriteValueInt(char[] buf, int off, int v) {
        for (int i = 0; i < 4; i++) {
            buf[off + i] = (char) ((v >>> (8 * i)) & 0xFF);
        }
    }

    public static void WriteValueDouble(char[] buf, int off, double v) {
        long bits = Double.doubleToLongBits(v);
        for (int i = 0; i < 8; i++) {
            buf[off + i] = (char) ((bits >>> (8 * i)) & 0xFF);
        }
    }
}
