/*
 * Checks the Upgrade screen for Bulbasaur: the level 40 CP range, the range for a typed stardust
 * cost, the HP range behind the FAB toggle, and costs that match no power-up. It then checks the
 * CPCalc numbers the screen rests on directly.
 */
package com.pritevo.pokeevolutioncalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;

import com.pritevo.pokeevolutioncalc.data.MinMax;
import com.pritevo.pokeevolutioncalc.exceptions.InvalidLevelException;
import com.pritevo.pokeevolutioncalc.utils.CPCalc;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.Test;

public class UpgradeTest extends AppTestBase {

    // Bulbasaur's base attack, defence and stamina.
    private static final int ATK = 118, DEF = 111, STA = 128;

    @Test
    public void upgradeScreenGivesLevel40AndStardustRanges() {
        launch();
        drawerRow(2);
        View up = screen();
        pick((SearchableSpinner) up.findViewById(R.id.spinner), "Bulbasaur");
        // 878-1115 is maxcompute at level 40 with IVs 0 and 15, the same range cpCalcRules checks.
        assertEquals("878-1115", text(up, R.id.newcp));
        assertEquals("Highest possible at level 40: CP", text(up, R.id.whatevolves));

        type(up, R.id.cp, "2500");
        // 2500 is the cost at full levels 19 and 20, so the range runs from IVs 0 at level 19 to
        // IVs 15 at level 20.5.
        assertEquals("476 - 653 CP", text(up, R.id.counters));

        View fab = up.findViewById(R.id.fab);
        fab.performClick();
        assertEquals("HP", text(up, R.id.cp_text));
        // 128 × 0.7903 = 101.2 and 143 × 0.7903 = 113.0, floored: computeMaxHP at level 40.
        assertEquals("101-113", text(up, R.id.newcp));
        fab.performClick();
        assertEquals("CP", text(up, R.id.cp_text));
        assertEquals("878-1115", text(up, R.id.newcp));

        for (String dust : new String[] {"150", "250"}) {
            type(up, R.id.cp, dust);
            // Neither cost is in the stardust table, so the screen shows 0 in place of a range.
            assertEquals("0", text(up, R.id.counters));
            assertEquals("No power-up costs this much stardust", text(up, R.id.whatevolves));
        }
    }

    @Test
    public void cpCalcRules() throws InvalidLevelException {
        CPCalc calc = new CPCalc();
        // IVs 0 and 15 at level 40; the CP never falls below 10.
        assertRange(878, 1115, calc.maxcompute(ATK, DEF, STA, 40));
        // Base stats of 1 at level 1 give far less than 10 CP, so the floor of 10 applies.
        assertEquals(10, calc.maxcompute(1, 1, 1, 1).getMin(), 0);
        // A half level lies between the squares of its neighbours.
        assertEquals(0.6048237, calc.cpm(20.5), 1e-7);
        // The first band is levels 1 to 2.5; the last ends at level 40.
        assertRange(12, 66, calc.computeUpgrade(ATK, DEF, STA, 200));
        // 10000 stardust matches levels 39 and 40. The top would be 40.5, so it is capped at 40
        // and equals the level 40 maximum of 1115.
        assertRange(865, 1115, calc.computeUpgrade(ATK, DEF, STA, 10000));
        try {
            // 250 falls between the table's values and matches none of them.
            calc.computeUpgrade(ATK, DEF, STA, 250);
            fail("250 is no power-up cost");
        } catch (InvalidLevelException expected) {
        }
    }

    private static void assertRange(double min, double max, MinMax range) {
        assertEquals(min, range.getMin(), 0);
        assertEquals(max, range.getMax(), 0);
    }
}
