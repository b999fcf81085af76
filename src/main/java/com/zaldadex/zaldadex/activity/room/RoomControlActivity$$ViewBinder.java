/*
 * Connects RoomControlActivity's layout to its fields and click handler. bind looks up each
 * required view in source, casts it and stores it in the matching field of target. It also
 * attaches debouncing click listeners to cb_switch, rl_back and rl_more, and each of them forwards
 * to onViewClicked. unbind clears the same nine fields, and bind must run after the layout is set,
 * because findRequiredView fails when an id is absent from source.
 */
package com.zaldadex.zaldadex.activity.room;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.widget.NoScrollViewPager;

public class RoomControlActivity$$ViewBinder<T extends RoomControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The last argument only names the binding in the error raised when the id is missing;
    // cb_switch is both stored in a field and given a click listener.
    view = finder.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
    target.cbSwitch = finder.castView(view, R.id.cb_switch, "field 'cbSwitch'");
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // handled the first; the activity's onCreate later puts its own listener on cb_switch in place
    // of this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_switch1, "field 'cbSwitch1'");
    target.cbSwitch1 = finder.castView(view, R.id.cb_switch1, "field 'cbSwitch1'");
    view = finder.findRequiredView(source, R.id.tv_titleBar, "field 'tv_titleBar'");
    target.tv_titleBar = finder.castView(view, R.id.tv_titleBar, "field 'tv_titleBar'");
    view = finder.findRequiredView(source, R.id.noScrollViewPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.noScrollViewPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.cb_IPL, "field 'cb_IPL'");
    target.cb_IPL = finder.castView(view, R.id.cb_IPL, "field 'cb_IPL'");
    view = finder.findRequiredView(source, R.id.cb_sunlight, "field 'cb_sunlight'");
    target.cb_sunlight = finder.castView(view, R.id.cb_sunlight, "field 'cb_sunlight'");
    view = finder.findRequiredView(source, R.id.cb_streamer, "field 'cb_streamer'");
    target.cb_streamer = finder.castView(view, R.id.cb_streamer, "field 'cb_streamer'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'");
    target.tvSwitch = finder.castView(view, R.id.tv_switch, "field 'tvSwitch'");
    view = finder.findRequiredView(source, R.id.llTranslucent, "field 'llTranslucent'");
    target.llTranslucent = finder.castView(view, R.id.llTranslucent, "field 'llTranslucent'");
    // rl_back and rl_more only get listeners and are not kept in fields, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Drops the view references held by the activity; listeners already set on the views stay in
   * place.
   */
  @Override public void unbind(T target) {
    target.cbSwitch = null;
    target.cbSwitch1 = null;
    target.tv_titleBar = null;
    target.mPager = null;
    target.cb_IPL = null;
    target.cb_sunlight = null;
    target.cb_streamer = null;
    target.tvSwitch = null;
    target.llTranslucent = null;
  }
}
