/*
 * Checks TireDatabase against a real database opened on the Robolectric application and closed
 * after each test. findTire must give TireParser's label and millimetre values for sizes in the
 * table, marked as not calculated, and null for codes that are absent. findSimilarTires must leave
 * the original's values unchanged and return other sizes on its rim within the percent, closest
 * width first.
 */
package com.brinevia.tirecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TireDatabaseTest {
    private final TireDatabase database = new TireDatabase(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        database.close();
    }

    @Test
    public void findTireGivesTheParsersValuesOrNull() {
        for (String code : new String[] {"2055516", "35125020"}) {
            Tire found = database.findTire(code);
            Tire parsed = TireParser.parse(code);
            // Both switch to millimetres so the getters compare in the same unit.
            found.setUnits("mm", "mph");
            parsed.setUnits("mm", "mph");
            assertEquals(parsed.getSizeLabel(), found.getSizeLabel());
            assertEquals(parsed.getWidth(), found.getWidth(), 1e-9);
            assertEquals(parsed.getDiameter(), found.getDiameter(), 1e-9);
            assertEquals(parsed.getSidewall(), found.getSidewall(), 1e-9);
            assertFalse(found.getParsed());
        }
        // These codes are absent from the table; null is what sends addTire on to TireParser.
        assertNull(database.findTire("1558013"));
        assertNull(database.findTire("21575165"));
    }

    @Test
    public void similarTiresAreOnTheNewRimWithinThePercentClosestWidthFirstAndTheOriginalKeepsItsUnits() {
        Tire original = database.findTire("2055516");
        original.setRimValue(16.0);
        double inches = original.getDiameter();
        double revs = original.getRevs();
        List<Tire> similar = database.findSimilarTires(original, 3);
        // Read back in the original's own units, so the query must not have changed them.
        assertEquals(inches, original.getDiameter(), 1e-9);
        assertEquals(revs, original.getRevs(), 1e-9);
        assertTrue(similar.size() > 1);
        double lastGap = 0;
        for (Tire tire : similar) {
            tire.setUnits("mm", "mph");
            assertNotEquals("2055516", tire.getCode());
            assertTrue(tire.getSizeLabel().endsWith("R16"));
            // Index 3 is taken as 3%: 631.9 ± 18.957 mm.
            assertTrue(Math.abs(tire.getDiameter() - 631.9) <= 631.9 * 0.03);
            double gap = Math.abs(tire.getWidth() - 205);
            // A gap from 205 mm that never shrinks means closest width first.
            assertTrue(gap >= lastGap);
            lastGap = gap;
        }
        assertTrue(database.findSimilarTires(original, 1).size() < similar.size());
    }
}
