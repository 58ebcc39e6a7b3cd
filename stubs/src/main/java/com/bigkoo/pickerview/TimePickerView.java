// Stand-in for Android-PickerView (com.bigkoo.pickerview.TimePickerView): year, month and day WheelViews over a
// year range, with cancel and OK; OK reports local midnight of the chosen day.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
	private final WheelView year, month, day;
	private int startYear = 1900;
	private OnTimeSelectListener listener;

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	/**
	 * The type argument is ignored here, so the stub always shows year, month and day wheels; the
	 * library's TimePickerView chooses its wheels by Type and can also show hour and minute
	 * wheels.
	 */
	public TimePickerView(Context context, Type type) {
		super(context);
		WheelView[] w = OptionsPickerView.build(this, context, contentContainer, 3, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) listener.onTimeSelect(calendar(day.getCurrentItem() + 1).getTime());
			}
		});
		year = w[0];
		month = w[1];
		day = w[2];
		year.setLabel("年");
		month.setLabel("月");
		day.setLabel("日");
		OnItemSelectedListener days = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				fillDays();
			}
		};
		year.setOnItemSelectedListener(days);
		month.setOnItemSelectedListener(days);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		setRange(startYear, 2100);
		setTime(new Date());
	}

	/** The day wheel holds the days of the selected month. */
	private void fillDays() {
		day.setAdapter(new NumericWheelAdapter(1, calendar(1).getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	private Calendar calendar(int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(startYear + year.getCurrentItem(), month.getCurrentItem(), dayOfMonth);
		return c;
	}

	public void setRange(int startYear, int endYear) {
		int selected = this.startYear + year.getCurrentItem();
		this.startYear = startYear;
		year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		year.setCurrentItem(selected - startYear);
		fillDays();
	}

	public void setTime(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year.setCurrentItem(c.get(Calendar.YEAR) - startYear);
		month.setCurrentItem(c.get(Calendar.MONTH));
		fillDays();
		day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void setCyclic(boolean cyclic) {
		year.setCyclic(cyclic);
		month.setCyclic(cyclic);
		day.setCyclic(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}
}
