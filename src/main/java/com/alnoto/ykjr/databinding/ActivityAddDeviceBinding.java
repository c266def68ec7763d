/*
 * Binds the add-device layout to eleven typed view fields, among them a RecyclerView and two
 * ConstraintLayout containers. Either inflate overload passes the new tree to bind. bind resolves
 * each child by id in turn and returns an instance only after every lookup succeeds. A missing
 * child throws a NullPointerException carrying that child's resource name. All fields are final
 * and set once in the private constructor.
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

public final class ActivityAddDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ConstraintLayout deviceListCl;

  @NonNull
  public final TextView handAddTv;

  @NonNull
  public final ConstraintLayout noDataCl;

  @NonNull
  public final RecyclerView scanDeviceRv;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final TextView scanTv;

  @NonNull
  public final TextView scanningTv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final ConstraintLayout toolBarCl;

  /**
   * Reachable only from bind, after every argument has been checked for null.
   */
  private ActivityAddDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ConstraintLayout deviceListCl, @NonNull TextView handAddTv,
      @NonNull ConstraintLayout noDataCl, @NonNull RecyclerView scanDeviceRv,
      @NonNull ImageView scanIv, @NonNull TextView scanTv, @NonNull TextView scanningTv,
      @NonNull View statusBar, @NonNull TextView subtitleTv,
      @NonNull ConstraintLayout toolBarCl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.deviceListCl = deviceListCl;
    this.handAddTv = handAddTv;
    this.noDataCl = noDataCl;
    this.scanDeviceRv = scanDeviceRv;
    this.scanIv = scanIv;
    this.scanTv = scanTv;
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
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater apply layout params from parent while still
    // returning the layout's root. The root is then added by hand when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break out of missingId leaves the failing id
    // for the error message.
    int id;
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

      id = R.id.hand_add_tv;
      TextView handAddTv = ViewBindings.findChildViewById(rootView, id);
      if (handAddTv == null) {
        break missingId;
      }

      id = R.id.no_data_cl;
      ConstraintLayout noDataCl = ViewBindings.findChildViewById(rootView, id);
      if (noDataCl == null) {
        break missingId;
      }

      id = R.id.scan_device_rv;
      // findChildViewById casts to the declared type without checking it, so a view of another
      // type in the layout fails with ClassCastException at this assignment.
      RecyclerView scanDeviceRv = ViewBindings.findChildViewById(rootView, id);
      if (scanDeviceRv == null) {
        break missingId;
      }

      id = R.id.scan_iv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.scan_tv;
      TextView scanTv = ViewBindings.findChildViewById(rootView, id);
      if (scanTv == null) {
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

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new ActivityAddDeviceBinding((ConstraintLayout) rootView, backIv, deviceListCl,
          handAddTv, noDataCl, scanDeviceRv, scanIv, scanTv, scanningTv, statusBar, subtitleTv,
          toolBarCl);
    }
    // Resolves the failing id to its resource name for the message, e.g.
    // com.alnoto.ykjr:id/scan_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
