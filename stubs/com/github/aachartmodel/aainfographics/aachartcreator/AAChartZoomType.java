// Stand-in for the AAChart renderer's zoom types (not served by any registry here).
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartZoomType { X }
