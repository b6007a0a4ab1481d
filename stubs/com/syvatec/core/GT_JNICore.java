// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.core;

/** The licence status. There is no licence here: the answer is always false. */
public class GT_JNICore {

    public boolean gtGetStatus() {
        return false;
    }
}
