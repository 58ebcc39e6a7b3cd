/*
 * Builds and links the day, hour and minute wheels of the interval picker. setPicker rounds the
 * start moment up to the minute step and to hourStart. It then fills the day wheel from startDate
 * to the same date a year later, the hour wheel from the rounded hour to hourEnd, and the minute
 * wheel in steps. Selection listeners rebuild the hour wheel when the day changes and the minute
 * wheel when the hour changes, so only the first day and its first hour are cut short by the start
 * time. getTime reads the three wheels back into a string in dateFormat, which
 * IntervalTimePickerView parses.
 */
package com.alvadex.foodpost.main.other.widget.picker;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.alvadex.foodpost.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IntervalWheelTime {
    public static final long DEFAULT_START_DATE = 0;

    private View view;
    /**
     * Shared by every instance. IntervalTimePickerView parses getTime's output with it, so both
     * sides rely on this one pattern.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private WheelView wv_date;
    private WheelView wv_hours;
    private WheelView wv_mins;
    private IntervalTimePickerView.Type type;

    /**
     * 最小日期的timestamp(毫秒)
     */
    private long startDate = DEFAULT_START_DATE;

    /**
     * 最大日期
     */
    private long endDate;

    /**
     * 日期最小值Calendar
     */
    private Calendar startCalendar;

    /**
     * Minute granularity of the minute wheel. setStepMinute keeps it at least 1, which keeps the
     * modulo arithmetic from dividing by zero.
     */
    private int stepMinute = 1;

    /**
     * Bounds passed to the hour wheel's adapter; hourStart also lifts an early start time in
     * toEarliest.
     */
    private int hourStart = 0;
    private int hourEnd = 23;

    /**
     * 是否使用第一分钟
     * false-可以为0分钟
     * true-为第一步长分钟
     */
    private boolean useFirstMinute = true;

    /**
     * Minute at which the first hour of a day starts when useFirstMinute is true. It is 0 by
     * default, which changes nothing.
     */
    private int firstMinute;

    public IntervalWheelTime(View view) {
        this.view = view;
        type = IntervalTimePickerView.Type.DATE_HOUR_MINUTE;
        setView(view);
    }

    public IntervalWheelTime(View view, IntervalTimePickerView.Type type) {
        this.view = view;
        this.type = type;
        setView(view);
    }

    /**
     * Reads stepMinute, hourStart, hourEnd, firstMinute and useFirstMinute at call time, so the
     * setters must run first to affect the initial wheels. After that, the listeners read these
     * values live.
     */
    public void setPicker(long currTime) {
        //未设置开始日期时, 从当前时间开始
        if (startCalendar == null) {
            // An earlier setStartDate wins, so later calls keep the first start.
            setStartDate(currTime);
        }
        // 日期的区间为 今天 --- 最大日期
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime);
        toEarliest(calendar);
        // Only startCalendar is rounded; the startDate field keeps the raw value that the day
        // wheel counts from.
        toEarliest(startCalendar);
        final int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int currMinute = calendar.get(Calendar.MINUTE);

        //计算最大日期
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        // endDate is midnight on the same date one year on, giving about 365 day items.
        calendar.roll(Calendar.YEAR, true);

        endDate = calendar.getTimeInMillis();

        Context context = view.getContext();

        // 日期
        wv_date = view.findViewById(R.id.date);
        wv_date.setItemSizeSame(true);
        wv_date.setAdapter(new CalendarWheelAdapter(startDate, endDate));
        wv_date.setCurrentItem(0);

        // 时
        wv_hours = view.findViewById(R.id.hour);
        wv_hours.setAdapter(new NumericWheelAdapter(currHour, hourEnd));// 设置"小时"的显示数据
        wv_hours.setLabel(context.getString(R.string.pickerview_hours));// 添加文字
        wv_hours.setCurrentItem(0);

        // 分
        wv_mins = view.findViewById(R.id.min);

        //计算最小分钟数
        int minMin;
        // Example with step 15: minute 7 gives 15, and minute 30 stays 30. Since toEarliest has
        // already rounded, this normally leaves currMinute as it is.
        if (currMinute % stepMinute == 0) {
            minMin = currMinute;
        } else {
            minMin = currMinute + (stepMinute - (currMinute % stepMinute));
        }

        //判断第一步长是否要使用
        if (useFirstMinute && (firstMinute > minMin)) {
            minMin = firstMinute;
        }

        // From 15 with step 15, the wheel shows 15, 30 and 45, as (59 - 15 + 15) / 15 is 3.
        wv_mins.setAdapter(new StepNumericWheelAdapter(minMin, 59, stepMinute));
        wv_mins.setLabel(context.getString(R.string.pickerview_minutes));
        wv_mins.setCurrentItem(0);

        OnItemSelectedListener wheelListener_date = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                int hour = hourStart;

                // Today's hours start at the later of hourStart and the rounded start hour; other
                // days start at hourStart.
                if (index == 0) {
                    //选中的是今天,那么开始的小时就应该是当前小时
                    int hod = startCalendar.get(Calendar.HOUR_OF_DAY);
                    if (hod > hour) {
                        hour = hod;
                    }
                }

                wv_hours.setAdapter(new NumericWheelAdapter(hour, hourEnd));

                // The minute wheel follows the new hour list at the hour wheel's current index.
                validMin(wv_hours.getCurrentItem());
            }
        };

        OnItemSelectedListener wheelListener_hour = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                validMin(i);
            }
        };

        wv_date.setOnItemSelectedListener(wheelListener_date);
        wv_hours.setOnItemSelectedListener(wheelListener_hour);

        int textSize = 6;
        switch (type) {
            case DATE_HOUR_MINUTE:
                textSize = textSize * 3;
                break;
        }
        wv_date.setTextSize(textSize);
        wv_hours.setTextSize(textSize);
        wv_mins.setTextSize(textSize);
    }

    /**
     * 移到不早于它的第一个可选时间: 分钟取步长, 满60分钟进到下一小时, 早于开始小时则为开始小时的0分
     */
    private void toEarliest(Calendar calendar) {
        // Adds the gap up to the next multiple of the step, which is zero when the minute is
        // already on one. With step 15, 10:07 becomes 10:15, and 10:50 becomes 11:00 through
        // Calendar.add carrying the hour. A time before hourStart, such as 06:40 with hourStart 9,
        // becomes 09:00.
        calendar.add(Calendar.MINUTE, (stepMinute - (calendar.get(Calendar.MINUTE) % stepMinute)) % stepMinute);
        if (calendar.get(Calendar.HOUR_OF_DAY) < hourStart) {
            calendar.set(Calendar.HOUR_OF_DAY, hourStart);
            calendar.set(Calendar.MINUTE, 0);
        }
    }

    private void validMin(int i) {
        int minute = 0;
        // Only the first hour of the first day starts at the rounded start minute; any other hour
        // starts at 0.
        if (wv_date.getCurrentItem() == 0 && i == 0) {
            //选中的是今天, 选中的小时是开始时,那么分钟的开始时间必然不只是00,而且距离当前时间很近,不小于currMinute且等于stepMinute*n
            //取不早于开始分钟的步长, 与 setPicker 相同
            minute = startCalendar.get(Calendar.MINUTE);
            minute += (stepMinute - (minute % stepMinute)) % stepMinute;
        }

        // firstMinute applies to the first hour item of every day, not just today. With step 15
        // and firstMinute 30, that hour offers 30 and 45.
        if (useFirstMinute && i == 0 && minute < firstMinute) {
            minute = firstMinute;
        }

        wv_mins.setAdapter(new StepNumericWheelAdapter(minute, 59, stepMinute));
    }

    public void setUserFirstMinute(boolean useFirstMinute) {
        this.useFirstMinute = useFirstMinute;
    }

    public void setCyclic(boolean cyclic) {
        wv_date.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    public String getTime() {
        // A failing lookup or cast falls back to 0 for that field.
        int hours, min = 0;
        try {
            hours = (int) wv_hours.getAdapter().getItem(wv_hours.getCurrentItem());
        } catch (Exception e) {
            hours = 0;
        }
        try {
            min = (int) wv_mins.getAdapter().getItem(wv_mins.getCurrentItem());
        } catch (Exception e) {
            min = 0;
        }

        Calendar calendar = Calendar.getInstance();
        // The day item keeps startDate's time of day. The next lines overwrite the hour and minute
        // and zero the rest.
        long date = ((CalendarWheelAdapter.WheelDate) wv_date.getAdapter().getItem(wv_date.getCurrentItem())).date;
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return dateFormat.format(calendar.getTimeInMillis());
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Reuses one Calendar. setPicker only calls this while startCalendar is null, so a later start
     * must come through here, as setTime does.
     */
    public void setStartDate(long startDate) {
        this.startDate = startDate;
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
        }
        startCalendar.setTimeInMillis(startDate);
    }

    public void setStepMinute(int stepMinute) {
        this.stepMinute = stepMinute < 1 ? 1 : stepMinute;
    }

    public void setHourStartEnd(int start, int end) {
        this.hourStart = start;
        this.hourEnd = end;
    }

    public void setFirstMinute(int firstMinute) {
        this.firstMinute = firstMinute;
    }
}
