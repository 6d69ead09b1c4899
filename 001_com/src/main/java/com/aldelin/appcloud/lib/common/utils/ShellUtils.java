package com.aldelin.appcloud.lib.common.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 终端命令
 */
public class ShellUtils {

    /**
     * Holds only static helpers; the constructor throws even if reached by reflection.
     */
    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 执行命令
     *
     * @param command 命令
     * @param isRoot  是否以root执行
     * @return CommandResult
     */
    public static CommandResult execCmd(String command, boolean isRoot) {
        return execCmd(new String[]{command}, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands 命令列表
     * @param isRoot   是否以root执行
     * @return CommandResult
     */
    public static CommandResult execCmd(List<String> commands, boolean isRoot) {
        // A null list becomes a null array, which yields result -1.
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands 命令数组
     * @param isRoot   是否以root执行
     * @return CommandResult
     */
    public static CommandResult execCmd(String[] commands, boolean isRoot) {
        return execCmd(commands, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param command          命令
     * @param isRoot           是否以root执行
     * @param isNeedResultMsg  是否需要结果信息
     * @return CommandResult
     */
    public static CommandResult execCmd(String command, boolean isRoot, boolean isNeedResultMsg) {
        return execCmd(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands         命令列表
     * @param isRoot           是否以root执行
     * @param isNeedResultMsg  是否需要结果信息
     * @return CommandResult
     */
    public static CommandResult execCmd(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands         命令数组
     * @param isRoot           是否以root执行
     * @param isNeedResultMsg  是否需要结果信息
     * @return CommandResult
     */
    public static CommandResult execCmd(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // Stays -1 when there are no commands or the shell fails before it exits.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            // Starts one shell (su when isRoot) and feeds every command through its stdin, so all
            // commands run in one session.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped. The others are written in the platform charset, one
                // per line.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // exit makes the shell terminate, so waitFor can return.
            os.writeBytes("exit\n");
            os.flush();

            // Output is read to its end before waiting, so the shell never blocks on a full pipe,
            // and is kept only when asked for. Lines are joined without separators.
            // collect output
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            String s;
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always closes the streams and destroys the process, even after an exception.
            CloseUtils.closeIO(os, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }
        // The messages are null when isNeedResultMsg is false or the shell could not start. result
        // is the exit status of the shell.
        return new CommandResult(result, successMsg == null || !isNeedResultMsg ? null : successMsg.toString(), errorMsg == null || !isNeedResultMsg ? null : errorMsg.toString());
    }

    public static class CommandResult {

        /**
         * result of command
         **/
        public int result;
        /**
         * success message of command result
         **/
        public String successMsg;
        /**
         * error message of command result
         **/
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
