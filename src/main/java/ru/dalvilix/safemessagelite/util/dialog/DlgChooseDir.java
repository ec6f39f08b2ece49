/*
 * Modal folder picker built on AlertDialog. It lists the subdirectories of a current directory and
 * lets the user move down into one or up through a ".." entry. When Ok is pressed it reports the
 * chosen absolute path to an IResult. The constructor builds, titles and shows the dialog at once.
 * Each tap refills m_entries through listDirs and installs a fresh DirAdapter over that same list.
 * The title always shows the current path, cut by the root prefix when a root is given, and upward
 * movement stops at that root.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgChooseDir implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    Activity       m_context               = null;
    String         m_root                  = null;
    String         m_title                 = null;
    /**
     * Directory now shown; it starts at initialPath, or at external storage when initialPath is
     * null.
     */
    File           m_currentDir;
    /**
     * Backing list shared with every DirAdapter; listDirs clears and refills it in place.
     */
    List<File>     m_entries               = new ArrayList<File>();
    IResult        m_result                = null;
    AlertDialog    m_alertDialog           = null;
    ListView       m_list                  = null;

    private static final String TAG = DlgChooseDir.class.getSimpleName();
    
    public DlgChooseDir(Activity ctx, IResult res, String initialPath, String root, String title) {
        try {
            m_context = ctx;
            m_result = res;
            m_root = root;
            m_title = title;
            if (initialPath != null) {
                m_currentDir = new File(initialPath);
            } else {
                m_currentDir = Environment.getExternalStorageDirectory();
            }
            listDirs();
            final DirAdapter adapter = new DirAdapter(R.layout.list_item_textview_row);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setAdapter(adapter, this);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int id) {
                    if (m_result != null) {
                        m_result.onDirSelected(m_currentDir.getAbsolutePath());
                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            m_alertDialog = builder.create();

            setSelectedDir();

            m_list = m_alertDialog.getListView();
            m_list.setOnItemClickListener(this);

            m_alertDialog.show();
            // Buttons exist only after show(), so their colors are set after it.
            m_alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(m_alertDialog.getContext()));
            m_alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(m_alertDialog.getContext()));
        } catch (Exception e) {
            // A failure while building is only logged, which can leave the dialog unshown or
            // partly set up.
            L.e(TAG, e);
        }
    }

    private void listDirs() {
        try {
            m_entries.clear();
            File[] files = m_currentDir.listFiles();
            // The ".." entry appears only below the top of the filesystem, and only when the
            // current path is not exactly the root string.
            if (m_currentDir.getParent() != null && m_currentDir.getAbsolutePath().equals(m_root) == false) {
                m_entries.add(new File(".."));
            }
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        m_entries.add(file);
                    }
                }
            }
            // Sorting is by name, ignoring case in the default locale; ".." comes ahead of names
            // that start with a letter or digit.
            Collections.sort(m_entries, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
	public void onItemClick(AdapterView<?> alv, View v, int pos, long id) {
        try {
            if (pos >= 0 && pos < m_entries.size()) {
                // Only the name is checked, because the ".." File is a relative placeholder; the
                // real parent comes from m_currentDir.
                if (m_entries.get(pos).getName().equals("..")) {
                    m_currentDir = m_currentDir.getParentFile();
                } else {
                    m_currentDir = m_entries.get(pos);
                }
                setSelectedDir();
                listDirs();
                // A new adapter is set after the refill so the list redraws with the new entries.
                DirAdapter adapter = new DirAdapter(R.layout.list_item_textview_row);
                m_list.setAdapter(adapter);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * The title is m_title, a newline, then the path. With root "/storage" and current
     * "/storage/emulated/0" the path part is "/emulated/0"; when the path is no longer than the
     * root, "/" is shown.
     */
    private void setSelectedDir() {
        String m = m_title + ":\n";
        if (m_root != null) {
            m_alertDialog.setTitle(m + ((m_root.length() < m_currentDir.getAbsolutePath().length()) ? m_currentDir.getAbsolutePath().substring(m_root.length()) : "/"));
        } else {
            m_alertDialog.setTitle(m + m_currentDir.getAbsolutePath());
        }
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Callback that receives the absolute path of the directory shown when Ok was tapped.
     */
    public interface IResult {
        public void onDirSelected(String dir);
    }

    // directory list adapter of type File
    public class DirAdapter extends ArrayAdapter<File> {
        public DirAdapter(int resid) {
            super(m_context, resid, m_entries);
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
            TextView textview = null;
            try {
                textview = (TextView) super.getView(position, convertView, parent);
                // A null slot or the ".." entry shows as ".." with the upload icon; real folders
                // show their name with the folder icon.
                if(m_entries.get(position) == null || m_entries.get(position).getName().equals("..")){
                    textview.setText("..");
                    textview.setCompoundDrawablesWithIntrinsicBounds(m_context.getResources().getDrawable(R.drawable.upload), null,
                            null, null);
                }
                else{
                    textview.setText(m_entries.get(position).getName());
                    textview.setCompoundDrawablesWithIntrinsicBounds(m_context.getResources().getDrawable(R.drawable.folder_filled), null,
                            null, null);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
            return textview;
        }
    }
}
