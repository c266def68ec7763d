// Stand-in for the AAChart renderer's chart types (not served by any registry here).
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartType { Column, Areaspline }
