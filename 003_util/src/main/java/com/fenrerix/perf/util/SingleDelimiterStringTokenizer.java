package com.fenrerix.perf.util;

import java.util.NoSuchElementException;

/**
 * A reusable tokenizer for text whose delimiters stand single: each delimiter
 * ends a token, so no run of delimiters has to be skipped. A leading or
 * trailing delimiter gives no empty token.
 */
public class SingleDelimiterStringTokenizer {

    private String str;
    private char delim;
    private int pos;
    private int len;

    public SingleDelimiterStringTokenizer() {
    }

    public SingleDelimiterStringTokenizer(String str) {
        init(str, ' ');
    }

    public void init(String str, char delim) {
        this.str = str;
        this.delim = delim;
        this.len = str.length();
        // Only one leading delimiter is skipped; for "  a" the next token is an empty string.
        this.pos = (len > 0 && str.charAt(0) == delim) ? 1 : 0;
    }

    public boolean hasMoreTokens() {
        return pos < len;
    }

    public String nextToken() {
        if (pos >= len) throw new NoSuchElementException();
        int end = str.indexOf(delim, pos);
        if (end == -1) end = len;
        final String token = str.substring(pos, end);
        // A trailing delimiter leaves pos at len, so it gives no empty token; "a,,b" gives "a", ""
        // and "b".
        pos = end + 1;
        return token;
    }

    /**
     * @return the number of tokens still to come
     */
    public int countTokens() {
        // One token for the text left, plus one per delimiter before the last character; "a,b,"
        // gives 1 + 1 = 2.
        int count = pos < len ? 1 : 0;
        for (int i = pos; i < len - 1; i++) {
            if (str.charAt(i) == delim) count++;
        }
        return count;
    }
}
