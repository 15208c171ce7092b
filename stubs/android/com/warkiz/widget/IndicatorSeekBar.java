// Stand-in for IndicatorSeekBar (com.github.warkiz:IndicatorSeekBar), which no registry here serves.
// A plain SeekBar (android:min/android:max) whose tick text is "₹" + progress.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) return;
                SeekParams params = new SeekParams();
                params.seekBar = IndicatorSeekBar.this;
                params.progress = progress;
                params.progressFloat = progress;
                params.fromUser = fromUser;
                params.thumbPosition = progress - getMin();
                params.tickText = "₹" + progress;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rounds to a whole step, so 2.6 sets 3; the library's own seek bar keeps fractional progress
     * when it is set up for floats.
     */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }
}
