/*
 * Describes one meld as a HandType, a key rank, the suits of its cards in order, and whether a
 * wild card was used. The constructor copies the suits and calls checkHand once, which checks the
 * shape and fills score. toString rebuilds the card text from key and suits, and equals, hashCode
 * and compareTo let hands be deduplicated and sorted. For runs the key is the lowest rank and the
 * other cards follow it by ordinal. An ACE key instead means an ace-low run starting A, 2 or the
 * gap A, 3.
 */
package data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Hand implements  Comparable<Hand> {
    private HandType type;
    private Rank key;
    List<Suit> sortSuit;
    boolean useWild; // 判定是否使用通配符，true表示使用通配符；false表示未使用通配符
    /**
     * Set only by checkHand; it stays 0 when checkHand rejects the hand.
     */
    int score;

    public Hand(HandType type, Rank key, List<Suit> sortSuit, boolean useWild) {
        // The suits are copied, so later changes to the caller's list do not alter this hand.
        this.sortSuit = new ArrayList<>();
        this.type = type;
        this.key = key;
        this.sortSuit.addAll(sortSuit);
        this.useWild = useWild;
        // A failed check does not stop construction: the exception is caught at once and only its
        // stack trace is printed. The caller still gets a Hand, with score left at 0.
        if (!checkHand()){
            try {
                // 初始化 参数构建不合法
                throw new Exception("Hand 初始化 参数构建不合法");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean checkHand(){
        // The suit count must equal type.size(), and a SOLO joker with no suit is rejected too.
        // Example: a PAIR given three suits returns false before any score is set.
        if(type.size() != sortSuit.size() || (key == Rank.JOKER && type == HandType.SOLO && sortSuit.size() == 0))
            return false;
        switch (type){

            case SOLO:
                score = key.getScore();
                break;
            case KANZHANG:
                // An ACE key stands for the ace-low gap A and 3, as toString prints it, and gets
                // the fixed score 13 instead of a sum.
                if (key == Rank.ACE){
                    score = 13;
                    break;
                }
                // key.ordinal()+2 must still name a rank, hence the upper limit. The score adds
                // the scores of the two held cards, and the middle rank is the missing one.
                if(key.ordinal() > Rank.QUEEN.ordinal()) // 该数不可以放在顺子的头
                    return false;
                score = key.getScore() +  Rank.values()[key.ordinal()+2].getScore();
                break;
            case LIANZHANG:
                // An ACE key stands for A and 2 and gets the fixed score 12.
                if (key == Rank.ACE){
                    score = 12;
                    break;
                }
                if(key.ordinal() > Rank.KING.ordinal()) // 该数不可以放在顺子的头
                    return false;
                // Example: key SEVEN adds SEVEN's score to that of the rank one ordinal above it.
                score = key.getScore() +  Rank.values()[key.ordinal()+1].getScore();
                break;
            case SEQUENCE_3:
                if (key == Rank.ACE){
                    // Only a run that uses a wild card is scored; a pure sequence gets 0. The
                    // ACE-led run A, 2, 3 gets a fixed 15 when wild.
                    score = useWild ? 15 : 0;
                    break;
                }
                if(key.ordinal() > Rank.QUEEN.ordinal()) // 该数不可以放在顺子的头
                    return false;
                // The loop adds into score and relies on the field starting at 0; a second
                // checkHand call on the same wild hand would add the run again.
                if (useWild){
                    for (int i = 0; i <3 ; i++) {
                        score += Rank.values()[key.ordinal()+i].getScore();
                    }
                }else {
                    score = 0;
                }
                break;
            case SEQUENCE_4:
                if (key == Rank.ACE){
                    // As with SEQUENCE_3, the ace-low run A to 4 gets a fixed score, here 19, only
                    // when wild.
                    score = useWild ? 19 : 0;
                    break;
                }
                // The limit keeps key.ordinal()+3 inside Rank.values().
                if(key.ordinal() > Rank.JACK.ordinal()) // 该数不可以放在顺子的头
                    return false;
                if (useWild){
                    for (int i = 0; i <4 ; i++) {
                        score += Rank.values()[key.ordinal()+i].getScore();
                    }
                }else {
                    score = 0;
                }
                break;
            case SEQUENCE_5:
                if (key == Rank.ACE){
                    // The ace-low run A to 5 gets 24 when wild. Other keys may go up to TEN so
                    // that key plus four stays within the ranks.
                    score = useWild ? 24 : 0;
                    break;
                }
                if(key.ordinal() > Rank.TEN.ordinal()) // 该数不可以放在顺子的头
                    return false;
                if (useWild){
                    for (int i = 0; i <5 ; i++) {
                        score += Rank.values()[key.ordinal()+i].getScore();
                    }
                }else {
                    score = 0;
                }
                break;
            case PAIR:
                // Pairs and sets of jokers are rejected; the score is the key's score times the
                // card count.
                if (key == Rank.JOKER) return false;
                score = key.getScore()*2;
                break;
            case SET_3:
                if (key == Rank.JOKER) return false;
                score = key.getScore()*3;
                break;
            case SET_4:
                if (key == Rank.JOKER) return false;
                score = key.getScore()*4;
                break;
            // Any other type passes with score 0.
            default:break;
        }
        return true;
    }

    public HandType getType() {
        return type;
    }

    public Rank getKey() {
        return key;
    }

    public boolean isFinish(){
        return HandType.isFinish(type);
    }

    public int getScore() {
        return score;
    }

    public boolean isUseWild() {
        return useWild;
    }

    public List<Suit> getSuits() {
        return sortSuit;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each case writes a rank name then a suit name per card, taking suits in sortSuit order.
        // Sets repeat the key's own name, and runs use the following ordinals.
        switch (type){
            case SOLO:
                // A joker SOLO prints only the joker's name, without a suit.
                if(key == Rank.JOKER ){
                    sb.append(Rank.JOKER.getName());
                }
                else{
                    sb.append(key.getName());
                    sb.append(sortSuit.get(0).getName());
                }
                break;
            case KANZHANG:
                // Matches checkHand: an ACE key prints A then 3, the ace-low gap.
                if(key == Rank.ACE){
                    sb.append(Rank.ACE.getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.THREE.getName());
                    sb.append(sortSuit.get(1).getName());
                }
                else{
                    sb.append(Rank.values()[key.ordinal()].getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.values()[key.ordinal()+2].getName());
                    sb.append(sortSuit.get(1).getName());
                }
                break;
            case LIANZHANG:
                if(key == Rank.ACE){
                    sb.append(Rank.ACE.getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.TWO.getName());
                    sb.append(sortSuit.get(1).getName());
                }
                else{
                    sb.append(Rank.values()[key.ordinal()].getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.values()[key.ordinal()+1].getName());
                    sb.append(sortSuit.get(1).getName());
                }
                break;
            case PAIR:
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(0).getName());
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(1).getName());
                break;
            case SET_3:
                // "(pure)" marks a set or sequence built without a wild card; only these types
                // carry the mark.
                if (!useWild)
                    sb.append("(pure)");
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(0).getName());
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(1).getName());
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(2).getName());
                break;
            case SET_4:
                if (!useWild)
                    sb.append("(pure)");
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(0).getName());
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(1).getName());
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(2).getName());
                sb.append(Rank.values()[key.ordinal()].getName());
                sb.append(sortSuit.get(3).getName());
                break;
            case SEQUENCE_3:
                if (!useWild)
                    sb.append("(pure)");
                // Example: key ACE prints A, 2 and 3 with the first three suits in order, while
                // key FIVE prints the rank at FIVE's ordinal and the next two.
                if(key == Rank.ACE){
                    sb.append(Rank.ACE.getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.TWO.getName());
                    sb.append(sortSuit.get(1).getName());
                    sb.append(Rank.THREE.getName());
                    sb.append(sortSuit.get(2).getName());
                }
                else{
                    sb.append(Rank.values()[key.ordinal()].getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.values()[key.ordinal()+1].getName());
                    sb.append(sortSuit.get(1).getName());
                    sb.append(Rank.values()[key.ordinal()+2].getName());
                    sb.append(sortSuit.get(2).getName());
                }
                break;
            case SEQUENCE_4:
                if (!useWild)
                    sb.append("(pure)");
                if(key == Rank.ACE){
                    sb.append(Rank.ACE.getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.TWO.getName());
                    sb.append(sortSuit.get(1).getName());
                    sb.append(Rank.THREE.getName());
                    sb.append(sortSuit.get(2).getName());
                    sb.append(Rank.FOUR.getName());
                    sb.append(sortSuit.get(3).getName());
                }
                else{
                    sb.append(Rank.values()[key.ordinal()].getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.values()[key.ordinal()+1].getName());
                    sb.append(sortSuit.get(1).getName());
                    sb.append(Rank.values()[key.ordinal()+2].getName());
                    sb.append(sortSuit.get(2).getName());
                    sb.append(Rank.values()[key.ordinal()+3].getName());
                    sb.append(sortSuit.get(3).getName());
                }
                break;
            case SEQUENCE_5:
                if (!useWild)
                    sb.append("(pure)");
                if(key == Rank.ACE){
                    sb.append(Rank.ACE.getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.TWO.getName());
                    sb.append(sortSuit.get(1).getName());
                    sb.append(Rank.THREE.getName());
                    sb.append(sortSuit.get(2).getName());
                    sb.append(Rank.FOUR.getName());
                    sb.append(sortSuit.get(3).getName());
                    sb.append(Rank.FIVE.getName());
                    sb.append(sortSuit.get(4).getName());
                }
                else{
                    sb.append(Rank.values()[key.ordinal()].getName());
                    sb.append(sortSuit.get(0).getName());
                    sb.append(Rank.values()[key.ordinal()+1].getName());
                    sb.append(sortSuit.get(1).getName());
                    sb.append(Rank.values()[key.ordinal()+2].getName());
                    sb.append(sortSuit.get(2).getName());
                    sb.append(Rank.values()[key.ordinal()+3].getName());
                    sb.append(sortSuit.get(3).getName());
                    sb.append(Rank.values()[key.ordinal()+4].getName());
                    sb.append(sortSuit.get(4).getName());
                }
                break;
        }
        return sb.toString();
    }

    /**
     * useWild is left out, as in equals, so a run that uses a wild equals the same natural run.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        for (Suit s: sortSuit)
            result = prime * result + ((s == null) ? 0 : s.hashCode());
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
        Hand other = (Hand) obj;
        if (type != other.type)
            return false;
        if (key != other.key)
            return false;
        // Suits are compared position by position, so the same cards listed in a different suit
        // order are not equal.
        if (this.sortSuit.size() != other.sortSuit.size())
            return false;
        for (int i = 0; i < this.sortSuit.size(); i++) {
            if (this.sortSuit.get(i) != other.sortSuit.get(i))
                return false;
        }
        return true;
    }

    /**
     * Builds three LIANZHANG hands in clubs with different keys, sorts them with compareTo, which
     * here orders them by key ordinal, and prints each.
     */
    public static void main(String[] args) {
        List<Suit> suits = new ArrayList<>();
        suits.add(Suit.CLUB);
        suits.add(Suit.CLUB);
        List<Hand> hands = new ArrayList<>();
        hands.add(new Hand(HandType.LIANZHANG, Rank.SEVEN,suits,false));
        hands.add(new Hand(HandType.LIANZHANG, Rank.TWO,suits,false));
        hands.add(new Hand(HandType.LIANZHANG, Rank.TEN,suits,false));
        Collections.sort(hands);
        for (Hand h:hands){
            System.out.println(h.toString());
        }
    }

    @Override
    public int compareTo(Hand o) {
        // Orders by type ordinal, then by key ordinal. When both are equal, hands with the same
        // wildness compare by the ordinal of their first suit, and a pure hand sorts after a wild
        // one.
        if(this.type == o.getType()){
            if (this.key.ordinal() == o.key.ordinal()){
                if (this.useWild == o.useWild)
                    return Integer.compare(sortSuit.get(0).ordinal(),o.sortSuit.get(0).ordinal());
                else if(!this.useWild)
                    return 1;
                else
                    return -1;
            }
            return Integer.compare(this.key.ordinal(),o.key.ordinal());
        }
        return Integer.compare(this.type.ordinal(),o.type.ordinal());
    }
}
