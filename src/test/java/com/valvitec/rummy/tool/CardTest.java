/*
 * Checks the static helpers that pack suit, point and deck into one int code and turn codes into
 * display names, one at a time or comma-joined from arrays, lists and sets.
 */
package com.valvitec.rummy.tool;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.Test;

public class CardTest {

    @Test
    public void codesCarryPointSuitAndDeck() {
        // Deck 1 is folded into the code, but Point and Suit read back only the point and the
        // suit.
        int code = Card.Card(Card.DIAMOND, Card.P_Q, 1);
        assertEquals(172, code);
        assertEquals(Card.P_Q, Card.Point(code));
        assertEquals(Card.DIAMOND, Card.Suit(code));
    }

    @Test
    public void namesSuitsAndJokers() {
        assertEquals("方块Q", Card.CardName(172));
        assertEquals("小王", Card.CardName(Card.Card(Card.JOKER, 1, 0)));
        assertEquals("大王", Card.CardName(Card.Card(Card.JOKER, 2, 1)));
        assertEquals("红桃A,梅花10", Card.CardsName(new int[]{1, 58}));
        assertEquals("红桃A,梅花10", Card.CardsName(Arrays.asList(1, 58)));
        // A LinkedHashSet keeps insertion order, so the joined names match the array and list
        // forms.
        assertEquals("红桃A,梅花10", Card.CardsName(new LinkedHashSet<>(Arrays.asList(1, 58))));
        assertEquals("", Card.CardsName(Collections.<Integer>emptyList()));
    }
}
