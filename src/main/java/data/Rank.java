package data;

import java.util.HashMap;
import java.util.Map;

public enum Rank {
    TWO('2', 2),
    THREE('3', 3),
    FOUR('4', 4),
    FIVE('5', 5),
    SIX('6', 6),
    SEVEN('7', 7),
    EIGHT('8', 8),
    NINE('9', 9),
    TEN('T', 10),
    JACK('J', 10),
    QUEEN('Q', 10),
    KING('K', 10),
    ACE('A', 10),
    JOKER('X', 0);

    /**
     * Filled once at class load from the rank letters, so lookups need no scan.
     */
    private static final Map<Character, Rank> charToType = new HashMap<>();

    static {
        for (Rank rank : Rank.values()) {
            charToType.put(rank.getName(), rank);
        }
    }

    /**
     * Returns null for a letter that is not a rank letter.
     */
    public static Rank fromName(char c) {
        return charToType.get(c);
    }

    private final char name;
    private final int score;

    Rank(char name, int score) {
        this.name = name;
        this.score = score;
    }

    public char getName() {
        return name;
    }

    /**
     * Points a card counts as when left over: face value for TWO to TEN, 10 for the court cards
     * and ACE, 0 for JOKER.
     */
    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
