/*
 * Runs an operating-system command through one lazily created shared instance. It echoes the
 * command's merged output to standard output and returns its exit code.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 系统操作工具类
 * 
 */
public class SystemUtils {
    private SystemUtils() {
    }

    private static SystemUtils system = null;

    public static SystemUtils getSingleInstance() {
        if (system == null) {
            synchronized (SystemUtils.class) {
                if (system == null) {
                    system = new SystemUtils();
                }
            }
        }
        return system;
    }

    /**
     * 执行OS命令
     * 
     * @param cmd 命令
     * @return 命令的退出码，出现异常时为-1
     */
    public int runOSCommond(String cmd) {
        int rs = -1;
        BufferedReader in = null;
        try {
            // The command is split on runs of whitespace and run directly without a shell, so
            // quotes, pipes and redirections are passed as literal arguments; stderr is merged
            // into stdout.
            final Process process = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).start();
            in = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"));
            String line = null;
            // Output is read to the end before waiting, so the child cannot stall on a full pipe;
            // lines are decoded as GBK.
            while ((line = in.readLine()) != null) {
                System.out.println(line);
            }
            // waitFor returns the process's exit code, e.g. 0 for a normal successful run.
            rs = process.waitFor();
        } catch (Exception e) {
            // If this call returns instead of throwing, rs keeps -1; the reader is closed in
            // either case.
            Throw.throwException("运行操作系统命令时出现异常", e);
        } finally {
            Tool.IO.closeQuietly(in);
        }
        return rs;
    }
}
