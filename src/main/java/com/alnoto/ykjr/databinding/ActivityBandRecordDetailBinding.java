/*
 * Binds the activity_band_record_detail layout to typed fields, so callers reach its views without
 * repeated lookups. A caller can use inflate, which builds the view tree from the layout and
 * passes its root to bind. A caller can also call bind directly on a tree it already has. bind
 * resolves each required child id in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. Only when every lookup succeeds does it call the private
 * constructor, which fixes the root and all view fields for the life of the object.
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

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.alnoto.ykjr.R;
import com.alnoto.ykjr.ui.views.ArcView;

/**
 * Holds no state beyond the views it was built with, and offers no setters, so a binding describes
 * one view tree only; a new tree needs a new bind call.
 */
public final class ActivityBandRecordDetailBinding implements ViewBinding {
  /**
   * The layout's outer view, kept under the ViewBinding contract; bind casts the view it is given
   * to ConstraintLayout, so binding a tree whose root is any other type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is assigned once in the constructor, and bind only reaches the
   * constructor after checking each view for null, so none of these fields is ever null on a built
   * binding.
   */
  @NonNull
  public final TextView activeEnergyTitleTv;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView curDateTv;

  @NonNull
  public final ConstraintLayout customProgressCl;

  /**
   * Typed as the project's own ArcView; if the view with id custom_progress_view in the layout is
   * of another class, the lookup in bind fails on the cast instead of reporting a missing id.
   */
  @NonNull
  public final ArcView customProgressView;

  @NonNull
  public final ConstraintLayout dateCl;

  @NonNull
  public final ConstraintLayout detailCl;

  @NonNull
  public final TextView distanceTv;

  /**
   * Typed as the AAChartView from the AAChartCore library, so the layout must declare that class
   * for this id or bind fails on the cast.
   */
  @NonNull
  public final AAChartView energyChartView;

  @NonNull
  public final TextView energyDescTv;

  @NonNull
  public final ConstraintLayout energyDetailCl;

  @NonNull
  public final View energyLine;

  @NonNull
  public final ImageView energyTitleIv;

  @NonNull
  public final TextView energyUnitTv;

  @NonNull
  public final TextView energyValueTv;

  @NonNull
  public final AAChartView hoursChartView;

  @NonNull
  public final TextView hoursDescTv;

  @NonNull
  public final ConstraintLayout hoursDetailCl;

  @NonNull
  public final View hoursLine;

  @NonNull
  public final ImageView hoursTitleIv;

  @NonNull
  public final TextView hoursTitleTv;

  @NonNull
  public final TextView hoursUnitTv;

  @NonNull
  public final TextView hoursValueTv;

  @NonNull
  public final TextView lastWeekEnergyNumTv;

  @NonNull
  public final TextView lastWeekEnergyTv;

  @NonNull
  public final TextView lastWeekEnergyUnitTv;

  @NonNull
  public final TextView lastWeekHoursNumTv;

  @NonNull
  public final TextView lastWeekHoursTv;

  @NonNull
  public final TextView lastWeekHoursUnitTv;

  @NonNull
  public final View line1;

  @NonNull
  public final ImageView nextDateIv;

  @NonNull
  public final ImageView preDateIv;

  @NonNull
  public final ImageView smallActivity;

  @NonNull
  public final ImageView smallFire;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView stepsTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView todayEnergyNumTv;

  @NonNull
  public final TextView todayEnergyTv;

  @NonNull
  public final TextView todayEnergyUnitTv;

  @NonNull
  public final TextView todayHoursNumTv;

  @NonNull
  public final TextView todayHoursTv;

  @NonNull
  public final TextView todayHoursUnitTv;

  @NonNull
  public final ConstraintLayout toolBarCl;

  @NonNull
  public final ConstraintLayout topCl;

