package net.bravatra.library.utils;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 执行shell命令。
 */
public class ShellUtils {
    private static ShellUtils instance;

    public static synchronized ShellUtils getInstance() {
        if (instance == null) {
            instance = new ShellUtils();
        }
        return instance;
    }

    /** 在sh中执行命令，返回退出码；无法执行时返回-1。 */
    public int execute(String command) {
        try {
            Process process = Runtime.getRuntime().exec("sh");
            DataOutputStream out = new DataOutputStream(process.getOutputStream());
            out.writeBytes(command);
            out.writeBytes("exit\n");
            out.flush();
            out.close();
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            return -1;
        }
    }
}
