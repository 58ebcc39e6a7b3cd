/*
 * Lists FAQ entries page by page through RecyclerViewActivity, fetching each page from
 * OtherService. Each row shows a checkable title above an expandable container holding the answer.
 * Tapping the title toggles both together, so the title's checked state stays in step with whether
 * the answer is shown. onBindViewHolder relies on that pairing to close a reused row before it
 * shows another entry.
 */
package com.alvadex.foodpost.main.person.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.base.activity.RecyclerViewActivity;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.main.other.OtherService;
import com.alvadex.foodpost.main.other.pojo.FAQInfo;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import net.cachapa.expandablelayout.ExpandableLinearLayout;

public class FAQActivity extends RecyclerViewActivity<FAQInfo>
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.FAQ);
	}

	@Override
	protected int getContentViewId()
	{
		// Uses the shared plain list layout; unlike the address screen, this list adds no footer.
		return R.layout.layout_recyclerview;
	}

	@Override
	protected RequestCall onLoadData(int page, Callback<ResultInfo> callback)
	{
		// The page number goes straight to the service, and the call is returned so the base class
		// keeps a handle on the request.
		RequestCall call = new OtherService().getFAQ(page);
		call.execute(callback);
		return call;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new FAQViewHolder(getLayoutInflater().inflate(R.layout.item_faq, parent, false));
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, FAQInfo info, int position)
	{
		FAQViewHolder holder = (FAQViewHolder) viewHolder;
		holder.tvArticleTitle.setText(info.helpTitle);
		holder.tvArticleContent.setText(info.helpContent);
		// A recycled row may still be open from the entry it showed before: each entry starts closed.
		if (holder.tvArticleTitle.isChecked())
		{
			holder.ellContainer.toggle();
			holder.tvArticleTitle.toggle();
		}
	}

	static class FAQViewHolder extends RecyclerView.ViewHolder
	{

		@BindView(R.id.tv_article_title)
		CheckedTextView tvArticleTitle;
		@BindView(R.id.ell_container)
		ExpandableLinearLayout ellContainer;
		@BindView(R.id.tv_article_content)
		TextView tvArticleContent;

		FAQViewHolder(View view)
		{
			super(view);
			ButterKnife.bind(this, view);
		}

		@OnClick({R.id.tv_article_title})
		public void onClick(View view)
		{
			// Both are toggled in the same call. If only one changed, the checked flag that
			// onBindViewHolder tests would no longer tell whether the container is open.
			ellContainer.toggle();
			tvArticleTitle.toggle();
		}
	}
}
