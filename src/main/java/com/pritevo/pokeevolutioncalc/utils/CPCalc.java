package com.pritevo.pokeevolutioncalc.utils;

import com.pritevo.pokeevolutioncalc.data.MinMax;
import com.pritevo.pokeevolutioncalc.exceptions.InvalidLevelException;

/**
 * CP and HP ranges from base stats, over the individual values (IVs) 0 to 15, with the game's
 * CP multiplier and power-up stardust tables.
 */
public class CPCalc {

    // The game's CP multiplier for the full levels 1 to 40.
    private static final double[] CP_MULTIPLIER = {
            0.094, 0.16639787, 0.21573247, 0.25572005, 0.29024988, 0.3210876, 0.34921268,
            0.3752356, 0.39956728, 0.4225, 0.44310755, 0.4627984, 0.48168495, 0.49985844,
            0.51739395, 0.5343543, 0.5507927, 0.5667545, 0.5822789, 0.5974, 0.6121573,
            0.6265671, 0.64065295, 0.65443563, 0.667934, 0.6811649, 0.69414365, 0.7068842,
            0.7193991, 0.7317, 0.7377695, 0.74378943, 0.74976104, 0.7556855, 0.76156384,
            0.76739717, 0.7731865, 0.77893275, 0.784637, 0.7903};

    // Stardust that one power-up costs from each full level 1 to 40 (and the half level above it).
    private static final int[] STARDUST_COST = {
            200, 200, 400, 400, 600, 600, 800, 800, 1000, 1000, 1300, 1300, 1600, 1600, 1900,
            1900, 2200, 2200, 2500, 2500, 3000, 3000, 3500, 3500, 4000, 4000, 4500, 4500, 5000,
            5000, 6000, 6000, 7000, 7000, 8000, 8000, 9000, 9000, 10000, 10000};

    private static final int MAX_IV = 15;
    private static final double MAX_LEVEL = 40;

    /**
     * The CP multiplier of a level from 1 to 40. A half level lies halfway between the squares of
     * its neighbours.
     */
    public double cpm(double level) {
        int full = (int) Math.floor(level);
        if (level == full) {
            return CP_MULTIPLIER[full - 1];
        }
        double low = CP_MULTIPLIER[full - 1];
        double high = CP_MULTIPLIER[full];
        return Math.sqrt((low * low + high * high) / 2);
    }

    private double cp(int atk, int def, int sta, int iv, double level) {
        double m = cpm(level);
        return Math.max(10, Math.floor((atk + iv) * Math.sqrt(def + iv) * Math.sqrt(sta + iv) * m * m / 10));
    }

    /**
     * The CP range at one level, from all IVs 0 to all IVs 15.
     */
    public MinMax maxcompute(int atk, int def, int sta, double level) {
        return new MinMax(cp(atk, def, sta, 0, level), cp(atk, def, sta, MAX_IV, level));
    }

    /**
     * The HP range at one level, from stamina IV 0 to 15.
     */
    public MinMax computeMaxHP(int sta, double level) {
        double m = cpm(level);
        return new MinMax(Math.max(10, Math.floor(sta * m)), Math.max(10, Math.floor((sta + MAX_IV) * m)));
    }

    /**
     * The CP range over the band of levels whose power-up costs the given stardust: IVs 0 at its
     * lowest level to IVs 15 at its highest.
     *
     * @throws InvalidLevelException if no power-up costs that much stardust
     */
    public MinMax computeUpgrade(int atk, int def, int sta, int stardust) throws InvalidLevelException {
        int first = -1;
        int last = -1;
        for (int i = 0; i < STARDUST_COST.length; i++) {
            if (STARDUST_COST[i] == stardust) {
                if (first == -1) first = i + 1;
                last = i + 1;
            }
        }
        if (first == -1) {
            throw new InvalidLevelException();
        }
        double highest = Math.min(last + 0.5, MAX_LEVEL);
        return new MinMax(cp(atk, def, sta, 0, first), cp(atk, def, sta, MAX_IV, highest));
    }
}
