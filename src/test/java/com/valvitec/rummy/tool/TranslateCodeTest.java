/*
 * Checks conversions between int card codes, card objects, ranks, suits and a count grid indexed
 * by suit and rank, including the 0x80 second-deck bit and the joker codes.
 */
package com.valvitec.rummy.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import data.Rank;
import data.Suit;
import org.junit.Test;

public class TranslateCodeTest {

    @Test
    public void convertsBetweenCodesCardsAndCounts() {
        data.Card ks = TranslateCode.intToCard(0x80 | 29); // second deck, king of spades
        assertEquals("Ks", ks.toString());
        // Converting back drops the 0x80 deck bit, giving plain 29.
        assertEquals(29, TranslateCode.cardToInt(ks));
        assertSame(data.Card.RJOKER, TranslateCode.intToCard(66));
        assertSame(Rank.ACE, TranslateCode.codeToPoker(14));
        assertSame(Rank.JOKER, TranslateCode.codeToPoker(66));
        assertSame(Suit.CLUB, TranslateCode.codeToSuit(61));

        // Both decks' king of spades land in one cell, and joker 66 is counted in row 0.
        int[][] counts = TranslateCode.codeListToArray(Arrays.asList(29, 29 | 0x80, 66));
        assertEquals(2, counts[Suit.SPADE.ordinal()][Rank.KING.ordinal()]);
        assertEquals(1, counts[0][Rank.JOKER.ordinal()]);
        TranslateCode.subCodeToArray(counts, 66);
        // After one 66 is removed, the grid yields the king twice, both as 29.
        assertEquals(Arrays.asList(29, 29), TranslateCode.arrToList(counts));
    }

    @Test
    public void aJokerInACountGridStaysAJoker() {
        assertEquals(Arrays.asList(65, 5), TranslateCode.arrToList(TranslateCode.codeListToArray(Arrays.asList(65, 5))));
    }

    @Test(expected = IllegalStateException.class)
    public void aPointOutOfRangeIsRejected() {
        TranslateCode.intToRank(15);
    }
}
