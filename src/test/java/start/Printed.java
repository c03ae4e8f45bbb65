package start;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Host side: takes what is printed on System.out while open (the native stand-ins print there),
 * still showing it.
 */
public final class Printed implements AutoCloseable {
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream taken = new ByteArrayOutputStream();

    public Printed() {
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                taken.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                taken.write(b, off, len);
            }
        }, true));
    }

    /** Whether a line printed so far is exactly line. */
    public boolean has(String line) {
        return count(line) > 0;
    }

    /** How many lines printed so far are exactly line. */
    public int count(String line) {
        int n = 0;
        for (String l : taken.toString(StandardCharsets.UTF_8).split("\\r?\\n")) {
            if (l.equals(line)) {
                n++;
            }
        }
        return n;
    }

    /** The last line printed so far that starts with prefix, or null. */
    public String last(String prefix) {
        String found = null;
        for (String l : taken.toString(StandardCharsets.UTF_8).split("\\r?\\n")) {
            if (l.startsWith(prefix)) {
                found = l;
            }
        }
        return found;
    }

    @Override
    public void close() {
        System.setOut(out);
    }
}
