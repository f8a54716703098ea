/*
 * Ties each of the four suits to a one-letter code and looks a suit up from its letter.
 */
package data;

import java.util.HashMap;
import java.util.Map;

public enum Suit {
    CLUB('c'),
    DIAMOND('d'),
    HEART('h'),
    SPADE('s');

    private static final Map<Character, Suit> charToType = new HashMap<>();

    static {
        for (Suit suit : Suit.values()) {
            charToType.put(suit.getName(), suit);
        }
    }

    /**
     * Reads the map filled once in the static block; an unknown letter gives null.
     */
    public static Suit fromName(char c) {
        return charToType.get(c);
    }

    private final char name;

    Suit(char name) {
        this.name = name;
    }

    public char getName() {
        return name;
    }
}
