/*
 * Connects an AddRoom instance to its layout. bind looks up four views by id, casts them into the
 * target's fields, and sends clicks on the back and add rows through a debouncing listener to
 * onViewClicked. unbind clears those fields again. bind must run after the content view is set,
 * because findRequiredView fails when an id is absent.
 */
package com.zaldadex.zaldadex.activity.room;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.widget.SlideListView2;

public class AddRoom$$ViewBinder<T extends AddRoom> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // Both clickable rows share onViewClicked, which tells them apart by view id. The debouncing
    // listener ignores repeat clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'onViewClicked'");
    target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sl2, "field 'sl2'");
    target.sl2 = finder.castView(view, R.id.sl2, "field 'sl2'");
    view = finder.findRequiredView(source, R.id.remarkname, "field 'remarkname'");
    target.remarkname = finder.castView(view, R.id.remarkname, "field 'remarkname'");
  }

  /**
   * Only the target's references to the four views are dropped; the click listeners stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.rl_add = null;
    target.sl2 = null;
    target.remarkname = null;
  }
}
