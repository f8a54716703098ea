/*
 * Holds one playing card as a rank and a suit, parses it from short text, and orders cards from
 * high to low.
 */
package data;

public class Card implements Comparable<Card> {
    /**
     * The two jokers share Rank.JOKER and differ only by suit, CLUB for BJOKER and DIAMOND for
     * RJOKER; equals and hashCode rely on that suit.
     */
    public static final Card BJOKER = new Card(Rank.JOKER, Suit.CLUB);
    public static final Card RJOKER = new Card(Rank.JOKER, Suit.DIAMOND);
    Rank rank;
    Suit suit;

    public Card(Rank rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    public boolean isJoker(){
        return rank == Rank.JOKER;
    }

    /**
     * One character: X or x gives BJOKER and D gives RJOKER. Two characters are a rank letter
     * followed by a suit letter, as in "Kh". Any other length or unknown letter returns null.
     */
    public static Card valueOf(String cardStr){
        if(cardStr.length() == 1){
            if(cardStr.charAt(0) == 'X' || cardStr.charAt(0) == 'x')
                return BJOKER;
            else if(cardStr.charAt(0) == 'D')
                return RJOKER;
        }
        else if(cardStr.length() == 2){
            Rank rank = Rank.fromName(cardStr.charAt(0));
            Suit suit = Suit.fromName(cardStr.charAt(1));
            if(rank != null && suit != null){
                return new Card(rank,suit);
            }
        }
        return null; // 异常情况返回 null
    }

    public Rank type(){
        return  rank;
    }
    public Suit suit(){
        return suit;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(rank.toString());
        if(!isJoker())
            sb.append(suit().getName());
        return sb.toString();
    }

    // 大的在前，小的排后
    @Override
    public int compareTo(Card o) {
        // The arguments are reversed, which makes sorting descending: a higher rank ordinal sorts
        // first, and on equal ranks the higher suit ordinal sorts first.
        if (o.rank.ordinal() == this.rank.ordinal()){
            return Integer.compare(o.suit.ordinal(),this.suit.ordinal());
        }
        return Integer.compare(o.rank.ordinal(), this.rank.ordinal());
    }

    @Override
    public int hashCode() {
        // Built from the same two fields equals compares, so equal cards hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((rank == null) ? 0 : rank.hashCode());
        result = prime * result + ((suit == null) ? 0 : suit.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Card other = (Card) obj;
        return rank == other.rank && suit == other.suit;
    }

    public static void main(String[] args) {
        Card card = Card.valueOf("Kh");
        System.out.println(card);
    }

}
