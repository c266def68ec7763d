/*
 * Inflates the dialog_guide layout and binds ten required children under its root
 * ConstraintLayout: two ImageViews, a nested ConstraintLayout and seven TextViews. Each inflate
 * overload ends in bind. bind resolves each ID in a fixed order and passes the results to the
 * private constructor only when none is missing. The first absent ID aborts the bind with a
 * NullPointerException that names it.
 */
package com.alnoto.ykjr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnoto.ykjr.R;

public final class DialogGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * This is a child ConstraintLayout found by R.id.content_cl, not the root.
   */
  @NonNull
  public final ConstraintLayout contentCl;

  /**
   * descTv1 to descTv3 each come from their own ID, desc_tv1 to desc_tv3, and are checked
   * independently in bind.
   */
  @NonNull
  public final TextView descTv1;

  @NonNull
  public final TextView descTv2;

  @NonNull
  public final TextView descTv3;

  @NonNull
  public final ImageView iconIv;

  /**
   * numTv1 to numTv3 map one to one to num_tv1 to num_tv3. A missing middle one, such as num_tv2,
   * fails the bind even when the others exist.
   */
  @NonNull
  public final TextView numTv1;

  @NonNull
  public final TextView numTv2;

  @NonNull
  public final TextView numTv3;

  @NonNull
  public final TextView titleTv;

  /**
   * The argument order here must match the call in bind. Seven parameters are TextViews, so a swap
   * would compile and silently exchange views.
   */
  private DialogGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout contentCl, @NonNull TextView descTv1, @NonNull TextView descTv2,
      @NonNull TextView descTv3, @NonNull ImageView iconIv, @NonNull TextView numTv1,
      @NonNull TextView numTv2, @NonNull TextView numTv3, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.contentCl = contentCl;
    this.descTv1 = descTv1;
    this.descTv2 = descTv2;
    this.descTv3 = descTv3;
    this.iconIv = iconIv;
    this.numTv1 = numTv1;
    this.numTv2 = numTv2;
    this.numTv3 = numTv3;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root by hand below means a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is close_iv, content_cl, desc_tv1, desc_tv2, desc_tv3, icon_iv, num_tv1, num_tv2,
    // num_tv3, title_tv. id is set before each search, so it always names the lookup in progress.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.content_cl;
      ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
      if (contentCl == null) {
        break missingId;
      }

      id = R.id.desc_tv1;
      TextView descTv1 = ViewBindings.findChildViewById(rootView, id);
      if (descTv1 == null) {
        break missingId;
      }

      id = R.id.desc_tv2;
      TextView descTv2 = ViewBindings.findChildViewById(rootView, id);
      if (descTv2 == null) {
        break missingId;
      }

      id = R.id.desc_tv3;
      TextView descTv3 = ViewBindings.findChildViewById(rootView, id);
      if (descTv3 == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.num_tv1;
      TextView numTv1 = ViewBindings.findChildViewById(rootView, id);
      if (numTv1 == null) {
        break missingId;
      }

      id = R.id.num_tv2;
      TextView numTv2 = ViewBindings.findChildViewById(rootView, id);
      if (numTv2 == null) {
        break missingId;
      }

      id = R.id.num_tv3;
      TextView numTv3 = ViewBindings.findChildViewById(rootView, id);
      if (numTv3 == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed. A root of another type throws
      // ClassCastException here.
      return new DialogGuideBinding((ConstraintLayout) rootView, closeIv, contentCl, descTv1,
          descTv2, descTv3, iconIv, numTv1, numTv2, numTv3, titleTv);
    }
    // For example, if the three desc views and icon_iv resolve but num_tv1 does not, id holds
    // R.id.num_tv1. Its resource name is the one reported, and later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
