/*
 * Connects the views of an addScene screen to its fields and lets them go again. bind looks up
 * each id under the given source and casts it to the field's type. unbind clears the same ten
 * fields, so the activity no longer holds the views.
 */
package com.zaldadex.zaldadex.activity.scene;

import butterknife.ButterKnife;

import com.zaldadex.zaldadex.R;

public class addScene$$ViewBinder<T extends addScene> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout that lacks any of these ids fails here instead of
     * leaving a null field. The quoted text names that field in the failure message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.rl_more = finder.castView(finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'"), R.id.rl_more, "field 'rl_more'");
        target.rl_back = finder.castView(finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'"), R.id.rl_back, "field 'rl_back'");
        target.addwork1 = finder.castView(finder.findRequiredView(source, R.id.addwork1, "field 'addwork1'"), R.id.addwork1, "field 'addwork1'");
        target.adddelay = finder.castView(finder.findRequiredView(source, R.id.adddelay, "field 'adddelay'"), R.id.adddelay, "field 'adddelay'");
        target.scenelist = finder.castView(finder.findRequiredView(source, R.id.scenelist, "field 'scenelist'"), R.id.scenelist, "field 'scenelist'");
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.edit = finder.castView(finder.findRequiredView(source, R.id.edit, "field 'edit'"), R.id.edit, "field 'edit'");
        target.mDragListView = finder.castView(finder.findRequiredView(source, R.id.sadlv_addscene, "field 'mDragListView'"), R.id.sadlv_addscene, "field 'mDragListView'");
        target.ivMore = finder.castView(finder.findRequiredView(source, R.id.ivMore, "field 'ivMore'"), R.id.ivMore, "field 'ivMore'");
        target.tvMess = finder.castView(finder.findRequiredView(source, R.id.mess, "field 'tvMess'"), R.id.mess, "field 'tvMess'");
    }

    /**
     * Must clear exactly the fields that bind sets, so adding a bound view needs a line in both
     * methods.
     */
    @Override
    public void unbind(T target) {
        target.rl_more = null;
        target.rl_back = null;
        target.addwork1 = null;
        target.adddelay = null;
        target.scenelist = null;
        target.scrollView = null;
        target.edit = null;
        target.mDragListView = null;
        target.ivMore = null;
        target.tvMess = null;
    }
}
