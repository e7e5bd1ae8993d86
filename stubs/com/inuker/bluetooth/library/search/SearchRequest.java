package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for BluetoothKit 1.4's search request: the scan tasks, run one after another (LE scans
 * and classic discoveries, each for a number of milliseconds). Built with {@link a_2}.
 */
public class SearchRequest {

    final List<Task> tasks;

    private SearchRequest(List<Task> tasks) {
        this.tasks = Collections.unmodifiableList(new ArrayList<>(tasks));
    }

    static final class Task {
        final boolean classic;
        final int duration;

        Task(boolean classic, int duration) {
            this.classic = classic;
            this.duration = duration;
        }
    }

    /**
     * The request builder.
     */
    public static class a_2 {

        private final List<Task> tasks = new ArrayList<>();

        /**
         * Adds an LE scan of the given length, repeated the given number of times.
         */
        public a_2 a(int duration, int times) {
            for (int i = 0; i < times; i++) {
                a(duration);
            }
            return this;
        }

        /**
         * Adds one LE scan of the given length.
         */
        public a_2 a(int duration) {
            tasks.add(new Task(false, duration));
            return this;
        }

        /**
         * Adds one classic discovery of the given length.
         */
        public a_2 b(int duration) {
            tasks.add(new Task(true, duration));
            return this;
        }

        public SearchRequest a() {
            return new SearchRequest(tasks);
        }
    }
}
