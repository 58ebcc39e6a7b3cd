// Stand-in for ExpandableLayout (net.cachapa.expandablelayout.ExpandableLinearLayout): a LinearLayout that starts
// collapsed (GONE) and opens or closes on toggle(), without animation.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
	public ExpandableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void toggle() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}
}
