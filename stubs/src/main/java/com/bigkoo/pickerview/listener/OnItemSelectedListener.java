// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnItemSelectedListener): told the centre index
// after the user moved a WheelView.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
