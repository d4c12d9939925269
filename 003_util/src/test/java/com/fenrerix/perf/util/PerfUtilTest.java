/*
 * Runs the TestAll suite as a nested check, then tests FastReadSyncMap under concurrent puts and
 * both tokenizers on edge-case input.
 */
package com.fenrerix.perf.util;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;
import junit.framework.TestResult;

public class PerfUtilTest extends TestCase {

    public void testAllSuitesPass() {
        final TestResult result = new TestResult();
        // Results are collected in a TestResult instead of being thrown, so the test needs no
        // errors, no failures and at least one run.
        TestAll.suite().run(result);
        assertEquals(0, result.errorCount());
        assertEquals(0, result.failureCount());
        assertTrue(result.runCount() > 0);
    }

    public void testFastReadSyncMapKeepsConcurrentPuts() throws Exception {
        final Map map = new FastReadSyncMap(new HashMap());
        final Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Offsets 0, 1000, 2000 and 3000 give each thread its own keys, so any lost put shows
            // up as a size below 4000; key3999 comes from thread 3 when i is 999.
            final int offset = t * 1000;
            threads[t] = new Thread() {
                public void run() {
                    for (int i = 0; i < 1000; i++) map.put("key" + (offset + i), "value" + (offset + i));
                }
            };
            threads[t].start();
        }
        for (int t = 0; t < threads.length; t++) threads[t].join();
        assertEquals(4000, map.size());
        assertEquals(4000, map.entrySet().size());
        assertTrue(map.keySet().contains("key0"));
        assertEquals("value3999", map.get("key3999"));
    }

    public void testTokenizersGiveNoTokenForEmptyOrDelimitersOnly() {
        final String[] texts = {"", " ", "   "};
        for (int i = 0; i < texts.length; i++) {
            final FastStringTokenizer fst = new FastStringTokenizer(texts[i]);
            assertEquals(0, fst.countTokens());
            assertFalse(fst.hasMoreTokens());
        }
        // "   " is left out because every delimiter ends a token: after the leading one is
        // skipped, pos is 1 of 3, so tokens still remain.
        final String[] singles = {"", " "};
        for (int i = 0; i < singles.length; i++) {
            final SingleDelimiterStringTokenizer sst = new SingleDelimiterStringTokenizer(singles[i]);
            assertEquals(0, sst.countTokens());
            assertFalse(sst.hasMoreTokens());
        }
    }

    public void testFastStringTokenizerSplitsOnDelimiterGivenToInit() {
        final FastStringTokenizer st = new FastStringTokenizer("x y");
        // init replaces both the text and the delimiter, so the space now belongs to a token; the
        // leading, doubled and trailing commas are skipped, giving "a b" and "c".
        st.init(",a b,,c,", ',');
        assertEquals(2, st.countTokens());
        assertEquals("a b", st.nextToken());
        assertEquals("c", st.nextToken());
        assertFalse(st.hasMoreTokens());
    }
}
