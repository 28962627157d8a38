package net.bravatra.library.filter;

/**
 * A stdout filter for handling stdout of some command, be aware that this
 * filter should return true when the line of stdout that should be filtered
 * out.
 *
 */
public interface IStdoutFilter<T> {
    /**
     * A filter to filter some stdout.
     *
     * @param stdout
     * @return True if the stdout line should be filtered out.
     */
    boolean filter(T stdout);

    /**
     * Do something with filtered stdout line.
     */
    T handle();
}
