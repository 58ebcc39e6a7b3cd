/*
 * Wheel adapter with one entry per day, counted from startTime in fixed 24-hour steps. The item
 * count and indexOf both use getDiscrepantDays, which truncates the millisecond gap to whole days.
 * Each item's label comes from a formatter built from the wheel_date_format resource with the
 * Chinese locale.
 */
package com.alvadex.foodpost.main.other.widget.picker;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CalendarWheelAdapter implements WheelAdapter<CalendarWheelAdapter.WheelDate> {

    /**
     * 那一天的毫秒数(24小时)
     */
    private static final long DAY_MILLISCOEND = 24 * 60 * 60 * 1000;

    private String dateFormatStr;

    private SimpleDateFormat mDateFormat;

    private long startTime;
    private long endTime;

    /**
     * The item count is the number of whole days between the two times: a gap of exactly 365 days
     * gives items 0 to 364, and a gap of 1.9 days gives one item.
     */
    public CalendarWheelAdapter(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        dateFormatStr = ESApplication.getInstance().getResources().getString(R.string.wheel_date_format);
        mDateFormat = new SimpleDateFormat(dateFormatStr, Locale.CHINESE);
    }

    @Override
    public int getItemsCount() {
        //返回两个之间差了几天
        return getDiscrepantDays(startTime, endTime);
    }

    @Override
    public WheelDate getItem(int i) {
        // Item i keeps the time of day of startTime.
        return new WheelDate(startTime + (i * DAY_MILLISCOEND), mDateFormat);
    }

    @Override
    public int indexOf(WheelDate wheelDate) {
        //查询传入的时间距离开始时间相差多少天
        return getDiscrepantDays(startTime, wheelDate.date);
    }

    /**
     * 查询两个时间戳相差多少天
     *
     * @param dateStart 开始时间戳
     * @param dateEnd   结束时间戳
     * @return 相差的天数
     */
    public static int getDiscrepantDays(long dateStart, long dateEnd) {
        //计算两个时间戳的毫秒数
        long diffMillis = dateEnd - dateStart;

        //将相差的毫秒数转化为天数
        return (int) (diffMillis / DAY_MILLISCOEND);
    }

    protected static class WheelDate {
        long date;
        SimpleDateFormat format;

        public WheelDate(long date, SimpleDateFormat format) {
            this.date = date;
            this.format = format;
        }

        public String getPickerViewText() {
            return format.format(date);
        }
    }
}
