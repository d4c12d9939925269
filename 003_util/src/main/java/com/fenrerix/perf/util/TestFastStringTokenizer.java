/*
 * Checks that FastStringTokenizer splits on runs of spaces and skips leading and trailing spaces,
 * and that countTokens reports how many tokens remain after each nextToken. It then times the
 * tokenizer against java.util.StringTokenizer on a large random string. The correctness tests use
 * the one-argument constructor; the timing test reuses one no-argument instance, resetting it with
 * init(str, ' ') on each pass.
 */
package com.fenrerix.perf.util;

import java.util.Random;
import java.util.StringTokenizer;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestFastStringTokenizer extends TestCase {

    public static String vcid = "$Id: TestFastStringTokenizer.java,v 1.2 2002/01/15 23:54:18 devuser Exp $";

    public TestFastStringTokenizer(String name) {
        super(name);
    }

    public void testMultipleDelims() {
        // The input has a leading space and runs of three spaces; expecting exactly t, ttt, t
        // means consecutive delimiters must yield no empty tokens.
        final FastStringTokenizer st = new FastStringTokenizer(" t   ttt   t");
        assertTrue(st.countTokens() == 3);
        assertTrue(st.hasMoreTokens());
        assertTrue(st.nextToken().equals("t"));
        // countTokens counts only what is left, so it falls 3, 2, 1, 0 as tokens are taken.
        assertTrue(st.countTokens() == 2);
        assertTrue(st.hasMoreTokens());
        assertTrue(st.nextToken().equals("ttt"));
        assertTrue(st.countTokens() == 1);
        assertTrue(st.hasMoreTokens());
        assertTrue(st.nextToken().equals("t"));
        assertTrue(st.countTokens() == 0);
        assertTrue(!st.hasMoreTokens());
    }

    public void testLeadingDelim() {
        final FastStringTokenizer st = new FastStringTokenizer(" t");
        assertTrue(st.countTokens() == 1);
        assertTrue(st.hasMoreTokens());
        assertTrue(st.nextToken().equals("t"));
        assertTrue(st.countTokens() == 0);
        assertTrue(!st.hasMoreTokens());
    }

    public void testTrailingDelim() {
        final FastStringTokenizer st = new FastStringTokenizer("t  ");
        assertTrue(st.countTokens() == 1);
        assertTrue(st.hasMoreTokens());
        assertTrue(st.nextToken().equals("t"));
        assertTrue(st.countTokens() == 0);
        assertTrue(!st.hasMoreTokens());
    }


    public void testPerformance() {
        // 500 × 10240 gives a 5,120,000-character string.
        final int blocksize = 500 * 10240;
        Random rnd = new Random();
        StringBuffer sb = new StringBuffer(blocksize);
        int r = 0;
        int count = 0;
        for (int i = 0; i < blocksize; i++) {
            // r holds the index of the next space; index 0 is always a space, and nextInt(3) + i +
            // 1 puts the next one 1 to 3 places later, so runs of adjacent spaces do occur; count
            // tallies spaces written.
            if (i == r) {
                sb.append(' ');
                r = rnd.nextInt(3) + i + 1;
                count++;
            } else {
                sb.append('a');
            }
        }
        System.out.println("Tokens: " + (count));
        final String str = sb.toString();
        long start = System.currentTimeMillis();
        FastStringTokenizer fst = new FastStringTokenizer();
        // Ten passes over the same string with one reused tokenizer; init restarts it and each
        // pass consumes every token.
        for (int i = 0; i < 10; i++) {
            fst.init(str, ' ');
            while (fst.hasMoreTokens()) fst.nextToken();
        }
        System.out.println();
        System.out.println("FastStringTokenizer Performance: " + (System.currentTimeMillis() - start) + " ms");
        start = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            // A new StringTokenizer on " " per pass gives the library comparison over the same ten
            // passes.
            StringTokenizer st = new StringTokenizer(str, " ");
            while (st.hasMoreTokens()) st.nextToken();
            st = null;
        }
        System.out.println();
        System.out.println("StringTokenizer Performance: " + (System.currentTimeMillis() - start) + " ms");
    }

    public static TestSuite suite() {
        return new TestSuite(TestFastStringTokenizer.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

}
