/*
 * Holds a list of cards kept sorted high to low by Card.compareTo, built either from a list or by
 * parsing a string of card tokens.
 */
package data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 牌序列
 *  从高排到小
 */
public class CardList {
    List<Card> list ;

    public CardList(List<Card> list) {
        // Copying first leaves the caller's list unsorted and unchanged.
        this.list = new ArrayList<>(list);
        Collections.sort(this.list);
    }

    public static CardList valueOf(String cardsStr){
        List<Card> list = new ArrayList<>();
        int index=0;
        // X or x is read as a one-character joker token, and commas and spaces are skipped. Every
        // other character starts a two-character token, so a lone red joker "D" is read together
        // with the next character. A single leftover character at the end is dropped.
        while(index < cardsStr.length()){
            if(cardsStr.charAt(index) == 'X' || cardsStr.charAt(index) =='x'){
                list.add(Card.valueOf(cardsStr.substring(index,++index)));
            }
            else if(cardsStr.charAt(index) == ',' || cardsStr.charAt(index) ==' '){
                index++; continue;// 忽略 ',' ' '
            }
            else if(index < cardsStr.length() -1){
                list.add(Card.valueOf(cardsStr.substring(index,index+2)));
                index+=2;
            }
            else{
                break;
            }
        }
        return new CardList(list);
    }
    public int size(){
        return list.size();
    }
    public Card get(int i){
        return list.get(i);
    }
    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        for (Card card : list) {
            ret.append(card);
        }
        return ret.toString();
    }

    public List<Card> getList() {
        // Read-only view; later changes to the internal list still show through it.
        return Collections.unmodifiableList(list);
    }

    public static void main(String[] args) {
        CardList s = CardList.valueOf("AhAhKhKdKhAc");
        System.out.println(s);
    }
}
