/*
 * Listener contract with a single no-argument callback, refreshSucceed, for implementers.
 */
package com.privoza.tlt.token.listener;

public interface TokenListener {
    void refreshSucceed();
}
