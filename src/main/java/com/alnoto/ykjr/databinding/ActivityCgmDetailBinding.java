/*
 * Holds typed references to the views of the activity_cgm_detail layout so callers can use them
 * without their own findViewById calls. Both inflate overloads build the view tree and hand its
 * root to bind. bind looks up 23 required child ids in a fixed order and builds the binding only
 * when all of them are found; otherwise it throws a NullPointerException naming the first missing
 * id. Every field is final and set once by the private constructor, and getRoot returns the
 * layout's root as a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.alnoto.ykjr.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCgmDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private so it is read only through getRoot, which returns it
   * as a ConstraintLayout instead of the plain View that the ViewBinding interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * Declared as AAChartView, so the value found for chart_view is cast to that type when bind
   * assigns it, and a different view class at that id fails there with ClassCastException.
   */
  @NonNull
  public final AAChartView chartView;

  @NonNull
  public final TextView connectTv;

  @NonNull
  public final RecyclerView dataRv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ConstraintLayout detailCl;

  @NonNull
  public final View detailLine;

  @NonNull
  public final TextView detailTitleTv;

  @NonNull
  public final TextView noDataTv;

  /**
   * Typed as SmartRefreshLayout, so the refresh_srl element in the layout must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final SmartRefreshLayout refreshSrl;

  @NonNull
  public final ImageView smallIconIv;

  @NonNull
  public final TextView stateTv;

  /**
   * Typed only as View, so code using it gets just the base View API unless it casts.
   */
  @NonNull
  public final View statusBar;

  /**
   * timeSplitTv12, timeSplitTv24, timeSplitTv4 and timeSplitTvTotal are four separate TextViews,
   * each bound from its own id, and bind looks them up in that order.
   */
  @NonNull
  public final TextView timeSplitTv12;

  @NonNull
  public final TextView timeSplitTv24;

  @NonNull
  public final TextView timeSplitTv4;

  @NonNull
  public final TextView timeSplitTvTotal;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ConstraintLayout toolBarCl;

  @NonNull
  public final TextView unitTv;

  @NonNull
  public final TextView valueTitleTv;

  @NonNull
  public final TextView valueTv;

  private ActivityCgmDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull AAChartView chartView, @NonNull TextView connectTv, @NonNull RecyclerView dataRv,
      @NonNull TextView descTv, @NonNull ConstraintLayout detailCl, @NonNull View detailLine,
      @NonNull TextView detailTitleTv, @NonNull TextView noDataTv,
      @NonNull SmartRefreshLayout refreshSrl, @NonNull ImageView smallIconIv,
      @NonNull TextView stateTv, @NonNull View statusBar, @NonNull TextView timeSplitTv12,
      @NonNull TextView timeSplitTv24, @NonNull TextView timeSplitTv4,
      @NonNull TextView timeSplitTvTotal, @NonNull TextView timeTv, @NonNull TextView titleTv,
      @NonNull ConstraintLayout toolBarCl, @NonNull TextView unitTv,
      @NonNull TextView valueTitleTv, @NonNull TextView valueTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.chartView = chartView;
    this.connectTv = connectTv;
    this.dataRv = dataRv;
    this.descTv = descTv;
    this.detailCl = detailCl;
    this.detailLine = detailLine;
    this.detailTitleTv = detailTitleTv;
    this.noDataTv = noDataTv;
    this.refreshSrl = refreshSrl;
    this.smallIconIv = smallIconIv;
    this.stateTv = stateTv;
    this.statusBar = statusBar;
    this.timeSplitTv12 = timeSplitTv12;
    this.timeSplitTv24 = timeSplitTv24;
    this.timeSplitTv4 = timeSplitTv4;
    this.timeSplitTvTotal = timeSplitTvTotal;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
    this.toolBarCl = toolBarCl;
    this.unitTv = unitTv;
    this.valueTitleTv = valueTitleTv;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call, since nothing replaces it after construction.
    return rootView;
  }

  @NonNull
  public static ActivityCgmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the root is not added anywhere and the
    // inflater has no parent to build its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCgmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the call returns the layout's own
    // root, which bind needs, rather than the parent; a non-null parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_cgm_detail, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, and attachToParent true with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    // If bind throws for a missing view, the root may already have been added to parent above.
    return bind(root);
  }

  @NonNull
  public static ActivityCgmDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first failure, so when several views are
    // missing only the earliest in this sequence is reported.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      // Example: if back_iv is found but chart_view is not, id still equals R.id.chart_view at the
      // break, so the thrown message ends with chart_view's resource name.
      id = R.id.chart_view;
      AAChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.connect_tv;
      TextView connectTv = ViewBindings.findChildViewById(rootView, id);
      if (connectTv == null) {
        break missingId;
      }

      id = R.id.data_rv;
      RecyclerView dataRv = ViewBindings.findChildViewById(rootView, id);
      if (dataRv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.detail_cl;
      ConstraintLayout detailCl = ViewBindings.findChildViewById(rootView, id);
      if (detailCl == null) {
        break missingId;
      }

      id = R.id.detail_line;
      View detailLine = ViewBindings.findChildViewById(rootView, id);
      if (detailLine == null) {
        break missingId;
      }

      id = R.id.detail_title_tv;
      TextView detailTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleTv == null) {
        break missingId;
      }

      id = R.id.no_data_tv;
      TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
      if (noDataTv == null) {
        break missingId;
      }

      id = R.id.refresh_srl;
      SmartRefreshLayout refreshSrl = ViewBindings.findChildViewById(rootView, id);
      if (refreshSrl == null) {
        break missingId;
      }

      id = R.id.small_icon_iv;
      ImageView smallIconIv = ViewBindings.findChildViewById(rootView, id);
      if (smallIconIv == null) {
        break missingId;
      }

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.time_split_tv12;
      TextView timeSplitTv12 = ViewBindings.findChildViewById(rootView, id);
      if (timeSplitTv12 == null) {
        break missingId;
      }

      id = R.id.time_split_tv24;
      TextView timeSplitTv24 = ViewBindings.findChildViewById(rootView, id);
      if (timeSplitTv24 == null) {
        break missingId;
      }

      id = R.id.time_split_tv4;
      TextView timeSplitTv4 = ViewBindings.findChildViewById(rootView, id);
      if (timeSplitTv4 == null) {
        break missingId;
      }

      id = R.id.time_split_tv_total;
      TextView timeSplitTvTotal = ViewBindings.findChildViewById(rootView, id);
      if (timeSplitTvTotal == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tool_bar_cl;
      ConstraintLayout toolBarCl = ViewBindings.findChildViewById(rootView, id);
      if (toolBarCl == null) {
        break missingId;
      }

      id = R.id.unit_tv;
      TextView unitTv = ViewBindings.findChildViewById(rootView, id);
      if (unitTv == null) {
        break missingId;
      }

      id = R.id.value_title_tv;
      TextView valueTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTitleTv == null) {
        break missingId;
      }

      id = R.id.value_tv;
      TextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast also needs the layout's root element to
      // be a ConstraintLayout, or it throws ClassCastException.
      return new ActivityCgmDetailBinding((ConstraintLayout) rootView, backIv, chartView, connectTv,
          dataRv, descTv, detailCl, detailLine, detailTitleTv, noDataTv, refreshSrl, smallIconIv,
          stateTv, statusBar, timeSplitTv12, timeSplitTv24, timeSplitTv4, timeSplitTvTotal, timeTv,
          titleTv, toolBarCl, unitTv, valueTitleTv, valueTv);
    }
    // Runs only after a break, and getResourceName turns the numeric id into a readable name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
