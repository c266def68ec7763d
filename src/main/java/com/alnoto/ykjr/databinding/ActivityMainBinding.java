/*
 * Binds the activity_main layout, whose root is a CustomView, to its single WebView child found by
 * the main_web_wv id. inflate builds the tree, and bind either wraps it or throws a
 * NullPointerException naming the missing id.
 */
package com.alnoto.ykjr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnoto.ykjr.R;
import com.alnoto.ykjr.ui.views.CustomView;
import com.tencent.smtt.sdk.WebView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CustomView rootView;

  @NonNull
  public final WebView mainWebWv;

  private ActivityMainBinding(@NonNull CustomView rootView, @NonNull WebView mainWebWv) {
    this.rootView = rootView;
    this.mainWebWv = mainWebWv;
  }

  /**
   * Returns the root typed as CustomView, which is narrower than the View declared by ViewBinding.
   */
  @Override
  @NonNull
  public CustomView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is what reaches bind; a non-null
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.main_web_wv;
      WebView mainWebWv = ViewBindings.findChildViewById(rootView, id);
      if (mainWebWv == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CustomView; any other root type throws
      // ClassCastException here.
      return new ActivityMainBinding((CustomView) rootView, mainWebWv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
