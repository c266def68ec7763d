/*
 * Inflates the dialog_active layout and exposes its root plus four required children: three
 * TextViews and a nested ConstraintLayout. Callers get an instance from inflate, or from bind for
 * a tree that is already inflated. Both paths end in the same lookup sequence, and the private
 * constructor runs only when every ID has resolved.
 */
package com.alnoto.ykjr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnoto.ykjr.R;

public final class DialogActiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeTv;

  @NonNull
  public final TextView cancelTv;

  /**
   * This is a child ConstraintLayout found by R.id.content_cl, separate from the root that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout contentCl;

  @NonNull
  public final TextView stateTv;

  private DialogActiveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView activeTv,
      @NonNull TextView cancelTv, @NonNull ConstraintLayout contentCl, @NonNull TextView stateTv) {
    this.rootView = rootView;
    this.activeTv = activeTv;
    this.cancelTv = cancelTv;
    this.contentCl = contentCl;
    this.stateTv = stateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the parentless overload, equal to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because the root is added by hand after
    // inflation.
    View root = inflater.inflate(R.layout.dialog_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order: active_tv, cancel_tv, content_cl, state_tv. If two are
    // missing, only the first in this order is reported.
    missingId: {
      id = R.id.active_tv;
      TextView activeTv = ViewBindings.findChildViewById(rootView, id);
      if (activeTv == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.content_cl;
      // The declared type fixes the class that findChildViewById is expected to return. A view
      // with this ID that is not a ConstraintLayout fails with ClassCastException on this
      // assignment.
      ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
      if (contentCl == null) {
        break missingId;
      }

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      return new DialogActiveBinding((ConstraintLayout) rootView, activeTv, cancelTv, contentCl,
          stateTv);
    }
    // id is the first ID that was not found, so the message names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
