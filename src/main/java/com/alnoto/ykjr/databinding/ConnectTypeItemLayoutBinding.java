/*
 * Binds the connect_type_item_layout tree, holding its root and three required children: two
 * ImageViews and one TextView. selectRootCl is the root itself, not a child, so it and getRoot
 * return the same ConstraintLayout. Each inflate call goes through bind. bind checks state_iv,
 * title_tv and type_iv in that order and stops at the first one that is absent.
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

public final class ConnectTypeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind sets it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout selectRootCl;

  @NonNull
  public final ImageView stateIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView typeIv;

  private ConnectTypeItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout selectRootCl, @NonNull ImageView stateIv,
      @NonNull TextView titleTv, @NonNull ImageView typeIv) {
    this.rootView = rootView;
    this.selectRootCl = selectRootCl;
    this.stateIv = stateIv;
    this.titleTv = titleTv;
    this.typeIv = typeIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectTypeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectTypeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params. Attachment happens below through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.connect_type_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectTypeItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup. A root of another type throws ClassCastException even
      // when every child ID exists.
      ConstraintLayout selectRootCl = (ConstraintLayout) rootView;

      id = R.id.state_iv;
      ImageView stateIv = ViewBindings.findChildViewById(rootView, id);
      if (stateIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.type_iv;
      ImageView typeIv = ViewBindings.findChildViewById(rootView, id);
      if (typeIv == null) {
        break missingId;
      }

      // rootView and selectRootCl are passed as two arguments, but both refer to the same view.
      return new ConnectTypeItemLayoutBinding((ConstraintLayout) rootView, selectRootCl, stateIv,
          titleTv, typeIv);
    }
    // This is reached only through a break. For example, if state_iv was found but title_tv was
    // not, id holds R.id.title_tv, and getResourceName turns it into the readable name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
