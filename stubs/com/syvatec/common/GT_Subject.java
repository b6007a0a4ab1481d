// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Observer lists per message code. */
public class GT_Subject implements IGT_Subject {

    private final Map<Integer, List<IGT_Observer>> mObservers = new HashMap<Integer, List<IGT_Observer>>();

    public GT_Subject() {
    }

    @Override
    public void Notify(int msg, Object a, Object b) {
        List<IGT_Observer> list = mObservers.get(msg);
        if (list == null) {
            return;
        }
        // A copy, so that an observer may detach while being told.
        for (IGT_Observer o : new ArrayList<IGT_Observer>(list)) {
            o.Update(msg, a, b);
        }
    }

    @Override
    public void Attach(IGT_Observer o, int msg) {
        List<IGT_Observer> list = mObservers.get(msg);
        if (list == null) {
            list = new ArrayList<IGT_Observer>();
            mObservers.put(msg, list);
        }
        if (!list.contains(o)) {
            list.add(o);
        }
    }

    @Override
    public void Detach(IGT_Observer o, int msg) {
        List<IGT_Observer> list = mObservers.get(msg);
        if (list != null) {
            list.remove(o);
        }
    }

    @Override
    public void DetachAll() {
        mObservers.clear();
    }
}
