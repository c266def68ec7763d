// Stand-in for the AAChart renderer's chart model (not served by any registry here): keeps what
// the app sets.
package com.github.aachartmodel.aainfographics.aachartcreator;

/**
 * Each field here starts as null until its setter runs, unlike the library's model, whose
 * constructor fills in defaults.
 */
public class AAChartModel {
    public AAChartType chartType;
    public AAChartZoomType zoomType;
    public Boolean tooltipEnabled;
    public Boolean legendEnabled;
    public Boolean gradientColorEnable;
    public String yAxisTitle;
    public String[] categories;
    public AASeriesElement[] series;

    public AAChartModel chartType(AAChartType prop) {
        chartType = prop;
        return this;
    }

    public AAChartModel zoomType(AAChartZoomType prop) {
        zoomType = prop;
        return this;
    }

    public AAChartModel tooltipEnabled(Boolean prop) {
        tooltipEnabled = prop;
        return this;
    }

    public AAChartModel legendEnabled(Boolean prop) {
        legendEnabled = prop;
        return this;
    }

    public AAChartModel gradientColorEnable(Boolean prop) {
        gradientColorEnable = prop;
        return this;
    }

    public AAChartModel yAxisTitle(String prop) {
        yAxisTitle = prop;
        return this;
    }

    public AAChartModel categories(String[] prop) {
        categories = prop;
        return this;
    }

    public AAChartModel series(AASeriesElement[] prop) {
        series = prop;
        return this;
    }
}
