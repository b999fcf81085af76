/*
 * Binds a RegisterPhoneActivity's layout views to its fields and sends four clickable views to its
 * single onViewClicked handler. bind looks views up by id in source, so it only works once that
 * layout is in place. unbind clears the five field references so the activity no longer holds
 * those views.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class RegisterPhoneActivity$$ViewBinder<T extends RegisterPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so binding stops
    // at the first absent view.
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_titleBar, "field 'tvTitleBar'");
    target.tvTitleBar = finder.castView(view, R.id.tv_titleBar, "field 'tvTitleBar'");
    // This id is both a field and a click target, so the one found view is cast for the field and
    // then given a listener.
    view = finder.findRequiredView(source, R.id.tv_use_other_register, "field 'tvUseOtherRegister' and method 'onViewClicked'");
    target.tvUseOtherRegister = finder.castView(view, R.id.tv_use_other_register, "field 'tvUseOtherRegister'");
    // Each listener is a debouncing wrapper that suppresses rapid repeat taps. onViewClicked tells
    // the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_getCode, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.etCode = null;
    target.etName = null;
    target.etPassword = null;
    target.tvTitleBar = null;
    target.tvUseOtherRegister = null;
  }
}
