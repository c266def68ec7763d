/*
 * Binds select_item_layout to final fields: two TextViews, two ImageViews and the root
 * ConstraintLayout, which is exposed both through getRoot and as selectRootCl. inflate builds the
 * tree and hands it to bind. bind resolves the children in a fixed order and stops with a
 * NullPointerException at the first absent one.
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

public final class SelectItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descTv;

  /**
   * Refers to the same object as rootView, so changes made through either field affect the one
   * root layout.
   */
  @NonNull
  public final ConstraintLayout selectRootCl;

  @NonNull
  public final ImageView stateIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView typeIv;

  private SelectItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descTv,
      @NonNull ConstraintLayout selectRootCl, @NonNull ImageView stateIv, @NonNull TextView titleTv,
      @NonNull ImageView typeIv) {
    this.rootView = rootView;
    this.descTv = descTv;
    this.selectRootCl = selectRootCl;
    this.stateIv = stateIv;
    this.titleTv = titleTv;
    this.typeIv = typeIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below when asked for, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.select_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      // The root view itself serves as selectRootCl, so it is taken by cast rather than looked up
      // among the children and can never be reported missing. A root of another type throws
      // ClassCastException here, before state_iv is checked.
      ConstraintLayout selectRootCl = (ConstraintLayout) rootView;

      id = R.id.state_iv;
      ImageView stateIv = ViewBindings.findChildViewById(rootView, id);
      if (stateIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.type_iv;
      ImageView typeIv = ViewBindings.findChildViewById(rootView, id);
      if (typeIv == null) {
        break missingId;
      }

      return new SelectItemLayoutBinding((ConstraintLayout) rootView, descTv, selectRootCl, stateIv,
          titleTv, typeIv);
    }
    // Reached only through a break, with id left at the first of desc_tv, state_iv, title_tv or
    // type_iv that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
