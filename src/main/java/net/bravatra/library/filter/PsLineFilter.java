/*
 * Drops empty lines and USER header lines of ps output, and yields the second column of every
 * other line.
 */
package net.bravatra.library.filter;

/**
 * 过滤掉空行和USER开头的行，并且获取出第二列的内容
 */
public final class PsLineFilter extends AbstractLineFilter {

    @Override
    protected boolean lineFilter(String line) {
        if (line == null || "".endsWith(line) || line.startsWith("USER")) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public String handle() {
        String pid;
        try {
            // For example "root 123 1 ..." yields "123"; a line with one column, or a null line,
            // falls back to the raw line.
            pid = line.trim().split("\\s+")[1];
        } catch (Exception e) {
            pid = line;
        }
        return pid;
    }
}
