// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

/** A set of named, typed properties. The Set*Property methods create a missing property. */
public interface IGT_PropertySet {

    // Creates the property, or returns the existing one of that name.
    GT_Field AddProperty(String name, String description, int type);

    // The property of that name, or null.
    GT_Field GetPropertyPtr(String name);

    boolean SetBoolProperty(String name, boolean value);

    boolean SetDoubleProperty(String name, double value);

    boolean SetIntProperty(String name, int value);

    boolean SetStringProperty(String name, String value);

    boolean DeleteProperty(String name);
}
