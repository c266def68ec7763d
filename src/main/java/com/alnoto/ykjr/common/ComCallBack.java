package com.alnoto.ykjr.common;

/**
 * One result handed back to a caller. The result may be null.
 */
public interface ComCallBack<T> {
    void onResult(T result);
}
