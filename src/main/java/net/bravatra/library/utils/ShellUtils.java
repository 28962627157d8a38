package net.bravatra.library.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
            Process process = new ProcessBuilder("sh").redirectErrorStream(true).start();
            DataOutputStream out = new DataOutputStream(process.getOutputStream());
            out.writeBytes(command + "\n");
            out.writeBytes("exit\n");
            out.flush();
            out.close();
            InputStream in = process.getInputStream();
            byte[] buf = new byte[4096];
            while (in.read(buf) != -1) {
                // 丢弃输出
            }
            in.close();
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            return -1;
        }
    }
}
