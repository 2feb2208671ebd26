/*
 * Binds the punch-card share card layout, whose root is a NestedScrollView. Its required
 * descendants are a FrameLayout, a QR code image, an ImageAnnotationView, an info LinearLayout and
 * seven text views. Both inflate overloads pass the inflated tree to bind, which resolves the
 * eleven children one by one and builds the holder only when all are present. The first missing
 * child stops the search and is reported by its resource name in a NullPointerException.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;
import com.cytavio.torsarex.ui.view.ImageAnnotationView;

/**
 * Binding class for item_punchcard_share_card.xml
 * 打卡分享卡片布局
 */
public final class ItemPunchcardShareCardBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, which returns it typed as NestedScrollView,
   * so callers get the scroll container without a cast.
   */
  @NonNull private final NestedScrollView rootView;

  @NonNull public final FrameLayout flSceneImage;

  @NonNull public final ImageView ivQrcode;

  /**
   * A custom view from the app's ui.view package. The view with id iv_scene must be of this type,
   * or the assignment from the generic lookup in bind fails with ClassCastException.
   */
  @NonNull public final ImageAnnotationView ivScene;

  @NonNull public final LinearLayout llInfo;

  @NonNull public final TextView tvAppName;

  @NonNull public final TextView tvConsecutiveNum;

  @NonNull public final TextView tvDate;

  @NonNull public final TextView tvFireEmoji;

  @NonNull public final TextView tvSlogan;

  @NonNull public final TextView tvStudyTime;

  @NonNull public final TextView tvTotalNum;

  /**
   * Takes the root plus all eleven children, in the same order bind resolves them. Because it is
   * private, it runs only after every lookup has succeeded.
   */
  private ItemPunchcardShareCardBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout flSceneImage, @NonNull ImageView ivQrcode,
      @NonNull ImageAnnotationView ivScene, @NonNull LinearLayout llInfo,
      @NonNull TextView tvAppName, @NonNull TextView tvConsecutiveNum, @NonNull TextView tvDate,
      @NonNull TextView tvFireEmoji, @NonNull TextView tvSlogan, @NonNull TextView tvStudyTime,
      @NonNull TextView tvTotalNum) {
    this.rootView = rootView;
    this.flSceneImage = flSceneImage;
    this.ivQrcode = ivQrcode;
    this.ivScene = ivScene;
    this.llInfo = llInfo;
    this.tvAppName = tvAppName;
    this.tvConsecutiveNum = tvConsecutiveNum;
    this.tvDate = tvDate;
    this.tvFireEmoji = tvFireEmoji;
    this.tvSlogan = tvSlogan;
    this.tvStudyTime = tvStudyTime;
    this.tvTotalNum = tvTotalNum;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPunchcardShareCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPunchcardShareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so parent only supplies layout params. When
    // attachToParent is true the root is added by addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_punchcard_share_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPunchcardShareCardBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so leaving the block early keeps the id of the failing
    // child for the message. For example, if ll_info is absent, the three earlier lookups have
    // succeeded, the seven text views are never looked up, and the error names ll_info.
    missingId: {
      id = R.id.fl_scene_image;
      FrameLayout flSceneImage = ViewBindings.findChildViewById(rootView, id);
      if (flSceneImage == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.iv_scene;
      ImageAnnotationView ivScene = ViewBindings.findChildViewById(rootView, id);
      if (ivScene == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_consecutive_num;
      TextView tvConsecutiveNum = ViewBindings.findChildViewById(rootView, id);
      if (tvConsecutiveNum == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_fire_emoji;
      TextView tvFireEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvFireEmoji == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.tv_study_time;
      TextView tvStudyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyTime == null) {
        break missingId;
      }

      id = R.id.tv_total_num;
      TextView tvTotalNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNum == null) {
        break missingId;
      }

      return new ItemPunchcardShareCardBinding((NestedScrollView) rootView, flSceneImage, ivQrcode,
          ivScene, llInfo, tvAppName, tvConsecutiveNum, tvDate, tvFireEmoji, tvSlogan, tvStudyTime,
          tvTotalNum);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/name, so the message identifies the view by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
