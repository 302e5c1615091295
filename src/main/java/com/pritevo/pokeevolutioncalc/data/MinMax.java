package com.pritevo.pokeevolutioncalc.data;

/**
 * A low and a high value, such as the CP range over all IVs.
 */
public class MinMax {

    private double min;
    private double max;

    public MinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
