/*
 * Parses single cards and card lists from their short text form and checks list sorting and
 * printing.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CardTest {

    @Test
    public void readsCardsFromText() {
        assertEquals("Kh", Card.valueOf("Kh").toString());
        assertSame(Card.BJOKER, Card.valueOf("X"));
        assertSame(Card.RJOKER, Card.valueOf("D"));
        assertNull(Card.valueOf("Zh"));
        assertNull(Card.valueOf("Kz"));
        // Ten is written T, so "10h" is not a card.
        assertNull(Card.valueOf("10h"));
    }

    @Test
    public void listsSortHighToLowAndPrintAsRead() {
        CardList list = CardList.valueOf("AhAhKhKdKhAc");
        // Higher ranks come first; within a rank hearts precede the other suits here.
        assertEquals("AhAhAcKhKhKd", list.toString());
        assertEquals(list.toString(), CardList.valueOf(list.toString()).toString());
        assertEquals("XKsTd", CardList.valueOf("X, Td Ks").toString());
    }
}
