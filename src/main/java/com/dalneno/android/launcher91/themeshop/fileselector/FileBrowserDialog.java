/*
 * Shows one folder at a time: show refills the parallel files list and a new adapter of display
 * names, and onItemClick reads the tapped entry back by position. Folders open in place; a picked
 * file closes the dialog and is passed to the owner.
 */
package com.dalneno.android.launcher91.themeshop.fileselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.hilauncherdev.kitset.fileselector.OnFileClickListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and the files that the filter accepts, from the root folder down; ".." goes up.
 * A picked file goes to the context when it is an {@link OnFileClickListener}, and the dialog closes.
 */
public class FileBrowserDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final String rootPath;
    private final FileFilter filter;
    private final ListView list;
    /**
     * Parallel to the adapter's names: position i in the list is files.get(i), including a leading
     * ".." entry when present.
     */
    private final List<File> files = new ArrayList<File>();
    /**
     * Kept to check, on each pick, whether it implements the click listener.
     */
    private final Context owner;

    public FileBrowserDialog(Context context, String title, String rootPath, FileFilter filter) {
        super(context);
        owner = context;
        this.rootPath = rootPath;
        this.filter = filter;
        setTitle(title);
        list = new ListView(context);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    protected void onStart() {
        // Runs each time the dialog starts, so it always reopens at the root, not at the last
        // folder shown.
        show(new File(rootPath));
    }

    private void show(File dir) {
        files.clear();
        List<String> names = new ArrayList<String>();
        // Paths are compared as strings, so the root shows no ".." entry and browsing cannot go
        // above it that way.
        if (!dir.getPath().equals(new File(rootPath).getPath())) {
            files.add(dir.getParentFile());
            names.add("..");
        }
        // A null result, when the folder cannot be listed, leaves only the ".." entry if any.
        File[] children = dir.listFiles(filter);
        if (children != null) {
            // File order is by path name, so folders and files are mixed together, not grouped.
            Arrays.sort(children);
            for (File child : children) {
                files.add(child);
                names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index matches because files and names are filled in the same order in show.
        File file = files.get(position);
        if (file.isDirectory()) {
            show(file);
        } else if (owner instanceof OnFileClickListener) {
            // The dialog closes before the callback runs.
            dismiss();
            ((OnFileClickListener) owner).onClickFile(view, file.getPath());
        }
    }
}
