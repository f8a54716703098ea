/*
 * Pairs a group kind with the card codes that form it, as produced when a hand is split into melds
 * and leftovers; toString() renders the codes through Card.CardsName.
 */
package com.valvitec.rummy.tool;

import java.util.List;

public class CardGroup {
    public enum GroupType {
        NONE, // 无效
        PURE_SEQUNCE,  // 纯AB
        SEQUNCE, // 非纯AB
        SET         // 三条或四条
    }

    private GroupType groupType;

    /**
     * Stored by reference without copying; RummyTool fills wild slots in this same list and sorts
     * it after the group is built.
     */
    private List<Integer> cardList;

    public CardGroup(GroupType groupType, List<Integer> cardList) {
        this.groupType = groupType;
        this.cardList = cardList;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public List<Integer> getCardList() {
        return cardList;
    }

    @Override
    public String toString() {
        return "CardGroup{" +
                groupType + ", " +
                Card.CardsName(cardList) +
                '}';
    }
}
