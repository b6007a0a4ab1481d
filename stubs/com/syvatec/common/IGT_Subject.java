// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

/** Sends each message to the observers attached for it. */
public interface IGT_Subject {

    void Notify(int msg, Object a, Object b);

    void Attach(IGT_Observer o, int msg);

    void Detach(IGT_Observer o, int msg);

    void DetachAll();
}
