package com.fenrerix.perf.util;

import java.util.NoSuchElementException;

/**
 * A reusable tokenizer for a single delimiter char. A run of delimiters
 * counts as one; leading and trailing delimiters give no empty token.
 */
public class FastStringTokenizer {

    private String str;
    private char delim;
    private int pos;
    private int len;

    public FastStringTokenizer() {
    }

    public FastStringTokenizer(String str) {
        init(str, ' ');
    }

    /**
     * Resets all state, so one instance can tokenize many strings; str must not be null.
     */
    public void init(String str, char delim) {
        this.str = str;
        this.delim = delim;
        this.pos = 0;
        this.len = str.length();
    }

    public boolean hasMoreTokens() {
        while (pos < len && str.charAt(pos) == delim) pos++;
        return pos < len;
    }

    public String nextToken() {
        if (!hasMoreTokens()) throw new NoSuchElementException();
        final int start = pos;
        while (pos < len && str.charAt(pos) != delim) pos++;
        return str.substring(start, pos);
    }

    /**
     * @return the number of tokens still to come
     */
    public int countTokens() {
        int count = 0;
        boolean inToken = false;
        // Counts each token start, a non-delimiter after a delimiter or at pos; for ",a b,,c,"
        // with ',' that is 2.
        for (int i = pos; i < len; i++) {
            final boolean isDelim = str.charAt(i) == delim;
            if (!isDelim && !inToken) count++;
            inToken = !isDelim;
        }
        return count;
    }
}
