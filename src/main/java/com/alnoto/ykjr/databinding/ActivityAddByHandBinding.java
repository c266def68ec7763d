/*
 * Inflates the add-by-hand layout and wraps its twelve required child views as typed fields, so
 * callers need no lookups of their own. Both inflate overloads create the view tree and hand it to
 * bind. bind looks up each child by id in a fixed order and builds the instance only when all of
 * them are found. The first missing view ends the lookup with a NullPointerException that names
 * its id. getRoot returns the layout's top ConstraintLayout.
 */
package com.alnoto.ykjr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnoto.ykjr.R;

public final class ActivityAddByHandBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView bindTv;

  @NonNull
  public final ImageView codeArrowIv;

  @NonNull
  public final ConstraintLayout deviceCodeCl;

  @NonNull
  public final EditText deviceCodeContentEt;

  @NonNull
  public final TextView deviceCodeTitleTv;

  @NonNull
  public final ConstraintLayout deviceTypeCl;

  @NonNull
  public final TextView deviceTypeContentTv;

  @NonNull
  public final TextView deviceTypeTitleTv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ConstraintLayout toolBarCl;

  @NonNull
  public final ImageView typeArrowIv;

  /**
   * Private, so the only way to build an instance is through bind, which has already checked every
   * argument for null.
   */
  private ActivityAddByHandBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView bindTv, @NonNull ImageView codeArrowIv,
      @NonNull ConstraintLayout deviceCodeCl, @NonNull EditText deviceCodeContentEt,
      @NonNull TextView deviceCodeTitleTv, @NonNull ConstraintLayout deviceTypeCl,
      @NonNull TextView deviceTypeContentTv, @NonNull TextView deviceTypeTitleTv,
      @NonNull View statusBar, @NonNull ConstraintLayout toolBarCl,
      @NonNull ImageView typeArrowIv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bindTv = bindTv;
    this.codeArrowIv = codeArrowIv;
    this.deviceCodeCl = deviceCodeCl;
    this.deviceCodeContentEt = deviceCodeContentEt;
    this.deviceCodeTitleTv = deviceCodeTitleTv;
    this.deviceTypeCl = deviceTypeCl;
    this.deviceTypeContentTv = deviceTypeContentTv;
    this.deviceTypeTitleTv = deviceTypeTitleTv;
    this.statusBar = statusBar;
    this.toolBarCl = toolBarCl;
    this.typeArrowIv = typeArrowIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddByHandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; callers attach it
    // themselves, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddByHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when attaching, so inflate returns the layout's own
    // root rather than the parent, and bind runs on that root. parent is still passed so the
    // root's layout params are resolved from it. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_add_by_hand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddByHandBinding bind(@NonNull View rootView) {
    // id is updated before each lookup. After a break out of the labelled block, it therefore
    // holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.back_iv;
      // findChildViewById searches only the descendants of rootView, so the root itself never
      // matches a lookup.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bind_tv;
      TextView bindTv = ViewBindings.findChildViewById(rootView, id);
      if (bindTv == null) {
        break missingId;
      }

      id = R.id.code_arrow_iv;
      ImageView codeArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (codeArrowIv == null) {
        break missingId;
      }

      id = R.id.device_code_cl;
      ConstraintLayout deviceCodeCl = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeCl == null) {
        break missingId;
      }

      id = R.id.device_code_content_et;
      EditText deviceCodeContentEt = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeContentEt == null) {
        break missingId;
      }

      id = R.id.device_code_title_tv;
      TextView deviceCodeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceCodeTitleTv == null) {
        break missingId;
      }

      id = R.id.device_type_cl;
      ConstraintLayout deviceTypeCl = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeCl == null) {
        break missingId;
      }

      id = R.id.device_type_content_tv;
      TextView deviceTypeContentTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeContentTv == null) {
        break missingId;
      }

      id = R.id.device_type_title_tv;
      TextView deviceTypeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTitleTv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_cl;
      ConstraintLayout toolBarCl = ViewBindings.findChildViewById(rootView, id);
      if (toolBarCl == null) {
        break missingId;
      }

      id = R.id.type_arrow_iv;
      ImageView typeArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (typeArrowIv == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new ActivityAddByHandBinding((ConstraintLayout) rootView, backIv, bindTv,
          codeArrowIv, deviceCodeCl, deviceCodeContentEt, deviceCodeTitleTv, deviceTypeCl,
          deviceTypeContentTv, deviceTypeTitleTv, statusBar, toolBarCl, typeArrowIv);
    }
    // Turns the numeric id into a readable name of the form package:id/entry, e.g.
    // com.alnoto.ykjr:id/bind_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
