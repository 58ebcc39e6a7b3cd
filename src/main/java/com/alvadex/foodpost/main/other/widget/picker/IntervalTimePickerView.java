/*
 * Dialog-style picker for a date, hour and minute, built on BasePickerView. The constructor
 * inflates the calendar layout, wires the submit and cancel buttons, and hands the wheel view to
 * IntervalWheelTime, which builds the wheels at once for the current time. The configuration
 * setters only store values on the wheel helper. Call them before setTime, which rebuilds the
 * wheels, for the initial wheels to follow them. Submit turns the wheels into a formatted string,
 * parses it back to a Date and passes it to the listener before dismissing.
 */
package com.alvadex.foodpost.main.other.widget.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.alvadex.foodpost.R;

import java.text.ParseException;
import java.util.Date;

public class IntervalTimePickerView extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private OnTimeSelectListener timeSelectListener;
    private View btnSubmit, btnCancel;
    private TextView tvTitle;
    IntervalWheelTime wheelTime;

    public IntervalTimePickerView(Context context, IntervalTimePickerView.Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_calendar, contentContainer);
        //-----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        // onClick tells the buttons apart by these tags; anything not tagged cancel counts as
        // submit.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //顶部标题
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        //时间转轮
        final View timepickerview = findViewById(R.id.timepicker);
        wheelTime = new IntervalWheelTime(timepickerview, type);
        //默认选中当前时间
        wheelTime.setPicker(System.currentTimeMillis());
    }

    /**
     * 设置选中时间,默认选中当前时间
     */
    public void setTime(Date date) {
        // Makes the given moment the earliest selectable time and the first day, then rebuilds
        // every wheel from it.
        wheelTime.setStartDate(date.getTime());
        wheelTime.setPicker(date.getTime());
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            if (timeSelectListener != null) {
                try {
                    // A ParseException only prints its trace: the listener is skipped and the
                    // dialog still closes.
                    Date date = IntervalWheelTime.dateFormat.parse(wheelTime.getTime());
                    timeSelectListener.onTimeSelect(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
            return;
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Only one type exists; setPicker turns it into a text size of 18.
     */
    public enum Type {
        DATE_HOUR_MINUTE
    }

    public void setMinuteInterval(int interval) {
        wheelTime.setStepMinute(interval);
    }

    public void setUseFirstMinute(boolean useFirstMinute) {
        wheelTime.setUserFirstMinute(useFirstMinute);
    }

    public void setHourStartEnd(int start, int end) {
        wheelTime.setHourStartEnd(start, end);
    }

    public void setFirstMinute(int minute) {
        wheelTime.setFirstMinute(minute);
    }
}
