/*
 * Inflates the dialog_device_type_list layout and keeps references to fourteen required children
 * under the root ConstraintLayout. These are two RecyclerViews, an EditText, two nested
 * ConstraintLayouts, three ImageViews and six TextViews. Both inflate overloads hand the root to
 * bind. bind resolves the IDs one after another and stops at the first missing one. The private
 * constructor receives the views only once all fourteen lookups have succeeded, so a bound
 * instance never holds a partial set.
 */
package com.alnoto.ykjr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnoto.ykjr.R;

public final class DialogDeviceTypeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * This is a nested ConstraintLayout found by R.id.code_cl. It is distinct from both the root and
   * contentCl.
   */
  @NonNull
  public final ConstraintLayout codeCl;

  @NonNull
  public final TextView codeDescTv;

  /**
   * This is typed as EditText, so a view with code_et that is only a TextView fails the lookup's
   * cast in bind.
   */
  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final ConstraintLayout contentCl;

  /**
   * deviceRv and typeRv are two separate RecyclerViews, each resolved by its own ID.
   */
  @NonNull
  public final RecyclerView deviceRv;

  @NonNull
  public final ImageView errorIv;

  @NonNull
  public final TextView errorMsgTv;

  @NonNull
  public final ImageView scanIv;

  /**
   * The three numbered TextViews come from three distinct IDs, title_tv1 to title_tv3, each
   * checked on its own.
   */
  @NonNull
  public final TextView titleTv1;

  @NonNull
  public final TextView titleTv2;

  @NonNull
  public final TextView titleTv3;

  @NonNull
  public final RecyclerView typeRv;

  /**
   * The parameter order must match the call at the end of bind. Several parameters share the
   * TextView, ImageView, ConstraintLayout or RecyclerView type, so swapping two of the same type
   * would still compile but would bind the wrong views.
   */
  private DialogDeviceTypeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull ConstraintLayout codeCl, @NonNull TextView codeDescTv,
      @NonNull EditText codeEt, @NonNull TextView confirmTv, @NonNull ConstraintLayout contentCl,
      @NonNull RecyclerView deviceRv, @NonNull ImageView errorIv, @NonNull TextView errorMsgTv,
      @NonNull ImageView scanIv, @NonNull TextView titleTv1, @NonNull TextView titleTv2,
      @NonNull TextView titleTv3, @NonNull RecyclerView typeRv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.codeCl = codeCl;
    this.codeDescTv = codeDescTv;
    this.codeEt = codeEt;
    this.confirmTv = confirmTv;
    this.contentCl = contentCl;
    this.deviceRv = deviceRv;
    this.errorIv = errorIv;
    this.errorMsgTv = errorMsgTv;
    this.scanIv = scanIv;
    this.titleTv1 = titleTv1;
    this.titleTv2 = titleTv2;
    this.titleTv3 = titleTv3;
    this.typeRv = typeRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // This equals inflate(inflater, null, false), which leaves the root detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here. A true attachToParent then adds the root
    // through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_device_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceTypeListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Fourteen lookups run in this order: close_iv, code_cl, code_desc_tv, code_et, confirm_tv,
    // content_cl, device_rv, error_iv, error_msg_tv, scan_iv, title_tv1, title_tv2, title_tv3,
    // type_rv. Each one assigns id before searching, so a break leaves id pointing at the failed
    // lookup.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.code_cl;
      ConstraintLayout codeCl = ViewBindings.findChildViewById(rootView, id);
      if (codeCl == null) {
        break missingId;
      }

      id = R.id.code_desc_tv;
      TextView codeDescTv = ViewBindings.findChildViewById(rootView, id);
      if (codeDescTv == null) {
        break missingId;
      }

      id = R.id.code_et;
      // This lookup expects an EditText. A view with this ID of another class throws
      // ClassCastException on assignment instead of reaching the missing-ID path.
      EditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.content_cl;
      ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
      if (contentCl == null) {
        break missingId;
      }

      id = R.id.device_rv;
      RecyclerView deviceRv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRv == null) {
        break missingId;
      }

      id = R.id.error_iv;
      ImageView errorIv = ViewBindings.findChildViewById(rootView, id);
      if (errorIv == null) {
        break missingId;
      }

      id = R.id.error_msg_tv;
      TextView errorMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgTv == null) {
        break missingId;
      }

      id = R.id.scan_iv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.title_tv1;
      TextView titleTv1 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv1 == null) {
        break missingId;
      }

      id = R.id.title_tv2;
      TextView titleTv2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv2 == null) {
        break missingId;
      }

      id = R.id.title_tv3;
      TextView titleTv3 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv3 == null) {
        break missingId;
      }

      id = R.id.type_rv;
      RecyclerView typeRv = ViewBindings.findChildViewById(rootView, id);
      if (typeRv == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A root that is not a
      // ConstraintLayout throws ClassCastException.
      return new DialogDeviceTypeListBinding((ConstraintLayout) rootView, closeIv, codeCl,
          codeDescTv, codeEt, confirmTv, contentCl, deviceRv, errorIv, errorMsgTv, scanIv,
          titleTv1, titleTv2, titleTv3, typeRv);
    }
    // For example, if the first eight lookups succeed and error_msg_tv is absent, the ninth lookup
    // breaks with id equal to R.id.error_msg_tv. That name is the only one reported, even if later
    // IDs such as type_rv are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
