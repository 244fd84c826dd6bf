/*
 * Holds the paging counters that one list keeps between page requests. The offset, received count
 * and total are updated through setters as pages arrive. The limit is set only through the
 * constructor, and this class offers no getter for it.
 */
package com.selnevan.mobile.corecomponents.model.response;

/**
 * Paging state of a list: the offset last asked of the api (-1 before the first page, -10 while a
 * refresh starts over), the page size, how many items have arrived, and the total the server
 * reports in the envelope's "stats".
 */
public class PageStats {

    int apiOffset;
    int limit;
    int dataReceived;
    long numResults;

    public PageStats(int apiOffset, int limit, int dataReceived, long numResults) {
        this.apiOffset = apiOffset;
        this.limit = limit;
        this.dataReceived = dataReceived;
        this.numResults = numResults;
    }

    public int getApiOffset() {
        return apiOffset;
    }

    public void setApiOffset(int apiOffset) {
        this.apiOffset = apiOffset;
    }

    public int getDataReceived() {
        return dataReceived;
    }

    public void setDataReceived(int dataReceived) {
        this.dataReceived = dataReceived;
    }

    public long getNumResults() {
        return numResults;
    }

    public void setNumResults(long numResults) {
        this.numResults = numResults;
    }
}
