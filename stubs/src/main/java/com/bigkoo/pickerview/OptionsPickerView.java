// Stand-in for Android-PickerView (com.bigkoo.pickerview.OptionsPickerView): up to three linked WheelViews (each
// later wheel shows the list under the item chosen on the wheels before it) with cancel and OK, built in code.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
	private final WheelView[] wheels;
	private ArrayList<ArrayList<T>> options2;
	private ArrayList<ArrayList<ArrayList<T>>> options3;
	private OnOptionsSelectListener listener;

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	public OptionsPickerView(Context context) {
		super(context);
		wheels = build(this, context, contentContainer, 3, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
			}
		});
		wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				wheels[1].setCurrentItem(0);
				link();
			}
		});
		wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				link();
			}
		});
	}

	public void setPicker(ArrayList<T> options1) {
		setPicker(options1, null, null, false);
	}

	/** The later lists are always linked to the earlier wheels; the linkage flag is accepted as given. */
	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, ArrayList<ArrayList<ArrayList<T>>> options3,
			boolean linkage) {
		this.options2 = options2;
		this.options3 = options3;
		wheels[0].setAdapter(new ListAdapter<T>(options1));
		wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
		wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
		for (WheelView w : wheels) w.setCurrentItem(0);
		link();
	}

	private void link() {
		int i1 = wheels[0].getCurrentItem();
		if (options2 != null) wheels[1].setAdapter(new ListAdapter<T>(i1 < options2.size() ? options2.get(i1) : null));
		int i2 = wheels[1].getCurrentItem();
		List<ArrayList<T>> third = options3 != null && i1 < options3.size() ? options3.get(i1) : null;
		wheels[2].setAdapter(new ListAdapter<T>(third != null && i2 < third.size() ? third.get(i2) : null));
		wheels[2].setCurrentItem(0);
	}

	public void setCyclic(boolean cyclic) {
		setCyclic(cyclic, cyclic, cyclic);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wheels[0].setCyclic(cyclic1);
		wheels[1].setCyclic(cyclic2);
		wheels[2].setCyclic(cyclic3);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	/** Fills the container with a cancel/OK bar over a row of n wheels; cancel dismisses. */
	static WheelView[] build(final BasePickerView picker, Context context, ViewGroup container, int n, View.OnClickListener ok) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0xFFF5F5F5);
		TextView cancel = button(context, "取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picker.dismiss();
			}
		});
		TextView submit = button(context, "确定");
		submit.setOnClickListener(ok);
		bar.addView(cancel);
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(submit);
		panel.addView(bar);
		LinearLayout row = new LinearLayout(context);
		WheelView[] wheels = new WheelView[n];
		for (int i = 0; i < n; i++) {
			wheels[i] = new WheelView(context);
			row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		panel.addView(row);
		container.addView(panel);
		return wheels;
	}

	private static TextView button(Context context, String text) {
		TextView b = new TextView(context);
		b.setText(text);
		b.setTextSize(17);
		b.setTextColor(0xFF057DFF);
		b.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		b.setPadding(pad * 2, pad, pad * 2, pad);
		return b;
	}

	private static class ListAdapter<T> implements WheelAdapter<T> {
		private final List<T> items;

		ListAdapter(List<T> items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public T getItem(int index) {
			return items.get(index);
		}

		@Override
		public int indexOf(T o) {
			return items == null ? -1 : items.indexOf(o);
		}
	}
}
