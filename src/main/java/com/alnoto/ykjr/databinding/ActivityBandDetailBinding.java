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
 * Typed handles for the views of activity_band_detail. Each field is assigned once, from bind, and
 * is never null afterwards.
 */
public final class ActivityBandDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView deviceStateTv;

  @NonNull
  public final TextView heartRecordTv;

  @NonNull
  public final ConstraintLayout lastCl;

  @NonNull
  public final TextView lastRecordTimeTv;

  @NonNull
  public final TextView startTv;

  @NonNull
  public final TextView stepRecordTv;

  @NonNull
  public final TextView titleTv;

  private ActivityBandDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv, @NonNull TextView deviceStateTv, @NonNull TextView heartRecordTv, @NonNull ConstraintLayout lastCl, @NonNull TextView lastRecordTimeTv, @NonNull TextView startTv, @NonNull TextView stepRecordTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.deviceStateTv = deviceStateTv;
    this.heartRecordTv = heartRecordTv;
    this.lastCl = lastCl;
    this.lastRecordTimeTv = lastRecordTimeTv;
    this.startTv = startTv;
    this.stepRecordTv = stepRecordTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBandDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBandDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_band_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBandDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.device_state_tv;
      TextView deviceStateTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateTv == null) {
        break missingId;
      }

      id = R.id.heart_record_tv;
      TextView heartRecordTv = ViewBindings.findChildViewById(rootView, id);
      if (heartRecordTv == null) {
        break missingId;
      }

      id = R.id.last_cl;
      ConstraintLayout lastCl = ViewBindings.findChildViewById(rootView, id);
      if (lastCl == null) {
        break missingId;
      }

      id = R.id.last_record_time_tv;
      TextView lastRecordTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lastRecordTimeTv == null) {
        break missingId;
      }

      id = R.id.start_tv;
      TextView startTv = ViewBindings.findChildViewById(rootView, id);
      if (startTv == null) {
        break missingId;
      }

      id = R.id.step_record_tv;
      TextView stepRecordTv = ViewBindings.findChildViewById(rootView, id);
      if (stepRecordTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ActivityBandDetailBinding((ConstraintLayout) rootView, backIv, deviceStateTv, heartRecordTv, lastCl, lastRecordTimeTv, startTv, stepRecordTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
