/*
 * A thread that runs one named operation (get, put, putget or putgetremove) against a shared Map a
 * fixed number of times; any other name makes run return without touching the map. Keys are built
 * as "key" plus i % 100, so a worker touches at most 100 distinct keys.
 */
package com.fenrerix.perf.util;

import java.util.Map;

class WorkerThread extends Thread {
    Map map;
    String op;
    int iterations;

    public WorkerThread(Map map, String op, int iterations) {
        this.map = map;
        this.op = op;
        this.iterations = iterations;
    }

    public void run() {
        if (op.equals("get")) {
            for (int i = 0; i < iterations; i++) {
                // Every get reads the same key, the one the get tests preload.
                map.get("key");
            }
        } else if (op.equals("put")) {
            for (int i = 0; i < iterations; i++) {
                map.put("key" + (i % 100), "value");
            }
        } else if (op.equals("putget")) {
            for (int i = 0; i < iterations; i++) {
                String key = "key" + (i % 100);
                map.put(key, "value");
                map.get(key);
            }
        } else if (op.equals("putgetremove")) {
            for (int i = 0; i < iterations; i++) {
                String key = "key" + (i % 100);
                map.put(key, "value");
                map.get(key);
                map.remove(key);
            }
        }
    }
}
