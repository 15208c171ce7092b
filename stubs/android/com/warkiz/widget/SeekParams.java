// Stand-in for IndicatorSeekBar (com.github.warkiz:IndicatorSeekBar), which no registry here serves.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;
    public int thumbPosition;
    public String tickText;
}
