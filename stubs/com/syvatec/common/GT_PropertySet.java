// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

import java.util.LinkedHashMap;
import java.util.Map;

/** An in-memory property set, keyed by name. */
public class GT_PropertySet implements IGT_PropertySet {

    private final Map<String, GT_Field> mFields = new LinkedHashMap<String, GT_Field>();

    public GT_PropertySet() {
    }

    @Override
    public GT_Field AddProperty(String name, String description, int type) {
        GT_Field f = mFields.get(name);
        if (f == null) {
            f = new GT_Field(type);
            mFields.put(name, f);
        }
        return f;
    }

    @Override
    public GT_Field GetPropertyPtr(String name) {
        return mFields.get(name);
    }

    @Override
    public boolean SetBoolProperty(String name, boolean value) {
        GT_Field f = AddProperty(name, name, GT_Field.TYPE_BOOL);
        return f.SetBool(value);
    }

    @Override
    public boolean SetDoubleProperty(String name, double value) {
        GT_Field f = AddProperty(name, name, GT_Field.TYPE_DOUBLE);
        return f.SetDouble(value);
    }

    @Override
    public boolean SetIntProperty(String name, int value) {
        GT_Field f = AddProperty(name, name, GT_Field.TYPE_INT);
        return f.SetInt(value);
    }

    @Override
    public boolean SetStringProperty(String name, String value) {
        GT_Field f = AddProperty(name, name, GT_Field.TYPE_STRING);
        return f.SetString(value);
    }

    @Override
    public boolean DeleteProperty(String name) {
        return mFields.remove(name) != null;
    }
}
