/*
 * Groups the three test classes of this package into one JUnit suite, which main runs with the
 * text runner, so both the correctness checks and the timing tests run together.
 */
package com.fenrerix.perf.util;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestAll {

    public static String vcid = "$Id: TestAll.java,v 1.1 2002/01/15 23:54:18 devuser Exp $";
    
    public static TestSuite suite() {
        final TestSuite suite = new TestSuite();
        suite.addTestSuite(TestFastReadSyncMap.class);
        suite.addTestSuite(TestFastStringTokenizer.class);
        suite.addTestSuite(TestSingleDelimiterStringTokenizer.class);
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
