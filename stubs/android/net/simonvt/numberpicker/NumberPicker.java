/*
 * Replacement for net.simonvt's NumberPicker (not served by Maven Central): a value between min
 * and max with an up and a down button; the value wraps around at both ends, a long press keeps
 * stepping every setOnLongPressUpdateInterval milliseconds, and each change is reported to the
 * OnValueChangeListener.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private int minValue;
    private int maxValue;
    private int value;
    private long longPressUpdateInterval = 300;
    private OnValueChangeListener listener;
    private final TextView text;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(button("+", 1));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(22);
        addView(text);
        addView(button("-", -1));
        show();
    }

    private Button button(String label, final int step) {
        final Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(step);
            }
        });
        button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (button.isPressed()) {
                            step(step);
                            postDelayed(this, longPressUpdateInterval);
                        }
                    }
                });
                return true;
            }
        });
        return button;
    }

    private void step(int step) {
        int old = value;
        value = value + step > maxValue ? minValue : value + step < minValue ? maxValue : value + step;
        show();
        if (listener != null) {
            listener.onValueChange(this, old, value);
        }
    }

    private void show() {
        text.setText(String.valueOf(value));
    }

    public void setOnLongPressUpdateInterval(long intervalMillis) {
        longPressUpdateInterval = intervalMillis;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
            show();
        }
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
            show();
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
