/*
 * Wires the four views of an EditRoom screen by id and hooks the back and save views to the
 * screen's onViewClicked; unbind clears the same four fields.
 */
package com.zaldadex.zaldadex.activity.room;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.widget.SlideListView2;

public class EditRoom$$ViewBinder<T extends EditRoom> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the given text names the
    // field and method in that message.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'onViewClicked'");
    target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sl2 = finder.castView(finder.findRequiredView(source, R.id.sl2, "field 'sl2'"), R.id.sl2, "field 'sl2'");
    target.remarkname = finder.castView(finder.findRequiredView(source, R.id.remarkname, "field 'remarkname'"), R.id.remarkname, "field 'remarkname'");
  }

  /**
   * After this call the four fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.rl_add = null;
    target.sl2 = null;
    target.remarkname = null;
  }
}
