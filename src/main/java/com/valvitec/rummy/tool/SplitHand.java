/*
 * Breaks a hand, given as a count matrix indexed [suit][rank], into every candidate arrangement of
 * runs, sets and leftover cards, with the wild rank and JOKER acting as wild cards. getSummary
 * first enumerates combinations of runs (and sets once two runs are picked) by backtracking,
 * subtracting each pick from a fresh copy through subHand. getHandSummaries then grows each
 * combination's runs with natural single cards and groups the remainder with getSummaryWay2 and
 * getNotSequence. It spends the leftover wild cards on pairs, runs and sets, partly through
 * dealMoreWild, and wraps each result in a HandSummary. Runs inside one suit are found by masking
 * a per-suit rank bitmask from cardsArrToBit against the static pattern tables.
 */
package com.valvitec.rummy.tool;

import data.Hand;
import data.HandSummary;
import data.HandType;
import data.Rank;
import data.Suit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lazily created singleton whose only fields are the instance and constant tables; every method
 * works on the arrays and lists passed to it.
 */
public class SplitHand {
	/**
	 * Set once by getInstance, whose synchronized check keeps concurrent first calls from creating
	 * two instances.
	 */
	private static SplitHand instance = null;
	/**
	 * Entry k has bits k to k+2 set, a three-card run starting at rank index k; the last entry
	 * instead combines bit 12 with bits 0 and 1, the wrap-around form that subHand consumes for an
	 * ACE key.
	 */
	private static final int[] sequenceBit_3 = {7, 7 << 1, 7 << 2, 7 << 3, 7 << 4, 7 << 5, 7 << 6, 7 << 7, 7 << 8, 7 << 9, 7 << 10, 7 << 11,
			(1 << 12) + 3};
	/**
	 * Four consecutive bits per entry, with the same wrap-around last entry covering bit 12 and
	 * bits 0 to 2.
	 */
	private static final int[] sequenceBit_4 = {15, 15 << 1, 15 << 2, 15 << 3, 15 << 4, 15 << 5, 15 << 6, 15 << 7, 15 << 8, 15 << 9, 15 << 10,
			15 << 11, (1 << 12) + 7};
	/**
	 * Five consecutive bits per entry; the last entry covers bit 12 and bits 0 to 3.
	 */
	private static final int[] sequenceBit_5 = {31, 31 << 1, 31 << 2, 31 << 3, 31 << 4, 31 << 5, 31 << 6, 31 << 7, 31 << 8, 31 << 9, 31 << 10,
			31 << 11, (1 << 12) + 15};
	/**
	 * Pattern 101: cards at k and k+2 with a gap between, which one wild card fills to make a
	 * three-card run keyed k.
	 */
	private static final int[] kanZhangBit = {5, 5 << 1, 5 << 2, 5 << 3, 5 << 4, 5 << 5, 5 << 6, 5 << 7, 5 << 8, 5 << 9, 5 << 10, 5 << 11,
			(1 << 12) + 2};
	/**
	 * Pattern 11: two adjacent cards at k and k+1, which one wild card completes to a three-card
	 * run.
	 */
	private static final int[] lianZhangBit = {3, 3 << 1, 3 << 2, 3 << 3, 3 << 4, 3 << 5, 3 << 6, 3 << 7, 3 << 8, 3 << 9, 3 << 10, 3 << 11,
			(1 << 12) + 1};
	/**
	 * Pattern 1001: cards at k and k+3, so two wild cards fill the middle of a four-card run.
	 */
	private static final int[] useTwoWildBit = {9, 9 << 1, 9 << 2, 9 << 3, 9 << 4, 9 << 5, 9 << 6, 9 << 7, 9 << 8, 9 << 9, 9 << 10, 9 << 11,
			(1 << 12) + 4};
	/**
	 * Pattern 10001: cards at k and k+4, so three wild cards fill the middle of a five-card run.
	 */
	private static final int[] useThreeWildBit = {17, 17 << 1, 17 << 2, 17 << 3, 17 << 4, 17 << 5, 17 << 6, 17 << 7, 17 << 8, 17 << 9, 17 << 10,
			17 << 11, (1 << 12) + 8};

	private SplitHand() {
	}

	public static synchronized SplitHand getInstance() {
		if (instance == null) {
			instance = new SplitHand();
		}
		return instance;
	}

