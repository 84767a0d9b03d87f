/*
 * Callback with a single no-argument onReload, which LoadSirManager calls for each LoadSir reload.
 */
package com.privoza.tlt.status;

public interface CustomerOnReloadListener {
    void onReload();
}
