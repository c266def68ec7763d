/*
 * Gives typed access to the activity_device_list layout: seven child views, among them a
 * RecyclerView and two ConstraintLayout containers, under a ConstraintLayout root. inflate creates
 * the tree and passes the root to bind. bind fetches each id in order and builds the binding only
 * if none is missing; the first absent id is named in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnoto.ykjr.R;

public final class ActivityDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ConstraintLayout deviceListCl;

  @NonNull
  public final RecyclerView deviceListRv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ConstraintLayout toolBarCl;

  @NonNull
  public final TextView unbindTv;

  private ActivityDeviceListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ConstraintLayout deviceListCl, @NonNull RecyclerView deviceListRv,
      @NonNull View statusBar, @NonNull TextView titleTv, @NonNull ConstraintLayout toolBarCl,
      @NonNull TextView unbindTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.deviceListCl = deviceListCl;
    this.deviceListRv = deviceListRv;
    this.statusBar = statusBar;
    this.titleTv = titleTv;
    this.toolBarCl = toolBarCl;
    this.unbindTv = unbindTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_list, parent, false);
    // When attachToParent is true, parent must be non-null; the view is added before bind runs, so
    // a later missing-view failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Order matters for the report, because the lookup that fails first decides which id the
    // exception names.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.device_list_cl;
      ConstraintLayout deviceListCl = ViewBindings.findChildViewById(rootView, id);
      if (deviceListCl == null) {
        break missingId;
      }

      id = R.id.device_list_rv;
      RecyclerView deviceListRv = ViewBindings.findChildViewById(rootView, id);
      if (deviceListRv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tool_bar_cl;
      ConstraintLayout toolBarCl = ViewBindings.findChildViewById(rootView, id);
      if (toolBarCl == null) {
        break missingId;
      }

      // unbind_tv is checked last, so if it alone is missing, id equals R.id.unbind_tv and the
      // message names that entry.
      id = R.id.unbind_tv;
      TextView unbindTv = ViewBindings.findChildViewById(rootView, id);
      if (unbindTv == null) {
        break missingId;
      }

      return new ActivityDeviceListBinding((ConstraintLayout) rootView, backIv, deviceListCl,
          deviceListRv, statusBar, titleTv, toolBarCl, unbindTv);
    }
    // Only reached through a break, and the resource name has the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
