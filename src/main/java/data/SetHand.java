package data;

import java.util.Set;

public class SetHand implements HandInterface {
    Rank rank;
    Set<Suit> suits;
    /**
     * Wild cards counted toward completing the hand.
     */
    int wildSize;// eat how many wild to create full set (or sequence)

    enum SetType {

    }

    @Override
    public int compareTo(Hand hand) {
        // Every hand currently compares as equal.
        return 0;
    }
}
