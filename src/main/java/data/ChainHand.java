/*
 * Holds a rank, a wild count and a suit; compareTo reports every Hand as equal.
 */
package data;

public class ChainHand implements HandInterface{
    Rank rank;
    int wildSize;
    Suit suit;

    enum ChainType{
        ;
    }

    @Override
    public int compareTo(Hand o) {
        return 0;
    }
}
