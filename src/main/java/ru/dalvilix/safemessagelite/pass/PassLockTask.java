/*
 * Guards a TotalActivity with a password lock and stops the window from being captured in
 * screenshots. onHBAppPause records when an unlocked app went to the background, and onHBAppStart
 * compares that time to the lock interval to decide whether to show the password dialog again. The
 * mIsPassLocked and mIsDlgShown flags, shared with the dialog callback, stop the dialog from
 * opening twice and keep it open until the stored secret key is entered. When the preferences
 * still mark the password as default, start runs ChangePasswordTask instead of locking.
 */
package ru.dalvilix.safemessagelite.pass;

import android.view.WindowManager;

import ru.dalvilix.safemessagelite.App;
import ru.dalvilix.safemessagelite.AppPrefs;
import ru.dalvilix.safemessagelite.IHardBns;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.util.L;

public class PassLockTask implements IHardBns
{
  /**
   * Loaded from preferences in the constructor; showPassDlg forces it to true.
   */
  public boolean mIsEnable = true;
  
  /** Correct password is not typed yet. **/
  public boolean mIsPassLocked = true;
  /** in second **/
  public long mLockIntervalSeconds = 6;
  /**
   * Timestamp in milliseconds of the last pause while unlocked; 0 until the first such pause.
   */
  public long mBeginTime = 0;
  /**
   * True while the unlock dialog is open; onHBBackPressed returns it.
   */
  public boolean mIsDlgShown = false;
  private final static String TAG = "PassLockTask";
  private TotalActivity activity;
    private TotalActivity getActivity(){return activity;}
  
  @Override
  public boolean onHBBackPressed() throws Exception{
    return mIsDlgShown;
  }
  @Override
  public void onHBMenuPressed(){
  }
  
  public PassLockTask(TotalActivity activity) 
  {
    this.activity = activity;
    this.mIsEnable = 
      activity.prefs.get_pass_enabled();
    this.mLockIntervalSeconds = 
      new AppPrefs(getActivity()).get_lock_interval();
    //Prevent screenshots of the window
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
  }

  public void onHBAppPause()
  {
    try{
      // The time is recorded only while unlocked, so pauses during a lock do not shift the
      // interval.
      if (mIsEnable && !mIsPassLocked) 
      {
        mBeginTime = System.currentTimeMillis();
      }
    }catch (Exception e) {
      L.e(TAG, e);
    }
  }
  
  public interface ICallback
  {
    public void exec();
  }
  
  /** Optional callback, called after a successful unlock **/
  public ICallback ok;
  
  public void showPassDlg(){
    try{
      // Forces the locked state first so that a failed or abandoned entry leaves the app locked.
      mIsEnable = true;
      mIsPassLocked = true;
      
      mIsDlgShown = true;
      DlgPass dlg = new DlgPass(
        getActivity(), getActivity().getString(R.string.enter_pass), 
        new DlgPass.IResult()
      {
        @Override
        public boolean onBnOkOrExitClick(boolean ok, String pass)
        {
          boolean r = true;
          try{
            AppPrefs p = new AppPrefs(getActivity());
            if (ok){
              // A match clears both flags and resets the self-destruct guess counter when that
              // feature is on; a mismatch changes nothing here.
              if (p.get_secret_key().equals(pass)){
                mIsDlgShown = false;
                mIsPassLocked = false; //false - already unlocked
                r = true;
                if (p.get_self_destruct_enable()){
                  p.set_self_destruct_cur_guess(0);
                }
                if (PassLockTask.this.ok!=null){
                  PassLockTask.this.ok.exec();
                }
              }
            }else{//Exit program
              getActivity().exitProgram();
            }
          }catch (Exception e) {
            L.e(TAG, e);
          }
          // The dialog closes exactly when mIsDlgShown was cleared, so wrong entries and
          // exceptions keep it open.
          if (mIsDlgShown){
            r = false;
          }
          return r;
        }
      });
      dlg.show();
    }catch (Exception e) {
      L.e(TAG, e);
    }
  }
  
  public void onHBAppStart()
  {
    try{
    	// A default password takes priority: the change-password flow runs and no lock dialog is
    	// shown on this start.
    	if (App.getApp(getActivity()).getPrefs().get_is_default_pass())
      {
        new ChangePasswordTask(getActivity(), true).performAction();
      }
      else if (mIsEnable && !mIsDlgShown)
      {
        // An unlocked app becomes locked again only if the pause lasted longer than the interval.
        if (!mIsPassLocked )
        {//lock again if the unlocked period has expired
          L.d(TAG, "PassLock.onHBAppStart...(!mIsPassLocked)");
          mIsPassLocked = isNonpassPeriodEnded();
        }
        if (mIsPassLocked )
        {
          L.d(TAG, "PassLock.onHBAppStart...(mIsPassLocked)");
          showPassDlg();
        }
      }
    }catch (Exception e) {
      L.e(TAG, e);
    }
  }
  
  private boolean isNonpassPeriodEnded(){
    L.d(TAG, "isNonpassPeriodEnded: currentTimeMillis - mBeginTime = "+
      String.valueOf(System.currentTimeMillis() - mBeginTime));
    // Example: an interval of 6 gives 6000 ms; a 7000 ms pause returns true and locks, while
    // exactly 6000 ms returns false and stays unlocked.
    return System.currentTimeMillis() - mBeginTime > (mLockIntervalSeconds*1000);
  }
}
