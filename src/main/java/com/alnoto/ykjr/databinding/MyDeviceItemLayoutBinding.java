/*
 * Binds my_device_item_layout, a ConstraintLayout root holding a description TextView, an icon
 * ImageView and a name TextView, to final public fields. Both inflate overloads create the tree
 * and delegate to bind, which resolves the three children in turn and fails at the first one
 * absent. Unlike the scan-device item binding in this package, it has no add_tv view.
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

public final class MyDeviceItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceDescTv;

  @NonNull
  public final ImageView deviceIconIv;

  @NonNull
  public final TextView deviceNameTv;

  private MyDeviceItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceDescTv, @NonNull ImageView deviceIconIv,
      @NonNull TextView deviceNameTv) {
    this.rootView = rootView;
    this.deviceDescTv = deviceDescTv;
    this.deviceIconIv = deviceIconIv;
    this.deviceNameTv = deviceNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; parent only shapes the root's layout params.
    // When attachToParent is true, addView is called on parent, so it must not be null then.
    View root = inflater.inflate(R.layout.my_device_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDeviceItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.device_desc_tv;
      TextView deviceDescTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceDescTv == null) {
        break missingId;
      }

      id = R.id.device_icon_iv;
      ImageView deviceIconIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconIv == null) {
        break missingId;
      }

      id = R.id.device_name_tv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      return new MyDeviceItemLayoutBinding((ConstraintLayout) rootView, deviceDescTv, deviceIconIv,
          deviceNameTv);
    }
    // Only reached after a break. id then holds whichever of device_desc_tv, device_icon_iv or
    // device_name_tv failed first, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
