// Stand-in for the AAChart renderer's series (not served by any registry here): keeps its colour
// and data.
package com.github.aachartmodel.aainfographics.aachartcreator;

public class AASeriesElement {
    public String color;
    public Object[] data;

    public AASeriesElement color(String prop) {
        color = prop;
        return this;
    }

    public AASeriesElement data(Object[] prop) {
        data = prop;
        return this;
    }
}
