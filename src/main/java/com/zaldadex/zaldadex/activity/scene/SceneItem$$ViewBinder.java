/*
 * Fills ten view fields of a SceneItem target from views found by resource id, and clears the same
 * fields again. For each field, bind calls findRequiredView to look up the id in source, then
 * castView to assign the view to the field's declared type. The quoted string names the field in
 * the error message ButterKnife gives when a required view is missing. unbind must null exactly
 * the fields that bind sets, so a field added to one method has to be added to the other.
 */
package com.zaldadex.zaldadex.activity.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.widget.SlideListView2;
import com.zaldadex.zaldadex.widget.sdlv.SlideAndDragListView;

/**
 * T can be SceneItem or a subclass, and the fields are reached directly, so they must not be
 * private.
 */
public class SceneItem$$ViewBinder<T extends com.zaldadex.zaldadex.activity.scene.SceneItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.addwork1, "field 'addwork1'");
    target.addwork1 = finder.castView(view, R.id.addwork1, "field 'addwork1'");
    view = finder.findRequiredView(source, R.id.adddelay, "field 'adddelay'");
    target.adddelay = finder.castView(view, R.id.adddelay, "field 'adddelay'");
    view = finder.findRequiredView(source, R.id.scenelist, "field 'scenelist'");
    target.scenelist = finder.castView(view, R.id.scenelist, "field 'scenelist'");
    // The field name differs from the id here: the sadlv_addscene view goes into mDragListView,
    // and the message names the field.
    view = finder.findRequiredView(source, R.id.sadlv_addscene, "field 'mDragListView'");
    target.mDragListView = finder.castView(view, R.id.sadlv_addscene, "field 'mDragListView'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    // The id mess fills tvMess, the view SceneItem shows and hides to mark unsaved changes.
    view = finder.findRequiredView(source, R.id.mess, "field 'tvMess'");
    target.tvMess = finder.castView(view, R.id.mess, "field 'tvMess'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.ivMore, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.ivMore, "field 'ivMore'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the target drop its references to the views after unbind.
    target.rl_more = null;
    target.rl_back = null;
    target.addwork1 = null;
    target.adddelay = null;
    target.scenelist = null;
    target.mDragListView = null;
    target.edit = null;
    target.tvMess = null;
    target.scrollView = null;
    target.ivMore = null;
  }
}
