/*
 * Bridges the int codes of Card to the data package's Card, Rank and Suit types and turns the
 * splits chosen by SplitHand into CardGroup lists. getAllCardGrops parses a "codes;wild" string.
 * getAllCardGroups then converts the codes to a suit-by-rank count table and asks SplitHand for
 * the best HandSummary list. handSummaryToGroups maps each chosen summary back to concrete codes,
 * filling wild slots and bundling leftovers by suit. The private converters must agree with Card's
 * bit layout, and they ignore the deck bit on the way into the data types.
 */
package com.valvitec.rummy.tool;

import data.CardList;
import data.Hand;
import data.HandSummary;
import data.Rank;
import data.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RummyTool {

    public static void main(String[] args) {
        CardList cards = CardList.valueOf("6h7h8h9h2h5s5sQd8d4dAd3cKc");
        // Counts cards by suit ordinal and rank ordinal, and these counts are what SplitHand and
        // TranslateCode.arrToList consume.
        int[][] result = new int[4][15];
        for (data.Card c : cards.getList()) {
            result[c.suit().ordinal()][c.type().ordinal()]++;
        }
        List<Integer> list = TranslateCode.arrToList(result);
        Rank wildRank = Rank.QUEEN;
        int wildCard = TranslateCode.cardToInt(new data.Card(wildRank, Suit.SPADE));

        System.out.println(list);
        System.out.println(wildCard);
        System.out.println(Card.CardsName(list));
        System.out.println(Card.CardName(wildCard));
        for (List<CardGroup> card : getAllCardGroups(list, wildCard)) {
            System.out.println(card);
        }

        // Prints the raw summaries so they can be compared with the CardGroup form printed above.
        for (HandSummary hs : SplitHand.getInstance().getBestHandSummary(result, wildRank)) {
            System.out.println(hs);
        }
    }


    /**
     * Expects "code,code,...;wild", for example "1,17,33;28". A missing wild part or a non-decimal
     * token makes the array index or Integer.parseInt throw. The output writes each group as
     * TYPE:codes, separates groups of one split with ";" and separates alternative splits with
     * "/".
     */
    public static String getAllCardGrops(String in) {
        String[] data = in.trim().split(";");

        List<Integer> list = new ArrayList<>();
        int wildCard = Integer.parseInt(data[1].trim());
        String[] cardStr = data[0].split(",");
        for(String s : cardStr) {
            list.add(Integer.parseInt(s.trim()));
        }
        List<List<CardGroup>> result = getAllCardGroups(list, wildCard);

        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < result.size(); j++) {
            for (int i = 0; i < result.get(j).size(); i++) {
                CardGroup g = result.get(j).get(i);
                sb.append(g.getGroupType()).append(":");
                for (int k = 0; k < g.getCardList().size(); k++) {
                    sb.append(g.getCardList().get(k));
                    if (k != g.getCardList().size() - 1) {
                        sb.append(",");
                    }
                }
                // Separators go only between items, so the string carries no trailing ";" or "/".
                if (i != result.get(j).size() - 1) {
                    sb.append(";");
                }
            }
            if (j != result.size() - 1) {
                sb.append("/");
            }
        }
        return sb.toString();
    }

    private static List<List<CardGroup>> getAllCardGroups(List<Integer> list, int wildCard) {
        // A joker given as the wild indicator makes aces the wild rank.
        Rank wildRank = intToCard(wildCard).type();
        if (wildRank == Rank.JOKER) {
            wildRank = Rank.ACE;
        }

        // Both copies of a card map to the same cell, so a cell can reach 2.
        int[][] cardArr = codeListToArray(list);
        // 获取最佳分组
        List<HandSummary> handSummaryList = SplitHand.getInstance().getBestHandSummary(cardArr, wildRank);
        // 14张牌时：有纯顺子且顺子至少两组，最多还差一张即直接返回该分组
        if (list.size() == 14) {
            for (HandSummary hs : handSummaryList) {
                List<Hand> handList = hs.getHandList();
                if (hs.isHasPure() && hs.getSequenceSize() >= 2) {
                    // 判断出还需要癞皮数量
                    int needSize = 0;
                    for (Hand h : handList) {
                        if (h.isFinish()) {
                            continue;
                        }
                        // Adds the card count of each unfinished hand's type as cards still
                        // needed. For example, one unfinished hand whose type size is 1 gives
                        // needSize 1, which passes the check.
                        needSize += h.getType().size();
                    }
                    if (needSize <= 1) {
                        return Collections.singletonList(handSummaryToGroups(list, wildRank, hs));
                    }
                }
            }
        }

        // 收集所有最低分的分组
        int score = handSummaryList.get(0).getScore(); // 取第一个分数最低的
        List<List<CardGroup>> allCardGroups = new LinkedList<>();
        for (HandSummary hs : handSummaryList) {
            if (hs.getScore() > score) {
                // Stops at the first higher score, so only the leading run of equal, lowest scores
                // is converted.
                break;
            }
            // 转出牌
            allCardGroups.add(handSummaryToGroups(list, wildRank, hs));
        }
        return allCardGroups;
    }

    /**
     * Turns one summary into groups in three passes: pure sequences, then sets and other wild-free
     * melds, then melds that use wilds. It then fills wild slots and groups the leftover cards.
     * Cards placed in groups are removed from finalList, which keeps one code from being claimed
     * twice.
     */
    private static List<CardGroup> handSummaryToGroups(List<Integer> list, Rank wildRank, HandSummary hs) {
        List<Hand> handList = hs.getHandList();

        List<CardGroup> cardList = new ArrayList<>();
        // Works on a copy, so the caller's list is not changed while cards are claimed.
        List<Integer> finalList = new ArrayList<>(list);
        // 优先加入纯顺子
        Iterator<Hand> iterator = handList.iterator();
        while (iterator.hasNext()) {
            Hand h = iterator.next();
            // Pass one takes only wild-free sequences, so pure runs claim their cards before any
            // other meld can.
            if (h.isUseWild() || !h.getType().isSquence()) {
                continue;
            }
            List<Integer> result = handToList(h, finalList);
            // handToList marks missing cards as -1, which is never in finalList, so only the real
            // codes are removed.
            finalList.removeAll(result);
            cardList.add(new CardGroup(CardGroup.GroupType.PURE_SEQUNCE, result));
            // Removing the hand from the iterated list keeps the later passes from converting it
            // again.
            iterator.remove();
        }

        // 加入组合和连牌
        iterator = handList.iterator();
        while (iterator.hasNext()) {
            Hand h = iterator.next();
            CardGroup.GroupType groupType = getGroupType(h);
            // Pass two takes wild-free melds that getGroupType does not map to NONE; pure
            // sequences are already gone, so in practice these are sets.
            if (h.isUseWild() || groupType == CardGroup.GroupType.NONE) {
                continue;
            }
            List<Integer> result = handToList(h, finalList);
            finalList.removeAll(result);
            cardList.add(new CardGroup(groupType, result));
            iterator.remove();
        }

        // 加入剩余的牌
        iterator = handList.iterator();
        // Pass three takes the remaining melds, which are those using wilds. Hands that map to
        // NONE (SOLO, KANZHANG, LIANZHANG, PAIR) are never converted, so their cards stay in
        // finalList.
        while (iterator.hasNext()) {
            Hand h = iterator.next();
            CardGroup.GroupType type = getGroupType(h);
            if (type == CardGroup.GroupType.NONE) {
                continue;
            }
            List<Integer> result = handToList(h, finalList);
            finalList.removeAll(result);
            cardList.add(new CardGroup(type, result));
            iterator.remove();
        }
        // Wilds are chosen only from unclaimed cards, so a wild-rank card already used as itself
        // in a meld is not reused.
        List<Integer> wildCardList = getWildList(finalList, wildRank);
        finalList.removeAll(wildCardList);
        // 将癞子加上去
        for (CardGroup cg : cardList) {
            List<Integer> rawList = cg.getCardList();
            for (int i = 0; i < rawList.size(); i++) {
                // Fills each -1 slot with the last remaining wild, working through the groups in
                // order until the wilds run out.
                if (rawList.get(i) == -1 && wildCardList.size() > 0) {
                    rawList.set(i, wildCardList.remove(wildCardList.size() - 1));
                }
            }
            // Drops the slots no wild could fill, so the group shrinks instead of keeping -1.
            Iterator<Integer> ii = rawList.iterator();
            while (ii.hasNext()) {
                Integer i = ii.next();
                if (i == -1) {
                    ii.remove();
                }
            }
        }
        // Wilds that were not used return to the leftovers.
        finalList.addAll(wildCardList);

        // 加入单牌礼让
        Map<Integer, List<Integer>> laiRang = new HashMap<>(); // 礼让
        // Groups leftovers by Card.Suit; jokers have suit 4 and form their own bucket.
        for (Integer card : finalList) {
            List<Integer> rang = laiRang.get(Card.Suit(card));
            if (rang == null) {
                rang = new ArrayList<>();
            }
            rang.add(card);
            laiRang.put(Card.Suit(card), rang);
        }
        List<Integer> oneList = new ArrayList<>();
        Iterator<Map.Entry<Integer, List<Integer>>> ei = laiRang.entrySet().iterator();
        while (ei.hasNext()) {
            Map.Entry<Integer, List<Integer>> e = ei.next();
            // Suits holding a single card are pulled out and merged into one NONE group.
            if (e.getValue().size() == 1) {
                oneList.addAll(e.getValue());
                ei.remove();
            }
        }
        if (!oneList.isEmpty()) {
            cardList.add(new CardGroup(CardGroup.GroupType.NONE, oneList));
        }

        // Caps the total number of groups at six by merging the two smallest suit buckets. For
        // example, 4 groups plus 3 buckets gives 7, and merging two buckets leaves 6.
        if (cardList.size() + laiRang.size() > 6) {
            // 找出张数最少的两组花色，合并为一组
            int first = 13;
            Integer firstKey = null;
            int second = 13;
            Integer secondKey = null;
            for (Map.Entry<Integer, List<Integer>> e : laiRang.entrySet()) {
                if (e.getValue().size() < first) {
                    if (first < second) {
                        second = first;
                        secondKey = firstKey;
                    }
                    first = e.getValue().size();
                    firstKey = e.getKey();
                } else {
                    if (e.getValue().size() < second) {
                        second = e.getValue().size();
                        secondKey = e.getKey();
                    }
                }
            }
            // Every bucket other than the two chosen becomes its own NONE group.
            for (Map.Entry<Integer, List<Integer>> e : laiRang.entrySet()) {
                if (e.getKey().equals(firstKey) || e.getKey().equals(secondKey)) {
                    continue;
                }
                if (!e.getValue().isEmpty()) {
                    cardList.add(new CardGroup(CardGroup.GroupType.NONE, e.getValue()));
                }
            }
            // The two smallest buckets are joined into a single NONE group.
            List<Integer> moreList = new ArrayList<>();
            moreList.addAll(laiRang.get(firstKey));
            moreList.addAll(laiRang.get(secondKey));
            if (!moreList.isEmpty()) {
                cardList.add(new CardGroup(CardGroup.GroupType.NONE, moreList));
            }
        } else {
            for (Map.Entry<Integer, List<Integer>> e : laiRang.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    cardList.add(new CardGroup(CardGroup.GroupType.NONE, e.getValue()));
                }
            }
        }

        // 排序方便阅读
        for (CardGroup c : cardList) {
            // Sorts by point only, so an ace (1) comes first and cards with equal points keep
            // their earlier order.
            Collections.sort(c.getCardList(), new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return Integer.compare(Card.Point(o1), Card.Point(o2));
                }
            });
        }
        return cardList;
    }

    /**
     * Maps a hand type to a group kind: sets become SET, and sequences become SEQUNCE or
     * PURE_SEQUNCE depending on whether a wild is used. Partial and single hands become NONE.
     */
    private static CardGroup.GroupType getGroupType(Hand h) {
        CardGroup.GroupType type = CardGroup.GroupType.NONE;
        switch (h.getType()) {
            case SOLO:
            case KANZHANG:
            case LIANZHANG:
            case PAIR: {
                type = CardGroup.GroupType.NONE;
                break;
            }
            case SET_3:
            case SET_4: {
                type = CardGroup.GroupType.SET;
                break;
            }
            case SEQUENCE_3:
            case SEQUENCE_4:
            case SEQUENCE_5: {
                type = h.isUseWild() ? CardGroup.GroupType.SEQUNCE : CardGroup.GroupType.PURE_SEQUNCE;
                break;
            }
            default:
                break;
        }
        return type;
    }

    /**
     * Rebuilds a hand's codes from its key rank and suits, using -1 wherever toCard finds no
     * matching card; later steps treat those -1 entries as wild slots. Runs use only the first
     * suit and are listed from high to low.
     */
    private static List<Integer> handToList(Hand h, List<Integer> list) {
        List<Integer> result = new ArrayList<>();
        switch (h.getType()) {
            case SOLO: {
                result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                break;
            }
            case KANZHANG: {
                // An ACE key means a low-ace run, so the ace pairs with THREE here and with TWO in
                // LIANZHANG.
                if (h.getKey() == Rank.ACE) {
                    result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                    result.add(toCard(Rank.THREE, h.getSuits().get(0), list));
                } else {
                    // Other keys step up by Rank ordinal, so this relies on the enum's declaration
                    // order.
                    result.add(toCard(Rank.values()[h.getKey().ordinal() + 2], h.getSuits().get(0), list));
                    result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                }
                break;
            }
            case LIANZHANG: {
                if (h.getKey() == Rank.ACE) {
                    result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                    result.add(toCard(Rank.TWO, h.getSuits().get(0), list));
                } else {
                    result.add(toCard(Rank.values()[h.getKey().ordinal() + 1], h.getSuits().get(0), list));
                    result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                }
                break;
            }
            case PAIR: {
                result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                result.add(toCard(h.getKey(), h.getSuits().get(1), list));
                break;
            }
            case SET_3: {
                result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                result.add(toCard(h.getKey(), h.getSuits().get(1), list));
                result.add(toCard(h.getKey(), h.getSuits().get(2), list));
                break;
            }
            case SET_4: {
                result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                result.add(toCard(h.getKey(), h.getSuits().get(1), list));
                result.add(toCard(h.getKey(), h.getSuits().get(2), list));
                result.add(toCard(h.getKey(), h.getSuits().get(3), list));
                break;
            }
            case SEQUENCE_3: {
                if (h.getKey() == Rank.ACE) {
                    result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                    result.add(toCard(Rank.THREE, h.getSuits().get(0), list));
                    result.add(toCard(Rank.TWO, h.getSuits().get(0), list));
                } else {
                    result.add(toCard(Rank.values()[h.getKey().ordinal() + 2], h.getSuits().get(0), list));
                    result.add(toCard(Rank.values()[h.getKey().ordinal() + 1], h.getSuits().get(0), list));
                    result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                }
                break;
            }
            case SEQUENCE_4: {
                if (h.getKey() == Rank.ACE) {
                    result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                    // For an ACE key, the ace comes first, followed by the Rank.values() entries
                    // at indices 2 to 0.
                    for (int i = 2; i >= 0; i--) {
                        result.add(toCard(Rank.values()[i], h.getSuits().get(0), list));
                    }
                } else {
                    for (int i = 3; i >= 0; i--) {
                        result.add(toCard(Rank.values()[h.getKey().ordinal() + i], h.getSuits().get(0), list));
                    }
                }
                break;
            }
            case SEQUENCE_5: {
                if (h.getKey() == Rank.ACE) {
                    result.add(toCard(h.getKey(), h.getSuits().get(0), list));
                    for (int i = 3; i >= 0; i--) {
                        result.add(toCard(Rank.values()[i], h.getSuits().get(0), list));
                    }
                } else {
                    for (int i = 4; i >= 0; i--) {
                        result.add(toCard(Rank.values()[h.getKey().ordinal() + i], h.getSuits().get(0), list));
                    }
                }
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the first-deck code if it is present and otherwise the second-deck code; it returns
     * -1 if neither is present. For example, a queen of spades is 28 or 28 | 0x80 = 156. The list
     * is not changed, so two calls for the same card return the same code.
     */
    private static int toCard(Rank key, Suit suit, List<Integer> list) {
        data.Card card = new data.Card(key, suit);
        int cardInt = cardToInt(card);
        if (list.contains(cardInt)) {
            return cardInt;
        }
        cardInt |= 0x80;
        if (list.contains(cardInt)) {
            return cardInt;
        }
        return -1;
    }

    /**
     * Points 1 and 14 both map to ACE; any other point outside 2 to 13 throws.
     */
    private static Rank intToRank(int num) {
        switch (num) {
            case Card.P_A:
            case Card.P_A_MAX:
                return Rank.ACE;
            case Card.P_2:
                return Rank.TWO;
            case Card.P_3:
                return Rank.THREE;
            case Card.P_4:
                return Rank.FOUR;
            case Card.P_5:
                return Rank.FIVE;
            case Card.P_6:
                return Rank.SIX;
            case Card.P_7:
                return Rank.SEVEN;
            case Card.P_8:
                return Rank.EIGHT;
            case Card.P_9:
                return Rank.NINE;
            case Card.P_10:
                return Rank.TEN;
            case Card.P_J:
                return Rank.JACK;
            case Card.P_Q:
                return Rank.QUEEN;
            case Card.P_K:
                return Rank.KING;
            default:
                throw new IllegalStateException("Unexpected value: " + num);
        }
    }

    /**
     * JOKER maps to P_B, the same value as P_2.
     */
    private static int rankToInt(Rank rank) {
        switch (rank) {
            case ACE:
                return Card.P_A;
            case TWO:
                return Card.P_2;
            case THREE:
                return Card.P_3;
            case FOUR:
                return Card.P_4;
            case FIVE:
                return Card.P_5;
            case SIX:
                return Card.P_6;
            case SEVEN:
                return Card.P_7;
            case EIGHT:
                return Card.P_8;
            case NINE:
                return Card.P_9;
            case TEN:
                return Card.P_10;
            case JACK:
                return Card.P_J;
            case QUEEN:
                return Card.P_Q;
            case KING:
                return Card.P_K;
            case JOKER:
                return Card.P_B;
            default:
                throw new IllegalStateException("Unexpected value: " + rank);
        }
    }

    /**
     * Joker and unused suit values 4 to 7 throw, which is why intToCard handles jokers before
     * calling this.
     */
    private static Suit intToSuit(int num) {
        switch (num) {
            case Card.HEART:
                return Suit.HEART;
            case Card.SPADE:
                return Suit.SPADE;
            case Card.DIAMOND:
                return Suit.DIAMOND;
            case Card.CLUB:
                return Suit.CLUB;
            default:
                throw new IllegalStateException("Unexpected value: " + num);
        }
    }

    private static int suitToInt(Suit suit) {
        switch (suit) {
            case HEART:
                return Card.HEART;
            case SPADE:
                return Card.SPADE;
            case DIAMOND:
                return Card.DIAMOND;
            case CLUB:
                return Card.CLUB;
            default:
                throw new IllegalStateException("Unexpected value: " + suit);
        }
    }

    /**
     * Always encodes deck 0. For example, BJOKER gives Card(4, 1, 0) = 65 and RJOKER gives 66.
     */
    private static int cardToInt(data.Card card) {
        if (card.equals(data.Card.BJOKER)) {
            return Card.Card(Card.JOKER, Card.P_A, 0);
        }
        if (card.equals(data.Card.RJOKER)) {
            return Card.Card(Card.JOKER, Card.P_B, 0);
        }
        return Card.Card(suitToInt(card.suit()), rankToInt(card.type()), 0);
    }

    /**
     * A joker with point 1 maps to BJOKER and any other joker point maps to RJOKER; the deck bit
     * is not read.
     */
    private static data.Card intToCard(int num) {
        int point = Card.Point(num);
        int suit = Card.Suit(num);
        if (suit == Card.JOKER) {
            return point == Card.P_A ? data.Card.BJOKER : data.Card.RJOKER;
        }
        return new data.Card(intToRank(point), intToSuit(suit));
    }

    /**
     * Jokers are counted in row 0 at the JOKER ordinal, and every other card at its suit and rank
     * ordinals.
     */
    private static int[][] codeListToArray(List<Integer> list) {
        int[][] result = new int[4][14];
        for (Integer i : list) {
            addCodeToArray(result, i);
        }
        return result;
    }

    private static void addCodeToArray(int[][] result, int card) {
        data.Card c = intToCard(card);

        if (c.isJoker()) {
            result[0][Rank.JOKER.ordinal()] = result[0][Rank.JOKER.ordinal()] + 1;
            return;
        }
        result[c.suit().ordinal()][c.type().ordinal()] = result[c.suit().ordinal()][c.type().ordinal()] + 1;
    }

    /**
     * Collects jokers and cards of the wild rank in list order, and handSummaryToGroups then uses
     * them from the end.
     */
    private static List<Integer> getWildList(List<Integer> list, Rank wildRank) {
        List<Integer> result = new ArrayList<>();
        for (Integer card : list) {
            data.Card c = intToCard(card);
            if (c.isJoker() || c.type() == wildRank) {
                result.add(card);
            }
        }
        return result;
    }


    /**
     * 新建两副不含小王、各带一张大王的扑克并洗牌
     */
    private static List<Integer> fillCards(Random random) {
        // Adds 13 points × 4 suits × 2 decks = 104 cards plus two P_B jokers, one per deck, for
        // 106 in total. A seeded Random gives a repeatable shuffle.
        List<Integer> cards = new ArrayList<>(108);
        for (int p = Card.P_A; p < Card.P_K + 1; p++) {
            for (int s = Card.HEART; s < Card.JOKER; s++) {
                cards.add(Card.Card(s, p, 0));
                cards.add(Card.Card(s, p, 1));
            }
        }
        cards.add(Card.Card(Card.JOKER, Card.P_B, 0));
        cards.add(Card.Card(Card.JOKER, Card.P_B, 1)); // 第二副大王
        Collections.shuffle(cards, random);
        return cards;
    }

}
