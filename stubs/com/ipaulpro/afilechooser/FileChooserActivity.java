/*
 * The chooser builds its layout in code. On select it writes the shown folder straight into the
 * app's preferences and finishes, returning no result to its caller.
 */
package com.ipaulpro.afilechooser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Stand-in for aFileChooser's chooser (not served by any registry): lists the folders of
 * external storage, opens one on a tap, and the select button stores the shown folder as the
 * app's record folder ("record_dir" in the "NEWI" preferences), then finishes.
 */
public class FileChooserActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final FileFilter FOLDERS = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };

    private File current;
    private File[] folders;
    private TextView pathView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        Button select = new Button(this);
        select.setText("选择此目录");
        select.setOnClickListener(this);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        layout.addView(pathView);
        layout.addView(select);
        layout.addView(listView);
        setContentView(layout);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        File[] found = folder.listFiles(FOLDERS);
        folders = found != null ? found : new File[0];
        Arrays.sort(folders);
        String[] names = new String[folders.length];
        for (int i = 0; i < folders.length; i++) {
            names[i] = folders[i].getName();
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        show(folders[position]);
    }

    @Override
    public void onClick(View view) {
        getSharedPreferences("NEWI", MODE_PRIVATE).edit()
                .putString("record_dir", current.getAbsolutePath()).commit();
        finish();
    }
}
