/*
 * Packs a playing card into one int and reads it back. Card() puts the deck index at bit 7, the
 * suit (0–4, where 4 is joker) in bits 4–6 and the point in the low four bits, and Point() and
 * Suit() mask those fields out again. CardName() turns a code into a Chinese suit-plus-rank label,
 * and the CardsName() overloads join such labels with commas. Every member is static, so codes
 * travel between callers as plain ints.
 */
package com.valvitec.rummy.tool;

import java.util.List;
import java.util.Set;

/**
 *
 * 使用一个整数表示一张扑克牌：低4位表示牌点，第4～6位表示花色，第7位表示是第几副牌
 * <p>
 * <br /> 0 0 0 0 0 0 0 0
 * <br /> ||/          \||/
 * <br /> 牌副  花色  牌点
 *
 * <br />花色 0～4，分别表示：0：红桃 1：黑桃 2：方块 3：梅花 4（只有点数1和2）：王
 * <br />王的点数：01：小王 02：大王
 *
 */
public class Card {

    public static final int HEART = 0; // 红桃 Hearts
    public static final int SPADE = 1; // 黑桃 Spades
    public static final int DIAMOND = 2; // 方块 Diamonds
    public static final int CLUB = 3; // 梅花 Clubs
    public static final int JOKER = 4; // 王
    public static final int P_A_MAX = 14; // A（14）
    public static final int P_A = 1; // A（1）
    public static final int P_B = 2; // 2
    public static final int P_2 = 2; // 2
    public static final int P_3 = 3; // 3
    public static final int P_4 = 4; // 4
    public static final int P_5 = 5; // 5
    public static final int P_6 = 6; // 6
    public static final int P_7 = 7; // 7
    public static final int P_8 = 8; // 8
    public static final int P_9 = 9; // 9
    public static final int P_10 = 10; // 10
    public static final int P_J = 11; // J
    public static final int P_Q = 12; // Q
    public static final int P_K = 13; // K

    public static final String[] SUIT_NAME = {"红桃", "黑桃", "方块", "梅花", "王",};
    public static final String[] P_NAME = {"", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K",};

    /**
     * 获取扑克牌的点
     *
     * @param card 扑克牌
     * @return 点数
     */
    public static final int Point(int card) {
        // Keeps bits 0–3 only, so the deck bit and suit are dropped; for example, 156 & 0x0F = 12.
        return card & 0x0F;
    }

    /**
     * 获取扑克牌的花色
     *
     * @param card 扑克牌
     * @return 花色
     */
    public static final int Suit(int card) {
        // Shifts past the point bits and masks three bits, so bit 7 (deck) is excluded; for
        // example, (156 >> 4) & 7 = 9 & 7 = 1.
        return (card >> 4) & 0x07;
    }

    /**
     * 牌名
     *
     * @param card 扑克牌
     * @return 牌名字符串
     */
    public static final String CardName(final int card) {
        int iSuit = Suit(card);
        int iPoint = Point(card);

        // Both decks produce the same name, because neither Point nor Suit reads bit 7.
        if (JOKER != iSuit) {
            return String.format("%s%s", SUIT_NAME[iSuit], P_NAME[iPoint]);
        } else {
            // A joker's point selects small (1) or big (any other value), then the suit name is
            // appended.
            return String.format("%s%s", P_A == iPoint ? "小" : "大", SUIT_NAME[iSuit]);
        }
    }

    public static final String CardsName(final int s[]) {
        if (null == s || 0 == s.length) {
            return "";
        }
        StringBuilder cards = new StringBuilder(s.length * 4);
        for (int c : s) {
            cards.append(CardName(c));
            cards.append(",");
        }

        // Cuts the trailing comma left by the loop; empty or null input has already returned "".
        return cards.substring(0, cards.length() - 1);
    }

    public static final String CardsName(final List<Integer> l) {
        if (null == l || l.isEmpty()) {
            return "";
        }
        StringBuilder cards = new StringBuilder(l.size() * 4);
        for (Integer c : l) {
            cards.append(CardName(c));
            cards.append(",");
        }

        return cards.substring(0, cards.length() - 1);
    }

    /**
     * The order of names follows the set's own iteration order.
     */
    public static final String CardsName(final Set<Integer> s) {
        if (null == s || s.isEmpty()) {
            return "";
        }

        StringBuilder cards = new StringBuilder(s.size() * 4);
        for (Integer c : s) {
            cards.append(CardName(c));
            cards.append(",");
        }

        return cards.substring(0, cards.length() - 1);
    }

    /**
     * 扑克编码算法
     *
     * @param nSuit  花色 花色为0～4
     * @param nPoint 点数
     * @param p      第几副牌
     * @return 扑克编码
     */
    public static final int Card(final int nSuit, final int nPoint, final int p) {
        // Worked example: spade (1), queen (12), second deck (1) gives 128 | 16 | 12 = 156.
        return (p << 7) | (nSuit << 4) | nPoint;
    }

}
