package net.bravatra.library.filter;

/**
 * A stdout filter for handling a single line.
 */
public abstract class AbstractLineFilter implements IStdoutFilter<String> {
    protected String line;

    @Override
    public boolean filter(String stdout) {
        // The line is stored before deciding, so handle() returns the last line even when it was
        // filtered out.
        line = stdout;
        return lineFilter(stdout);
    }

    /**
     * Return true when the line should be filtered out.
     */
    protected abstract boolean lineFilter(String line);

    @Override
    public String handle() {
        return line;
    }
}
