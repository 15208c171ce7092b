// Stand-in for the Pix image picker (com.fxn769:pix), which no registry here serves.
package com.fxn.pix;

import java.util.ArrayList;

public class Options {
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

    public enum Mode { Picture }

    int requestCode;
    public ArrayList<String> preSelectedUrls = new ArrayList<>();

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Pix limits the picker to this many images; this stub ignores the count.
     */
    public Options setCount(int count) {
        return this;
    }

    public Options setFrontfacing(boolean frontfacing) {
        return this;
    }

    public Options setPreSelectedUrls(ArrayList<String> preSelectedUrls) {
        this.preSelectedUrls = preSelectedUrls;
        return this;
    }

    public Options setMode(Mode mode) {
        return this;
    }

    public Options setScreenOrientation(int screenOrientation) {
        return this;
    }

    public Options setPath(String path) {
        return this;
    }
}
