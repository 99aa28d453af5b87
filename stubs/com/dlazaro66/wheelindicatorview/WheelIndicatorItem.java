// Stand-in for the wheel-indicator library (not served): one coloured share of the wheel.
package com.dlazaro66.wheelindicatorview;

public class WheelIndicatorItem {

    private final float weight;
    private final int color;

    public WheelIndicatorItem(float weight, int color) {
        this.weight = weight;
        this.color = color;
    }

    public float getWeight() {
        return weight;
    }

    public int getColor() {
        return color;
    }
}
