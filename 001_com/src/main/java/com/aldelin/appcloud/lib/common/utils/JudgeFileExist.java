/*
 * Either creates a folder path with all of its missing parents or deletes a path with everything
 * under it, depending on which constructor runs. Creation records missing folders walking upward,
 * then makes them top-down. Deletion removes files first, then empty folders, then the recorded
 * non-empty ones.
 */
package com.aldelin.appcloud.lib.common.utils;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class JudgeFileExist {
    File fRoot;
    ArrayList<String> folderList = new ArrayList<String>();

    String rootPath;

    public JudgeFileExist(String Path) {
        FileExist(Path);
        // After the walk, fRoot holds the nearest existing ancestor, or the path itself if that
        // already exists.
        rootPath = fRoot.getPath();
        createFolder();
    }

    /**
     * tag is never read; it only selects this delete constructor.
     */
    public JudgeFileExist(String Path, int tag) {
        FileDel(Path);
        DelFolder(Path);
        DelFoldList();
    }

    public void FileDel(String path) {
        File f1 = new File(path);
        if (f1.isFile()) {
            f1.delete();
            Log.i("kk", "fdel" + f1);
        } else {
            File[] fList = f1.listFiles();
            if (fList != null) {
                for (File ff : fList) {
                    FileDel(ff.getPath());

                }
            }
        }
    }

    public void DelFolder(String path) {
        File file = new File(path);

        File fs[] = file.listFiles();
        if (fs == null || fs.length == 0) {
            Log.i("kk", "fdel_Folder" + file);
            file.delete();
        } else {
            // non-empty folders are deleted later by DelFoldList
            folderList.add(path);
            for (File ff : fs) {
                DelFolder(ff.getPath());
            }
        }

    }

    public void DelFoldList() {
        // DelFolder records a parent before its children, so walking backwards deletes children
        // first.
        for (int i = (folderList.size() - 1); i > -1; i--) {
            File delfolder = new File(folderList.get(i));
            delfolder.delete();
        }


    }

    /**
     * Stops at the first existing folder; for a/b/c where only a exists, folderList becomes a/b/c
     * then a/b.
     */
    public void FileExist(String Path) {

        if (Path != null) {
            fRoot = new File(Path.trim());
            if (fRoot != null && !fRoot.exists()) {
                folderList.add(fRoot.getPath());
                FileExist(fRoot.getParent());
            }

        }
    }

    public void createFolder() {
        // Working from the list's end makes the topmost missing folder first, because mkdir
        // creates only one level.
        for (int i = folderList.size(); i > 0; i--) {

            File f = new File(folderList.get(i - 1));
            if (!f.exists()) {
                f.mkdir();
            }

        }

    }


}
