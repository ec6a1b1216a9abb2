/*
 * Callback for a package installed, with a background flag, or uninstalled.
 */
package com.dalvino.download.receiver;

public interface AppInstallOrUnInstallListener {

    void install(String packageName, boolean fromOnBackground);

    void unInstall(String packageName);
}
