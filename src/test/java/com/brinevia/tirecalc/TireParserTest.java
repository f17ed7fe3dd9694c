/*
 * Checks TireParser on digit codes: metric codes give width, aspect and rim, a trailing 5 gives a
 * half-inch rim, flotation codes give inch sizes, and other codes give null.
 */
package com.brinevia.tirecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TireParserTest {
    private static Tire parseInMillimetres(String code) {
        Tire tire = TireParser.parse(code);
        // Read in millimetres so the expected values are exact.
        tire.setUnits("mm", "mph");
        return tire;
    }

    @Test
    public void metricCodeGivesLabelAndMillimetres() {
        Tire tire = parseInMillimetres("2055516");
        assertEquals("205/55R16", tire.getSizeLabel());
        assertEquals(205.0, tire.getWidth(), 1e-9);
        // 205 × 0.55 = 112.75 per sidewall; 2 × 112.75 + 16 × 25.4 = 631.9.
        assertEquals(631.9, tire.getDiameter(), 1e-9);
        assertEquals(112.75, tire.getSidewall(), 1e-9);
        assertTrue(tire.getParsed());
    }

    @Test
    public void trailingFiveIsAHalfInchRim() {
        Tire tire = parseInMillimetres("21575165");
        assertEquals("215/75R16.5", tire.getSizeLabel());
        // 215 × 0.75 = 161.25 per sidewall, twice is 322.5, plus the 16.5-inch rim.
        assertEquals(322.5 + 16.5 * 25.4, tire.getDiameter(), 1e-9);
    }

    @Test
    public void flotationCodeIsInInchesWithRimSeparator() {
        Tire tire = parseInMillimetres("31105015");
        assertEquals("31X10.50R15", tire.getSizeLabel());
        assertEquals(10.5 * 25.4, tire.getWidth(), 1e-9);
        assertEquals(31 * 25.4, tire.getDiameter(), 1e-9);
        // Rim 12 is expected with a dash in the label, rim 15 with an R.
        assertEquals("23X10.50-12", TireParser.parse("23105012").getSizeLabel());
    }

    @Test
    public void codeMatchingNeitherFormatIsNull() {
        // Ten digits, a non-digit left in the code and three digits all give null.
        assertNull(TireParser.parse("1234567890"));
        assertNull(TireParser.parse("2055516x"));
        assertNull(TireParser.parse("100"));
    }
}
