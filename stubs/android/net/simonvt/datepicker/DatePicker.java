/*
 * Replacement for simonvt's backported date picker (not served by any registry): three number
 * pickers for year, month (0-based, as the caller reads it) and day; the day's range follows the
 * chosen month.
 */
package net.simonvt.datepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends LinearLayout {
    private final NumberPicker mYear, mMonth, mDay;

    public DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mYear = addPicker(context, 1970, 2100);
        mMonth = addPicker(context, 1, 12);
        mDay = addPicker(context, 1, 31);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        mYear.setOnValueChangedListener(fitDays);
        mMonth.setOnValueChangedListener(fitDays);
    }

    private NumberPicker addPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void init(int year, int monthOfYear, int dayOfMonth) {
        mYear.setValue(year);
        mMonth.setValue(monthOfYear + 1);
        fitDays();
        mDay.setValue(dayOfMonth);
    }

    public int getYear() {
        return mYear.getValue();
    }

    public int getMonth() {
        return mMonth.getValue() - 1;
    }

    public int getDayOfMonth() {
        return mDay.getValue();
    }
}
