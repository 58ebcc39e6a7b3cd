/*
 * Rx action that hides a screen's progress dialog, holding the activity weakly so a pending stream
 * does not keep it alive.
 */
package com.alvadex.foodpost.frame.net;

import com.alvadex.foodpost.frame.base.activity.BaseActivity;
import com.alvadex.foodpost.frame.utils.Checker;

import java.lang.ref.WeakReference;

import rx.functions.Action0;

public class DismissAction implements Action0
{
	private WeakReference<BaseActivity> activity;

	public DismissAction(BaseActivity activity)
	{
		if (!Checker.isNull(activity))
		{
			this.activity = new WeakReference<BaseActivity>(activity);
		}
	}

	@Override
	public void call()
	{

		// Does nothing when no activity was given or it has already been collected.
		if (null != activity&&null!=activity.get())
		{
			activity.get().getPDM().dismiss();
		}
	}
}
