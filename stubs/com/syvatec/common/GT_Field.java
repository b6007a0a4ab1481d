// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

/** One named, typed property value. Type codes: 1 int, 4 string, 8 double, 32 bool. */
public class GT_Field {

    static final int TYPE_INT = 1;
    static final int TYPE_STRING = 4;
    static final int TYPE_DOUBLE = 8;
    static final int TYPE_BOOL = 32;

    private Object mValue;

    // A new field holds the empty value of its type.
    GT_Field(int type) {
        switch (type) {
            case TYPE_INT:
                mValue = 0;
                break;
            case TYPE_STRING:
                mValue = "";
                break;
            case TYPE_DOUBLE:
                mValue = 0.0;
                break;
            case TYPE_BOOL:
                mValue = false;
                break;
            default:
                mValue = null;
        }
    }

    public boolean GetBool() {
        if (mValue instanceof Boolean) {
            return (Boolean) mValue;
        }
        if (mValue instanceof Number) {
            return ((Number) mValue).doubleValue() != 0;
        }
        return mValue != null && Boolean.parseBoolean(mValue.toString());
    }

    public int GetInt() {
        return (int) GetDouble();
    }

    public double GetDouble() {
        if (mValue instanceof Number) {
            return ((Number) mValue).doubleValue();
        }
        if (mValue instanceof Boolean) {
            return (Boolean) mValue ? 1 : 0;
        }
        if (mValue != null) {
            try {
                return Double.parseDouble(mValue.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    // The value as text, whatever its type; "" when unset.
    public String GetString() {
        return mValue == null ? "" : mValue.toString();
    }

    public boolean SetBool(boolean b) {
        mValue = b;
        return true;
    }

    public boolean SetInt(int i) {
        mValue = i;
        return true;
    }

    boolean SetDouble(double d) {
        mValue = d;
        return true;
    }

    public boolean SetString(String s) {
        mValue = s;
        return true;
    }
}