  /**
   * Private so that the only way to get an instance is through bind, which guarantees that each
   * argument was found in the tree and is non-null.
   */
  private ActivityBandRecordDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeEnergyTitleTv, @NonNull ImageView backIv, @NonNull TextView curDateTv,
      @NonNull ConstraintLayout customProgressCl, @NonNull ArcView customProgressView,
      @NonNull ConstraintLayout dateCl, @NonNull ConstraintLayout detailCl,
      @NonNull TextView distanceTv, @NonNull AAChartView energyChartView,
      @NonNull TextView energyDescTv, @NonNull ConstraintLayout energyDetailCl,
      @NonNull View energyLine, @NonNull ImageView energyTitleIv, @NonNull TextView energyUnitTv,
      @NonNull TextView energyValueTv, @NonNull AAChartView hoursChartView,
      @NonNull TextView hoursDescTv, @NonNull ConstraintLayout hoursDetailCl,
      @NonNull View hoursLine, @NonNull ImageView hoursTitleIv, @NonNull TextView hoursTitleTv,
      @NonNull TextView hoursUnitTv, @NonNull TextView hoursValueTv,
      @NonNull TextView lastWeekEnergyNumTv, @NonNull TextView lastWeekEnergyTv,
      @NonNull TextView lastWeekEnergyUnitTv, @NonNull TextView lastWeekHoursNumTv,
      @NonNull TextView lastWeekHoursTv, @NonNull TextView lastWeekHoursUnitTv,
      @NonNull View line1, @NonNull ImageView nextDateIv, @NonNull ImageView preDateIv,
      @NonNull ImageView smallActivity, @NonNull ImageView smallFire, @NonNull View statusBar,
      @NonNull TextView stepsTv, @NonNull TextView titleTv, @NonNull TextView todayEnergyNumTv,
      @NonNull TextView todayEnergyTv, @NonNull TextView todayEnergyUnitTv,
      @NonNull TextView todayHoursNumTv, @NonNull TextView todayHoursTv,
      @NonNull TextView todayHoursUnitTv, @NonNull ConstraintLayout toolBarCl,
      @NonNull ConstraintLayout topCl) {
    // Plain field stores with no checks or side effects; their order has no effect, as nothing
    // here reads the fields.
    this.rootView = rootView;
    this.activeEnergyTitleTv = activeEnergyTitleTv;
    this.backIv = backIv;
    this.curDateTv = curDateTv;
    this.customProgressCl = customProgressCl;
    this.customProgressView = customProgressView;
    this.dateCl = dateCl;
    this.detailCl = detailCl;
    this.distanceTv = distanceTv;
    this.energyChartView = energyChartView;
    this.energyDescTv = energyDescTv;
    this.energyDetailCl = energyDetailCl;
    this.energyLine = energyLine;
    this.energyTitleIv = energyTitleIv;
    this.energyUnitTv = energyUnitTv;
    this.energyValueTv = energyValueTv;
    this.hoursChartView = hoursChartView;
    this.hoursDescTv = hoursDescTv;
    this.hoursDetailCl = hoursDetailCl;
    this.hoursLine = hoursLine;
    this.hoursTitleIv = hoursTitleIv;
    this.hoursTitleTv = hoursTitleTv;
    this.hoursUnitTv = hoursUnitTv;
    this.hoursValueTv = hoursValueTv;
    this.lastWeekEnergyNumTv = lastWeekEnergyNumTv;
    this.lastWeekEnergyTv = lastWeekEnergyTv;
    this.lastWeekEnergyUnitTv = lastWeekEnergyUnitTv;
    this.lastWeekHoursNumTv = lastWeekHoursNumTv;
    this.lastWeekHoursTv = lastWeekHoursTv;
    this.lastWeekHoursUnitTv = lastWeekHoursUnitTv;
    this.line1 = line1;
    this.nextDateIv = nextDateIv;
    this.preDateIv = preDateIv;
    this.smallActivity = smallActivity;
    this.smallFire = smallFire;
    this.statusBar = statusBar;
    this.stepsTv = stepsTv;
    this.titleTv = titleTv;
    this.todayEnergyNumTv = todayEnergyNumTv;
    this.todayEnergyTv = todayEnergyTv;
    this.todayEnergyUnitTv = todayEnergyUnitTv;
    this.todayHoursNumTv = todayHoursNumTv;
    this.todayHoursTv = todayHoursTv;
    this.todayHoursUnitTv = todayHoursUnitTv;
    this.toolBarCl = toolBarCl;
    this.topCl = topCl;
  }

  /**
   * Returns the same root instance on every call, the one bind received, not a copy or a fresh
   * lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without layout params from a container and is not
   * attached anywhere; the caller must add it to a window or parent itself.
   */
  @NonNull
  public static ActivityBandRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBandRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, because with true the inflater would return the parent
    // rather than the layout's root, and bind needs the root; the parent is still handed over so
    // its layout params apply to the root.
    View root = inflater.inflate(R.layout.activity_band_record_detail, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the root is attached, so if a required child is missing the exception comes out
    // of bind while the root already sits inside the parent.
    return bind(root);
  }

  /**
   * Accepts any view, not only one built by inflate, as long as its root is a ConstraintLayout and
   * every required id is present among its descendants.
   */
  @NonNull
  public static ActivityBandRecordDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The labelled block has only one normal exit, the return at its end, so reaching the code
    // after the block always means a lookup failed.
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing: if
      // both back_iv and top_cl are absent, back_iv is checked first, so its name appears in the
      // exception and top_cl is never looked up.
      id = R.id.active_energy_title_tv;
      // findChildViewById gives null when no descendant has this id; a view that exists but is of
      // the wrong class is not caught here and fails on the cast to the declared type.
      TextView activeEnergyTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (activeEnergyTitleTv == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.cur_date_tv;
      TextView curDateTv = ViewBindings.findChildViewById(rootView, id);
      if (curDateTv == null) {
        break missingId;
      }

      id = R.id.custom_progress_cl;
      ConstraintLayout customProgressCl = ViewBindings.findChildViewById(rootView, id);
      if (customProgressCl == null) {
        break missingId;
      }

      id = R.id.custom_progress_view;
      // Checked against the ArcView type, so this is where a layout that puts a plain view under
      // this id would fail.
      ArcView customProgressView = ViewBindings.findChildViewById(rootView, id);
      if (customProgressView == null) {
        break missingId;
      }

      id = R.id.date_cl;
      ConstraintLayout dateCl = ViewBindings.findChildViewById(rootView, id);
      if (dateCl == null) {
        break missingId;
      }

      id = R.id.detail_cl;
      ConstraintLayout detailCl = ViewBindings.findChildViewById(rootView, id);
      if (detailCl == null) {
        break missingId;
      }

      id = R.id.distance_tv;
      TextView distanceTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceTv == null) {
        break missingId;
      }

      id = R.id.energy_chart_view;
      // The first of two chart lookups; energy_chart_view and hours_chart_view are resolved
      // separately and must each be an AAChartView.
      AAChartView energyChartView = ViewBindings.findChildViewById(rootView, id);
      if (energyChartView == null) {
        break missingId;
      }

      id = R.id.energy_desc_tv;
      TextView energyDescTv = ViewBindings.findChildViewById(rootView, id);
      if (energyDescTv == null) {
        break missingId;
      }

      id = R.id.energy_detail_cl;
      ConstraintLayout energyDetailCl = ViewBindings.findChildViewById(rootView, id);
      if (energyDetailCl == null) {
        break missingId;
      }

      id = R.id.energy_line;
      // Declared as plain View, so any view class under energy_line passes this lookup; only its
      // presence is required.
      View energyLine = ViewBindings.findChildViewById(rootView, id);
      if (energyLine == null) {
        break missingId;
      }

      id = R.id.energy_title_iv;
      ImageView energyTitleIv = ViewBindings.findChildViewById(rootView, id);
      if (energyTitleIv == null) {
        break missingId;
      }

      id = R.id.energy_unit_tv;
      TextView energyUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (energyUnitTv == null) {
        break missingId;
      }

      id = R.id.energy_value_tv;
      TextView energyValueTv = ViewBindings.findChildViewById(rootView, id);
      if (energyValueTv == null) {
        break missingId;
      }

      id = R.id.hours_chart_view;
      AAChartView hoursChartView = ViewBindings.findChildViewById(rootView, id);
      if (hoursChartView == null) {
        break missingId;
      }

      id = R.id.hours_desc_tv;
      TextView hoursDescTv = ViewBindings.findChildViewById(rootView, id);
      if (hoursDescTv == null) {
        break missingId;
      }

      id = R.id.hours_detail_cl;
      ConstraintLayout hoursDetailCl = ViewBindings.findChildViewById(rootView, id);
      if (hoursDetailCl == null) {
        break missingId;
      }

      id = R.id.hours_line;
      View hoursLine = ViewBindings.findChildViewById(rootView, id);
      if (hoursLine == null) {
        break missingId;
      }

      id = R.id.hours_title_iv;
      ImageView hoursTitleIv = ViewBindings.findChildViewById(rootView, id);
      if (hoursTitleIv == null) {
        break missingId;
      }

      id = R.id.hours_title_tv;
      TextView hoursTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (hoursTitleTv == null) {
        break missingId;
      }

      id = R.id.hours_unit_tv;
      TextView hoursUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (hoursUnitTv == null) {
        break missingId;
      }

      id = R.id.hours_value_tv;
      TextView hoursValueTv = ViewBindings.findChildViewById(rootView, id);
      if (hoursValueTv == null) {
        break missingId;
      }

      id = R.id.last_week_energy_num_tv;
      TextView lastWeekEnergyNumTv = ViewBindings.findChildViewById(rootView, id);
      if (lastWeekEnergyNumTv == null) {
        break missingId;
      }

      id = R.id.last_week_energy_tv;
      TextView lastWeekEnergyTv = ViewBindings.findChildViewById(rootView, id);
      if (lastWeekEnergyTv == null) {
        break missingId;
      }

      id = R.id.last_week_energy_unit_tv;
      TextView lastWeekEnergyUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (lastWeekEnergyUnitTv == null) {
        break missingId;
      }

      id = R.id.last_week_hours_num_tv;
      TextView lastWeekHoursNumTv = ViewBindings.findChildViewById(rootView, id);
      if (lastWeekHoursNumTv == null) {
        break missingId;
      }

      id = R.id.last_week_hours_tv;
      TextView lastWeekHoursTv = ViewBindings.findChildViewById(rootView, id);
      if (lastWeekHoursTv == null) {
        break missingId;
      }

      id = R.id.last_week_hours_unit_tv;
      TextView lastWeekHoursUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (lastWeekHoursUnitTv == null) {
        break missingId;
      }

      // Another presence-only lookup, like energy_line and hours_line; its type is not checked
      // beyond View.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.next_date_iv;
      ImageView nextDateIv = ViewBindings.findChildViewById(rootView, id);
      if (nextDateIv == null) {
        break missingId;
      }

      id = R.id.pre_date_iv;
      ImageView preDateIv = ViewBindings.findChildViewById(rootView, id);
      if (preDateIv == null) {
        break missingId;
      }

      id = R.id.small_activity;
      ImageView smallActivity = ViewBindings.findChildViewById(rootView, id);
      if (smallActivity == null) {
        break missingId;
      }

      id = R.id.small_fire;
      ImageView smallFire = ViewBindings.findChildViewById(rootView, id);
      if (smallFire == null) {
        break missingId;
      }

      // status_bar is typed as plain View too, so any widget under this id satisfies the check.
      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.steps_tv;
      TextView stepsTv = ViewBindings.findChildViewById(rootView, id);
      if (stepsTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.today_energy_num_tv;
      TextView todayEnergyNumTv = ViewBindings.findChildViewById(rootView, id);
      if (todayEnergyNumTv == null) {
        break missingId;
      }

      id = R.id.today_energy_tv;
      TextView todayEnergyTv = ViewBindings.findChildViewById(rootView, id);
      if (todayEnergyTv == null) {
        break missingId;
      }

      id = R.id.today_energy_unit_tv;
      TextView todayEnergyUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (todayEnergyUnitTv == null) {
        break missingId;
      }

      id = R.id.today_hours_num_tv;
      TextView todayHoursNumTv = ViewBindings.findChildViewById(rootView, id);
      if (todayHoursNumTv == null) {
        break missingId;
      }

      id = R.id.today_hours_tv;
      TextView todayHoursTv = ViewBindings.findChildViewById(rootView, id);
      if (todayHoursTv == null) {
        break missingId;
      }

      id = R.id.today_hours_unit_tv;
      TextView todayHoursUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (todayHoursUnitTv == null) {
        break missingId;
      }

      id = R.id.tool_bar_cl;
      ConstraintLayout toolBarCl = ViewBindings.findChildViewById(rootView, id);
      if (toolBarCl == null) {
        break missingId;
      }

      id = R.id.top_cl;
      ConstraintLayout topCl = ViewBindings.findChildViewById(rootView, id);
      if (topCl == null) {
        break missingId;
      }

      // Arguments are passed by position to a constructor with many same-typed parameters;
      // swapping two TextViews here would compile and silently mix up the fields, so the order
      // must follow the constructor's parameter list.
      return new ActivityBandRecordDetailBinding((ConstraintLayout) rootView, activeEnergyTitleTv,
          backIv, curDateTv, customProgressCl, customProgressView, dateCl, detailCl, distanceTv,
          energyChartView, energyDescTv, energyDetailCl, energyLine, energyTitleIv, energyUnitTv,
          energyValueTv, hoursChartView, hoursDescTv, hoursDetailCl, hoursLine, hoursTitleIv,
          hoursTitleTv, hoursUnitTv, hoursValueTv, lastWeekEnergyNumTv, lastWeekEnergyTv,
          lastWeekEnergyUnitTv, lastWeekHoursNumTv, lastWeekHoursTv, lastWeekHoursUnitTv, line1,
          nextDateIv, preDateIv, smallActivity, smallFire, statusBar, stepsTv, titleTv,
          todayEnergyNumTv, todayEnergyTv, todayEnergyUnitTv, todayHoursNumTv, todayHoursTv,
          todayHoursUnitTv, toolBarCl, topCl);
    }
    // Turns the numeric id held when the block was left into a readable resource name of the form
    // package:id/name, for example ending in id/top_cl when top_cl was the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that catch failures from bind must catch that
    // type to handle a layout lacking a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
