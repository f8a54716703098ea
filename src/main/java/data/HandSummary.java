/*
 * Scores one way of splitting cards into hands, and ranks such splits against each other. The
 * constructor sorts the given list in place and counts the sequences and whether any is pure. It
 * also totals the expected sequence and set sizes from partial hands, then computes a score capped
 * at 80. compareTo orders summaries by that score and, on ties, by those counts.
 */
package data;

import java.util.Collections;
import java.util.List;

public class HandSummary implements Comparable<HandSummary>{
    boolean hasPure;
    int sequenceSize;
    private List<Hand> handList;

    int expectSeqSize;
    int expectSetSize;
    int score;

    public HandSummary(List<Hand> handList) {
        // Sorts and keeps the caller's own list rather than a copy, so the caller sees the new
        // order.
        Collections.sort(handList);
        this.handList = handList;
        hasPure = false; sequenceSize = 0;
        expectSeqSize = 0; expectSetSize=0;

        for (Hand h: handList){
            if(h.getType().isSquence()){
                if(!h.isUseWild()) hasPure= true;
                sequenceSize++;
            }
            // Each PAIR adds 2 to expectSetSize, and each KANZHANG adds 1 to expectSeqSize. A
            // LIANZHANG adds 2, or 1 when its key ordinal is KING or above.
            if(h.getType() == HandType.PAIR) expectSetSize+=2;
            if(h.getType() == HandType.KANZHANG) expectSeqSize+=1;
            if(h.getType() == HandType.LIANZHANG){
                if(h.getKey().ordinal() >= Rank.KING.ordinal())
                    expectSeqSize+=1;
                else
                    expectSeqSize+=2;
            }
        }
        score=0;
        // With a pure sequence and at least two sequences, hands of any sequence or set type are
        // left out of the total. Otherwise only pure sequences are left out, so wild runs and sets
        // add their scores. Example: a pure run, a wild run, a wild SET_3 scored 9 and a pair
        // scored 10 total 10. A pure run, that SET_3 and that pair total 19.
        if(hasPure && sequenceSize>=2){
            for (Hand h: handList){
                if(h.getType().isSquence() || h.getType().isSet())
                    continue;
                score+=h.getScore();
            }
        }else{
            for (Hand h: handList){
                if(h.getType().isSquence() && !h.isUseWild())
                    continue;
                score+=h.getScore();
            }
        }
        if(score>80) score =80;
    }

    public List<Hand> getHandList() {
        return handList;
    }
    /**
     * Replaces the list without recomputing the counts or score, which still describe the list
     * given to the constructor.
     */
    public void setHandList(List<Hand> handList) {
        this.handList = handList;
    }

    public int getScore() {
        return score;
    }

    public int getExpectSetSize() {
        return expectSetSize;
    }

    public int getExpectSeqSize() {
        return expectSeqSize;
    }

    public boolean isHasPure() {
        return hasPure;
    }

    public int getSequenceSize() {
        return sequenceSize;
    }

    @Override
    public int compareTo(HandSummary o) {
        // An ascending sort puts lower scores first. On equal scores, a summary with a pure
        // sequence sorts after one without. If both have a pure sequence, the one with more than
        // one sequence sorts later. In every other tie the larger expectSeqSize sorts first,
        // adding expectSetSize when both have two or more sequences.
        if(o.score == this.score){
            if(o.hasPure && ! this.hasPure){
                return -1;
            } else if (! o.hasPure && this.hasPure) {
                return 1;
            }
            if(!o.hasPure)
                return Integer.compare(o.expectSeqSize,this.expectSeqSize);
            else{
                if(this.sequenceSize >1 && o.sequenceSize>1){
                    return Integer.compare(o.expectSeqSize+o.expectSetSize,this.expectSeqSize + this.expectSetSize);
                }
                else if(this.sequenceSize > 1)
                    return 1;
                else if(o.sequenceSize >1)
                    return -1;
                else
                    return  Integer.compare(o.expectSeqSize,this.expectSeqSize);
            }
        }
        return -Integer.compare(o.score,this.score);
    }

    @Override
    public String toString() {
        return "HandSummary{" +
                "score=" + score +
                ", handList=" + handList +
                '}';
    }
}
