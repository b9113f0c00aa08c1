/*
 * Looks up the 19 views of one theme row and writes them into AllStudycircleTypeAdapter's fields;
 * unbind sets them all back to null. ButterKnife.bind(this, itemView) in the adapter's convert
 * creates one of these for each row it fills, so the adapter's fields end up pointing at the last
 * row bound. No click listeners are attached, so unlike the activity binding it keeps no extra
 * view references.
 */
package com.calvevan.module_circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class AllStudycircleTypeAdapter_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AllStudycircleTypeAdapter target;

  /**
   * source is the row's itemView, and every id must be in that row's layout;
   * findRequiredViewAsType fails with an error naming the field if an id is missing or its view
   * has another type.
   */
  @UiThread
  public AllStudycircleTypeAdapter_ViewBinding(AllStudycircleTypeAdapter target, View source) {
    this.target = target;

    target.civThemeAuthorHead = Utils.findRequiredViewAsType(source, R.id.civ_theme_author_head, "field 'civThemeAuthorHead'", CircleImageView.class);
    target.tvThemeAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_theme_author_name, "field 'tvThemeAuthorName'", TextView.class);
    target.btnSpecialFlag = Utils.findRequiredViewAsType(source, R.id.btn_special_flag, "field 'btnSpecialFlag'", Button.class);
    target.tvThemeTime = Utils.findRequiredViewAsType(source, R.id.tv_theme_time, "field 'tvThemeTime'", TextView.class);
    target.rlThemeMessage = Utils.findRequiredViewAsType(source, R.id.rl_theme_message, "field 'rlThemeMessage'", RelativeLayout.class);
    target.tvThemeTitle = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tvThemeTitle'", TextView.class);
    target.tvThemeNewmessage = Utils.findRequiredViewAsType(source, R.id.tv_theme_newmessage, "field 'tvThemeNewmessage'", TextView.class);
    target.etThemeText = Utils.findRequiredViewAsType(source, R.id.et_theme_text, "field 'etThemeText'", EditText.class);
    target.tvThemeAudio = Utils.findRequiredViewAsType(source, R.id.tv_theme_audio, "field 'tvThemeAudio'", TextView.class);
    target.tvThemeVideo = Utils.findRequiredViewAsType(source, R.id.tv_theme_video, "field 'tvThemeVideo'", TextView.class);
    target.tvThemeClass = Utils.findRequiredViewAsType(source, R.id.tv_theme_class, "field 'tvThemeClass'", TextView.class);
    target.tvThemeBrowse = Utils.findRequiredViewAsType(source, R.id.tv_theme_browse, "field 'tvThemeBrowse'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.tvThemeType = Utils.findRequiredViewAsType(source, R.id.tv_theme_type, "field 'tvThemeType'", TextView.class);
    target.tvSpecialNum = Utils.findRequiredViewAsType(source, R.id.tv_special_num, "field 'tvSpecialNum'", TextView.class);
    target.rvThemeImage = Utils.findRequiredViewAsType(source, R.id.rv_theme_image, "field 'rvThemeImage'", RecyclerView.class);
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    // viewtopshow is stored as a plain View, so only its presence is checked, not its class.
    target.viewtopshow = Utils.findRequiredView(source, R.id.viewtopshow, "field 'viewtopshow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AllStudycircleTypeAdapter target = this.target;
    // Throws on a second call; clearing this.target right after makes the check work for later
    // calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the adapter's fields are cleared; the views themselves are left untouched.
    target.civThemeAuthorHead = null;
    target.tvThemeAuthorName = null;
    target.btnSpecialFlag = null;
    target.tvThemeTime = null;
    target.rlThemeMessage = null;
    target.tvThemeTitle = null;
    target.tvThemeNewmessage = null;
    target.etThemeText = null;
    target.tvThemeAudio = null;
    target.tvThemeVideo = null;
    target.tvThemeClass = null;
    target.tvThemeBrowse = null;
    target.tvCommentNum = null;
    target.tvThemeType = null;
    target.tvSpecialNum = null;
    target.rvThemeImage = null;
    target.ivNew = null;
    target.tvFollowNum = null;
    target.viewtopshow = null;
  }
}
