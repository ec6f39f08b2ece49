/*
 * Lets the user replace the app password with a numeric one typed twice in a DlgPass keypad
 * dialog. performAction either shows a warning dialog first or, when the current password is the
 * default one, goes straight to entry. The dialog callback is a two-step state machine driven by
 * mNewPass: the first OK stores the entry, and the second OK compares against it. The callback
 * returns false to keep the same dialog open between the steps. A matching second entry is saved
 * through the app preferences, and a mismatch starts over from the first step.
 */
package ru.dalvilix.safemessagelite.pass;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import ru.dalvilix.safemessagelite.App;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.action.Action;
import ru.dalvilix.safemessagelite.util.dialog.DlgOkNo;
import ru.dalvilix.safemessagelite.util.dialog.DlgToast;

public class ChangePasswordTask implements Action<Object>
{
  private static final String TAG = ChangePasswordTask.class.getSimpleName();
  /**
   * Holds the first entry while waiting for confirmation; null means the next OK is treated as a
   * first entry, and it is reset to null after a too-short entry or a mismatch.
   */
  private String mNewPass;
  private DlgPass passDialog;
  
  private Activity activity;
  private Activity getActivity(){return activity;}
  
  /**
   * True skips the backup warning and selects the prompt text used when replacing the default
   * password.
   */
  private boolean mIsDefaultPass;
  public ChangePasswordTask(Activity activity, boolean isDefaultPass) throws Exception{
    this.activity = activity;
    this.mIsDefaultPass = isDefaultPass;
  }
  
  @Override
  public CharSequence getName()
  {
    return getActivity().getString(R.string.change_password);
  }
  
  @Override
  public int getIcon(){return R.drawable.lock;}
  
  @Override
  public void performAction(Object... params) 
  {
    try
    {
      // Only a non-default password gets the warning; the default one goes directly to entry.
      if (!mIsDefaultPass){
        WarnToBackUp();
      }else
      {
        enterNewPass();
      }
    }catch (Exception e){
      L.e(TAG, e);
    }
  }

  private void WarnToBackUp()
  {
    String m = activity.getString(R.string.warn_before_change_pass);
    // Entry starts only if the user answers OK; any other answer leaves the password unchanged.
    DlgOkNo.show(activity, m, new DlgOkNo.IResult()
    {
      @Override
      public void onBnOkNoClick(boolean ok)
      {
        if (ok)try{
          enterNewPass();
        }catch (Throwable e){
          L.e(TAG, e);
        }
      }
    });
  }

  private void enterNewPass()
  {
    String s = (!mIsDefaultPass)?
      activity.getString(R.string.enter_new_password)
      :activity.getString(R.string.enter_new_password_instead_defaut);
    // Reset so every run starts at the first-entry step, even if an earlier run stopped halfway.
    mNewPass = null;
    passDialog = new DlgPass(activity, s, new DlgPass.IResult()
    {
      @Override
      public boolean onBnOkOrExitClick(boolean ok, String pass)
      {
        boolean needClose = false; // the dialog stays open unless the password is confirmed or input is cancelled
        if (ok)
        {
          try
          {
            L.d(TAG, "onBnOkOrExitClick");
            
            if (mNewPass == null) //the first new pass
            {//first input should not be closed
              L.d(TAG, "enter_new_password");
              mNewPass = pass; //storing the first new pass
              // Example: "7" has length 1 and is rejected with the hint prompt; "73" passes to the
              // confirmation step.
              if (pass.length() < 2){ //avoid weak passes
                mNewPass = null;
                passDialog.setPrompt_OnWrongPass(activity.
                  getString(R.string.pass_must_more_then_one_size)
                    + "\n"
                    + activity.getString(R.string.enter_new_password));
              }else
              {//password is ok!
                L.d(TAG, "confirm New Pass");
                // When this callback returns false, DlgPass replaces the prompt with the
                // wrong-pass text, so the setPrompt_OnWrongPass call below decides what is
                // actually shown.
                passDialog.setPrompt(activity.getString(R.string.confirm_password));
                passDialog.setPromptColor(ContextCompat.getColor(activity, R.color.colorFolder));
                // Clears both the stored digits and the asterisks so the confirmation starts from
                // an empty field.
                passDialog.setText("");
                passDialog.setPrompt_OnWrongPass(activity.getString(R.string.confirm_password));
              }
              
            }else //confirming
            {//password is entered twice
              // Example: first "1234" then "1234" saves; first "1234" then "1243" drops mNewPass
              // and asks for a new first entry.
              if (mNewPass.equals(pass)) //confirm new pass
              {
                L.d(TAG, "User confirms password - OK");
                // Only this branch sets needClose, so the dialog closes only after a confirmed
                // match or a cancel.
                App.getApp(activity).getPrefs().set_pass(pass);
                DlgToast.showLong(activity, activity.getString(R.string.pass_changed));
                needClose = true;
              }else //inform and reenter new pass
              {
                L.d(TAG, "User confirms password - FAIL");
                mNewPass = null;
                passDialog.setPromptColor(ContextCompat.getColor(activity, R.color.white));
                passDialog.setText("");
                passDialog.setPrompt_OnWrongPass(activity.getString(R.string.wrong_pass)
                  + "\n"
                  + activity.getString(R.string.enter_new_password));
              }
            }
          }catch (Throwable e){
            L.e(TAG, e);
          }
        }else
        {
          needClose = true;
        }
        return needClose;
      }
    });
    // Styling is applied after construction and before show, because the views exist only once the
    // constructor has set the content view.
    passDialog.setBackcolor(ContextCompat.getColor(activity, R.color.green_db));
    passDialog.setPromptColor(ContextCompat.getColor(activity, R.color.white));
    passDialog.setOkButtonAsText(activity);
    passDialog.show();
  }
}
