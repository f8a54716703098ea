/*
 * Drives RummyTool's text entry point. The input is comma-separated card codes, then a semicolon
 * and the wild code. The output lists groups as TYPE:codes joined by semicolons. The tests check
 * run purity, a single grouping for a finished 14-card hand, rejection of a code with no rank,
 * that the joker wild 65 acts like wild 1, and the console demo.
 */
package com.valvitec.rummy.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RummyToolTest {

    /**
     * Thirteen codes shared by the wild-card test, which appends a different wild code to them
     * each time.
     */
    private static final String HAND = "5,6,7,24,25,26,40,42,17,51,61,45,34";

    @Test
    public void groupsA13CardHandAndKeepsNaturalRunsPure() {
        // 24, 25, 26 (8, 9, 10 of spades) are natural, so no wild copy of that run may win.
        assertEquals("PURE_SEQUNCE:5,6,7;PURE_SEQUNCE:24,25,26;SET:65,61,45;NONE:51,20;NONE:34,41",
                RummyTool.getAllCardGrops("5,6,7,24,25,26,61,45,34,51,20,41,65;12"));
    }

    @Test
    public void aDeclarable14CardHandGivesOneGrouping() {
        String out = RummyTool.getAllCardGrops("1,2,3,20,21,22,36,37,38,51,52,53,65,9;12");
        // A slash would separate alternative groupings, so its absence means exactly one grouping
        // was returned.
        assertFalse(out, out.contains("/"));
        // The joker 65 sits inside the wild run 1,65,2,3, and 9 is the only leftover.
        assertEquals("PURE_SEQUNCE:51,52,53;PURE_SEQUNCE:36,37,38;PURE_SEQUNCE:20,21,22;SEQUNCE:1,65,2,3;NONE:9", out);
    }

    @Test(expected = IllegalStateException.class)
    public void aCodeWithNoRankIsRejected() {
        RummyTool.getAllCardGrops("15,6,7,24,25,26,40,42,17,51,61,45,34;12");
    }

    @Test
    public void aJokerAsWildCardMakesAcesWild() {
        String aceWild = RummyTool.getAllCardGrops(HAND + ";1");
        assertTrue(aceWild, aceWild.contains("SET:17,61,45"));
        assertEquals(aceWild, RummyTool.getAllCardGrops(HAND + ";65"));
        assertNotEquals(aceWild, RummyTool.getAllCardGrops(HAND + ";12"));
    }

    @Test
    public void demoPrintsGroupingsAndSummaries() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // UTF-8 is used both here and when decoding the buffer, so the Chinese card names compare
        // intact; the finally block restores the console even if main throws.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            RummyTool.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String out = buf.toString("UTF-8");
        assertTrue(out, out.contains("CardGroup{PURE_SEQUNCE, 红桃6,红桃7,红桃8,红桃9}"));
        assertTrue(out, out.contains("HandSummary{score=49, "));
    }
}
