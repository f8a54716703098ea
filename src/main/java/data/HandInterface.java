/*
 * Extends Comparable<Hand> with integer constants that are all zero.
 */
package data;

public interface HandInterface  extends Comparable<Hand> {
    int SOLO = 0, LIANZHANG = 0, KANZHANG = 0, PAIR=0;
    int SET = 0, SEQUENCE = 0;
}