	/**
	 * Turns the remaining cards into SOLO, PAIR, SET_3 or SET_4 hands, grouping by rank across
	 * suits. There are four passes because a suit can hold up to two copies of a rank and the
	 * shared JOKER counter up to four, and each pass removes one copy per suit. This consumes
	 * cardArr in place, so callers pass a copy.
	 * Ranks are scanned from JOKER downward.
	 */
	private List<Hand> getNotSequence(int[][] cardArr) {
		List<Hand> results = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			for (int index = Rank.JOKER.ordinal(); index >= 0; index--) {
				// Distinct suits that still hold this rank; for example, hearts count 2 and spades
				// count 1 give a PAIR on the first pass and a hearts SOLO on the second.
				List<Suit> suitNum = new ArrayList<>();
				for (Suit suit : Suit.values()) {
					if (cardArr[suit.ordinal()][index] > 0) {
						suitNum.add(suit);
					}
				}
				if (suitNum.size() == 1) {
					results.add(new Hand(HandType.SOLO, Rank.values()[index], suitNum, false));
				} else if (suitNum.size() == 2) {
					results.add(new Hand(HandType.PAIR, Rank.values()[index], suitNum, false));
				} else if (suitNum.size() == 3) {
					results.add(new Hand(HandType.SET_3, Rank.values()[index], suitNum, false));
				} else if (suitNum.size() == 4) {
					results.add(new Hand(HandType.SET_4, Rank.values()[index], suitNum, false));
				}
				for (Suit suit : Suit.values()) {
					if (cardArr[suit.ordinal()][index] > 0) {
						cardArr[suit.ordinal()][index]--;
					}
				}
			}
		}
		return results;
	}

	/**
	 * Lists the hands that may be picked next, given the hands already picked, as getSummary's
	 * candidate list. Pure runs are always offered. Runs using one to three wild cards are offered
	 * only once a picked run uses no wild, and sets only once at least two runs are picked. The
	 * input is not modified.
	 */
	private List<Hand> getAllHandsByCurHandList(int[][] cardArr, List<Hand> pickedHands, Rank wildRank) {
		boolean hasPureSeqFound = false;
		int tempSeqCount = 0;
		for (Hand pickedHand : pickedHands) {
			if (pickedHand.getType().isSquence()) {
				if (!pickedHand.isUseWild()) {
					hasPureSeqFound = true;
				}
				tempSeqCount++;
			}
		}
		// tempArr is cardArr with every wild-rank and JOKER count zeroed, so wild-assisted
		// patterns are matched against natural cards only; wildNum sums the zeroed counts.
		int[][] tempArr = new int[cardArr.length][];
		int wildNum = 0;
		for (int i = 0; i < 4; i++) {
			tempArr[i] = cardArr[i].clone();
			tempArr[i][wildRank.ordinal()] = 0;
			tempArr[i][Rank.JOKER.ordinal()] = 0;
			wildNum += cardArr[i][wildRank.ordinal()] + cardArr[i][Rank.JOKER.ordinal()];
		}
		// Pure runs are taken from cardArr itself, so wild-rank cards count here as ordinary cards
		// of their rank.
		List<Hand> results = getAllSequence(cardArr);
		if (!hasPureSeqFound) {
			return results;
		}
		// a sequence using (i + 1) wild cards is only possible with at least that many wilds
		for (int i = 0; i < 3 && wildNum / (i + 1) > 0; i++) {
			// With wildNum 2 the loop runs for i = 0 and i = 1, then stops because 2 / 3 is 0;
			// each block skips candidates already in results, using Hand's equals.
			List<Hand> temp;
			if (i == 0) {
				temp = getSequenceWithOneWild(tempArr);
				for (Hand e : temp) {
					if (!results.contains(e)) {
						results.add(e);
					}
				}
			} else if (i == 1) {
				temp = getSequenceWithTwoWild(tempArr);
				for (Hand e : temp) {
					if (!results.contains(e)) {
						results.add(e);
					}
				}
			} else if (i == 2) {
				temp = getSequenceWithThreeWild(tempArr);
				for (Hand e : temp) {
					if (!results.contains(e)) {
						results.add(e);
					}
				}
			}
		}
		// Sets, natural or with one wild, join the candidates only after two runs have been
		// picked.
		if (tempSeqCount < 2) {
			return results;
		}
		List<Hand> findSetTemp = getAllSets(cardArr);
		results.addAll(findSetTemp);
		if (wildNum > 0) {
			List<Hand> temp = getSetsWithOneWild(tempArr);
			for (Hand e : temp) {
				// Duplicates are checked against the natural sets only, not against the runs
				// already in results.
				if (!findSetTemp.contains(e)) {
					results.add(e);
				}
			}
		}
		return results;
	}

	/**
	 * Candidates for getSummaryWay2: natural sets plus two-card partial runs; no wild-card
	 * patterns are offered.
	 */
	private List<Hand> getAllSetsKanZhangAndLianZhang(int[][] cardArr) {
		List<Hand> results = getAllSets(cardArr);
		results.addAll(getAllKanZhangAndLianZhang(cardArr));
		return results;
	}

	/**
	 * Bit i is set when the suit holds rank i, for i from 0 through ACE; JOKER lies outside the
	 * range and duplicates collapse, so counts 1,1,1 at indexes 0 to 2 give 7.
	 */
	private int cardsArrToBit(int[] cardArr) {
		int result = 0;
		for (int index = 0; index <= Rank.ACE.ordinal(); index++) {
			if (cardArr[index] > 0) {
				result += 1 << index;
			}
		}
		return result;
	}

	/**
	 * A rank held in exactly two suits becomes a wild SET_3 whose third suit is the first absent
	 * one in Suit.values() order.
	 */
	private List<Hand> getSetsWithOneWild(int[][] cardArr) {
		List<Hand> results = new ArrayList<>();
		for (int index = 0; index <= Rank.ACE.ordinal(); index++) {
			List<Suit> suits = new ArrayList<>();
			for (Suit suit : Suit.values()) {
				if (cardArr[suit.ordinal()][index] > 0) {
					suits.add(suit);
				}
			}
			// One or three or four suits yield nothing here; those cases belong to getAllSets or
			// stay singles.
			if (suits.size() == 2) {
				for (Suit suit : Suit.values()) {
					if (!suits.contains(suit)) {
						suits.add(suit);
						break;
					}
				}
				results.add(new Hand(HandType.SET_3, Rank.values()[index], suits, true));
			}
		}
		return results;
	}

	/**
	 * Three suits of a rank give one SET_3; four suits give four SET_3 hands, each leaving out one
	 * suit, plus one SET_4, so five candidates in all.
	 */
	private List<Hand> getAllSets(int[][] cardArr) {
		List<Hand> results = new ArrayList<>();
		for (int index = 0; index <= Rank.ACE.ordinal(); index++) {
			List<Suit> suits = new ArrayList<>();
			for (Suit suit : Suit.values()) {
				if (cardArr[suit.ordinal()][index] > 0) {
					suits.add(suit);
				}
			}
			if (suits.size() == 3) {
				results.add(new Hand(HandType.SET_3, Rank.values()[index], suits, false));
			} else if (suits.size() == 4) {
				for (Suit suit : suits) {
					List<Suit> list_3 = new ArrayList<>(suits);
					list_3.remove(suit);
					results.add(new Hand(HandType.SET_3, Rank.values()[index], list_3, false));
				}
				results.add(new Hand(HandType.SET_4, Rank.values()[index], suits, false));
			}
		}
		return results;
	}

	/**
	 * Collects the pure runs of every suit row, taking the first four rows as the suits.
	 */
	private List<Hand> getAllSequence(int[][] cardArr) {
		List<Hand> results = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			results.addAll(getAllSequence(cardsArrToBit(cardArr[i]), i));
		}
		return results;
	}

	/**
	 * Each match consumes no wild in the count array; subHand later charges the missing card to a
	 * JOKER or wild-rank card.
	 */
	private List<Hand> getSequenceWithOneWild(int[][] cardArr) {
		List<Hand> results = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			// A gap pattern keyed k becomes a run keyed k with the wild in the middle.
			for (int k = 0; k < kanZhangBit.length; k++) {
				if ((cardsArrToBit(cardArr[i]) & kanZhangBit[k]) == kanZhangBit[k]) {
					ArrayList<Suit> suits = new ArrayList<>(Arrays.asList(Suit.values()[i], Suit.values()[i], Suit.values()[i]));
					results.add(new Hand(HandType.SEQUENCE_3, Rank.values()[k], suits, true));
				}
			}
			for (int k = 0; k < lianZhangBit.length; k++) {
				if ((cardsArrToBit(cardArr[i]) & lianZhangBit[k]) == lianZhangBit[k]) {
					ArrayList<Suit> suits = new ArrayList<>(Arrays.asList(Suit.values()[i], Suit.values()[i], Suit.values()[i]));
					// An adjacent pair keyed KING has no room above, so the run is keyed QUEEN and
					// the wild takes the lower end.
					Rank rk = k == Rank.KING.ordinal() ? Rank.QUEEN : Rank.values()[k];
					results.add(new Hand(HandType.SEQUENCE_3, rk, suits, true));
				}
			}
		}
		return results;
	}

	/**
	 * Two-wild runs come in two shapes: a four-card run whose ends are natural, and any single
	 * natural card padded by two wilds into a three-card run.
	 */
	private List<Hand> getSequenceWithTwoWild(int[][] cardArr) {
		List<Hand> results = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < useTwoWildBit.length; k++) {
				if ((cardsArrToBit(cardArr[i]) & useTwoWildBit[k]) == useTwoWildBit[k]) {
					ArrayList<Suit> suits = new ArrayList<>(Arrays.asList(Suit.values()[i], Suit.values()[i], Suit.values()[i], Suit.values()[i]));
					results.add(new Hand(HandType.SEQUENCE_4, Rank.values()[k], suits, true));
				}
			}
		}
		// Every natural card, one per suit and rank, yields a candidate; KING is again shifted
		// down to a QUEEN key.
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k <= Rank.ACE.ordinal(); k++) {
				if (cardArr[i][k] > 0) {
					Rank rk = k == Rank.KING.ordinal() ? Rank.QUEEN : Rank.values()[k];
					ArrayList<Suit> suits = new ArrayList<>(Arrays.asList(Suit.values()[i], Suit.values()[i], Suit.values()[i]));
					results.add(new Hand(HandType.SEQUENCE_3, rk, suits, true));
				}
			}
		}
		return results;
	}

	/**
	 * Only the five-card shape with natural ends and three wilds between is produced.
	 */
	private List<Hand> getSequenceWithThreeWild(int[][] cardArr) {
		List<Hand> results = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < useThreeWildBit.length; k++) {
				if ((cardsArrToBit(cardArr[i]) & useThreeWildBit[k]) == useThreeWildBit[k]) {
					ArrayList<Suit> suits = new ArrayList<>(Arrays.asList(Suit.values()[i], Suit.values()[i], Suit.values()[i], Suit.values()[i],
							Suit.values()[i]));
					results.add(new Hand(HandType.SEQUENCE_5, Rank.values()[k], suits, true));
				}
			}
		}
		return results;
	}


	/**
	 * Per suit, collects every gap pair and adjacent pair, both as two-card hands of that suit.
	 */
	private List<Hand> getAllKanZhangAndLianZhang(int[][] cardArr) {
		List<Hand> results = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			results.addAll(getAllKanZhang(cardsArrToBit(cardArr[i]), i));
			results.addAll(getAllLianZhang(cardsArrToBit(cardArr[i]), i));

		}
		return results;
	}

	/**
	 * The KANZHANG key is the lower card of the gap pair.
	 */
	private List<Hand> getAllKanZhang(int val, int suitInt) {
		List<Hand> results = new ArrayList<>();
		for (int k = 0; k < kanZhangBit.length; k++) {
			if ((val & kanZhangBit[k]) == kanZhangBit[k]) {
				results.add(new Hand(HandType.KANZHANG, Rank.values()[k], Arrays.asList(Suit.values()[suitInt], Suit.values()[suitInt]), false));
			}
		}
		return results;
	}

	/**
	 * The LIANZHANG key is the lower card of the adjacent pair.
	 */
	private List<Hand> getAllLianZhang(int val, int suitInt) {
		List<Hand> results = new ArrayList<>();
		for (int k = 0; k < lianZhangBit.length; k++) {
			if ((val & lianZhangBit[k]) == lianZhangBit[k]) {
				results.add(new Hand(HandType.LIANZHANG, Rank.values()[k], Arrays.asList(Suit.values()[suitInt], Suit.values()[suitInt]), false));
			}
		}
		return results;
	}

	/**
	 * Reports every window that is fully present, overlapping ones included; bits 0 to 4 set give
	 * three SEQUENCE_3, two SEQUENCE_4 and one SEQUENCE_5.
	 */
	private List<Hand> getAllSequence(int val, int suitInt) {
		List<Hand> results = new ArrayList<>();
		for (int k = 0; k < sequenceBit_3.length; k++) {
			if ((val & sequenceBit_3[k]) == sequenceBit_3[k]) {
				List<Suit> suits = Arrays.asList(Suit.values()[suitInt], Suit.values()[suitInt], Suit.values()[suitInt]);
				results.add(new Hand(HandType.SEQUENCE_3, Rank.values()[k], suits, false));
			}
		}
		for (int k = 0; k < sequenceBit_4.length; k++) {
			if ((val & sequenceBit_4[k]) == sequenceBit_4[k]) {
				List<Suit> suits = Arrays.asList(Suit.values()[suitInt], Suit.values()[suitInt], Suit.values()[suitInt], Suit.values()[suitInt]);
				results
						.add(new Hand(HandType.SEQUENCE_4, Rank.values()[k], suits, false));
			}
		}
		for (int k = 0; k < sequenceBit_5.length; k++) {
			if ((val & sequenceBit_5[k]) == sequenceBit_5[k]) {
				List<Suit> suits = Arrays
						.asList(Suit.values()[suitInt], Suit.values()[suitInt], Suit.values()[suitInt], Suit.values()[suitInt], Suit.values()[suitInt]);
				results.add(new Hand(HandType.SEQUENCE_5, Rank.values()[k], suits, false));
			}
		}
		return results;
	}

	/**
	 * Returns one HandSummary per arrangement found; cardsNum is only read or copied, so the
	 * caller's array is left unchanged.
	 */
	public List<HandSummary> getHandSummaries(int[][] cardsNum, Rank wildRank) {
		List<List<Hand>> handList = new ArrayList<>();
		getSummary(handList, new ArrayList<Hand>(), cardsNum, wildRank);
		// Only combinations holding at least one run go through the run-based path below.
		List<List<Hand>> sequenceHandGroups = new ArrayList<>();
		for (List<Hand> group : handList) {
			for (Hand hand : group) {
				if (hand.getType().isSquence()) {
					sequenceHandGroups.add(group);
					break;
				}
			}
		}
		List<HandSummary> results = new ArrayList<>();
		if (sequenceHandGroups.isEmpty()) {
			//走另外一种方式
			for (List<Hand> curHands : handList) {
				// Reaching this branch means getSummary found no pure run at the root, so each
				// group here holds no hands and the whole hand goes to getSummaryWay2.
				int[][] tempCards = copyArr(cardsNum);
				for (Hand hand : curHands) {
					subHand(tempCards, hand, wildRank);
				}
				List<List<Hand>> tempHandsGroup = new ArrayList<>();
				getSummaryWay2(tempHandsGroup, new ArrayList<Hand>(), tempCards, wildRank);
				// With no set or partial run available, every remaining card becomes a SOLO, PAIR
				// or set from getNotSequence.
				if (tempHandsGroup.isEmpty()) {
					List<Hand> temp = getNotSequence(tempCards);
					List<Hand> finalHand = new ArrayList<>(curHands.size() + temp.size());
					finalHand.addAll(curHands);
					finalHand.addAll(temp);
					results.add(new HandSummary(finalHand));
					continue;
				}
				for (List<Hand> tempHand : tempHandsGroup) {
					int[][] subTempCards = copyArr(tempCards);
					for (Hand hand : tempHand) {
						subHand(subTempCards, hand, wildRank);
					}
					List<Hand> others = getNotSequence(subTempCards);
					List<Hand> finalHand = new ArrayList<>(curHands.size() + tempHand.size() + others.size());
					finalHand.addAll(curHands);
					finalHand.addAll(tempHand);
					finalHand.addAll(others);
					results.add(new HandSummary(finalHand));
				}
			}
		} else {
			for (List<Hand> pickHand : sequenceHandGroups) {
				int[][] tempCards = copyArr(cardsNum);
				for (Hand hand : pickHand) {
					subHand(tempCards, hand, wildRank);
				}
				// Leftover wild-rank and JOKER cards are counted and removed, so the natural-card
				// steps below cannot use them; wildNum is spent on the others afterwards.
				int wildNum = 0;
				for (int suitIndex = 0; suitIndex < 4; suitIndex++) {
					wildNum += tempCards[suitIndex][wildRank.ordinal()] + tempCards[suitIndex][Rank.JOKER.ordinal()];
					tempCards[suitIndex][wildRank.ordinal()] = 0;
					tempCards[suitIndex][Rank.JOKER.ordinal()] = 0;
				}
				// Each natural card left over is offered to the runs of its suit; seqAddSOLO
				// accepts it only at either end of a three- or four-card run.
				for (int rankIndex = 0; rankIndex <= Rank.JOKER.ordinal(); rankIndex++) {
					for (Suit suit : Suit.values()) {
						if (tempCards[suit.ordinal()][rankIndex] > 0) {
							for (Hand hand : pickHand) {
								if (hand.getType().isSquence() && hand.getSuits().get(0) == suit) {
									Hand newHand = seqAddSOLO(hand, rankIndex);
									if (newHand != null) {
										// pickHand is the group list from handList and is changed
										// in place; the break right after the remove keeps the
										// enhanced for loop from continuing over the modified
										// list.
										pickHand.remove(hand);
										pickHand.add(newHand);
										tempCards[suit.ordinal()][rankIndex] -= 1;
										break;
									}
								}
							}
						}
					}
				}
				// Sets and partial runs from the remaining natural cards; an empty result is
				// replaced by one empty group so the loop below still builds one summary.
				List<List<Hand>> tempHandsGroup = new ArrayList<>();
				getSummaryWay2(tempHandsGroup, new ArrayList<Hand>(), tempCards, wildRank);
				if (tempHandsGroup.isEmpty()) {
					tempHandsGroup.add(new ArrayList<Hand>());
				}
				for (List<Hand> tempHand : tempHandsGroup) {
					int[][] subTempCards = copyArr(tempCards);
					for (Hand hand : tempHand) {
						subHand(subTempCards, hand, wildRank);
					}
					List<Hand> finalHand = new ArrayList<>(8);
					finalHand.addAll(pickHand);
					finalHand.addAll(tempHand);
					List<Hand> others = getNotSequence(subTempCards);
					//再处理下other
					int tempWildCount = wildNum;
					Iterator<Hand> otherIter = others.iterator();
					while (otherIter.hasNext()) {
						Hand hand = otherIter.next();
						if (tempWildCount > 0) {
							// A PAIR plus one wild becomes a SET_3 through toFinish.
							if (hand.getType() == HandType.PAIR) {
								Hand newHand = toFinish(hand);
								finalHand.add(newHand);
								tempWildCount--;
								otherIter.remove();
							} else if (hand.getType() == HandType.SOLO) {
								// seqCount counts the runs in finalHand that use no wild.
								long seqCount = 0;
								for (Hand e : finalHand) {
									if (e.getType().isSquence() && !e.isUseWild()) {
										seqCount++;
									}
								}
								Iterator<Hand> seqIter = finalHand.iterator();
								while (seqIter.hasNext()) {
									Hand e = seqIter.next();
									if (e.getType() != HandType.SEQUENCE_3) {
										continue;
									}
									if (e.getSuits().get(0) != hand.getSuits().get(0)) {
										continue;
									}
									// A pure run is extended only while another pure run exists,
									// so at least one stays free of wilds.
									if (!e.isUseWild() && seqCount <= 1) {
										continue;
									}
									// One wild bridges the two-card gap, for example a 3-4-5 run
									// with a single 7 becomes a five-card run with the wild at 6.
									Hand newHand = seqAddSOLOWithWild(e, hand.getKey().ordinal());
									if (newHand != null) {
										seqIter.remove();
										finalHand.add(newHand);
										tempWildCount--;
										otherIter.remove();
										break;
									}
								}
							}
						}
					}
					if (tempWildCount > 0) {
						otherIter = others.iterator();
						while (otherIter.hasNext()) {
							Hand e = otherIter.next();
							// With two or more wilds left, a single becomes a three-card run with
							// two wilds; a KING single is keyed QUEEN, as elsewhere.
							if (tempWildCount > 1 && e.getType() == HandType.SOLO) {
								tempWildCount -= 2;
								List<Suit> suits = Arrays.asList(e.getSuits().get(0), e.getSuits().get(0), e.getSuits().get(0));
								if (e.getKey() == Rank.KING) {
									finalHand.add(new Hand(HandType.SEQUENCE_3, Rank.QUEEN, suits, true));
								} else {
									finalHand.add(new Hand(HandType.SEQUENCE_3, e.getKey(), suits, true));
								}
								otherIter.remove();
							}
						}
					}
					finalHand.addAll(others);
					// Any wilds still unspent are added by dealMoreWild, which rewrites finalHand
					// in place.
					if (tempWildCount > 0) {
						dealMoreWild(finalHand, tempWildCount);
					}
					results.add(new HandSummary(finalHand));
				}
			}
		}
		return results;
	}

	/**
	 * The TreeSet drops summaries that compare equal under HandSummary's compareTo and returns the
	 * rest in that order.
	 */
	public List<HandSummary> getBestHandSummary(int[][] cardsNum, Rank wildRank) {
		List<HandSummary> results = getHandSummaries(cardsNum, wildRank);
		Collections.sort(results);
		Set<HandSummary> set = new TreeSet<>(results);
		return new ArrayList<>(set);
	}

	/**
	 * Adds one natural card to either end of a three- or four-card run of the same suit, or
	 * returns null. For example, 5-6-7 plus 8 gives a four-card run keyed FIVE, and plus 4 one
	 * keyed FOUR. The wild flag of the original run is kept.
	 */
	private Hand seqAddSOLO(Hand hand, int solo) {
		if (hand.getType() == HandType.SEQUENCE_3) {
			// An ACE-keyed run wraps to the lowest ranks, so it can only grow upward.
			if (hand.getKey() == Rank.ACE) {
				if (solo == Rank.FOUR.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_4, Rank.ACE, newSuits, hand.isUseWild());
				}
			} else if (hand.getKey() == Rank.TWO) {
				if (solo == Rank.ACE.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_4, Rank.ACE, newSuits, hand.isUseWild());
				} else if (solo == Rank.FIVE.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_4, hand.getKey(), newSuits, hand.isUseWild());
				}
			} else {
				if (hand.getKey().ordinal() <= Rank.JOKER.ordinal() && hand.getKey().ordinal() + 3 == solo) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_4, hand.getKey(), newSuits, hand.isUseWild());
				} else if (hand.getKey().ordinal() >= Rank.THREE.ordinal() && hand.getKey().ordinal() - 1 == solo) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_4, Rank.values()[solo], newSuits, hand.isUseWild());
				}
			}
		} else if (hand.getType() == HandType.SEQUENCE_4) {
			if (hand.getKey() == Rank.ACE) {
				if (solo == Rank.FIVE.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, Rank.ACE, newSuits, hand.isUseWild());
				}
			} else if (hand.getKey() == Rank.TWO) {
				if (solo == Rank.ACE.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, Rank.ACE, newSuits, hand.isUseWild());
				} else if (solo == Rank.SIX.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, hand.getKey(), newSuits, hand.isUseWild());
				}
			} else {
				// Appending is allowed only up to a TEN key, so the five-card run ends at most at
				// ACE.
				if (hand.getKey().ordinal() <= Rank.TEN.ordinal() && hand.getKey().ordinal() + 4 == solo) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, hand.getKey(), newSuits, hand.isUseWild());
				} else if (hand.getKey().ordinal() >= Rank.THREE.ordinal() && hand.getKey().ordinal() - 1 == solo) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, Rank.values()[solo], newSuits, hand.isUseWild());
				}
			}
		}
		return null;
	}

	/**
	 * Adds one natural card two ranks past either end of a three-card run, with one wild filling
	 * the gap, giving a five-card wild run or null. For example, 3-4-5 plus ACE gives A-2-3-4-5
	 * keyed ACE with the wild at 2, and plus 7 gives 3 to 7 with the wild at 6.
	 */
	private Hand seqAddSOLOWithWild(Hand hand, int solo) {
		if (hand.getType() == HandType.SEQUENCE_3) {
			if (hand.getKey() == Rank.ACE) {
				if (solo == Rank.FIVE.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, Rank.ACE, newSuits, true);
				}
			} else if (hand.getKey() == Rank.THREE) {
				if (solo == Rank.ACE.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, Rank.ACE, newSuits, true);
				} else if (solo == Rank.SEVEN.ordinal()) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, hand.getKey(), newSuits, true);
				}
			} else {
				// Otherwise the card may sit two above the top, up to a TEN key, or two below the
				// bottom, from a FOUR key, which then becomes the key.
				if (hand.getKey().ordinal() <= Rank.TEN.ordinal() && hand.getKey().ordinal() + 4 == solo) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, hand.getKey(), newSuits, true);
				} else if (hand.getKey().ordinal() >= Rank.FOUR.ordinal() && hand.getKey().ordinal() - 2 == solo) {
					List<Suit> newSuits = new ArrayList<>(hand.getSuits());
					newSuits.add(hand.getSuits().get(0));
					newSuits.add(hand.getSuits().get(0));
					return new Hand(HandType.SEQUENCE_5, Rank.values()[solo], newSuits, true);
				}
			}
		}
		return null;
	}

	/**
	 * Completes a two-card hand with one wild: a PAIR becomes a SET_3, and a gap or adjacent pair
	 * becomes a three-card run. Any other type is returned as it is.
	 */
	private Hand toFinish(Hand hand) {
		if (hand.getType() == HandType.PAIR) {
			Rank rank = hand.getKey();
			List<Suit> suits = new ArrayList<>();
			suits.addAll(hand.getSuits());
			// The added suit is the first absent one in the order club, diamond, heart, spade.
			if (!suits.contains(Suit.CLUB)) {
				suits.add(Suit.CLUB);
			} else if (!suits.contains(Suit.DIAMOND)) {
				suits.add(Suit.DIAMOND);
			} else if (!suits.contains(Suit.HEART)) {
				suits.add(Suit.HEART);
			} else if (!suits.contains(Suit.SPADE)) {
				suits.add(Suit.SPADE);
			}
			return new Hand(HandType.SET_3, rank, suits, true);
		} else if (hand.getType() == HandType.KANZHANG) {
			List<Suit> suits = new ArrayList<>();
			Suit suit = hand.getSuits().get(0);
			suits.add(suit);
			suits.add(suit);
			suits.add(suit);
			return new Hand(HandType.SEQUENCE_3, hand.getKey(), suits, true);
		} else if (hand.getType() == HandType.LIANZHANG) {
			// An adjacent pair keyed KING is keyed QUEEN, so the wild goes below it.
			Rank rank = hand.getKey().ordinal() == Rank.KING.ordinal() ? Rank.QUEEN : hand.getKey();
			List<Suit> suits = new ArrayList<>();
			Suit suit = hand.getSuits().get(0);
			suits.add(suit);
			suits.add(suit);
			suits.add(suit);
			return new Hand(HandType.SEQUENCE_3, rank, suits, true);
		}
		return hand;
	}


	/**
	 * Backtracking enumeration: each candidate from getAllHandsByCurHandList is subtracted from a
	 * copy and pushed onto the shared curHands, then the recursion runs and it is popped. A copy
	 * of curHands is recorded when no candidate remains.
	 */
	private void getSummary(List<List<Hand>> results, List<Hand> curHands, int[][] cardsNum, Rank wildRank) {
		List<Hand> allHandsByCurHandList = getAllHandsByCurHandList(cardsNum, curHands, wildRank);
		Collections.sort(allHandsByCurHandList);
		if (allHandsByCurHandList.isEmpty()) {
			results.add(new ArrayList<>(curHands));
		} else {
			// The last pick orders the search, so the same combination is not produced again in
			// another order.
			Hand lastHand = curHands.isEmpty() ? null : curHands.get(curHands.size() - 1);
			for (Hand hand : allHandsByCurHandList) {
				boolean seq = hand.getType().isSquence() && !hand.isUseWild();
				// A lower candidate is skipped at depth one only if it is a pure run, at depth two
				// only if it is any run, and at greater depth always, so sets and wild runs may
				// still follow a higher earlier pick.
				if (lastHand != null && (curHands.size() != 1 || seq) && (curHands.size() != 2 || hand.getType().isSquence()) && hand
						.compareTo(lastHand) < 0) {
					continue;
				}
				int[][] arr = copyArr(cardsNum);
				subHand(arr, hand, wildRank);
				curHands.add(hand);
				getSummary(results, curHands, arr, wildRank);
				// Popping restores curHands for the next sibling candidate, which is why the leaf
				// stores a copy rather than the list itself.
				curHands.remove(curHands.size() - 1);
			}
		}
	}

	/**
	 * Same backtracking as getSummary over sets and partial runs, but candidates are always taken
	 * in non-decreasing compareTo order.
	 */
	private void getSummaryWay2(List<List<Hand>> results, List<Hand> curHands, int[][] cardsNum, Rank wildRank) {
		List<Hand> allHandsByCurHandList = getAllSetsKanZhangAndLianZhang(cardsNum);
		Collections.sort(allHandsByCurHandList);
		if (allHandsByCurHandList.isEmpty()) {
			results.add(new ArrayList<>(curHands));
		} else {
			Hand lastHand = curHands.isEmpty() ? null : curHands.get(curHands.size() - 1);
			for (Hand hand : allHandsByCurHandList) {
				if (lastHand != null && hand.compareTo(lastHand) < 0) {
					continue;
				}
				int[][] arr = copyArr(cardsNum);
				subHand(arr, hand, wildRank);
				curHands.add(hand);
				getSummaryWay2(results, curHands, arr, wildRank);
				curHands.remove(curHands.size() - 1);
			}
		}
	}

	/**
	 * Clones each row, so subtracting from the copy never changes the source matrix.
	 */
	private int[][] copyArr(int[][] cards) {
		int[][] arr = new int[cards.length][];
		for (int i = 0; i < cards.length; i++) {
			arr[i] = cards[i].clone();
		}
		return arr;
	}

	/**
	 * Spends wildCount leftover wild cards on the list, then rewrites it as the pure runs followed
	 * by all other hands. Over five wilds are first turned into wild-only three-card runs. A
	 * remaining three to five become one run of that length, and one or two are added to existing
	 * hands or left as singles.
	 */
	private void dealMoreWild(List<Hand> hands, int wildCount) {
		List<Hand> flushHands = new ArrayList<>();
		List<Hand> doneHands = new ArrayList<>();
		for (Hand hand : hands) {
			if (hand.isUseWild() || !hand.getType().isSquence()) {
				doneHands.add(hand);
			} else {
				flushHands.add(hand);
			}
		}
		// Seven wilds give one three-card run here, then the four left become a four-card run
		// below.
		while (wildCount > 5) {
			ArrayList<Suit> suits = new ArrayList<>(Arrays.asList(Suit.values()).subList(0, 3));
			doneHands.add(new Hand(HandType.SEQUENCE_3, Rank.TWO, suits, true));
			wildCount -= 3;
		}
		// After this step wildCount is at most 2.
		if (wildCount >= 3) {
			List<Suit> suits = new ArrayList<>(wildCount);
			for (int i = 0; i < wildCount; i++) {
				suits.add(Suit.CLUB);
			}
			if (wildCount == 3) {
				doneHands.add(new Hand(HandType.SEQUENCE_3, Rank.TWO, suits, true));
			} else if (wildCount == 4) {
				doneHands.add(new Hand(HandType.SEQUENCE_4, Rank.TWO, suits, true));
			} else {
				doneHands.add(new Hand(HandType.SEQUENCE_5, Rank.TWO, suits, true));
			}
			wildCount = 0;
		}
		// Up to three single-wild extensions are tried on the hands that are not pure runs first.
		if (wildCount > 0) {
			for (int i = 0; i < 3; i++) {
				wildCount = addFinishWithWild(doneHands, wildCount);
				if (wildCount == 0) {
					break;
				}
			}
		}
		if (wildCount > 0) {
			for (int i = 0; i < 3; i++) {
				// Pure runs are extended only while that list holds more than one hand.
				if (flushHands.size() > 1) {
					wildCount = addFinishWithWild(flushHands, wildCount);
					if (wildCount == 0) {
						break;
					}
				}
			}
		}
		// Wilds with no hand to join are kept as a SOLO or PAIR keyed TWO.
		if (wildCount > 0) {
			List<Suit> suits = new ArrayList<>();
			for (int i = 0; i < wildCount; i++) {
				suits.add(Suit.values()[i]);
			}
			if (wildCount == 1) {
				doneHands.add(new Hand(HandType.SOLO, Rank.TWO, suits, true));
			} else if (wildCount == 2) {
				doneHands.add(new Hand(HandType.PAIR, Rank.TWO, suits, true));
			} else {
				for (int i = 0; i < wildCount; i++) {
					doneHands.add(new Hand(HandType.SOLO, Rank.TWO, new ArrayList<>(suits), true));
				}
			}
		}
		// The caller's list is replaced in place, so the summary built from it sees the new hands.
		hands.clear();
		hands.addAll(flushHands);
		hands.addAll(doneHands);
	}

	/**
	 * Adds one wild to the first hand in list order that is a run or a SET_3 and returns the
	 * reduced count, or the count unchanged if none qualifies.
	 */
	public int addFinishWithWild(List<Hand> hands, int wildCount) {
		for (Hand hand : hands) {
			// The method returns right after each remove, so the for-each loop never continues
			// over the changed list.
			if (hand.getType() == HandType.SEQUENCE_3) {
				wildCount--;
				hands.remove(hand);
				List<Suit> suits = new ArrayList<>();
				for (int i = 0; i < HandType.SEQUENCE_4.size(); i++) {
					suits.add(hand.getSuits().get(0));
				}
				// A QUEEN-keyed run cannot grow upward, so the four-card run is keyed JACK with
				// the wild below.
				if (hand.getKey() == Rank.QUEEN) {
					hands.add(new Hand(HandType.SEQUENCE_4, Rank.JACK, suits, true));
				} else {
					hands.add(new Hand(HandType.SEQUENCE_4, hand.getKey(), suits, true));
				}
				return wildCount;
			} else if (hand.getType() == HandType.SEQUENCE_4) {
				List<Suit> suits = new ArrayList<>();
				for (int i = 0; i < HandType.SEQUENCE_5.size(); i++) {
					suits.add(hand.getSuits().get(0));
				}
				wildCount--;
				hands.remove(hand);
				// Likewise a JACK-keyed four-card run becomes a TEN-keyed five-card run.
				if (hand.getKey() == Rank.JACK) {
					hands.add(new Hand(HandType.SEQUENCE_5, Rank.TEN, suits, true));
				} else {
					hands.add(new Hand(HandType.SEQUENCE_5, hand.getKey(), suits, true));
				}
				return wildCount;
			} else if (hand.getType() == HandType.SEQUENCE_5) {
				List<Suit> suits = new ArrayList<>();
				for (int i = 0; i < HandType.SEQUENCE_3.size(); i++) {
					suits.add(hand.getSuits().get(0));
				}
				wildCount--;
				hands.remove(hand);
				// An ACE-keyed five-card run wraps, so the halves are keyed ACE and FOUR.
				if (hand.getKey() == Rank.ACE) {
					hands.add(new Hand(HandType.SEQUENCE_3, Rank.ACE, suits, hand.isUseWild()));
					hands.add(new Hand(HandType.SEQUENCE_3, Rank.FOUR, suits, true));
				} else if (hand.getKey() == Rank.TEN) {
					hands.add(new Hand(HandType.SEQUENCE_3, Rank.NINE, suits, true));
					hands.add(new Hand(HandType.SEQUENCE_3, Rank.QUEEN, suits, hand.isUseWild()));
				} else {
					hands.add(new Hand(HandType.SEQUENCE_3, hand.getKey(), suits, hand.isUseWild()));
					hands.add(new Hand(HandType.SEQUENCE_3, Rank.values()[hand.getKey().ordinal() + 3], suits, true));
				}
				return wildCount;
			} else if (hand.getType() == HandType.SET_3) {
				List<Suit> suits = new ArrayList<>();
				for (int i = 0; i < HandType.SET_4.size(); i++) {
					suits.add(Suit.values()[i]);
				}
				wildCount--;
				hands.remove(hand);
				hands.add(new Hand(HandType.SET_4, hand.getKey(), suits, true));
				return wildCount;
			}
		}
		return wildCount;
	}

	/**
	 * Removes a hand's cards from the count matrix; each card the matrix lacks is charged to a
	 * wild card instead. JOKER counts are drained suit row by suit row first, then wild-rank
	 * counts. For example, a hearts five-card run from FIVE with no hearts 6 takes 5, 7, 8 and 9,
	 * then one JOKER from the first row that has one.
	 */
	private void subHand(int[][] cardsNum, Hand hand, Rank wildRank) {
		int subWildCount = 0;
		if (hand.getType().isSquence() || hand.getType() == HandType.LIANZHANG) {
			int suitInt = hand.getSuits().get(0).ordinal();
			// An ACE key takes the ACE and then the lowest size() - 1 rank indexes of the suit.
			if (hand.getKey() == Rank.ACE) {
				if (cardsNum[suitInt][hand.getKey().ordinal()] > 0) {
					cardsNum[suitInt][hand.getKey().ordinal()]--;
				} else {
					subWildCount++;
				}
				for (int i = 0; i < hand.getType().size() - 1; i++) {
					if (cardsNum[suitInt][i] > 0) {
						cardsNum[suitInt][i]--;
					} else {
						subWildCount++;
					}
				}
			} else {
				for (int i = 0; i < hand.getType().size(); i++) {
					if (cardsNum[suitInt][hand.getKey().ordinal() + i] > 0) {
						cardsNum[suitInt][hand.getKey().ordinal() + i]--;
					} else {
						subWildCount++;
					}
				}
			}
		} else if (hand.getType().isSet() || (hand.getType() == HandType.PAIR)) {
			// Set-like hands take one card of the key rank from each listed suit.
			for (Suit suit : hand.getSuits()) {
				if (cardsNum[suit.ordinal()][hand.getKey().ordinal()] > 0) {
					cardsNum[suit.ordinal()][hand.getKey().ordinal()]--;
				} else {
					subWildCount++;
				}
			}
		} else if (hand.getType() == HandType.KANZHANG) {
			int suitInt = hand.getSuits().get(0).ordinal();
			if (hand.getKey() == Rank.ACE) {
				if (cardsNum[suitInt][hand.getKey().ordinal()] > 0) {
					cardsNum[suitInt][hand.getKey().ordinal()]--;
				} else {
					subWildCount++;
				}
				if (cardsNum[suitInt][Rank.THREE.ordinal()] > 0) {
					cardsNum[suitInt][Rank.THREE.ordinal()]--;
				} else {
					subWildCount++;
				}
			} else {
				// For a non-ACE gap pair, absent cards are not charged to any wild.
				if (cardsNum[suitInt][hand.getKey().ordinal()] > 0) {
					cardsNum[suitInt][hand.getKey().ordinal()]--;
				}
				if (cardsNum[suitInt][hand.getKey().ordinal() + 2] > 0) {
					cardsNum[suitInt][hand.getKey().ordinal() + 2]--;
				}
			}
		} else if (hand.getType() == HandType.SOLO) {
			// A SOLO is removed only if present, with no wild charged.
			int suitInt = hand.getSuits().get(0).ordinal();
			if (cardsNum[suitInt][hand.getKey().ordinal()] > 0) {
				cardsNum[suitInt][hand.getKey().ordinal()]--;
			}
		}
		if (subWildCount > 0) {
			for (int i = 0; i < 4; i++) {
				if (cardsNum[i][Rank.JOKER.ordinal()] >= subWildCount) {
					cardsNum[i][Rank.JOKER.ordinal()] -= subWildCount;
					return;
				} else {
					subWildCount -= cardsNum[i][Rank.JOKER.ordinal()];
					cardsNum[i][Rank.JOKER.ordinal()] = 0;
				}
			}
			// Wild-rank cards are used once the JOKERs are exhausted; any shortfall after both
			// passes is dropped.
			for (int i = 0; i < 4; i++) {
				if (cardsNum[i][wildRank.ordinal()] >= subWildCount) {
					cardsNum[i][wildRank.ordinal()] -= subWildCount;
					return;
				} else {
					subWildCount -= cardsNum[i][wildRank.ordinal()];
					cardsNum[i][wildRank.ordinal()] = 0;
				}
			}
		}
	}

	public static void main(String[] args) {
	}

}
