/*
 * Builds a full-screen keypad dialog for entering a numeric password and reports the entry to an
 * IResult listener. Each digit key appends to the real value, which is kept in the tag of the
 * pass_pass TextView, while the visible text shows one asterisk per digit. The OK key hands the
 * tag value to the listener. If the listener returns true the dialog is cancelled; otherwise it
 * shows the wrong-pass prompt and toggles the prompt colour. Callers construct the dialog, adjust
 * its prompt, colours and icon, then call show; the setters look views up by id each time.
 */
package ru.dalvilix.safemessagelite.pass;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

/** Dialog with pass keyboard
 * The dialog uses tag of TextView:Pass for password storage 
 * */
public class DlgPass
{
  private static final String TAG = DlgPass.class.getSimpleName();
  private Dialog dialog;
  /**
   * Index into mColors for the prompt colour; it advances on every rejected OK.
   */
  private int        mCurColor;
  private int[]      mColors;
  /**
   * Text shown after the listener rejects an entry; null falls back to R.string.wrong_pass.
   */
  String mOnWrongPassPromt;
  /**
   * Replaces the whole entry: the raw string goes into the tag, and the display gets one asterisk
   * per character, so "123" shows as "***".
   */
  public void setText( String s){
    try{
      TextView tv = (TextView)dialog.findViewById(R.id.pass_pass);
      tv.setTag(s); //storing real password in the tag
      s = s.replaceAll(".", "*"); //hiding real password
      tv.setText(s);
      
    }catch (Throwable e){
      L.e(TAG, e);
    }
  }
  /**
   * Same as setText(String), but on a view the caller already found.
   */
  public void setText(Activity activity, TextView tv, String s){
    try{
      tv.setTag(s); //storing real pass in the tag
      s = s.replaceAll(".", "*");
      tv.setText(s);
    }catch (Throwable e){
      L.e(TAG, e);
    }
  }
  /**
   * Swaps the OK key image for the green accept icon.
   */
  public void setOkButtonAsText(Activity activity)
  {
    ImageView iv = (ImageView)dialog.findViewById(R.id.pass_tv_ok_image);
    iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_accept_green));
  }
  
  public void close()
  {
    dialog.cancel();
  }
  
  public 
  DlgPass( final Activity activity, String prompt,
    final IResult listener)
  { 
    //colors
    mColors = new int[]{
      ContextCompat.getColor(activity, R.color.white),
      ContextCompat.getColor(activity, R.color.yellow_la)};
    mCurColor = 0;
    
    // The full-screen platform theme makes the keypad cover the activity.
    dialog = new Dialog(activity, android.R.style.Theme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dlg_pass);
    // Back never dismisses the dialog, and the key listener forwards it to the activity instead,
    // once a press, on key up.
    dialog.setCancelable(false);
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      @Override
      public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
      {
        // Checking ACTION_UP makes onBackPressed run once per press rather than on both key down
        // and key up.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
          activity.onBackPressed();
        }
        return false;
      }
    });
    View.OnClickListener clickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View v){
        try{
          TextView tv = (TextView)dialog.findViewById(R.id.pass_pass);
          
          // The tag stays null until the first key press, because the initial setText("") below
          // sets only the display, so null is read as an empty entry.
          String s = (tv.getTag() != null)
            ?(tv.getTag().toString())
            :"";
          if (v.getId() == R.id.pass_tv_one){
            DlgPass.this.setText(activity, tv, s + "1");
          }else if (v.getId() == R.id.pass_tv_two){
            DlgPass.this.setText(activity, tv, s + "2");
          }else if (v.getId() == R.id.pass_tv_three){
            DlgPass.this.setText(activity, tv, s + "3");
          }else if (v.getId() == R.id.pass_tv_four){
            DlgPass.this.setText(activity, tv, s + "4");
          }else if (v.getId() == R.id.pass_tv_five){
            DlgPass.this.setText(activity, tv, s + "5");
          }else if (v.getId() == R.id.pass_tv_six){
            DlgPass.this.setText(activity, tv, s + "6");
          }else if (v.getId() == R.id.pass_tv_seven){
            DlgPass.this.setText(activity, tv, s + "7");
          }else if (v.getId() == R.id.pass_tv_eight){
            DlgPass.this.setText(activity, tv, s + "8");
          }else if (v.getId() == R.id.pass_tv_nine){
            DlgPass.this.setText(activity, tv, s + "9");
          }else if (v.getId() == R.id.pass_tv_zero){
            DlgPass.this.setText(activity, tv, s + "0");
          }else if (v.getId() == R.id.pass_tv_del){
            // Delete on an empty entry does nothing; otherwise it drops the last digit, so "123"
            // becomes "12".
            if (s.length()>0){
              DlgPass.this.setText(activity, tv, s.substring(0, s.length()-1));
            }
          }
        }catch (Throwable e){
          L.e(TAG, e);
        }
      }
    };
    View.OnClickListener okClickListener = new OCL()
    {
      @Override
      public void onC(View v){
        try{
          TextView tv = (TextView)dialog.findViewById(R.id.pass_pass);
          String s = (tv.getTag() != null)
            ?(tv.getTag().toString())
            :"";
          
          if ((v.getId() == R.id.pass_tv_ok)){
            // The listener decides whether the dialog closes; after a rejection the typed digits
            // stay as they are unless the listener clears them.
            if (listener.onBnOkOrExitClick(true, s))
            {
              dialog.cancel();
            }else {
              TextView tvPrompt = (TextView)dialog.findViewById(R.id.pass_tv_prompt);
              tvPrompt.setText(
                mOnWrongPassPromt==null?
                  activity.getString(R.string.wrong_pass)
                  :mOnWrongPassPromt);
              // With the two colours, the index goes 0 → 1 → 0, so each rejection alternates white
              // and yellow, which makes repeated failures visible.
              mCurColor = ((++mCurColor)%mColors.length);
              tvPrompt.setTextColor(mColors[mCurColor]);
            }
          }
        }catch (Throwable e){
          L.e(TAG, e);
        }
      }
    };
  
    ((TextView)dialog.findViewById(R.id.pass_tv_prompt)).setText(prompt);
    ((TextView)dialog.findViewById(R.id.pass_pass)).setText("");
    // OK gets its own listener; the ten digit keys and delete share one listener that branches on
    // the view id.
    dialog.findViewById(R.id.pass_tv_ok).setOnClickListener(okClickListener);  
    
    dialog.findViewById(R.id.pass_tv_one).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_two).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_three).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_four).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_five).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_six).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_seven).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_eight).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_nine).setOnClickListener(clickListener);  
    dialog.findViewById(R.id.pass_tv_zero).setOnClickListener(clickListener); 
    dialog.findViewById(R.id.pass_tv_del).setOnClickListener(clickListener);  
    // Both key images are tinted white to match the default prompt colour.
    ThemeUtil.setImageViewColor(activity,
      (ImageView)dialog.findViewById(R.id.pass_tv_del_image),
      ContextCompat.getColor(activity, R.color.white));
    ThemeUtil.setImageViewColor(activity,
      (ImageView)dialog.findViewById(R.id.pass_tv_ok_image),
      ContextCompat.getColor(activity, R.color.white));
  }
  
  /**
   * DlgPass itself calls this only from the OK key, with ok set to true and the tag value as
   * newPass.
   */
  public interface IResult {
    /** returns dialog should be closed **/
    boolean onBnOkOrExitClick(boolean ok, String newPass);
  }
  
  public void show()
  {
    dialog.show();
  }
  
  public void setBackcolor(int c){
    dialog.findViewById(R.id.pass_root).setBackgroundColor(c);
  }
  public void setPromptColor(int c){
    TextView tv = (TextView)dialog.findViewById(R.id.pass_tv_prompt);
    tv.setTextColor(c);
  }
  
  public void setPrompt(String s){
    TextView tvPrompt = (TextView)dialog.findViewById(R.id.pass_tv_prompt);
    tvPrompt.setText(s);
  }
  
  /**
   * Takes effect only on the next rejected OK; it does not change the prompt shown now.
   */
  public void setPrompt_OnWrongPass(String s){
    mOnWrongPassPromt = s;
  }
}
