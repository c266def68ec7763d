/*
 * Binds the activity_common_web layout: a ConstraintLayout root, a back ImageView, a WebView, two
 * TextViews and a status bar View. Both inflate overloads end in bind, which resolves the five
 * child ids in order and throws a NullPointerException naming the first one that is missing.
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
import com.tencent.smtt.sdk.WebView;

public final class ActivityCommonWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * This is com.tencent.smtt.sdk.WebView from the import, not android.webkit.WebView, so the
   * common_wv element must be of that class for the assignment in bind to succeed.
   */
  @NonNull
  public final WebView commonWv;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView titleTv;

  private ActivityCommonWebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull WebView commonWv, @NonNull TextView errorTv, @NonNull View statusBar,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.commonWv = commonWv;
    this.errorTv = errorTv;
    this.statusBar = statusBar;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attaching, if asked for,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_common_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      // Example: with back_iv present and common_wv missing, the break leaves id at
      // R.id.common_wv, and that entry's name ends the exception message.
      id = R.id.common_wv;
      WebView commonWv = ViewBindings.findChildViewById(rootView, id);
      if (commonWv == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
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

      // All five lookups succeeded here, and the cast throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      return new ActivityCommonWebBinding((ConstraintLayout) rootView, backIv, commonWv, errorTv,
          statusBar, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
