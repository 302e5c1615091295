/*
 * Drives the Evolution, Weakness and Lucky Egg screens the way a user would: it picks monsters
 * through the spinner's search dialog, types into the fields, then reads the text views each
 * screen fills. It also checks the German resources. A last test shadows DBManager so that loading
 * the monster data fails, and checks that every screen still takes input without crashing.
 */
package com.pritevo.pokeevolutioncalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import com.pritevo.pokeevolutioncalc.utils.DBManager;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class CalculatorsTest extends AppTestBase {

    /**
     * This looks up the spinner of whichever screen is current, so it has to be called again after
     * each drawer tap.
     */
    private SearchableSpinner spinner() {
        return (SearchableSpinner) screen().findViewById(R.id.spinner);
    }

    @Test
    public void evolutionGivesNewCpWhatItEvolvesIntoAndStrengths() {
        launch();
        View evo = screen();
        pick(spinner(), "Charmander");
        type(evo, R.id.cp, "100");
        // Charmander's multiplier is [1.69, 1.79].
        assertEquals("169-179", text(evo, R.id.newcp));
        assertEquals("Evolves into Charmeleon", text(evo, R.id.whatevolves));
        assertEquals("Strong against: Bug, Grass, Ice, Steel", text(evo, R.id.counters));

        // The FAB projects to the last stage: (169 + 179) / 2 = 174 CP as Charmeleon, times [1.75, 1.84].
        View fab = evo.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // 174 × 1.75 = 304.5 and 174 × 1.84 = 320.16, shown as 305 and 320.
        assertEquals("305-320", text(evo, R.id.newcp));
        assertEquals("Evolves into Charizard", text(evo, R.id.whatevolves));
        fab.performClick();
        // A second tap returns to the one-step result.
        assertEquals("169-179", text(evo, R.id.newcp));

        // Text that is not a number shows an error and also resets the evolution line.
        type(evo, R.id.cp, "abc");
        assertEquals("Invalid CP", text(evo, R.id.newcp));
        assertEquals("This Pokémon does not evolve", text(evo, R.id.whatevolves));

        pick(spinner(), "Eevee");
        type(evo, R.id.cp, "100");
        // Eevee gives one range per branch, separated by slashes, in the same order as the names
        // on the evolves line.
        assertEquals("291-323 / 270-298 / 283-313", text(evo, R.id.newcp));
        assertEquals("Evolves into Vaporeon, Jolteon or Flareon", text(evo, R.id.whatevolves));

        pick(spinner(), "Charizard");
        type(evo, R.id.cp, "1000");
        // A final stage shows a dash in place of a range.
        assertEquals("-", text(evo, R.id.newcp));
        assertEquals("This Pokémon does not evolve", text(evo, R.id.whatevolves));
    }

    @Test
    public void weaknessListsTheTypesItIsWeakAgainst() {
        launch();
        // Row 4 is Weakness. This screen reuses the newcp and whatevolves views for the name and a
        // heading.
        drawerRow(4);
        View weak = screen();
        pick(spinner(), "Pidgey");
        assertEquals("Pidgey", text(weak, R.id.newcp));
        assertEquals("Weak against:", text(weak, R.id.whatevolves));
        assertEquals("Electric, Ice, Rock", text(weak, R.id.counters));
        pick(spinner(), "Charizard");
        assertEquals("Electric, Rock, Water", text(weak, R.id.counters));
    }

    @Test
    public void luckyEggSumsEvolutionsXpAndTime() {
        launch();
        drawerRow(3);
        View egg = screen();
        ViewGroup rows = (ViewGroup) egg.findViewById(R.id.egg_content);
        // The screen starts with four candy rows.
        assertEquals(4, rows.getChildCount());
        // Row 0 is Pidgey (12 candies): 100 gives 8 and, with 8 + 4 candies back, 1 more.
        type(rows.getChildAt(0), R.id.candies, "100");
        // Row 1 is Rattata (25 candies): 50 gives 2.
        type(rows.getChildAt(1), R.id.candies, "50");
        // 9 + 2 = 11 evolutions. 11000 / 11 = 1000 XP each, and 5.5 min / 11 = 30 seconds each.
        assertEquals("11000", text(egg, R.id.newcp));
        assertEquals("9x Pidgey, 2x Rattata", text(egg, R.id.whatevolves));
        assertEquals("5.5 min", text(egg, R.id.counters));

        View fab = egg.findViewById(R.id.fab);
        // Each tap adds one row, so eight taps make 4 + 8 = 12. A ninth tap adds none and hides
        // the button, so 12 is the cap.
        for (int i = 0; i < 8; i++) {
            fab.performClick();
        }
        assertEquals(12, rows.getChildCount());
        fab.performClick();
        idle();
        assertEquals(12, rows.getChildCount());
        assertFalse(fab.getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "de")
    public void germanNamesAreListedAndFound() {
        launch();
        View evo = screen();
        SpinnerAdapter names = spinner().getAdapter();
        // The de qualifier loads the German names. The first one is listed first and is found by
        // searching for it.
        assertEquals("Bisasam", names.getItem(0));
        pick(spinner(), "Bisasam");
        assertEquals("Bisasam", spinner().getSelectedItem());
        type(evo, R.id.cp, "100");
        assertEquals("152-160", text(evo, R.id.newcp));
        assertTrue(text(evo, R.id.whatevolves).endsWith(" Bisaknosp"));
    }

    /** The monster data can't be read, as when its asset is missing. */
    @Implements(DBManager.class)
    public static class UnreadableData {
        @Implementation
        public void loadPokemon(Context c) throws IOException {
            // Every call to loadPokemon throws while this shadow is active.
            throw new IOException("pokemon.txt");
        }
    }

    @Test
    @Config(shadows = UnreadableData.class, instrumentedPackages = "com.pritevo.pokeevolutioncalc.utils")
    public void screensStayUpWhenTheDataFailsToLoad() {
        launch();
        View evo = screen();
        // With no data, the evolution screen hides its FAB.
        assertFalse(evo.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        // None of the steps until the final assertion checks anything; any one of them fails the
        // test only by throwing.
        type(evo, R.id.cp, "100");
        drawerRow(2);
        type(screen(), R.id.cp, "2500");
        screen().findViewById(R.id.fab).performClick();
        drawerRow(3);
        type(((ViewGroup) screen().findViewById(R.id.egg_content)).getChildAt(0), R.id.candies, "100");
        // With no data, the Lucky Egg total stays empty instead of showing a number.
        assertEquals("", text(screen(), R.id.newcp));
    }
}
