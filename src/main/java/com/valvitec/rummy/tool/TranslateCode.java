package com.valvitec.rummy.tool;

import data.Rank;
import data.Suit;

import java.util.LinkedList;
import java.util.List;

// 花色编码 Suit.HEART=0; Suit.SPADE=1; Suit.DIAMOND=2; Suit.CLUB=3 ;king=13;
public class TranslateCode {

    /**
     * Both 1 and 14 map to ACE, so ace-low and ace-high points are both accepted. Anything outside
     * 1–14 throws IllegalStateException.
     */
    public static Rank intToRank(int point){
        switch (point){
            case 2: return Rank.TWO;
            case 3: return Rank.THREE;
            case 4: return Rank.FOUR;
            case 5: return Rank.FIVE;
            case 6:  return Rank.SIX;
            case 7:  return Rank.SEVEN;
            case 8: return Rank.EIGHT;
            case 9: return Rank.NINE;
            case 10: return Rank.TEN;
            case 11: return Rank.JACK;
            case 12: return Rank.QUEEN;
            case 13: return Rank. KING;
            case 1:case 14:  return Rank. ACE;
            default: throw new IllegalStateException("Unexpected value: " + point);
        }
    }
    /**
     * ACE always encodes as 1, so intToRank(14) followed by rankToInt gives 1, not 14.
     */
    public static int rankToInt(Rank rank){
        switch (rank) {
            case TWO: return 2;
            case THREE: return 3;
            case FOUR: return 4;
            case FIVE: return 5;
            case SIX: return 6;
            case SEVEN: return 7;
            case EIGHT: return 8;
            case NINE: return 9;
            case TEN: return 10;
            case JACK: return 11;
            case QUEEN: return 12;
            case KING: return 13;
            case ACE: return 1;
            case JOKER:return 2;
        }
        throw new IllegalStateException("Unexpected value: " + rank);
    }
    public static int  suitToInt(Suit s){
        switch (s){
            case HEART: return 0;
            case SPADE: return 1;
            case DIAMOND: return 2;
            case CLUB: return 3;
        }
        throw new IllegalStateException("Unexpected value: " + s);
    }

    /**
     * Only 0–3 are suits. 4 is the joker marker handled in intToCard, and passing it here throws.
     */
    public static Suit intToSuit(int suit){
        switch (suit) {
            case 0: return Suit.HEART;
            case 1: return Suit.SPADE;
            case 2: return Suit.DIAMOND;
            case 3: return Suit.CLUB;
        }
        throw new IllegalStateException("Unexpected value: " + suit);
    }
    /**
     * Jokers use suit 4 with point 1 for BJOKER or 2 for RJOKER, the same values intToCard reads
     * back.
     */
    public  static  int cardToInt(data.Card c){
        if(c.equals(data.Card.BJOKER)) return Card.Card(4,1,0);
        else if(c.equals(data.Card.RJOKER)) return Card.Card(4,2,0);
        return  Card.Card(suitToInt(c.suit()),rankToInt(c.type()),0);
    }

    /**
     * Rows are Suit ordinals and columns are Rank ordinals. Each cell is a copy count, so a cell
     * holding 2 adds the same code twice.
     */
    public static List<Integer> arrToList(int[][] cardArr) {
        List<Integer> cardList = new LinkedList<Integer>();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < Rank.values().length; j++){
                for (int k = 0; k < cardArr[i][j]; k++){
                    cardList.add(cardToInt(new data.Card(Rank.values()[j], Suit.values()[i])));
                }
            }

        }
        return cardList;
    }



    public static data.Card intToCard(int code){
        int point = Card.Point(code);
        int suit = Card.Suit(code);

        // 牌匹配
        if(suit == 4){ // BJOKER & RJOKER
            // Point 1 is BJOKER; any other point with suit 4 gives RJOKER.
            return (point == 1 ) ? data.Card.BJOKER : data.Card.RJOKER;
        }
        else{ // 从 2 到 ACE
            return new data.Card(intToRank(point),intToSuit(suit));
        }
    }

    /**
     * The grid is 4 suit rows by 14 rank columns. Both jokers share one counter at row 0, column
     * Rank.JOKER.ordinal().
     */
    public static int[][] codeListToArray(List<Integer> cards){
        int[][] cardArr = new int[4][14];
        for(Integer card: cards) addCodeToArray(cardArr,card);
        return cardArr;
    }
    public static int[][] CardListToArray(List<data.Card> cards){
        int[][] cardArr = new int[4][14];
        for(data.Card c: cards){
            if(c.isJoker()){
                cardArr[0][Rank.JOKER.ordinal()]+=1;
            }
            else{
                cardArr[c.suit().ordinal()][c.type().ordinal()]+=1;
            }
        }
        return cardArr;
    }

    public static void addCodeToArray(int[][] cardArr,int code){
        data.Card c = intToCard(code);
        if (c.isJoker()){// 是Joker 计数给JOKER
            cardArr[0][Rank.JOKER.ordinal()]+=1;
        }
        else{
            cardArr[c.suit().ordinal()][c.type().ordinal()]+=1;
        }
    }
    public static void addCodeToArray(int[][] cardArr,data.Card c){
        if (c.isJoker()){// 是Joker 计数给JOKER
            cardArr[0][Rank.JOKER.ordinal()]+=1;
        }
        else{
            cardArr[c.suit().ordinal()][c.type().ordinal()]+=1;
        }
    }

    /**
     * There is no lower bound, so removing a card that was never counted leaves a negative cell.
     */
    public static void subCodeToArray(int[][] cardArr,int code){
        data.Card c = intToCard(code);
        if (c.isJoker()){// 是Joker 计数给JOKER
            cardArr[0][Rank.JOKER.ordinal()]-=1;
        }
        else{
            cardArr[c.suit().ordinal()][c.type().ordinal()]-=1;
        }
    }
    public static void subCodeToArray(int[][] cardArr,data.Card c){
        if (c.isJoker()){// 是Joker 计数给JOKER
            cardArr[0][Rank.JOKER.ordinal()]-=1;
        }
        else{
            cardArr[c.suit().ordinal()][c.type().ordinal()]-=1;
        }
    }
    public static Rank codeToPoker(int code){
        int point = Card.Point(code);
        int suit = Card.Suit(code);
        // Suit 4 yields JOKER whatever the point is.
        if(suit == 4){
            return Rank.JOKER;
        }
        return intToRank(point);
    }
    /**
     * Joker codes carry suit 4 and therefore throw here.
     */
    public static Suit codeToSuit(int code){
        return intToSuit(Card.Suit(code));
    }
}
