// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

import java.util.Arrays;

/** A char buffer (one byte per char) whose array length is always its size. */
public class GT_DataBuffer {

    private char[] mData;

    private GT_DataBuffer(int size) {
        mData = new char[Math.max(size, 0)];
    }

    public static GT_DataBuffer CreateDataBufferObject(int size) {
        return new GT_DataBuffer(size);
    }

    // The live backing array.
    public char[] GetBufferPtr() {
        return mData;
    }

    public int GetSize() {
        return mData.length;
    }

    // Resizes to exactly n chars, keeping what fits.
    public void SetSize(int n) {
        mData = Arrays.copyOf(mData, Math.max(n, 0));
    }
}
