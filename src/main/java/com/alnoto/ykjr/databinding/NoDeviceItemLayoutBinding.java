/*
 * Binds no_device_item_layout, whose ConstraintLayout root contains an icon ImageView and three
 * TextViews, including unbind_tv. Callers get an instance from either inflate overload, or from
 * bind on an existing view. Every path runs bind, which looks up the four children in a fixed
 * order and throws a NullPointerException naming the first one absent. Fields are set once in the
 * private constructor and never change.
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

public final class NoDeviceItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceDescTv;

  @NonNull
  public final ImageView deviceIconIv;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final TextView unbindTv;

  private NoDeviceItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceDescTv, @NonNull ImageView deviceIconIv,
      @NonNull TextView deviceNameTv, @NonNull TextView unbindTv) {
    this.rootView = rootView;
    this.deviceDescTv = deviceDescTv;
    this.deviceIconIv = deviceIconIv;
    this.deviceNameTv = deviceNameTv;
    this.unbindTv = unbindTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout params. Attaching is done separately below so that
    // attachToParent alone decides it, and a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.no_device_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoDeviceItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id at the failing view. If
    // only unbind_tv is absent, the first three lookups succeed and the message names unbind_tv.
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

      id = R.id.unbind_tv;
      TextView unbindTv = ViewBindings.findChildViewById(rootView, id);
      if (unbindTv == null) {
        break missingId;
      }

      // Unchecked cast: a root of any type other than ConstraintLayout fails here with
      // ClassCastException.
      return new NoDeviceItemLayoutBinding((ConstraintLayout) rootView, deviceDescTv, deviceIconIv,
          deviceNameTv, unbindTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
