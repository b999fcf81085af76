/*
 * Connects fifteen views of the update screen to the same-named fields of an UpDateConfrim and
 * later clears them. bind looks up each view by its resource id inside source through the
 * ButterKnife finder, casts it to the field's declared type and stores it on target. unbind sets
 * the same fields back to null. Any code that reads these fields has to run after bind and before
 * unbind.
 */
package com.zaldadex.zaldadex.activity.ota;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

/**
 * T may be UpDateConfrim or a subclass, and this class writes to the target's fields directly.
 * Those fields therefore stay package-private in UpDateConfrim, and this binder must stay in the
 * same package.
 */
public class UpDateConfrim$$ViewBinder<T extends UpDateConfrim> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception instead of returning null when source has no view
   * with that id. A layout missing any of these ids therefore stops at bind, not at a later use.
   * The quoted string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar, "field 'tv_titleBar'");
    // castView checks the found view against the field's type. If a layout puts a different widget
    // class under this id, binding fails here.
    target.tv_titleBar = finder.castView(view, R.id.tv_titleBar, "field 'tv_titleBar'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.circle1, "field 'circle1'");
    target.circle1 = finder.castView(view, R.id.circle1, "field 'circle1'");
    view = finder.findRequiredView(source, R.id.circle2, "field 'circle2'");
    target.circle2 = finder.castView(view, R.id.circle2, "field 'circle2'");
    view = finder.findRequiredView(source, R.id.circle3, "field 'circle3'");
    target.circle3 = finder.castView(view, R.id.circle3, "field 'circle3'");
    view = finder.findRequiredView(source, R.id.circle4, "field 'circle4'");
    target.circle4 = finder.castView(view, R.id.circle4, "field 'circle4'");
    view = finder.findRequiredView(source, R.id.ischecked1, "field 'ischecked1'");
    target.ischecked1 = finder.castView(view, R.id.ischecked1, "field 'ischecked1'");
    view = finder.findRequiredView(source, R.id.ischecked2, "field 'ischecked2'");
    target.ischecked2 = finder.castView(view, R.id.ischecked2, "field 'ischecked2'");
    view = finder.findRequiredView(source, R.id.ischecked3, "field 'ischecked3'");
    target.ischecked3 = finder.castView(view, R.id.ischecked3, "field 'ischecked3'");
    view = finder.findRequiredView(source, R.id.ischecked4, "field 'ischecked4'");
    target.ischecked4 = finder.castView(view, R.id.ischecked4, "field 'ischecked4'");
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.text3, "field 'text3'");
    target.text3 = finder.castView(view, R.id.text3, "field 'text3'");
    view = finder.findRequiredView(source, R.id.text4, "field 'text4'");
    target.text4 = finder.castView(view, R.id.text4, "field 'text4'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle'");
    target.tv_cancle = finder.castView(view, R.id.tv_cancle, "field 'tv_cancle'");
  }

  /**
   * Undoes bind field by field, so target no longer holds the views; source itself is not touched.
   */
  @Override public void unbind(T target) {
    target.tv_titleBar = null;
    target.rl_back = null;
    target.circle1 = null;
    target.circle2 = null;
    target.circle3 = null;
    target.circle4 = null;
    target.ischecked1 = null;
    target.ischecked2 = null;
    target.ischecked3 = null;
    target.ischecked4 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.tv_cancle = null;
  }
}
