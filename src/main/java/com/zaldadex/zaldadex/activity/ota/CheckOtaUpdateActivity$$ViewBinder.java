/*
 * Fills the ten view fields of CheckOtaUpdateActivity for ButterKnife and clears them again. bind
 * looks up each id in source through the Finder and casts the result to the field's type, and
 * unbind sets the same fields back to null. The activity calls ButterKnife.bind after
 * setContentView, which is what lets these lookups find the inflated views.
 */
package com.zaldadex.zaldadex.activity.ota;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

/**
 * T is bounded by CheckOtaUpdateActivity so the generated code can assign the activity's fields
 * directly, which is why those fields are package-private and not private.
 */
public class CheckOtaUpdateActivity$$ViewBinder<T extends CheckOtaUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first requires the view to exist, using the quoted field description for the
    // error, then casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.versionnum, "field 'version'");
    target.version = finder.castView(view, R.id.versionnum, "field 'version'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.ischecked, "field 'ischecked'");
    target.ischecked = finder.castView(view, R.id.ischecked, "field 'ischecked'");
    view = finder.findRequiredView(source, R.id.ischecked1, "field 'ischecked1'");
    target.ischecked1 = finder.castView(view, R.id.ischecked1, "field 'ischecked1'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.newversion1, "field 'newversion1'");
    target.newversion1 = finder.castView(view, R.id.newversion1, "field 'newversion1'");
    view = finder.findRequiredView(source, R.id.newversion, "field 'newversion'");
    target.newversion = finder.castView(view, R.id.newversion, "field 'newversion'");
    view = finder.findRequiredView(source, R.id.oldversion1, "field 'oldversion1'");
    target.oldversion1 = finder.castView(view, R.id.oldversion1, "field 'oldversion1'");
    view = finder.findRequiredView(source, R.id.oldversion, "field 'oldversion'");
    target.oldversion = finder.castView(view, R.id.oldversion, "field 'oldversion'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity no longer holds references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.version = null;
    target.image = null;
    target.ischecked = null;
    target.ischecked1 = null;
    target.btnNext = null;
    target.newversion1 = null;
    target.newversion = null;
    target.oldversion1 = null;
    target.oldversion = null;
    target.rl_back = null;
  }
}
