// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

/** Receives the messages of a subject it is attached to. */
public interface IGT_Observer {

    void Update(int msg, Object a, Object b);
}
