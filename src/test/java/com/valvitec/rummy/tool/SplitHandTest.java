/*
 * Exercises SplitHand's search for the lowest-scoring splits of a hand. The test builds per-suit
 * rank counts from card text and uses QUEEN as the wild rank. It checks ordering, leftover
 * scoring, how wilds print and that wild runs depend on a pure run.
 */
package com.valvitec.rummy.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import data.CardList;
import data.HandSummary;
import data.Rank;
import org.junit.Test;

public class SplitHandTest {

    private static List<HandSummary> best(String hand) {
        // Text is parsed to cards, then turned into the suit-by-rank count grid the splitter
        // reads.
        int[][] counts = TranslateCode.CardListToArray(CardList.valueOf(hand).getList());
        return SplitHand.getInstance().getBestHandSummary(counts, Rank.QUEEN);
    }

    @Test
    public void lowestScoreComesFirstAndCountsTheLeftovers() {
        List<HandSummary> all = best("5h6h7h8h9h8s9sTs2d3c");
        assertEquals(2, all.size());
        assertEquals(5, all.get(0).getScore()); // 2d + 3c
        assertEquals(10, all.get(1).getScore()); // 2d + 3c + 5h
        // with no run at all, every one of three jokers is still in the summary
        assertEquals("[2h, 3s, 4d, 5h, 6c, 7s, 8d, 9h, Js, Kh, X, X, X]",
                best("2h5h9hKh3s7sJs4d8d6cXXX").get(0).getHandList().toString());
    }

    @Test
    public void aSetCompletedByAWildIsNotPure() {
        // The joker prints as the Kh it stands for, and the set loses its (pure) mark.
        String s = best("5h6h7h8s9sTsKcKd2d3c4s9dX").get(0).toString();
        assertTrue(s, s.contains("KcKdKh"));
        assertFalse(s, s.contains("(pure)KcKdKh"));
    }

    @Test
    public void wildRunsNeedAPureRun() {
        // With no pure run the joker cannot complete 5h7h, so both stay as leftovers; adding
        // 8s9sTs lets it become 6h.
        assertEquals("[2d, 4s, 9c, Kc, X, 5h7h]", best("5h7hX2d9cKc4s").get(0).getHandList().toString());
        assertEquals("[2d, 4s, 9c, Kc, 5h6h7h, (pure)8s9sTs]",
                best("5h7hX2d9cKc4s8s9sTs").get(0).getHandList().toString());
    }

}
