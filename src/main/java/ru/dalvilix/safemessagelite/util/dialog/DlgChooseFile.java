/*
 * Shows a file browser in an AlertDialog whose list is a ListView rebuilt on each directory
 * change. The constructor picks the start directory, fills the list through update() and only then
 * builds the dialog, so update() must cope with a null dialog on its first run. update() refreshes
 * entries via updateEntries(), binds a fresh DirAdapter and retitles the dialog with the current
 * path. Row clicks in DirAdapter change the shared currentDir and call update() again, or, for a
 * plain file, close the dialog and hand the file to IResult.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.CollectionsUtil;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class DlgChooseFile {
    private static final String TAG = DlgChooseFile.class.getSimpleName();

    private Activity context;
    private AlertDialog dialog;
    private ListView listView;
    private IResult result;

    /**
     * Directory being listed; row clicks replace it and update() reads it for the dialog title.
     */
    private File currentDir;

    public DlgChooseFile(Activity context, String startDir, IResult result) {
        try {
            this.context = context;
            this.result = result;

            // A null or empty startDir falls back to the primary external storage root.
            if (!StringUtil.isNullOrEmpty(startDir)) {
                currentDir = new File(startDir);
            } else {
                currentDir = Environment.getExternalStorageDirectory();
            }
            listView = new ListView(this.context);
            // Runs before the dialog exists, so update() skips its title step here and the builder
            // title set below supplies the first title.
            update();

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setView(listView);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.setTitle(currentDir.getAbsolutePath());
            dialog = builder.create();

        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Name of the synthetic level-up row; the File built from it is used only for its name and is
     * never opened.
     */
    private final String parentEntryName = "<..>";
    /**
     * Rows shown by the adapter: the optional level-up marker first, then the sorted directory
     * contents. Each updateEntries() call replaces it with a new list.
     */
    private List<File> entries = new ArrayList<>();

    private void updateEntries() {
        try {
            entries = new ArrayList<>();
            // getParent() is null at a filesystem root, so no level-up row appears there.
            if (currentDir.getParent() != null) {
                entries.add(0, new File(parentEntryName));
            }

            // If listFiles() returns null, as it does for an unreadable directory, Arrays.asList
            // throws, the exception is logged below, and entries keep only the level-up row.
            List<File> files = (List<File>) Arrays.asList(currentDir.listFiles());

            // remove dirs started with .
            files = CollectionsUtil.filter(files, new CollectionsUtil.Predicate<File>() {
                @Override
                public boolean apply(File elem) {
                    return !(elem.isDirectory() && elem.getName().startsWith("."));
                }
            });

            // Directories sort before files, and within each group names compare
            // case-insensitively in the default locale. Example: files b.txt and A.txt with folder
            // zeta give zeta, A.txt, b.txt.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    int res;
                    if (f1.isDirectory() && !f2.isDirectory()) res = -1;
                    else if (!f1.isDirectory() && f2.isDirectory()) res = 1;
                    else {
                        if (f1.isFile() && f2.isFile()) {
                            res = f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
                        } else {
                            res = f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
                        }
                    }
                    return res;
                }
            });

            // Appended after the marker so the level-up row stays at index 0.
            entries.addAll(files);

        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Inner class, so it reads the outer context, entries and currentDir. It is bound to the
     * entries list that exists when it is constructed, which is why update() builds a new adapter
     * each time.
     */
    public class DirAdapter extends ArrayAdapter<File> {
        private LayoutInflater inflater;

        public DirAdapter() {
            super(context, R.layout.row_dlg_choose_dir, entries);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            try {
                // Reuses a recycled row when the ListView passes one; otherwise inflates a new
                // row.
                if (rowView == null) {
                    rowView = inflater.inflate(R.layout.row_dlg_choose_dir, parent, false);
                }

                final File entry = entries.get(position);

                final AQuery aq = new AQuery(rowView);
                aq.id(R.id.text1).text(entry.getName().equals("<..>") ? "<..>" : entry.getName());
                // The level-up row gets a localized label and a tinted arrow icon, directories get
                // a tinted folder icon, and plain files hide the image, which also clears an icon
                // left on a recycled row.
                if (entries.get(position).getName().equalsIgnoreCase("<..>")) {
                    aq.id(R.id.text1).text(context.getString(R.string.level_up));
                    final Drawable image = ThemeUtil.getDrawable(context, R.drawable.left);
                    aq.id(R.id.image).getImageView().setImageDrawable(image);
                    ThemeUtil.setImageViewColor(context, aq.id(R.id.image).getImageView(), ThemeUtil.getTextColor(context));
                    aq.id(R.id.image).visible();
                } else {
                    aq.id(R.id.text1).text(entries.get(position).getName());
                    if (entries.get(position).isDirectory()) {
                        final Drawable image = ThemeUtil.getDrawable(context, R.drawable.folder);
                        aq.id(R.id.image).getImageView().setImageDrawable(image);
                        ThemeUtil.setImageViewColor(context, aq.id(R.id.image).getImageView(), ThemeUtil.getTextColor(context));
                        aq.id(R.id.image).visible();
                    } else {
                        aq.id(R.id.image).gone();
                    }
                }

                // The listener is set on every bind so a recycled row acts on its current entry,
                // captured above as final.
                rowView.setOnClickListener(new OCL() {
                    @Override
                    public void onC(View v) {
                        try {
                            if (entry.getName().equals(parentEntryName)) {
                                // Going up rechecks that a parent exists, then update() rebuilds
                                // the list and title for the new directory.
                                if (currentDir.getParent() != null) {
                                    currentDir = currentDir.getParentFile();
                                    update();
                                }
                            } else if (entry.isDirectory()) {
                                currentDir = entry;
                                update();
                            } else {
                                // A plain file closes the dialog before the callback runs.
                                dialog.cancel();
                                result.onChooseFile(entry);
                            }
                        } catch (Exception e) {
                            L.e(TAG, e);
                        }
                    }
                });

            } catch (Exception e) {
                L.e(TAG, e);
            }

            return rowView;
        }
    }

    /**
     * Button colors are set after show() because AlertDialog creates its buttons only when shown;
     * before that getButton returns null.
     */
    public void show() {
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(dialog.getContext()));
    }

    /**
     * Order matters: entries must be rebuilt before the adapter is created, since the adapter
     * holds that list.
     */
    private void update() {
        updateEntries();
        final DirAdapter adapter = new DirAdapter();
        listView.setAdapter(adapter);
        if (dialog != null) dialog.setTitle(currentDir.getAbsolutePath());
    }

    /**
     * Receives the chosen plain file; directories and the level-up row never reach it.
     */
    public interface IResult {
        void onChooseFile(File f);
    }

}
