/*
 * Covers Hand scoring, text form, validity checks and ordering, and HandSummary totals. Each hand
 * is built from a type, a key rank, a wild flag and suits. Pure runs score nothing, while wild
 * runs and sets score their card points unless the summary frees them.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HandTest {

    private static Hand hand(HandType type, Rank key, boolean wild, Suit... suits) {
        return new Hand(type, key, Arrays.asList(suits), wild);
    }

    private static Hand run(HandType type, Rank key, boolean wild) {
        // Fills the hand with type.size() hearts, so any run type is built from its key rank
        // alone.
        return hand(type, key, wild, Collections.nCopies(type.size(), Suit.HEART).toArray(new Suit[0]));
    }

    @Test
    public void scoresAndPrintsMelds() {
        Hand set = hand(HandType.SET_3, Rank.KING, false, Suit.CLUB, Suit.DIAMOND, Suit.SPADE);
        assertEquals(30, set.getScore());
        assertEquals("(pure)KcKdKs", set.toString());
        Hand wildRun = run(HandType.SEQUENCE_4, Rank.NINE, true);
        assertEquals(9 + 10 + 10 + 10, wildRun.getScore());
        assertEquals("9hThJhQh", wildRun.toString());
        assertEquals(0, run(HandType.SEQUENCE_3, Rank.FIVE, false).getScore());
        Hand aceLow = run(HandType.SEQUENCE_5, Rank.ACE, true);
        // ACE runs low here as A2345, keeping its score of 10: 10 + 2 + 3 + 4 + 5 = 24.
        assertEquals(24, aceLow.getScore());
        assertEquals("Ah2h3h4h5h", aceLow.toString());
        // A gap pair from ACE is A and 3, so 10 + 3 = 13; the adjacent pair A2 gives 12.
        assertEquals(13, run(HandType.KANZHANG, Rank.ACE, false).getScore());
        assertEquals("Ah3h", run(HandType.KANZHANG, Rank.ACE, false).toString());
        assertEquals(12, run(HandType.LIANZHANG, Rank.ACE, false).getScore());
        assertEquals(0, run(HandType.SOLO, Rank.JOKER, true).getScore());
    }

    @Test
    public void rejectsRunsPastAceAndWrongSizes() {
        // Each of these three runs would wrap past ACE; a JOKER pair and a SET_3 with one suit
        // fail too.
        assertFalse(run(HandType.KANZHANG, Rank.KING, false).checkHand());
        assertFalse(run(HandType.SEQUENCE_3, Rank.KING, false).checkHand());
        assertFalse(run(HandType.SEQUENCE_5, Rank.JACK, false).checkHand());
        assertFalse(hand(HandType.PAIR, Rank.JOKER, false, Suit.CLUB, Suit.HEART).checkHand());
        assertFalse(hand(HandType.SET_3, Rank.TWO, false, Suit.CLUB).checkHand());
    }

    @Test
    public void sortsByTypeThenKeyThenWildFirst() {
        Hand pure = run(HandType.SEQUENCE_3, Rank.FIVE, false);
        Hand wild = run(HandType.SEQUENCE_3, Rank.FIVE, true);
        Hand lower = run(HandType.SEQUENCE_3, Rank.TWO, false);
        Hand solo = run(HandType.SOLO, Rank.ACE, false);
        List<Hand> hands = new ArrayList<>(Arrays.asList(pure, wild, lower, solo));
        Collections.sort(hands);
        // Hands order by type, then key, then wild before pure, yet equals treats the wild and
        // pure five runs as equal.
        assertEquals(Arrays.asList(solo, lower, wild, pure), hands);
        assertEquals(wild, pure);
    }

    @Test
    public void summaryFreesSetsOnlyWithAPureRunAndTwoRuns() {
        Hand pure = run(HandType.SEQUENCE_3, Rank.FIVE, false);
        Hand wildRun = run(HandType.SEQUENCE_3, Rank.NINE, true);
        Hand set = hand(HandType.SET_3, Rank.KING, false, Suit.CLUB, Suit.DIAMOND, Suit.SPADE);
        Hand two = run(HandType.SOLO, Rank.TWO, false);
        // With a pure run and two runs the set is freed, leaving just the 2. With one run the
        // set's 30 counts. With no pure run the wild run adds 9 + 10 + 10 = 29.
        assertEquals(2, new HandSummary(new ArrayList<>(Arrays.asList(pure, wildRun, set, two))).getScore());
        assertEquals(30 + 2, new HandSummary(new ArrayList<>(Arrays.asList(pure, set, two))).getScore());
        assertEquals(29 + 30 + 2, new HandSummary(new ArrayList<>(Arrays.asList(wildRun, set, two))).getScore());
    }

    @Test
    public void summaryScoreIsCappedAt80() {
        List<Hand> hands = new ArrayList<>();
        for (Rank r : Arrays.asList(Rank.TEN, Rank.JACK, Rank.QUEEN, Rank.KING, Rank.ACE, Rank.NINE, Rank.EIGHT, Rank.SEVEN, Rank.SIX)) {
            hands.add(run(HandType.SOLO, r, false));
        }
        // The nine solos sum to 5 × 10 + 9 + 8 + 7 + 6 = 80.
        assertEquals(80, new HandSummary(hands).getScore());
    }
}
