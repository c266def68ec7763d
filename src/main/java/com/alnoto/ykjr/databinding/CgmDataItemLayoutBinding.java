/*
 * Inflates the cgm_data_item_layout resource and keeps typed references to its root
 * ConstraintLayout and five required child views: two plain Views, one ImageView and two
 * TextViews. Both inflate overloads end in bind. bind looks up each ID in turn and calls the
 * private constructor only after every lookup has returned a view. The first ID that is not found
 * stops the bind with an exception that names it. All fields are final, so an instance stays tied
 * to the one view tree it was bound to.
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

public final class CgmDataItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView dotIv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView valueTv;

  private CgmDataItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView dotIv, @NonNull TextView timeTv, @NonNull View topLine,
      @NonNull TextView valueTv) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.dotIv = dotIv;
    this.timeTv = timeTv;
    this.topLine = topLine;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same root view that was handed to bind, with no wrapping.
    return rootView;
  }

  @NonNull
  public static CgmDataItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgmDataItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand below lets parent supply layout params for the root
    // while attachment is decided on its own. A true attachToParent therefore needs a non-null
    // parent for the addView call.
    View root = inflater.inflate(R.layout.cgm_data_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgmDataItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching. When a break leaves the block, id still
    // names the view that was missing.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.dot_iv;
      ImageView dotIv = ViewBindings.findChildViewById(rootView, id);
      if (dotIv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.value_tv;
      TextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      // The cast of the root runs only after all five lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new CgmDataItemLayoutBinding((ConstraintLayout) rootView, bottomLine, dotIv, timeTv,
          topLine, valueTv);
    }
    // For example, if bottom_line is found but dot_iv is not, id holds R.id.dot_iv.
    // getResourceName returns a name of the form package:id/dot_iv, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
