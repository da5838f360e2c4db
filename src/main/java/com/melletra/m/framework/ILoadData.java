/*
 * Declares one callback for loading list data, taking a clear-list flag and an id.
 */
package com.melletra.m.framework;

public interface ILoadData {
    void loadData(boolean clearList, String lastId);
}
