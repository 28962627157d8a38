/*
 * Stand-in for the Qupai video recorder SDK (not rebuilt): which parts of the recorder's screens are shown.
 */
package com.duanqu.qupai.engine.session;

public class UISettings {
    public boolean hasEditor() {
        return false;
    }

    public boolean hasImporter() {
        return false;
    }

    public boolean hasGuide() {
        return false;
    }
}
