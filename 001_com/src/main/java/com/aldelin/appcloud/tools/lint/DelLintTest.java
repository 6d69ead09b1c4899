/*
 * Deletes code flagged by an Android Lint unused-resources XML report. It scans the report line by
 * line, resolves each flagged file against a project root, and deletes a file outright when the
 * flagged line is 0 or 1; otherwise it collects the line numbers per file. After the whole report
 * is read, delFileLine rewrites each collected file once without those lines, and deferring the
 * edits keeps every number pointing at the file's original line positions.
 */
package com.aldelin.appcloud.tools.lint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DelLintTest {

    /**
     * Runs the cleanup with a fixed project root and report path; the root ends with a separator
     * because init joins it to the report's relative file names by plain concatenation.
     */
    public static void main(String[] args) throws Exception {
        String projectPath = "E:\\ProjectGit\\fhtCar6.3\\";
        String filePath1 = "E:\\fht\\AndroidLintUnusedResources.xml";
        init(projectPath, filePath1);
    }

    private static void init(String projectPath, String filePath1) throws Exception {
        String encoding = "UTF-8";
        File file = new File(filePath1);
        // If the report is missing or is a directory, the whole run does nothing.
        if (file.isFile() && file.exists()) {
            InputStreamReader read = new InputStreamReader(
                    new FileInputStream(file), encoding);
            BufferedReader bufferedReader = new BufferedReader(read);
            // startProblem is true only between a problem open and close tag; fileName keeps the
            // last file tag seen and is not cleared when a problem ends.
            boolean startProblem = false;
            String fileName = null;
            String lineTxt = null;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                if (lineTxt.contains("<problem>")) {
                    startProblem = true;
                    continue;
                } else if (lineTxt.contains("</problem>")) {
                    startProblem = false;
                    continue;
                }
                if (lineTxt.contains("< file>")) {
                    fileName = getFileName(lineTxt);
                    continue;
                } else if (lineTxt.contains("<line>")) {
                    int lineNum = getLineNum(lineTxt);
                    if (startProblem && fileName != null) {
                        File f = new File(
                                projectPath + fileName);
                        if (lineNum == 1 || lineNum == 0) {
                            delFile(f);
                        } else if (lineNum > 1) {
                            addDelFileLineNum(f, lineNum);
                            continue;
                        }
                    }
                }
            }
            read.close();
            // Runs only after the reader is closed and every entry is collected, so each file is
            // rewritten a single time.
            delFileLine();
        }
    }

    /**
     * 删除
     **/
    private static void delFileLine() throws Exception {
        Set<String> fileName = delFileLineMap.keySet();
        for (String name : fileName) {
            List<Integer> lines = delFileLineMap.get(name);
            System.out.println(name + "->" + Arrays.toString(lines.toArray()));
            // 读入文件
            File file = new File(name);
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String line = null;
            StringBuilder sb = new StringBuilder();
            // Counting starts at 1, so list entries are matched as 1-based line positions.
            int readLineNum = 1;
            while ((line = br.readLine()) != null) {
                if (!inList(lines, readLineNum)) {
                    sb.append(line + "\n");
                }
                readLineNum++;
            }
            br.close();
            fis.close();
            // The file is overwritten in UTF-8, and every kept line ends in "\n" whatever
            // separators the file had before.
            FileOutputStream fos = new FileOutputStream(new File(name));
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            bw.write(sb.toString());
            bw.close();
            fos.close();
            System.out.println("删除部分行成功");
        }
    }

    /**
     * A linear scan; a number listed twice still removes only that one line.
     */
    private static boolean inList(List<Integer> lines, int readLineNum) {
        boolean result = false;
        for (Integer i : lines) {
            if (i.intValue() == readLineNum) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * key文件路径value行号
     **/
    static Map<String, List<Integer>> delFileLineMap = new HashMap<String, List<Integer>>();

    /**
     * Keyed by absolute path, so repeated entries for one file gather in a single list.
     */
    private static void addDelFileLineNum(File f, int lineNum) {
        if (delFileLineMap.get(f.getAbsolutePath()) == null) {
            delFileLineMap.put(f.getAbsolutePath(), new ArrayList<Integer>());
        }
        delFileLineMap.get(f.getAbsolutePath()).add(lineNum);
    }

    private static void delFile(File f) {
        f.delete();
        System.out.println("文件删除成功");
    }

    /**
     * Takes the text after the first "$/" up to the closing file tag; for "<
     * file>$ROOT$/res/a.xml< /file>" it returns "res/a.xml".
     */
    private static String getFileName(String line) {
        int start = line.indexOf("$/");
        int end = line.lastIndexOf("< /file>");
        String name = line.substring(start + 2, end);
        return name;
    }

    /**
     * Parses the text between the first ">" and the last "</", so "<line>12</line>" gives 12;
     * non-numeric text prints the stack trace and gives -1.
     */
    private static int getLineNum(String line) {
        int start = line.indexOf(">");
        int end = line.lastIndexOf("</");
        String text = line.substring(start + 1, end);
        int num = -1;
        try {
            num = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }
}
