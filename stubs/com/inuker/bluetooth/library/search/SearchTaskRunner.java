package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.a.b_2;

import java.util.List;

/**
 * Part of the BluetoothKit stand-in: runs the tasks of one search request in turn on the LE and
 * classic searchers, each for its time, and reports to the search response on the main thread:
 * started once, every device found, stopped after the last task, canceled when the caller stops.
 */
public class SearchTaskRunner implements com.inuker.bluetooth.library.search.c.a_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SearchRequest.Task> tasks;
    private final com.inuker.bluetooth.library.search.c.b_2 response;
    private int next;
    private e searcher;
    private boolean done;

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            if (searcher != null) {
                searcher.b();
            }
        }
    };

    public SearchTaskRunner(SearchRequest request, com.inuker.bluetooth.library.search.c.b_2 response) {
        this.tasks = request.tasks;
        this.response = response;
    }

    public void start() {
        response.a();
        runNext();
    }

    /**
     * Stops the search. With report false (a new search replaces this one) the response hears
     * nothing more of it.
     */
    public void cancel(boolean report) {
        if (done) {
            return;
        }
        if (!report) {
            done = true;
        }
        handler.removeCallbacks(endTask);
        e current = searcher;
        searcher = null;
        if (current != null) {
            current.a();
        } else {
            c();
        }
    }

    private void runNext() {
        if (done) {
            return;
        }
        BluetoothAdapter adapter = b_2.g();
        if (next >= tasks.size() || adapter == null || !adapter.isEnabled()) {
            done = true;
            searcher = null;
            response.b();
            return;
        }
        SearchRequest.Task task = tasks.get(next++);
        searcher = task.classic
                ? com.inuker.bluetooth.library.search.a.a_2.c()
                : com.inuker.bluetooth.library.search.b.a_2.c();
        try {
            searcher.a(this);
        } catch (RuntimeException e) {
            com.inuker.bluetooth.library.a.a_2.a(e);
        }
        handler.postDelayed(endTask, task.duration);
    }

    @Override
    public void a() {
        // Each task starts here; the search's start was reported once.
    }

    @Override
    public void a(final SearchResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    response.a(result);
                }
            }
        });
    }

    @Override
    public void b() {
        searcher = null;
        runNext();
    }

    @Override
    public void c() {
        if (done) {
            return;
        }
        done = true;
        response.c();
    }
}
