/*
 * Binds RegisterEmailActivity's views by id. The two inputs, the title, the alternate-registration
 * link and the bottom layout become fields, and the link, the submit button and the back row all
 * forward clicks to onViewClicked. unbind clears the five fields but leaves the listeners on their
 * views.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class RegisterEmailActivity$$ViewBinder<T extends com.zaldadex.zaldadex.activity.RegisterEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.etName = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
    target.etPassword = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
    target.tvTitleBar = finder.castView(finder.findRequiredView(source, R.id.tv_titleBar, "field 'tvTitleBar'"), R.id.tv_titleBar, "field 'tvTitleBar'");
    View view;
    // This view is looked up once and serves as both a field and a click source, so the
    // description names both uses in any missing-view error.
    view = finder.findRequiredView(source, R.id.tv_use_other_register, "field 'tvUseOtherRegister' and method 'onViewClicked'");
    target.tvUseOtherRegister = finder.castView(view, R.id.tv_use_other_register, "field 'tvUseOtherRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlContentBottom = finder.castView(finder.findRequiredView(source, R.id.rl_content_bottom, "field 'rlContentBottom'"), R.id.rl_content_bottom, "field 'rlContentBottom'");
    // The submit button and the back row are bound only for clicks; onViewClicked tells all three
    // sources apart by view id.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etPassword = null;
    target.tvTitleBar = null;
    target.tvUseOtherRegister = null;
    target.rlContentBottom = null;
  }
}
