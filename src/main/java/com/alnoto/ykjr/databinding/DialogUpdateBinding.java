/*
 * Binds the dialog_update layout, one ImageView and five TextViews under a ConstraintLayout root,
 * to final public fields. Both inflate overloads funnel into bind, which is also the entry point
 * for a view inflated elsewhere. Lookups run in a fixed order and stop at the first absent child.
 * A layout missing several views therefore reports only the earliest one in that order.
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

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView updateInfoTv;

  @NonNull
  public final TextView updateTitleTv;

  @NonNull
  public final TextView updateTv;

  @NonNull
  public final TextView versionTv;

  private DialogUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView titleTv, @NonNull TextView updateInfoTv, @NonNull TextView updateTitleTv,
      @NonNull TextView updateTv, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.titleTv = titleTv;
    this.updateInfoTv = updateInfoTv;
    this.updateTitleTv = updateTitleTv;
    this.updateTv = updateTv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing parent only lets it build layout params from that
    // parent. When attachToParent is true the root is added afterwards, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before every lookup, so when a null result breaks out of this labelled
    // block, id still names the view that was not found. For example, if update_info_tv is absent,
    // the close_iv and title_tv checks pass, the block is left at the third check, and id holds
    // update_info_tv.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.update_info_tv;
      TextView updateInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (updateInfoTv == null) {
        break missingId;
      }

      id = R.id.update_title_tv;
      TextView updateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTitleTv == null) {
        break missingId;
      }

      id = R.id.update_tv;
      TextView updateTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTv == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The unchecked cast means a root of any other
      // type fails with ClassCastException.
      return new DialogUpdateBinding((ConstraintLayout) rootView, closeIv, titleTv, updateInfoTv,
          updateTitleTv, updateTv, versionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
