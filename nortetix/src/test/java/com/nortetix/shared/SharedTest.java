package com.nortetix.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class SharedTest {

    /** Waits (on the event thread) for an error dialog to show, closes it and gives its title and message. */
    private static CompletableFuture<String> closeNextDialog() {
        CompletableFuture<String> result = new CompletableFuture<String>();
        // Polls every 50 ms. A Swing Timer runs its listener on the event thread, so the dialog is
        // read and disposed there.
        Timer timer = new Timer(50, null);
        timer.addActionListener(event -> {
            for (Window each : Window.getWindows()) {
                if (each instanceof JDialog && each.isShowing()) {
                    JDialog dialog = (JDialog) each;
                    // Expects the dialog's first component to be a JOptionPane whose message is a
                    // JLabel; otherwise these casts fail.
                    JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                    result.complete(dialog.getTitle() + ": " + ((JLabel) pane.getMessage()).getText());
                    dialog.dispose();
                    timer.stop();
                }
            }
        });
        timer.start();
        return result;
    }

    @Test
    void exceptionsInTheirChains() {
        IOException root = new IOException("disk");
        Exception chain = new IllegalStateException("outer", new SQLException("middle", root));
        // The root cause is the last exception in the chain.
        assertSame(root, ExceptionUtils.getRootCause(chain));
        assertSame(root, ExceptionUtils.findInChain(chain, IOException.class));
        // The search starts at the exception itself and returns the first one assignable to the
        // type, so Exception matches the outer one.
        assertSame(chain, ExceptionUtils.findInChain(chain, Exception.class));
        assertSame(chain.getCause(), ExceptionUtils.findInChain(chain, SQLException.class));
        assertNull(ExceptionUtils.findInChain(chain, ClassNotFoundException.class));
        // A checked exception comes back wrapped in a RuntimeException, while an unchecked one is
        // rethrown as it is.
        assertSame(root, assertThrows(RuntimeException.class, () -> ExceptionUtils.rethrowUnchecked(root)).getCause());
        assertSame(chain, assertThrows(IllegalStateException.class, () -> ExceptionUtils.rethrowUnchecked(chain)));
    }

    @Test
    void errorDialogs() throws Exception {
        CompletableFuture<String> shown = closeNextDialog();
        ExceptionUtils.reportException(null, "Disk <full>\nat /tmp", "Oops", new IOException());
        // The message is HTML-escaped, including "/", and newlines become <br>. The title given
        // becomes the dialog title.
        assertEquals("Oops: <html>Disk &lt;full&gt;<br>at &#47;tmp</html>", shown.get(10, TimeUnit.SECONDS));
        // the default handler for uncaught exceptions logs the error and shows it
        StringBuilder logged = new StringBuilder();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.append(record.getLevel()).append(' ').append(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger.getLogger(ExceptionUtils.class.getName()).addHandler(handler);
        shown = closeNextDialog();
        ExceptionUtils.defaultExceptionHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The handler sets no title, which prints as "null". The message is "Uncaught exception: "
        // followed by the exception's toString.
        assertEquals("null: <html>Uncaught exception: java.lang.IllegalStateException: boom</html>", shown.get(10, TimeUnit.SECONDS));
        assertEquals("SEVERE Uncaught exception: java.lang.IllegalStateException: boom", logged.toString());
        // Removed so later logging does not add to this builder.
        Logger.getLogger(ExceptionUtils.class.getName()).removeHandler(handler);
    }

    @Test
    void itemsGroupedByKeyInOrder() {
        Map<Character, List<String>> groups = new ListGrouper<Character, String>().group(
                List.of("apple", "bob", "x", "avocado", "cat").iterator(),
                word -> word.length() > 1 ? word.charAt(0) : null);
        // Items whose key is null, such as "x", are left out. Each group keeps its items in the
        // order given.
        assertEquals("{a=[apple, avocado], b=[bob], c=[cat]}", groups.toString());
    }

    @Test
    void timingSamplesPerAction() throws InterruptedException {
        PerformanceInfo.addSample("load", 100);
        PerformanceInfo.addSample("load", 300);
        PerformanceInfo.addSample("save", 7);
        PerformanceInfo load = PerformanceInfo.performanceInfoMap.get("load");
        // totalSum holds the number of samples here, 2, not their total.
        assertEquals(2, load.totalSum);
        assertEquals(400, load.movingSum);
        // the moving average moves three quarters of the way to each new sample
        assertEquals(250, load.exponentialMovingAvg);
        // the moving sum keeps the last 30 samples
        for (int i = 0; i < 30; i++) {
            PerformanceInfo.addSample("load", 10);
        }
        // Only the thirty 10s remain, so 30 × 10 = 300. The 100 and 300 have dropped out.
        assertEquals(300, load.movingSum);
        assertEquals(7, PerformanceInfo.performanceInfoMap.get("save").movingSum);
        // samples of new actions added on four threads at once all count
        Callable<Object> adder = () -> {
            // All four threads use the same 20,000 names, so each entry's first sample races
            // between threads. A count of 4 means no sample was lost while entries were being
            // created.
            for (int i = 0; i < 20_000; i++) PerformanceInfo.addSample("action" + i, 1);
            return null;
        };
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // invokeAll returns only after every task has finished, so the counts are complete when
        // read below.
        pool.invokeAll(Collections.nCopies(4, adder));
        pool.shutdown();
        for (int i = 0; i < 20_000; i++) {
            assertEquals(4, PerformanceInfo.performanceInfoMap.get("action" + i).totalSum);
        }
    }

    @Test
    void taskRetriedWithDoublingDelay() throws IOException {
        AtomicInteger calls = new AtomicInteger();
        long start = System.currentTimeMillis();
        String result = new Retry<IOException>(3, 20).doTask(() -> {
            if (calls.incrementAndGet() < 3) throw new IOException("glitch");
            return "done";
        }, IOException.class);
        assertEquals("done", result);
        assertEquals(3, calls.get());
        // Three tries mean two waits of 20 and then 40 ms, so at least 60 ms pass.
        assertTrue(System.currentTimeMillis() - start >= 60);
    }

    @Test
    void retryGivesUp() {
        AtomicInteger calls = new AtomicInteger();
        Retry<IOException> retry = new Retry<IOException>(2, 1);
        assertThrows(IOException.class, () -> retry.doTask(() -> { calls.incrementAndGet(); throw new IOException(); }, IOException.class));
        // Two retries plus the first call make 3 calls.
        assertEquals(3, calls.get());
        // other exceptions are not retried: unchecked ones pass as they are, checked ones wrapped
        assertThrows(IllegalStateException.class, () -> retry.doTask(() -> { calls.incrementAndGet(); throw new IllegalStateException(); }, IOException.class));
        assertInstanceOf(SQLException.class, assertThrows(RuntimeException.class,
                () -> retry.doTask(() -> { calls.incrementAndGet(); throw new SQLException(); }, IOException.class)).getCause());
        Retry<IOException> never = new Retry<IOException>(5, 1) {
            protected boolean shouldRetry(IOException e) { return false; }
        };
        assertThrows(IOException.class, () -> never.doTask(() -> { calls.incrementAndGet(); throw new IOException(); }, IOException.class));
        // The last three tasks each ran once (4, 5 and 6 calls), so neither other exceptions nor a
        // false shouldRetry lead to a retry.
        assertEquals(6, calls.get());
    }
}
