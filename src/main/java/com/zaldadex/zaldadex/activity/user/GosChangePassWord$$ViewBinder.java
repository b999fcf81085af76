/*
 * Connects GosChangePassWord's oldpass, newpass, rl_back and btnReset fields to their views by id
 * in bind, and sets them back to null in unbind. No click listeners are added here; the activity's
 * onCreate makes itself the listener for btnReset and rl_back after binding.
 */
package com.zaldadex.zaldadex.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

public class GosChangePassWord$$ViewBinder<T extends GosChangePassWord> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                                // findRequiredView is given the field's name, so a view missing
                                // from the layout is reported against that field.
                                view = finder.findRequiredView(source, R.id.oldpass, "field 'oldpass'");
                                target.oldpass = finder.castView(view, R.id.oldpass, "field 'oldpass'");
                view = finder.findRequiredView(source, R.id.newpass, "field 'newpass'");
                                target.newpass = finder.castView(view, R.id.newpass, "field 'newpass'");
                view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
                                target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
                view = finder.findRequiredView(source, R.id.btnReset, "field 'btnReset'");
                                target.btnReset = finder.castView(view, R.id.btnReset, "field 'btnReset'");
                    }

        /**
         * Clears the same four fields that bind set.
         */
        @Override public void unbind(T target) {

                    target.oldpass = null;
    target.newpass = null;
    target.rl_back = null;
    target.btnReset = null;
                }
}
