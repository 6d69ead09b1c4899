/*
 * Serializable wrapper around a list of HistogramInfo entries; the list starts empty rather than
 * null, and the setter stores whatever reference it is given.
 */
package com.aldelin.mobile.library.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TotalHistogram implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HistogramInfo> totalConditions = new ArrayList<HistogramInfo>();

    public List<HistogramInfo> getTotalConditions() {
        return this.totalConditions;
    }

    public void setTotalConditions(List<HistogramInfo> totalConditions) {
        this.totalConditions = totalConditions;
    }
}
