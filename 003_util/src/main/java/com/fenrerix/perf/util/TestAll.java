package com.fenrerix.perf.util;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestAll {

    public static String vcid = "$Id: TestAll.java,v 1.1 2002/01/15 23:54:18 devuser Exp $";
    
    public static TestSuite suite() {
        final TestSuite suite = new TestSuite();
        suite.addTestSuite(fastReadSyncMapTestClass == null ? (fastReadSyncMapTestClass = classForName("com.fenrerix.perf.util.TestFastReadSyncMap")) : fastReadSyncMapTestClass);
        suite.addTestSuite(fastStringTokenizerTestClass == null ? (fastStringTokenizerTestClass = classForName("com.fenrerix.perf.util.TestFastStringTokenizer")) : fastStringTokenizerTestClass);
        suite.addTestSuite(singleDelimiterStringTokenizerTestClass == null ? (singleDelimiterStringTokenizerTestClass = classForName("com.fenrerix.perf.util.TestSingleDelimiterStringTokenizer")) : singleDelimiterStringTokenizerTestClass);
        return suite;
    }

    static Class fastReadSyncMapTestClass;
    static Class fastStringTokenizerTestClass;
    static Class singleDelimiterStringTokenizerTestClass;

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
