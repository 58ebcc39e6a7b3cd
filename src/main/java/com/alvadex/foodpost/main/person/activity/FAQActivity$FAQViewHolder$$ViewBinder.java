/*
 * Connects an FAQ row's title, content and expandable container to the holder's fields, and throws
 * if any of them is missing from the layout. Only the title gets a click listener, which forwards
 * to target.onClick. The unbinder keeps that title view so unbind can detach the listener before
 * clearing the three fields. A second unbind throws.
 */
package com.alvadex.foodpost.main.person.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvadex.foodpost.R;

import net.cachapa.expandablelayout.ExpandableLinearLayout;

public class FAQActivity$FAQViewHolder$$ViewBinder<T extends FAQActivity.FAQViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_article_title, "field 'tvArticleTitle' and method 'onClick'");
    target.tvArticleTitle = finder.castView(view, R.id.tv_article_title, "field 'tvArticleTitle'");
    unbinder.tvArticleTitleView = view;
    // The debouncing listener ignores a repeat tap that arrives before the first has been handled,
    // so one quick double tap toggles the entry only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_article_content, "field 'tvArticleContent'");
    target.tvArticleContent = finder.castView(view, R.id.tv_article_content, "field 'tvArticleContent'");
    view = finder.findRequiredView(source, R.id.ell_container, "field 'ellContainer'");
    target.ellContainer = finder.castView(view, R.id.ell_container, "field 'ellContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FAQActivity.FAQViewHolder> implements Unbinder {
    private T target;

    View tvArticleTitleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed through the view kept at bind time, because the title field on the
      // holder is cleared right after.
      tvArticleTitleView.setOnClickListener(null);
      target.tvArticleTitle = null;
      target.tvArticleContent = null;
      target.ellContainer = null;
    }
  }
}
