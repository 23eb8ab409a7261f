package com.brirotra.hzj.model;

import java.util.ArrayList;

/**
 * One page of a list answer: {"count": n, "next": url|null, "previous": url|null, "results": [...]}.
 * Each list model declares its own "results" field and returns it from getResults().
 */
public abstract class CorePagedData<T> extends CoreBase {
    private int count;
    private String next;
    private String previous;

    public abstract ArrayList<T> getResults();

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }
}
