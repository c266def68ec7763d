/*
 * Loads one day's step record and the weekly heat and active-hours figures for a date through
 * UserRepository, and hands the results to callbacks supplied by the caller. loadCurDateData turns
 * a day offset into a yyyy-MM-dd string and starts both loads. Each load runs in its own
 * viewModelScope coroutine, so their callbacks arrive in no fixed order. The weekly load turns the
 * repository's steps list into two seven-bar column chart models. It also reports the matching
 * day's heat and active hours alongside the last-week values.
 */
package com.alnoto.ykjr.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.alnoto.ykjr.beans.StepDataResponse
import com.alnoto.ykjr.repository.UserRepository
import com.alnoto.ykjr.utils.CommonUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BandRecordDetailViewModel : ViewModel() {
    private var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * The repository is fetched on first use and then reused by both loads.
     */
    private val repository by lazy { UserRepository.getInstance() }

    //加载某一天的数据
    fun loadCurDateData(
        amount: Int,
        stepBlock: (StepDataResponse) -> Unit,
        weekDataBlock: (AAChartModel, AAChartModel) -> Unit,
        energyToday: (Int, Int) -> Unit,
        hourToday: (Int, Int) -> Unit
    ) {
        val calendar = Calendar.getInstance()
        // The offset is counted from today, so an amount of -1 yields yesterday's date and 0
        // yields today's.
        calendar.add(Calendar.DAY_OF_YEAR, amount)
        val date = sdf.format(calendar.time)
        loadStepData(date, stepBlock)
        // Both loads start without waiting on each other, so stepBlock may run before or after the
        // chart callbacks.
        loadWeekData(date, weekDataBlock, energyToday, hourToday)

    }

    //获取运动具体记录
    private fun loadStepData(date: String, block: (StepDataResponse) -> Unit) {
        viewModelScope.launch {
            repository.loadUserStepData(date) {
                block.invoke(it)
            }
        }
    }

    //获取指定日期的数据
    private fun loadWeekData(
        date: String,
        block: (AAChartModel, AAChartModel) -> Unit,
        energyToday: (Int, Int) -> Unit,
        hourToday: (Int, Int) -> Unit
    ) {
        viewModelScope.launch {
            repository.loadWeekRecordList(date) {
                val heatList = ArrayList<Float>()
                val hoursList = ArrayList<Float>()
                var todayHeat = 0
                var todayHours = 0
                // A null response or a null list leaves both lists empty, so the charts get seven
                // zero bars further down.
                it?.stepsList?.forEach { item ->
                    val measureTime = item.measureTime.split(" ")[0]
                    // Only the date part of measureTime is compared, and it is checked against
                    // CommonUtils.loadCurDateString() rather than the requested date. If several
                    // entries match, the last one wins, and if none match, both values stay 0.
                    if (measureTime == CommonUtils.loadCurDateString()) {
                        todayHeat = item.heat
                        todayHours = item.activeHours
                    }
                    heatList.add(item.heat.toFloat())
                    hoursList.add(item.activeHours.toFloat())

                }
                // A missing response reports 0 for the last-week values.
                val lastWeekHeat = it?.lastWeekHeat ?: 0
                val lastWeekHours = it?.lastWeekActiveHours ?: 0
                // Short lists are padded with zeros up to seven bars. For example, three entries
                // get four zeros appended, while lists longer than seven are left as they are.
                if (heatList.size < 7) {
                    for (i in 0 until 7 - heatList.size) {
                        heatList.add(0F)
                        hoursList.add(0F)
                    }
                }
                // Bars map to the seven weekday labels by list position only, so entries must
                // arrive in weekday order.
                val energyModel = AAChartModel()
                    .chartType(AAChartType.Column)
                    .tooltipEnabled(false)
                    .yAxisTitle("")
                    .legendEnabled(false)
                    .categories(arrayOf("一", "二", "三", "四", "五", "六", "日"))
                    .series(
                        arrayOf(
                            //柱形数组
                            AASeriesElement()
                                .color("#F98C78")
                                .data(heatList.toTypedArray())
                        )
                    )

                val hoursModel = AAChartModel()
                    .chartType(AAChartType.Column)
                    .tooltipEnabled(false)
                    .yAxisTitle("")
                    .legendEnabled(false)
                    .categories(arrayOf("一", "二", "三", "四", "五", "六", "日"))
                    .series(
                        arrayOf(
                            //柱形数组
                            AASeriesElement()
                                .color("#81B4FC")
                                .data(hoursList.toTypedArray())
                        )
                    )
                viewModelScope.launch {
                    // The callbacks are switched to the main thread so callers can touch views.
                    // energyToday runs first, then hourToday, then the chart block.
                    withContext(Dispatchers.Main) {
                        energyToday.invoke(todayHeat, lastWeekHeat)
                        hourToday.invoke(todayHours, lastWeekHours)
                        block.invoke(energyModel, hoursModel)

                    }
                }
            }
        }
    }
}
