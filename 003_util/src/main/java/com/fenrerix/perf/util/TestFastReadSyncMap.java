/*
 * Checks FastReadSyncMap's basic put, get and remove over a HashMap, then times 100 concurrent
 * WorkerThreads doing gets or puts against FastReadSyncMap, a plain HashMap and
 * Collections.synchronizedMap. Each timing test first builds all workers, then starts them, then
 * joins them, so the printed time is measured from just before the first start until the last
 * worker ends. The timing tests only print and assert nothing, so they pass whatever the numbers
 * are. The shared iterations field sets the per-thread loop count, and the put tests use one
 * hundredth of it.
 */
package com.fenrerix.perf.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestFastReadSyncMap extends TestCase {

    public static String vcid = "$Id: TestFastReadSyncMap.java,v 1.2 2002/01/15 23:54:18 devuser Exp $";
    /**
     * Per-worker loop count for the get tests: 100000 × 100 threads gives 10,000,000 gets per
     * test; put tests divide it by 100, so each worker does 1000 puts.
     */
    private int iterations = 100000;

    public TestFastReadSyncMap(String name) {
        super(name);
    }

    public void testPutGet() throws Exception {
        // Each test builds its own map, so no state leaks from one test to another.
        Map map = new FastReadSyncMap(new HashMap());
        map.put("key", "value");
        assertTrue("Get after put failed", "value".equals(map.get("key")));
    }

    public void testPutRemove() throws Exception {
        Map map = new FastReadSyncMap(new HashMap());
        map.put("key", "value");
        assertTrue("Remove after put failed", "value".equals(map.remove("key")));
        // Removal is checked both with get and with containsKey, because a null from get alone
        // cannot tell an absent key from a key mapped to null.
        assertTrue("Value still in map after remove, test with get", null == map.get("key"));
        assertTrue("Value still in map after remove, test with containsKey", !map.containsKey("key"));
    }

    public void testFastReadSyncMapGetPerf() throws Exception {
        final int t = 100;
        Map frmap = new FastReadSyncMap(new HashMap());
        // Preloads the single key the get workers read, so every get in the timed loop finds an
        // entry.
        frmap.put("key", "value");
        WorkerThread[] workers = new WorkerThread[t];
        for (int i = 0; i < t; i++) {
            workers[i] = new WorkerThread(frmap, "get", iterations);
        }

        // The clock starts after all workers are constructed, so construction is excluded but
        // thread start-up is included.
        long start = System.currentTimeMillis();
        for (int i = 0; i < t; i++) {
            workers[i].start();
        }

        // Joins each worker in turn; the elapsed time is read only after the last one has
        // finished.
        for (int i = 0; i < t; i++) {
            workers[i].join();
        }
        System.out.println("FastReadSyncMap get() Performance: " + (System.currentTimeMillis() - start) + " ms");
    }

    public void testHashMapGetPerf() throws Exception {
        final int t = 100;
        Map hmap = new HashMap();
        hmap.put("key", "value");
        WorkerThread[] workers = new WorkerThread[t];
        for (int i = 0; i < t; i++) {
            workers[i] = new WorkerThread(hmap, "get", iterations);
        }

        long start = System.currentTimeMillis();
        for (int i = 0; i < t; i++) {
            workers[i].start();
        }

        for (int i = 0; i < t; i++) {
            workers[i].join();
        }
        System.out.println("HashMap get() Performance: " + (System.currentTimeMillis() - start) + " ms");
    }


    public void testSyncHashMapGetPerf() throws Exception {
        final int t = 100;
        // synchronizedMap guards every call with one lock, giving the locked baseline to compare
        // FastReadSyncMap against.
        Map hmap = Collections.synchronizedMap(new HashMap());
        hmap.put("key", "value");
        WorkerThread[] workers = new WorkerThread[t];
        for (int i = 0; i < t; i++) {
            workers[i] = new WorkerThread(hmap, "get", iterations);
        }

        long start = System.currentTimeMillis();
        for (int i = 0; i < t; i++) {
            workers[i].start();
        }

        for (int i = 0; i < t; i++) {
            workers[i].join();
        }
        System.out.println("synchronized HashMap get() Performance: " + (System.currentTimeMillis() - start) + " ms");
    }


    public void testFastReadSyncMapPutPerf() throws Exception {
        final int t = 100;
        Map frmap = new FastReadSyncMap(new HashMap());
        WorkerThread[] workers = new WorkerThread[t];
        for (int i = 0; i < t; i++) {
            // Put workers cycle through the keys key0 to key99, so the map never holds more than
            // 100 entries however many puts run.
            workers[i] = new WorkerThread(frmap, "put", iterations / 100);
        }

        long start = System.currentTimeMillis();
        for (int i = 0; i < t; i++) {
            workers[i].start();
        }

        for (int i = 0; i < t; i++) {
            workers[i].join();
        }
        System.out.println("FastReadSyncMap put() Performance: " + (System.currentTimeMillis() - start) + " ms");
    }


    public void testHashMapPutPerf() throws Exception {
        final int t = 100;
        Map hmap = new HashMap();
        WorkerThread[] workers = new WorkerThread[t];
        for (int i = 0; i < t; i++) {
            workers[i] = new WorkerThread(hmap, "put", iterations / 100);
        }

        long start = System.currentTimeMillis();
        for (int i = 0; i < t; i++) {
            workers[i].start();
        }

        for (int i = 0; i < t; i++) {
            workers[i].join();
        }
        System.out.println("HashMap put() Performance: " + (System.currentTimeMillis() - start) + " ms");
    }


    public void testSyncHashMapPutPerf() throws Exception {
        final int t = 100;
        Map hmap = Collections.synchronizedMap(new HashMap());
        WorkerThread[] workers = new WorkerThread[t];
        for (int i = 0; i < t; i++) {
            workers[i] = new WorkerThread(hmap, "put", iterations / 100);
        }

        long start = System.currentTimeMillis();
        for (int i = 0; i < t; i++) {
            workers[i].start();
        }

        for (int i = 0; i < t; i++) {
            workers[i].join();
        }
        System.out.println("synchronized HashMap put() Performance: " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * Each of the 100 workers does 100000 rounds of put, get and remove on the keys key0 to key99,
     * all on one shared map.
     */
    public void testHashMapPutGetRemovePerf() throws Exception {
        final int t = 100;
        Map map = new HashMap();
        WorkerThread[] workers = new WorkerThread[t];
        for (int i = 0; i < t; i++) {
            workers[i] = new WorkerThread(map, "putgetremove", iterations);
        }

        long start = System.currentTimeMillis();
        for (int i = 0; i < t; i++) {
            workers[i].start();
        }

        for (int i = 0; i < t; i++) {
            workers[i].join();
        }
        System.out.println("HashMap putgetremove() Performance: " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * JUnit builds this suite by reflection from every public method whose name starts with test.
     */
    public static TestSuite suite() {
        return new TestSuite(TestFastReadSyncMap.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

}
