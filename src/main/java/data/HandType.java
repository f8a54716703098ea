/*
 * Lists the kinds of hand, from a single piece up to five-long sequences, and classifies them:
 * whether a kind is finished, a sequence or a set, whether it needs a wild, and how many pieces it
 * holds.
 */
package data;

public enum HandType {
    SOLO,
    KANZHANG,
    LIANZHANG,// Sequence2
    PAIR,
    SET_3,
    SET_4,
    SEQUENCE_3,
    SEQUENCE_4,
    SEQUENCE_5;

    /**
     * Finished means a set or sequence of three or more pieces; SOLO and the two-piece kinds are
     * not finished.
     */
    public static boolean isFinish(HandType type) {
        return type == SET_3
                || type == SET_4
                || type == SEQUENCE_3
                || type == SEQUENCE_4
                || type == SEQUENCE_5;
    }

    public boolean isSquence() {
        return this == HandType.SEQUENCE_3
                || this == HandType.SEQUENCE_4
                || this == HandType.SEQUENCE_5;
    }

    /**
     * True for exactly the three kinds whose size() is 2.
     */
    public boolean needWild() {
        return this == KANZHANG || this == LIANZHANG || this == PAIR;
    }

    public boolean isSet() {
        return this == SET_3 || this == SET_4;
    }

    public int size() {
        switch (this) {
            case SOLO: return 1;
            case KANZHANG:
            case LIANZHANG:
            case PAIR: return 2;
            case SET_3:
            case SEQUENCE_3: return 3;
            case SET_4:
            case SEQUENCE_4: return 4;
            case SEQUENCE_5: return 5;
        }
        return -1;
    }
}
