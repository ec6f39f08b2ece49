/*
 * Folder picker in a custom Dialog with no title bar. Callers may set a title, root, start
 * directory and exclusions, then call show(). show() inflates the layout, wires the level-up, Ok
 * and Cancel controls and fills the list. Every move goes through update(), which refills
 * m_entries, installs a fresh DirAdapter and refreshes the path label, so startDir holds all the
 * navigation state. Tapping a row enters that folder, the level-up icon moves to the parent, and
 * Ok hands startDir to the IResult as a File.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class DlgChooseDirInside {

	private Dialog dialog;
	
	private File startDir;
	
    private Activity activity;

    /** subdirectories of startDir */
    private List<File>     m_entries               = new ArrayList<File>();
    
    private TextView path;
    
    private ListView list;
    
    private DirAdapter adapter;
    
    private IResult        m_result                = null;

    private List<File> exclude;
    
    public void setExclude(List<File> exclude) {
    	this.exclude = exclude;
    }
    
    /**
     * Adds one directory to the exclusion list, creating the list on first use.
     */
    public void setExclude(File exclude) {
    	if (this.exclude == null) {
    		this.exclude = new ArrayList<File>();
    	}
    	this.exclude.add(exclude);
    }
    
    private String title;
    public void setTitle(String title) {
    	this.title = title;
    }
    
    private String root;
    public void setRoot(String root) {
    	this.root = root;
    }
    
    /**
     * Takes effect on the next update(); show() falls back to external storage when this stays
     * null.
     */
    public void setStartDir(File startDir) {
    	this.startDir = startDir;
    }
    
    private ImageView levelUp;
    
    private static final String TAG = DlgChooseDirInside.class.getSimpleName();
    
    public DlgChooseDirInside(Activity ctx, IResult res) {
        try {
            activity = ctx;
            m_result = res;
            m_entries = new ArrayList<File>();
        } catch (Throwable e) {
            L.e(TAG, e);
        }
    }

    private void listDirs() {
        try {
            m_entries.clear();
            File[] files = startDir.listFiles();
            
            // Going up is allowed when a parent exists, except when the current path matches root,
            // ignoring case.
            boolean enabledLevelUp = startDir.getParent() != null;
            if (root != null && root.equalsIgnoreCase(startDir.getAbsolutePath())) {
            	enabledLevelUp = false;
            }
            
            levelUp.setEnabled(enabledLevelUp);
            
            // An enabled icon takes the button color at full opacity; a disabled one takes the
            // text color at 20% opacity.
            int levelUpColor = enabledLevelUp ? ThemeUtil.getButtonTextColor(activity) : ThemeUtil.getTextColor(activity);
            ThemeUtil.setImageViewColor(activity, levelUp, levelUpColor);
            float alpha = enabledLevelUp ? 1F : 0.2F;
            levelUp.setAlpha(alpha);
            
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                    	if (exclude != null) {
                    		boolean exist = false;
                    		for (File excl : exclude) {
                    		}
                    		
                    		if (exist) continue;
                    	}
                    	
                        m_entries.add(file);
                    }
                }
            }
            Collections.sort(m_entries, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Throwable e) {
            L.e(TAG, e);
        }
    }

    public void show() {
        try {
        	if (startDir == null) {
        		setStartDir(Environment.getExternalStorageDirectory());
        	}
        	
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches do not close the dialog, so it closes only through
            // Ok or Cancel.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dlg_choose_dir_inside);
            
            // levelUp must be found before update(), because listDirs reads and restyles it.
            levelUp = (ImageView) dialog.findViewById(R.id.levelUp);
            levelUp.setOnClickListener(new OCL() {
				@Override
				public void onC(View v) {
					// listDirs disables the icon wherever startDir has no parent or is the root,
					// so clicks arrive only when moving up is allowed.
					setStartDir(startDir.getParentFile());
					update();
				}
			});
            
            TextView titleTV = (TextView) dialog.findViewById(R.id.title);
            if (title != null) {
            	titleTV.setText(title);
            }
            
            path = (TextView) dialog.findViewById(R.id.path);
            
            list = (ListView) dialog.findViewById(R.id.list);
            
            dialog.findViewById(R.id.ok).setOnClickListener(new OCL() {
				@Override
				public void onC(View v) {
					if (m_result != null) {
                        // Reports the directory now displayed, not a tapped row.
                        m_result.onDirSelected(startDir);
                    }
                    dialog.dismiss();
				}
			});
            
            dialog.findViewById(R.id.cancel).setOnClickListener(new OCL() {
				@Override
				public void onC(View v) {
					dialog.cancel();	
				}
			});
            
            // Fills the list and path before the dialog appears.
            update();
            
            dialog.show();

        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * With no root the full path is shown. With root "/storage" and current "/storage/emulated/0",
     * skipping the root plus one separator gives "emulated/0"; at the root itself the root_dir
     * string is shown.
     */
    private void setSelectedDir() {
        String m = "";
        
        if (root == null) {
            m += startDir.getAbsolutePath();
        } else {
            m += root.length() < startDir.getAbsolutePath().length() ? startDir.getAbsolutePath().substring(root.length() + 1) : activity.getString(R.string.root_dir);
        }
        path.setText(m);
    }

    public interface IResult {
    	public void onDirSelected(File startDir);
    }

    // directory list adapter of type File
    public class DirAdapter extends ArrayAdapter<File> {
        public DirAdapter(int resid) {
            super(activity, resid, m_entries);
        }
        
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; each reuse replaces the tag, click handler,
            // label and icon.
            View row = convertView;
            try {
        		if (row == null) {
        			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        			row = inflater.inflate(R.layout.row_dlg_choose_dir, null);
        		}
        		AQuery aq = new AQuery(row);
        		
        		// The position tag lets the click handler find which entry was tapped.
        		row.setTag(position);
        		row.setOnClickListener(new OCL() {
					@Override
					public void onC(View v) {
						try {
							int pos = (Integer) v.getTag();
							setStartDir(m_entries.get(pos));
							update();
						} catch (Throwable e) {
							L.e(TAG, e);
						}
					}
				});
        		
        		aq.id(R.id.text1).text(m_entries.get(position).getName());
        		Drawable image = ThemeUtil.getDrawable(activity, R.drawable.folder);
        		aq.id(R.id.image).getImageView().setImageDrawable(image);
        		
        		// The folder icon is tinted with the theme text color.
        		ThemeUtil.setImageViewColor(activity, aq.id(R.id.image).getImageView(), ThemeUtil.getTextColor(activity));
            } catch (Throwable e) {
                L.e(TAG, e);
            }
            return row;
        }
    }

    /**
     * The refill must come before the new adapter and the label so that both reflect the current
     * startDir.
     */
    private void update() {
    	listDirs();
    	adapter = new DirAdapter(R.layout.row_dlg_choose_dir);
		list.setAdapter(adapter);
		setSelectedDir();
    }
    
}
