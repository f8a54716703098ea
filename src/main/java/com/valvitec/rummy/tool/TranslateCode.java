/*
 * Converts between three card forms: integer codes, data.Card objects, and count tables of
 * int[4][14] indexed by suit ordinal, then rank ordinal. The integer codes are built and read
 * through Card's constants and its Card, Point and Suit methods. intToCard and cardToInt translate
 * single cards using the rank and suit switches below. codeListToArray, CardListToArray and the
 * add/sub methods fill and update the count tables. All jokers are counted in one cell, row 0 at
 * the JOKER rank column, so a table cannot tell the two jokers apart. Values with no matching case
 * end in IllegalStateException.
 */
package com.valvitec.rummy.tool;

import data.Rank;
import data.Suit;

import java.util.LinkedList;
import java.util.List;

// 花色编码 Suit.HEART=0; Suit.SPADE=1; Suit.DIAMOND=2; Suit.CLUB=3 ;king=13;
public class TranslateCode {

    /**
     * Both ace codes, P_A and P_A_MAX, decode to Rank.ACE, so decoding then re-encoding an ace
     * gives P_A.
     */
    public static Rank intToRank(int point){
        switch (point){
            case Card.P_2: return Rank.TWO;
            case Card.P_3: return Rank.THREE;
            case Card.P_4: return Rank.FOUR;
            case Card.P_5: return Rank.FIVE;
            case Card.P_6: return Rank.SIX;
            case Card.P_7: return Rank.SEVEN;
            case Card.P_8: return Rank.EIGHT;
            case Card.P_9: return Rank.NINE;
            case Card.P_10: return Rank.TEN;
            case Card.P_J: return Rank.JACK;
            case Card.P_Q: return Rank.QUEEN;
            case Card.P_K: return Rank.KING;
            case Card.P_A:case Card.P_A_MAX:  return Rank.ACE;
            default: throw new IllegalStateException("Unexpected value: " + point);
        }
    }
    /**
     * JOKER maps to P_B, the point cardToInt uses for RJOKER, while BJOKER is encoded with P_A.
     */
    public static int rankToInt(Rank rank){
        switch (rank) {
            case TWO: return Card.P_2;
            case THREE: return Card.P_3;
            case FOUR: return Card.P_4;
            case FIVE: return Card.P_5;
            case SIX: return Card.P_6;
            case SEVEN: return Card.P_7;
            case EIGHT: return Card.P_8;
            case NINE: return Card.P_9;
            case TEN: return Card.P_10;
            case JACK: return Card.P_J;
            case QUEEN: return Card.P_Q;
            case KING: return Card.P_K;
            case ACE: return Card.P_A;
            case JOKER:return Card.P_B;
        }
        throw new IllegalStateException("Unexpected value: " + rank);
    }
    public static int  suitToInt(Suit s){
        switch (s){
            case HEART: return Card.HEART;
            case SPADE: return Card.SPADE;
            case DIAMOND: return Card.DIAMOND;
            case CLUB: return Card.CLUB;
        }
        throw new IllegalStateException("Unexpected value: " + s);
    }

    /**
     * There is no Suit for the joker code here; intToCard tests for the joker suit before it calls
     * this.
     */
    public static Suit intToSuit(int suit){
        switch (suit) {
            case Card.HEART: return Suit.HEART;
            case Card.SPADE: return Suit.SPADE;
            case Card.DIAMOND: return Suit.DIAMOND;
            case Card.CLUB: return Suit.CLUB;
        }
        throw new IllegalStateException("Unexpected value: " + suit);
    }
    /**
     * Jokers use suit 4 with point 1 for BJOKER or 2 for RJOKER, the same values intToCard reads
     * back.
     */
    public  static  int cardToInt(data.Card c){
        // equals compares rank and suit, so only the exact constants (JOKER with CLUB, JOKER with
        // DIAMOND) match these two branches.
        if(c.equals(data.Card.BJOKER)) return Card.Card(Card.JOKER,Card.P_A,0);
        else if(c.equals(data.Card.RJOKER)) return Card.Card(Card.JOKER,Card.P_B,0);
        return  Card.Card(suitToInt(c.suit()),rankToInt(c.type()),0);
    }

    /**
     * Each cell's count becomes that many codes, in suit-row then rank-column order. The table
     * needs four rows and at least Rank.values().length columns per row.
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



    /**
     * Example: a code whose suit is Card.JOKER and whose point is P_A gives BJOKER; any other
     * point with that suit gives RJOKER.
     */
    public static data.Card intToCard(int code){
        int point = Card.Point(code);
        int suit = Card.Suit(code);

        // 牌匹配
        if(suit == Card.JOKER){ // BJOKER & RJOKER
            return (point == Card.P_A ) ? data.Card.BJOKER : data.Card.RJOKER;
        }
        else{ // 从 2 到 ACE
            return new data.Card(intToRank(point),intToSuit(suit));
        }
    }

    /**
     * Each code is decoded through addCodeToArray; a null element would fail on unboxing.
     */
    public static int[][] codeListToArray(List<Integer> cards){
        int[][] cardArr = new int[4][14];
        for(Integer card: cards) addCodeToArray(cardArr,card);
        return cardArr;
    }
    /**
     * Uses the same layout as codeListToArray, but counts data.Card objects directly without
     * decoding them.
     */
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

    /**
     * The code is decoded first, so an invalid code throws before the table is changed.
     */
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
     * The matching cell is decremented with no check, so callers must only remove cards already
     * counted, or the cell drops below zero.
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
    /**
     * Unlike intToCard, both jokers give the single Rank.JOKER, so the result cannot tell them
     * apart.
     */
    public static Rank codeToPoker(int code){
        int point = Card.Point(code);
        int suit = Card.Suit(code);
        if(suit == Card.JOKER){
            return Rank.JOKER;
        }
        return intToRank(point);
    }
    public static Suit codeToSuit(int code){
        return intToSuit(Card.Suit(code));
    }
}
