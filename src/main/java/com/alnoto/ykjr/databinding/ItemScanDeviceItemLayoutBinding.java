/*
 * Gives typed access to the four children of item_scan_device_item_layout, one ImageView and three
 * TextViews beneath a ConstraintLayout root. inflate builds the tree and passes it to bind, and
 * bind can also wrap a view tree created elsewhere. Every child must be present. The first absent
 * one, in field order, aborts binding with a NullPointerException.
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

public final class ItemScanDeviceItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTv;

  @NonNull
  public final TextView deviceDescTv;

  @NonNull
  public final ImageView deviceIconIv;

  @NonNull
  public final TextView deviceNameTv;

  private ItemScanDeviceItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTv, @NonNull TextView deviceDescTv, @NonNull ImageView deviceIconIv,
      @NonNull TextView deviceNameTv) {
    this.rootView = rootView;
    this.addTv = addTv;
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
  public static ItemScanDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanDeviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root even when not attaching. A caller passing
    // attachToParent true must also pass a non-null parent, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_scan_device_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanDeviceItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.add_tv;
      TextView addTv = ViewBindings.findChildViewById(rootView, id);
      if (addTv == null) {
        break missingId;
      }

      id = R.id.device_desc_tv;
      TextView deviceDescTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceDescTv == null) {
        break missingId;
      }

      id = R.id.device_icon_iv;
      // The declared variable type fixes what findChildViewById must return. A child with this id
      // that is not an ImageView would fail with ClassCastException at this assignment rather than
      // being reported missing.
      ImageView deviceIconIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconIv == null) {
        break missingId;
      }

      id = R.id.device_name_tv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout raises
      // ClassCastException here, after every child was found.
      return new ItemScanDeviceItemLayoutBinding((ConstraintLayout) rootView, addTv, deviceDescTv,
          deviceIconIv, deviceNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
