/*
 * Binds the activity_camera layout, whose root is a ConstraintLayout holding a back button, a
 * ScannerView from the zxing scanner library, a status bar and a toolbar. inflate builds the tree
 * without attaching it through the inflater and passes it to bind. bind resolves the four views in
 * order and throws, naming the first missing id.
 */
package com.alnoto.ykjr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnoto.ykjr.R;
import com.mylhyl.zxing.scanner.ScannerView;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * Must be declared in the layout as this ScannerView class; otherwise the lookup in bind fails
   * on the cast rather than as a missing view.
   */
  @NonNull
  public final ScannerView scannerView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ConstraintLayout toolBarCl;

  private ActivityCameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ScannerView scannerView, @NonNull View statusBar,
      @NonNull ConstraintLayout toolBarCl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.scannerView = scannerView;
    this.statusBar = statusBar;
    this.toolBarCl = toolBarCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout's root; a true attachToParent then adds it
    // to the parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      // A view with this id of any other class makes the lookup fail with a ClassCastException,
      // not the missing-id exception.
      id = R.id.scanner_view;
      ScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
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

      // Runs only when all four views were found; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityCameraBinding((ConstraintLayout) rootView, backIv, scannerView, statusBar,
          toolBarCl);
    }
    // The id still holds the lookup that failed, so the message names that view's resource, for
    // example the scanner_view entry when only the scanner is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
