/*
 * Binds the activity_bind_success layout: inflate builds the tree and hands its root to bind. bind
 * then resolves six required child views in a fixed order and throws with the first missing id's
 * name, or builds an immutable binding holding them and the root ConstraintLayout.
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

/**
 * Offers only getRoot and the final view fields, so each instance stays tied to the single tree
 * passed to bind.
 */
public final class ActivityBindSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView successDescTv;

  @NonNull
  public final TextView successTitleTv;

  @NonNull
  public final ConstraintLayout toolBarCl;

  /**
   * Reached only from bind after all six lookups succeed, so every argument is non-null.
   */
  private ActivityBindSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView iconIv, @NonNull View statusBar, @NonNull TextView successDescTv,
      @NonNull TextView successTitleTv, @NonNull ConstraintLayout toolBarCl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.iconIv = iconIv;
    this.statusBar = statusBar;
    this.successDescTv = successDescTv;
    this.successTitleTv = successTitleTv;
    this.toolBarCl = toolBarCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the inflater returns the layout's own root and not the
    // parent; when attachToParent is true, the parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_bind_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The id variable keeps the last id tried, so breaking out of the block reports exactly the
    // view that was not found.
    missingId: {
      // If several views are missing, the one checked first is reported: back_iv ahead of icon_iv,
      // and so on down the list.
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.success_desc_tv;
      TextView successDescTv = ViewBindings.findChildViewById(rootView, id);
      if (successDescTv == null) {
        break missingId;
      }

      id = R.id.success_title_tv;
      TextView successTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (successTitleTv == null) {
        break missingId;
      }

      id = R.id.tool_bar_cl;
      ConstraintLayout toolBarCl = ViewBindings.findChildViewById(rootView, id);
      if (toolBarCl == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws, even after every child was found.
      return new ActivityBindSuccessBinding((ConstraintLayout) rootView, backIv, iconIv, statusBar,
          successDescTv, successTitleTv, toolBarCl);
    }
    // Converts the failing numeric id into a package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
