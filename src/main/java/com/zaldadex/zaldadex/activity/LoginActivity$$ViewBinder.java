/*
 * Looks up the login layout's views for a LoginActivity and stores five of them in its
 * package-visible fields. It also attaches click listeners to the register, login and
 * forgot-password views, which all forward to onViewClicked; that method tells them apart by view
 * id. bind must run before any of those fields is read, and unbind clears the fields but leaves
 * the listeners attached.
 */
package com.zaldadex.zaldadex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldadex.zaldadex.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a removed view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.iv_facebook, "field 'ivFaceBook'");
    target.ivFaceBook = finder.castView(view, R.id.iv_facebook, "field 'ivFaceBook'");
    view = finder.findRequiredView(source, R.id.iv_twitter, "field 'ivTwitter'");
    target.ivTwitter = finder.castView(view, R.id.iv_twitter, "field 'ivTwitter'");
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat'");
    target.ivWechat = finder.castView(view, R.id.iv_wechat, "field 'ivWechat'");
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etPassword = null;
    target.ivFaceBook = null;
    target.ivTwitter = null;
    target.ivWechat = null;
  }
}
