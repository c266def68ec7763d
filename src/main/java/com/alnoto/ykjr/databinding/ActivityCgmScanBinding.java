/*
 * Binds the activity_cgm_scan layout to eight typed view fields and its ConstraintLayout root.
 * Inflation always goes through bind, which resolves the child ids from back_iv to tool_bar_cl in
 * order. It then either builds the immutable binding or throws a NullPointerException naming the
 * first id it could not find.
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

public final class ActivityCgmScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ConstraintLayout deviceListCl;

  @NonNull
  public final RecyclerView scanDeviceRv;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final TextView scanningTv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final ConstraintLayout toolBarCl;

  /**
   * Only bind calls this, and only after all eight lookups succeeded.
   */
  private ActivityCgmScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ConstraintLayout deviceListCl, @NonNull RecyclerView scanDeviceRv,
      @NonNull ImageView scanIv, @NonNull TextView scanningTv, @NonNull View statusBar,
      @NonNull TextView subtitleTv, @NonNull ConstraintLayout toolBarCl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.deviceListCl = deviceListCl;
    this.scanDeviceRv = scanDeviceRv;
    this.scanIv = scanIv;
    this.scanningTv = scanningTv;
    this.statusBar = statusBar;
    this.subtitleTv = subtitleTv;
    this.toolBarCl = toolBarCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCgmScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCgmScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not parent; a non-null
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.activity_cgm_scan, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCgmScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first id in this sequence that has no matching view is the one reported.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      // If back_iv exists but device_list_cl does not, id holds R.id.device_list_cl at the break
      // and that name appears in the exception.
      id = R.id.device_list_cl;
      ConstraintLayout deviceListCl = ViewBindings.findChildViewById(rootView, id);
      if (deviceListCl == null) {
        break missingId;
      }

      id = R.id.scan_device_rv;
      RecyclerView scanDeviceRv = ViewBindings.findChildViewById(rootView, id);
      if (scanDeviceRv == null) {
        break missingId;
      }

      id = R.id.scan_iv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.scanning_tv;
      TextView scanningTv = ViewBindings.findChildViewById(rootView, id);
      if (scanningTv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.tool_bar_cl;
      ConstraintLayout toolBarCl = ViewBindings.findChildViewById(rootView, id);
      if (toolBarCl == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new ActivityCgmScanBinding((ConstraintLayout) rootView, backIv, deviceListCl,
          scanDeviceRv, scanIv, scanningTv, statusBar, subtitleTv, toolBarCl);
    }
    // getResourceName converts the int id into the package:id/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
