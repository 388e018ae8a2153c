/*
 * Hosts the app's main screen. It takes a file link that the user types or pastes, splits it into
 * a file id and key, asks the MEGA API for the file's name, size and download address, then
 * streams the file into external storage while decrypting it and sends progress back to the UI.
 * The Android lifecycle callbacks at the top hand control to the B4A runtime, which raises the
 * underscore-prefixed subs such as activity_create and activity_resume, but only after the first
 * layout pass has measured the root view. Most flows are ResumableSub state machines that suspend
 * on Sleep or WaitFor and resume later with the awaited result. Static fields are shared by all
 * activity instances, while _globals recreates the view wrappers for each instance.
 */
package belderia.megadownloader.mega.nz.download;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;
import b4a.util.BClipboard;

import com.maximus.n.n;
import com.pendrush.unityads.wrapper.UnityAdsWrap;
import com.rootsoft.rspopupmenu.RSPopupMenu;
import com.salvadorjhai.widgets.JSArcConfiguration;
import com.salvadorjhai.widgets.JSSimpleArcDialog;

import de.donmanfred.AlertDialogBuilder;
import de.donmanfred.UniversalImageLoader;
import de.donmanfred.uilOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.MegaCryptLib.MegaCrypt;
import org.MegaCryptLib.MegaFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smm.smmcolordialogwrapper.colordialogwrapper;

import tastytoastwrapper.tastytoastWrapper;

/**
 * Activity that implements B4AActivity so the runtime can route lifecycle, menu, key and
 * permission callbacks to the event subs further down.
 */
public class main extends AppCompatActivity  implements B4AActivity{
	/**
	 * Instance that currently owns the screen. Background events and every static sub read views
	 * through it, so it is null between onPause and onResume and any code touching views must run
	 * while an instance is current.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a non-zero width. It keeps afterFirstLayout
	 * from running twice for the same creation.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-wide defaults of every module are assigned
     * once per process, not once per activity creation.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * so two copies of this screen never stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent and the paused flag
     * untouched, so background events keep reaching this instance.
     */
    public static boolean dontPause;
    static final String MY_PATH = "/MegaDownload";
    public Common __c = null;
    /**
     * Absolute path of the save folder, built in activity_create as the external root plus "/"
     * plus _savefoldername. The download, scan, open, share and delete code all resolve file names
     * against it.
     */
    public static String _downloadfolder = "";
    public static RuntimePermissions _permissions = null;
    public static String _appname = "";
    /**
     * Link accepted by the paste flows or the download button. _hc_responsesuccess passes it on as
     * the redirect result when no redirect happens.
     */
    public static String _pendingurl = "";
    public static String _privacypolicyurl = "";
    public static String _developerid = "";
    public static String _savefoldername = "";
    /**
     * Parameters of a service-based download; _startdownloadservice reads "url" and
     * ResumableSub_dd_Complete reads "thumbnails" from it.
     */
    public static Map _downloadparams = null;
    public UnityAdsWrap _unityadsbanner = null;
    public UnityAdsWrap.UnityAdsInterstitialWrap _unityadsinterstitial = null;
    public JavaObject _javahelper = null;
    /**
     * Percentage view fed from 0 to 100 by _dd_progress and _hienthiphantram, and cleared when a
     * download ends.
     */
    public doituongtrangthaiphantram _progressview = null;
    public RSPopupMenu _itempopupmenu = null;
    public RSPopupMenu _mainpopupmenu = null;
    public JSSimpleArcDialog _analyzingdialog = null;
    public JSSimpleArcDialog _readingdialog = null;
    public JSSimpleArcDialog _convertingdialog = null;
    public tastytoastWrapper _toast = null;
    public B4XViewWrapper.XUI _xui = null;
    public UniversalImageLoader _uil = null;
    public uilOptions _options = null;
    public LabelWrapper _toptitlelabel = null;
    public TabStripViewPager _tabpager = null;
    public B4XViewWrapper _headerview = null;
    public EditTextWrapper _urlinput = null;
    public swiftbutton _pastebutton = null;
    public swiftbutton _downloadbutton = null;
    public customlistview _filelist = null;
    public ImageViewWrapper _itemthumbnail = null;
    public LabelWrapper _itemfilename = null;
    public ButtonWrapper _itemmenubutton = null;
    public LabelWrapper _hintlabel = null;
    public PanelWrapper _loadingpanel = null;
    /**
     * Helper that takes the back key; _activity_keypress hands every back press to it and consumes
     * the key.
     */
    public backpresshandler _backpresshandler = null;
    public LabelWrapper _sizelabel = null;
    public ImageViewWrapper _loadingimage = null;
    public ButtonWrapper _menubutton = null;
    public ImageViewWrapper _giftimage = null;
    public dateutils _dateutils = null;
    public secondactivity _secondactivity = null;
    public appUtils _apputils = null;
    public starter _starter = null;
    public mainhelper _preferences = null;
    public downloadservice _downloadservice = null;
    public httputils2service _httputils2service = null;
    int timerimas = 0;
    int dimrim = 0;
    String pathfinal;
    File pathsd = Environment.getExternalStorageDirectory();
    /**
     * External storage root plus MY_PATH. It is computed when the instance is constructed; the
     * download code below writes into _downloadfolder.
     */
    File directory = new File(pathsd.getAbsolutePath() + MY_PATH);
    double speed;
    float Percent;
    int file_sizes;
    String file_name;

    private String email;
    private String password;
    /**
     * Session id appended to API request URLs only when it is non-null; anonymous public-link
     * requests leave it null.
     */
    private String sid;
    /**
     * Number placed in the id query parameter of every API request URL.
     */
    private int sequence_number;
    /**
     * Key used by process_file to decrypt node keys that belong to the account itself.
     */
    private long[] master_key;
    private long[] password_aes;
    private BigInteger[] rsa_private_key;
    /**
     * Cache of share keys by user handle. process_file fills it from nodes that carry "su" and
     * "sk", and later nodes owned by the same user are decrypted with the cached entry.
     */
    HashMap<String, long[]> user_keys = new HashMap<String, long[]>();

/**
 * Creates the process BA on the first launch only. On later launches the static BA survives and
 * the previous instance is finished instead. The root BALayout is set as content, and the real
 * setup waits for WaitForLayout.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is null only in a fresh process. It loads the event subs of
		// this class by reflection and records the display density for dip conversions.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "belderia.megadownloader.mega.nz.download", "belderia.megadownloader.mega.nz.download.main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create, so
        // events raised in the meantime are not delivered to half-built views.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Clears the shared activity BA until afterFirstLayout publishes the new one, so other
        // modules never reach the old activity's views.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // startFromActivity returns true when the starter service is already running; the layout
        // poll then begins after 5 ms. Otherwise the runnable is handed to the starter so the poll
        // starts only after the service is ready.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
    /**
     * Runs once the layout has a size. It builds the activity BA, resets view ids, runs the
     * process and instance globals, raises activity_create with isFirst, then marks the activity
     * as resumed and raises activity_resume.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
		activityBA = new BA(this, layout, processBA, "belderia.megadownloader.mega.nz.download", "belderia.megadownloader.mega.nz.download.main");
        
        // Published as a weak reference so services can reach the activity BA without keeping a
        // finished activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the counter the runtime uses to give new views ids, so the layouts loaded next
        // get the same ids on every creation.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "belderia.megadownloader.mega.nz.download.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before activity_create reads fields such as _permissions or
        // _downloadparams.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished this instance or let another take its place; in that
		// case the resume steps are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so items added through addMenuItem during activity_create
        // appear; the method is called by reflection on API 11 and up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects menu items added from activity code; onCreateOptionsMenu turns them into platform
	 * menu items. The list is created on the first add.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Turns the collected items into menu entries with an icon, an action-bar flag and a click
	 * listener that raises "<event>_click". It returns false when no items were added, so no menu
	 * is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that reports it handled the menu stops the default item building.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
 			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased because the runtime looks subs up by their lowercase
			// names.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 /**
  * The action-bar home button is forwarded as activity_actionbarhomeclick; every other item goes
  * to the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Listener bound to one menu item. It raises the item's click event through the UI-thread path
	 * with the item title as sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Whether activity_keypress and activity_keyup subs exist is looked up on the first key event
     * and cached in these fields.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Sends key presses to activity_keypress. On API 18 and up the back key is always reported as
	 * consumed and handled in a posted runnable, so the sub never runs inside the platform's back
	 * dispatch; other keys are handled at once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress. A null or true result means the sub consumed the key. A false
	 * result for the back key finishes the activity; any other unconsumed key returns false so the
	 * system handles it.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    /**
     * Same routing as onKeyDown for key releases through activity_keyup, without the special case
     * for back.
     */
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Stores the new intent so later getIntent calls see it, then lets hooks react.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises activity_pause with whether the user is finishing. Unless dontPause is set it marks
     * the BA paused and clears mostCurrent. It returns early when creation has not produced
     * _activity yet or when another instance is current.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Clearing mostCurrent is what makes background events skip this instance until onResume
        // sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a pause without finishing is remembered, so a relaunch can finish this instance in
        // onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Becomes current at once, but activity_resume is raised from a posted message. During
     * creation activityBA is still null and afterFirstLayout raises the resume event instead.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume step that holds the activity weakly. It does nothing if another instance
     * became current or this one was collected before it ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
    	@Override
    	public void run() {
            main mc = mostCurrent;
    		if (mc == null || mc != activity.get())
    			return;
    		processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
    	}
    }
    /**
     * Polls every 5 ms until the root layout has a width. It then pins the layout params to the
     * measured size and runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pinning the measured height and width keeps the later view placement in pixels tied
			// to this first measured size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	 /**
	  * Results go to the runtime's callback registry first, then to any hooks.
	  */
	 @Override
		protected void onActivityResult(int requestCode, int resultCode,
		    android.content.Intent data) {
		      processBA.onActivityResult(requestCode, resultCode, data);
              processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
		}
   /**
    * Raises the globals event, which ends in _globals creating fresh view wrappers for this
    * instance.
    */
   private static void initializeGlobals() {
       processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
/**
 * Raises activity_permissionresult once for each permission in the request, paired with whether
 * that permission was granted.
 */
@Override
public void onRequestPermissionsResult(int requestCode, String permissions[],
	    int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o;
        if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
           o = new Object[] {permissions[i], true};
        else
           o = new Object[] {permissions[i], false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult",true, o);
    }
     
}
/**
 * True while main or secondactivity holds a current instance.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (secondactivity.mostCurrent != null);
return vis;}

/**
 * Runs each module's _process_globals once per process, in a fixed order. A checked exception from
 * any of them is rethrown as a RuntimeException because this method declares none.
 */
public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
	        main.processGlobalsRun = true;
				try {
		        dateutils._process_globals();
main._process_globals();
secondactivity._process_globals();
appUtils._process_globals();
starter._process_globals();
mainhelper._process_globals();
downloadservice._process_globals();
httputils2service._process_globals();
        
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * Process-wide defaults: empty folder and link, a new permissions helper, the app name shown in
 * messages, the policy address, the save folder name and an empty parameter map.
 */
public static String  _process_globals() throws Exception{
_downloadfolder = "";
_permissions = new RuntimePermissions();
_appname = "Mega";
_pendingurl = "";
_privacypolicyurl = "https://privacy.example/policy/";
_developerid = "";
_savefoldername = "Mega-Downloader";
_downloadparams = new Map();
return "";
}
/**
 * The create flow waits for the update check, so it runs as a resumable sub started here.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State machine for activity_create. It loads the layout and images, styles the buttons and tab
 * titles, prepares the save folder or asks for storage permission, then shows a progress dialog
 * until checkForUpdate completes.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
main parent;
boolean _firsttime;
CSBuilder _cs = null;
int _dem = 0;
LabelWrapper _lbl = null;
B4XViewWrapper.B4XBitmapWrapper _img = null;
ColorDrawable _urlinputbackground = null;
String _ok = "";
BA.IterableList group17;
int index17;
int groupLen17;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Relaxes the thread policy before any other setup runs.
main._disablestrictmode();
main._downloadparams.Initialize();
main.mostCurrent._activity.LoadLayout("bdvfzkf423",main.mostCurrent.activityBA);
main.mostCurrent._giftimage.setBitmap(Common.LoadBitmap(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"sccwcip707.png").getObject());
main.mostCurrent._toptitlelabel.setText(BA.ObjectToCharSequence(B4AApplication.getLabelName()));
main.mostCurrent._toast.Initialize(main.processBA);
main.mostCurrent._backpresshandler._initialize(main.processBA,"Press Back button again to exit app!");
main.mostCurrent._options.Initialize(main.processBA);
// Images are decoded in RGB_565 with memory and disk caching off and no delay before loading.
main.mostCurrent._options.bitmapConfig565().cacheInMemory(false).cacheOnDisc(false).delayBeforeLoading(0);
main.mostCurrent._uil.Initialize(main.processBA,"uil",main.mostCurrent._options.build());
// Each LoadLayout call adds one page to the tab pager, with the given title; HOME is page 0 and
// DOWNLOAD is page 1.
main.mostCurrent._tabpager.LoadLayout("jbackpd341",BA.ObjectToCharSequence("HOME"));
main.mostCurrent._tabpager.LoadLayout("lbdrsrf462",BA.ObjectToCharSequence("DOWNLOAD"));
_cs = new CSBuilder();
// The label text is a material-icon glyph at size 20 followed by the word in the custom font at
// size 15, shifted by -8 so the two line up.
main.mostCurrent._pastebutton._xlbl.setText(BA.ObjectToCharSequence(_cs.Initialize().Color(Colors.White).Typeface(TypefaceWrapper.getMATERIALICONS()).Size(20).Append(BA.ObjectToCharSequence(Common.Chr(57679))).Typeface(TypefaceWrapper.LoadFromAssets("tgfghmo572.ttf")).Size(15).Color(Colors.White).VerticalAlign(-8).Append(BA.ObjectToCharSequence(" Paste")).PopAll().getObject()));
main.mostCurrent._downloadbutton._xlbl.setText(BA.ObjectToCharSequence(_cs.Initialize().Color(Colors.White).Typeface(TypefaceWrapper.getMATERIALICONS()).Size(20).Append(BA.ObjectToCharSequence(Common.Chr(58052))).Typeface(TypefaceWrapper.LoadFromAssets("tgfghmo572.ttf")).Size(15).Color(Colors.White).VerticalAlign(-8).Append(BA.ObjectToCharSequence(" Download")).PopAll().getObject()));
_dem = 0;
continue;

// Walks every view inside the tab pager as a label. Each view gets half the screen width, but only
// the first (_dem 0) and the second (_dem 1) get the HOME and DOWNLOAD icon titles.
case 1:
this.state = 23;
_lbl = new LabelWrapper();
// The walk runs from state 36, which compares index17 with groupLen17, through states 3, 4, 13 and
// 22, and back via state 37, which advances the index. When the index reaches the end, state 36
// moves on to state 23.
group17 = appUtils._getallviewsrecursive(main.mostCurrent.activityBA,main.mostCurrent._tabpager);
index17 = 0;
groupLen17 = group17.getSize();
this.state = 36;
continue;

case 3:
this.state = 4;
// Every walked view gets a width of 50% of the screen width.
_lbl.setWidth(Common.PerXToCurrent(50.0F,main.mostCurrent.activityBA));
continue;

case 4:
this.state = 13;
if (_dem==0) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
_cs = new CSBuilder();
continue;

case 7:
this.state = 12;
// Devices whose approximate screen size is over 7 use a text offset of -4; smaller screens use -10
// so the word sits level with the larger glyph.
if (Common.GetDeviceLayoutValues(main.mostCurrent.activityBA).getApproximateScreenSize()>7.0) { 
this.state = 9;
}else {
this.state = 11;
}
continue;

case 9:
this.state = 12;
_cs.Initialize().Color(Colors.RGB(255,80,0)).Typeface(TypefaceWrapper.getMATERIALICONS()).Size(25).Append(BA.ObjectToCharSequence(Common.Chr(59530))).Typeface(TypefaceWrapper.LoadFromAssets("tgfghmo572.ttf")).Size(15).VerticalAlign(-4).Append(BA.ObjectToCharSequence(" HOME")).PopAll();
continue;

case 11:
this.state = 12;
_cs.Initialize().Color(Colors.RGB(255,80,0)).Typeface(TypefaceWrapper.getMATERIALICONS()).Size(25).Append(BA.ObjectToCharSequence(Common.Chr(59530))).Typeface(TypefaceWrapper.LoadFromAssets("tgfghmo572.ttf")).Size(15).VerticalAlign(-10).Append(BA.ObjectToCharSequence(" HOME")).PopAll();
continue;

case 12:
this.state = 13;
_lbl.setText(BA.ObjectToCharSequence(_cs.getObject()));
continue;

case 13:
this.state = 22;
if (_dem==1) { 
this.state = 15;
}
continue;

case 15:
this.state = 16;
_cs = new CSBuilder();
continue;

case 16:
this.state = 21;
if (Common.GetDeviceLayoutValues(main.mostCurrent.activityBA).getApproximateScreenSize()>7.0) { 
this.state = 18;
}else {
this.state = 20;
}
continue;

case 18:
this.state = 21;
_cs.Initialize().Color(Colors.RGB(216,68,0)).Typeface(TypefaceWrapper.getMATERIALICONS()).Size(25).Append(BA.ObjectToCharSequence(Common.Chr(58052))).Typeface(TypefaceWrapper.LoadFromAssets("tgfghmo572.ttf")).Size(15).VerticalAlign(-4).Append(BA.ObjectToCharSequence(" DOWNLOAD")).PopAll();
continue;

case 20:
this.state = 21;
_cs.Initialize().Color(Colors.RGB(216,68,0)).Typeface(TypefaceWrapper.getMATERIALICONS()).Size(25).Append(BA.ObjectToCharSequence(Common.Chr(58052))).Typeface(TypefaceWrapper.LoadFromAssets("tgfghmo572.ttf")).Size(15).VerticalAlign(-10).Append(BA.ObjectToCharSequence(" DOWNLOAD")).PopAll();
continue;

case 21:
this.state = 22;
_lbl.setText(BA.ObjectToCharSequence(_cs.getObject()));
continue;

case 22:
this.state = 37;
// _dem counts the views seen, so any view after the second keeps its text.
_dem++;
continue;

case 23:
this.state = 24;
_img = new B4XViewWrapper.B4XBitmapWrapper();
// The header bitmap is scaled to the header view's current width before being shown.
_img = B4XViewWrapper.XUI.LoadBitmap(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"pyuzgoz431.png");
main.mostCurrent._headerview.SetBitmap(appUtils._resizebitmaptowidth(main.mostCurrent.activityBA,_img,main.mostCurrent._headerview.getWidth()).getObject());
_urlinputbackground = new ColorDrawable();
_urlinputbackground.Initialize2(Colors.White,Common.DipToCurrent(5),Common.DipToCurrent(1),Colors.LightGray);
main.mostCurrent._urlinput.setBackground(_urlinputbackground.getObject());
// The folder path is set before the permission check, so later code has a path even if the folder
// is created only after permission is granted.
main._downloadfolder = anywheresoftware.b4a.objects.streams.File.getDirRootExternal()+"/"+main._savefoldername;
continue;

case 24:
this.state = 29;
// With write permission the save folder is created now. Without it, a dialog explains why, and
// _activity_permissionresult creates the folder once the user grants it.
if (!main._permissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")) { 
this.state = 26;
}else {
this.state = 28;
}
continue;

case 26:
this.state = 29;
main._requeststoragepermission();
continue;

case 28:
this.state = 29;
anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(),main._savefoldername);
continue;

case 29:
this.state = 35;
main._downloadfolder = anywheresoftware.b4a.objects.streams.File.getDirRootExternal()+"/"+main._savefoldername;
continue;

case 30:
this.state = 35;
if (!main._permissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")) { 
this.state = 32;
}else {
this.state = 34;
}
continue;

case 32:
this.state = 35;
main._requeststoragepermission();
continue;

case 34:
this.state = 35;
anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(),main._savefoldername);
continue;

case 35:
this.state = -1;
// The progress dialog cannot be cancelled, so the user waits for the update check to finish.
Common.ProgressDialogShow2(main.mostCurrent.activityBA,BA.ObjectToCharSequence("Loading...."),false);
// Suspends until checkForUpdate returns. Its result arrives in state 38, which hides the dialog.
Common.WaitFor("complete", main.processBA, this, main._checkforupdate());
this.state = 38;
return;

// Loop test of the view walk: while views remain, the next one is wrapped as a label and handled
// in state 3.
case 36:
this.state = 23;
if (index17 < groupLen17) {
this.state = 3;
_lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) group17.Get(index17));
}
continue;

case 37:
this.state = 36;
index17++;
continue;

case 38:
this.state = -1;
_ok = (String) result[0];
Common.ProgressDialogHide();
continue;

default:
continue;
}
}
}
}
/**
 * Empty target for the "complete" events awaited with WaitFor; the awaited value arrives in the
 * resumable sub itself.
 */
public static void  _complete(String _ok) throws Exception{
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _handled;
// The back key goes to backpresshandler and is consumed, so the activity is not finished here.
if (_keycode==KeyCodes.KEYCODE_BACK) { 
mostCurrent._backpresshandler._taptoclose();
_handled = true;
}else {
_handled = false;
}
return _handled;
}
/**
 * A denied storage permission brings the explanation dialog and the request back; a granted one
 * creates the save folder under the external root.
 */
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if (_permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) { 
if (!_result) { 
_requeststoragepermission();
}else {
anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(),_savefoldername);
}
}
return "";
}
/**
 * Callback for event name "dd", which _startdownloadservice hands to the download service. It runs
 * the save steps as a resumable sub.
 */
public static void  _dd_complete(downloadjob _job) throws Exception{
ResumableSub_dd_Complete rsub = new ResumableSub_dd_Complete(null,_job);
rsub.resume(processBA, null);
}
public static class ResumableSub_dd_Complete extends BA.ResumableSub {
public ResumableSub_dd_Complete(main parent,downloadjob _job) {
this.parent = parent;
this._job = _job;
}
main parent;
downloadjob _job;
boolean _success = false;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _o = null;
String _tenfiless = "";
String _titlefilesave = "";
String _outputfile = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

// Writes the job's stream to a random 6-character name with ".mp4" in the download folder,
// releases the job, then fetches the thumbnail URL from _downloadparams to the same name with
// ".jpg". For example, a random string "abc123" gives abc123.mp4 and abc123.jpg.
case 0:
this.state = 1;
Common.ProgressDialogHide();
_o = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_tenfiless = "";
_titlefilesave = "";
_titlefilesave = appUtils._randomstring(main.mostCurrent.activityBA,6);
_tenfiless = _titlefilesave+".mp4";
_o = anywheresoftware.b4a.objects.streams.File.OpenOutput(main._downloadfolder,_tenfiless,false);
anywheresoftware.b4a.objects.streams.File.Copy2(_job._getinputstream().getObject(),_o.getObject());
_o.Close();
_job._release();
_outputfile = _titlefilesave+".jpg";
// Waits for DownloadAndSave; its success flag arrives in state 5, and the UI is restored in state
// 4 either way.
Common.WaitFor("complete", main.processBA, this, main._downloadandsave(BA.ObjectToString(main._downloadparams.Get("thumbnails")),main._downloadfolder,_outputfile));
this.state = 5;
return;

case 1:
this.state = 4;
if (_success) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
continue;

// Hides the loading panel, shows the input controls again, clears progress, announces success,
// asks the media scanner to index the new file, moves to the file tab and shows the rating dialog.
case 4:
this.state = -1;
main.mostCurrent._loadingpanel.setVisible(false);
main.mostCurrent._hintlabel.setVisible(true);
main.mostCurrent._pastebutton._mbase.setVisible(true);
main.mostCurrent._downloadbutton._mbase.setVisible(true);
main.mostCurrent._progressview._clearview(false);
main.mostCurrent._toast.showSuccessToast("Successfull download !!");
main._scanmediafile(_tenfiless);
main.mostCurrent._tabpager.ScrollTo(1,true);
main._showratingdialog();
continue;

case 5:
this.state = 1;
_success = (Boolean) result[0];
continue;

default:
continue;
}
}
}
}
/**
 * Converts the bytes received into a percentage: 512 of 2048 gives 512 / 2048 × 100 = 25. The
 * division is done in double, so it does not truncate to zero.
 */
public static String  _dd_progress(long _current,long _total) throws Exception{
mostCurrent._progressview._setvalue((float) ((double) _current/_total*100d));
return "";
}
/**
 * Shows an explanation dialog and asks for storage permission only if the user presses OK.
 */
public static void  _requeststoragepermission() throws Exception{
ResumableSub_requestStoragePermission rsub = new ResumableSub_requestStoragePermission(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_requestStoragePermission extends BA.ResumableSub {
public ResumableSub_requestStoragePermission(main parent) {
this.parent = parent;
}
main parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Only a positive button is given, so the dialog result is checked against POSITIVE after
// msgbox_result resumes the sub in state 5.
Common.Msgbox2Async(BA.ObjectToCharSequence("Because app need to save file on your phone! So app need this permission! Please allow it to app can work"),BA.ObjectToCharSequence("Please allow permission to save file"),"OK","","",B4AApplication.getIcon(),main.processBA,false);
Common.WaitFor("msgbox_result", main.processBA, this, null);
this.state = 5;
return;

case 1:
this.state = 4;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
main._permissions.CheckAndRequest(main.processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
continue;

case 4:
this.state = -1;
continue;

case 5:
this.state = 1;
_result = (Integer) result[0];
continue;

default:
continue;
}
}
}
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Rebuilds the list on the download tab from the files in the save folder.
 */
public static void  _loaddownloadedfiles() throws Exception{
ResumableSub_loadDownloadedFiles rsub = new ResumableSub_loadDownloadedFiles(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_loadDownloadedFiles extends BA.ResumableSub {
public ResumableSub_loadDownloadedFiles(main parent) {
this.parent = parent;
}
main parent;
List _downloadedfiles = null;
int _i = 0;
appUtils._filenameanddate _fnanddate = null;
Map _mapgui = null;
int step9;
int limit9;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The reading dialog is shown first, and Sleep(0) returns to the message loop so it is drawn
// before the folder is read in state 14.
main._showreadingdialog();
Common.Sleep(main.mostCurrent.activityBA,this,0);
this.state = 14;
return;

case 1:
this.state = 13;
// If the file helper returned an uninitialized list, no item is added and the flow goes straight
// to closing the dialog.
if (_downloadedfiles.IsInitialized()) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
continue;

case 4:
this.state = 7;
step9 = 1;
// The loop runs _i from 0 to size - 1; for an empty list the limit is -1, so state 15 skips the
// body at once.
limit9 = _downloadedfiles.getSize()-1;
_i = 0;
this.state = 15;
continue;

case 6:
this.state = 16;
_fnanddate = new appUtils._filenameanddate();
// Each entry holds a file name and a time. The row shows the name over "time - date", and the file
// name is stored as the row's value, which _filelist_itemclick later opens.
_fnanddate = (appUtils._filenameanddate) _downloadedfiles.Get(_i);
_mapgui = new Map();
_mapgui.Initialize();
_mapgui.Put("id",_i+1);
_mapgui.Put("filename",_fnanddate.filenamestr);
main.mostCurrent._filelist._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._create_item_gallery(_fnanddate.filenamestr,DateTime.Time(_fnanddate.TimeStr)+" - "+DateTime.Date(_fnanddate.TimeStr),main.mostCurrent._filelist._asview().getWidth()).getObject()),_fnanddate.filenamestr);
continue;

case 7:
this.state = 12;
// When at least one row was added, the list scrolls back to its first row.
if (main.mostCurrent._filelist._getsize()>0) { 
this.state = 9;
}
continue;

case 9:
this.state = 12;
main.mostCurrent._filelist._jumptoitem(0);
continue;

case 12:
this.state = 13;
continue;

case 13:
this.state = -1;
main.mostCurrent._readingdialog.Dismiss();
continue;

case 14:
this.state = 1;
Common.DoEvents();
// The list is cleared before the folder is read again, so reloading after a delete does not
// duplicate rows.
main.mostCurrent._filelist._clear();
_downloadedfiles = new List();
_downloadedfiles.Initialize();
_downloadedfiles = appUtils._getfileslist(main.mostCurrent.activityBA,anywheresoftware.b4a.objects.streams.File.getDirRootExternal()+"/"+main._savefoldername,false);
continue;

case 15:
this.state = 7;
// Loop test that handles both step directions; here step9 is always 1.
if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) this.state = 6;
continue;

case 16:
this.state = 15;
_i = _i + step9 ;
continue;

default:
continue;
}
}
}
}
/**
 * Shows a dialog with event prefix "promtopengift"; its button handler shows an interstitial ad
 * when the button text is "OK".
 */
public static String  _dialog_opengift() throws Exception{
colordialogwrapper _colordialog = null;
_colordialog = new colordialogwrapper();
_colordialog.Initialize(mostCurrent.activityBA,"promtopengift");
_colordialog.setTitle("Interesting Apps");
_colordialog.setAnimationEnable(true);
_colordialog.setContentText("My app is 100% free so a little ads will help me more to update and make more apps!");
_colordialog.Show("I understand","Cancel");
return "";
}
public static String  _dialog_openmoreapps() throws Exception{
colordialogwrapper _colordialog = null;
_colordialog = new colordialogwrapper();
_colordialog.Initialize(mostCurrent.activityBA,"viewmoreourapps");
_colordialog.setTitle("More our apps");
_colordialog.setAnimationEnable(true);
_colordialog.setContentText("View can find more our interesting apps from Google Play Store");
_colordialog.Show("OK","Cancel");
return "";
}
/**
 * Opens the privacy-policy address in a browser only when the positive button was pressed.
 */
public static String  _dialogpolicy_onclick(int _answer,int _button) throws Exception{
if (_button==DialogResponse.POSITIVE) { 
Common.StartActivity(processBA,Phone.PhoneIntents.OpenBrowser(_privacypolicyurl));
 };
return "";
}
/**
 * On SDK levels above 9 it installs a thread policy built with permitAll, so network and disk
 * calls made on the UI thread are not flagged by that policy.
 */
public static String  _disablestrictmode() throws Exception{
JavaObject _jo = null;
JavaObject _policy = null;
_jo = new JavaObject();
_jo.InitializeStatic("android.os.Build.VERSION");
if (BA.ObjectToNumber(_jo.GetField("SDK_INT"))>9.0) { 
_policy = new JavaObject().InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder",(Object[]) Common.Null).RunMethodJO("permitAll",(Object[]) Common.Null).RunMethodJO("build",(Object[]) Common.Null);
new JavaObject().InitializeStatic("android.os.StrictMode").RunMethod("setThreadPolicy",new Object[]{_policy.getObject()});
 };
return "";
}
/**
 * Downloads a URL with an httpjob and writes the body to dir/filename. The returned wrapper
 * completes with the job's success flag.
 */
public static Common.ResumableSubWrapper  _downloadandsave(String _url,String _dir,String _filename) throws Exception{
ResumableSub_DownloadAndSave rsub = new ResumableSub_DownloadAndSave(null,_url,_dir,_filename);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DownloadAndSave extends BA.ResumableSub {
public ResumableSub_DownloadAndSave(main parent,String _url,String _dir,String _filename) {
this.parent = parent;
this._url = _url;
this._dir = _dir;
this._filename = _filename;
}
main parent;
String _url;
String _dir;
String _filename;
httpjob _j = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_j = new httpjob();
// Job name is empty and the target is this class, so the runtime delivers the result to the
// jobdone wait below.
_j._initialize(main.processBA,"",main.getObject());
_j._download(_url);
Common.WaitFor("jobdone", main.processBA, this, _j);
this.state = 5;
return;

case 1:
this.state = 4;
// The file is written only on success, and the job is released on both paths before the result is
// returned.
if (_j._success) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = anywheresoftware.b4a.objects.streams.File.OpenOutput(_dir,_filename,false);
anywheresoftware.b4a.objects.streams.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
continue;

case 4:
this.state = -1;
_j._release();
Common.ReturnFromResumableSub(this, _j._success);
return;

case 5:
this.state = 1;
_j = (httpjob) result[0];
continue;

default:
continue;
}
}
}
}
/**
 * Handler for the download button. Empty input brings a warning. Otherwise the link is validated
 * and parsed into an id and key, and only a parsed file link starts the download through
 * getLinktoDownload.
 */
public static void  _downloadbutton_click() throws Exception{
ResumableSub_downloadButton_Click rsub = new ResumableSub_downloadButton_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_downloadButton_Click extends BA.ResumableSub {
public ResumableSub_downloadButton_Click(main parent) {
this.parent = parent;
}
main parent;
String _str_input = "";
String _urlhientai = "";
Map _getduocidthanhcong = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 28;
// Any exception in states 3 to 25 jumps to state 27, which clears the input and shows the
// wrong-link message.
this.catchState = 27;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 27;
_str_input = "";
_str_input = main.mostCurrent._urlinput.getText();
continue;

case 4:
this.state = 25;
// An empty input field skips validation and shows only the "must be not empty" warning.
if (_str_input.length()>0) { 
this.state = 6;
}else {
this.state = 24;
}
continue;

case 6:
this.state = 7;
_urlhientai = "";
_urlhientai = _str_input;
continue;

case 7:
this.state = 22;
// appUtils decides whether the text is a URL at all. A non-URL gets the wrong-link toast without
// being parsed.
if (appUtils._isvalidurl(main.mostCurrent.activityBA,_urlhientai)) { 
this.state = 9;
}else {
this.state = 21;
}
continue;

case 9:
this.state = 10;
// The accepted link is kept in _pendingurl before parsing so later steps can read it.
main._pendingurl = _urlhientai;
Common.WaitFor("complete", main.processBA, this, main._getidvideotosave(main._pendingurl));
this.state = 29;
return;

case 10:
this.state = 19;
// The parse result map always has "success" and "type". Success goes to the download. A "folder"
// type shows the folder message. "n/a", meaning no known link form was found, also opens an email
// with the text. Anything else shows the wrong-link message.
if (_getduocidthanhcong.Get("success").equals(true)) { 
this.state = 12;
}else if (_getduocidthanhcong.Get("type").equals("folder")) { 
this.state = 14;
}else if (_getduocidthanhcong.Get("type").equals("n/a")) { 
this.state = 16;
}else {
this.state = 18;
}
continue;

case 12:
this.state = 19;
Common.WaitFor("complete", main.processBA, this, main._getlinktodownload(BA.ObjectToString(_getduocidthanhcong.Get("uniqueurl"))));
this.state = 30;
return;

case 14:
this.state = 19;
main.mostCurrent._toast.showErrorToast("Sorry download for folder will be updated in next version. Please download file only (Ex:https://mega.nz/file/AbCdEfGh#ExampleKeyExampleKeyExampleKeyExampleKey00)!");
continue;

case 16:
this.state = 19;
main.mostCurrent._toast.showErrorToast("Can not detect "+main._appname+" url. Please check your link is correct (Ex:https://mega.nz/file/AbCdEfGh#ExampleKeyExampleKeyExampleKeyExampleKey00) or email for me to fix!!");
appUtils._sendemail(main.mostCurrent.activityBA,"Url is not unique or app not detected "+B4AApplication.getLabelName(),main.mostCurrent._urlinput.getText());
continue;

case 18:
this.state = 19;
main.mostCurrent._toast.showErrorToast("Wrong "+main._appname+" url. Please check your link is correct (Ex:https://mega.nz/file/AbCdEfGh#ExampleKeyExampleKeyExampleKeyExampleKey00)!");
continue;

case 19:
this.state = 22;
continue;

case 21:
this.state = 22;
main.mostCurrent._toast.showErrorToast("Wrong "+main._appname+" url. Please check your link is correct (Ex:https://mega.nz/file/AbCdEfGh#ExampleKeyExampleKeyExampleKeyExampleKey00)!");
continue;

case 22:
this.state = 25;
continue;

case 24:
this.state = 25;
main.mostCurrent._toast.showWarningToast("Sorry url link must be not empty!");
continue;

case 25:
this.state = 28;
continue;

case 27:
this.state = 28;
this.catchState = 0;
main.mostCurrent._urlinput.setText(BA.ObjectToCharSequence(""));
main.mostCurrent._toast.showErrorToast("Wrong "+main._appname+" url. Please check your link is correct (Ex:https://mega.nz/file/AbCdEfGh#ExampleKeyExampleKeyExampleKeyExampleKey00)!");
continue;

case 28:
this.state = -1;
this.catchState = 0;
continue;

case 29:
this.state = 10;
_getduocidthanhcong = (Map) result[0];
continue;

case 30:
this.state = 19;
continue;

default:
continue;
}
}
        }
        catch (Exception e) {
            // Exceptions are turned into a jump to catchState while a try region is active; with
            // catchState 0 they propagate to the caller.
            if (catchState == 0)
                throw e;
            state = catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Puts the download screen back to idle: loading panel hidden, buttons and hint visible.
 */
public static String  _resetui() throws Exception{
mostCurrent._loadingpanel.setVisible(false);
mostCurrent._downloadbutton._mbase.setVisible(true);
mostCurrent._pastebutton._mbase.setVisible(true);
mostCurrent._hintlabel.setVisible(true);
return "";
}
/**
 * Starts the decrypting download of a normalized link on a background thread, with a dialog shown
 * while it starts.
 */
public static Common.ResumableSubWrapper  _getlinktodownload(String _linkunique) throws Exception{
ResumableSub_getLinktoDownload rsub = new ResumableSub_getLinktoDownload(null,_linkunique);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_getLinktoDownload extends BA.ResumableSub {
public ResumableSub_getLinktoDownload(main parent,String _linkunique) {
this.parent = parent;
this._linkunique = _linkunique;
}
main parent;
String _linkunique;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// The analyzing dialog and the loading panel are shown before the 100 ms pause, so they are
// visible before the download starts.
main._showanalyzingdialog();
main._preparedownloadview();
continue;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
continue;

case 3:
this.state = 6;
this.catchState = 5;
Common.DoEvents();
main._showresultview();
// The 100 ms sleep lets the result view changes queued by _showresultview take effect before the
// background download starts.
Common.Sleep(main.mostCurrent.activityBA,this,100);
this.state = 7;
return;

// A failure while starting closes the dialog, shows an error, restores the idle UI and opens an
// email with the entered link.
case 5:
this.state = 6;
this.catchState = 0;
main.mostCurrent._analyzingdialog.Dismiss();
main.mostCurrent._toast.showErrorToast("Error when get link!Please email to me to fix it!");
main._resetui();
appUtils._sendemail(main.mostCurrent.activityBA,"Error when use app "+B4AApplication.getLabelName(),main.mostCurrent._urlinput.getText());
continue;

case 6:
this.state = -1;
this.catchState = 0;
continue;

case 7:
this.state = 6;
main.mostCurrent._analyzingdialog.Dismiss();
main.mostCurrent._javahelper.InitializeContext(main.processBA);
// Runs download() on a background thread; "megadownloaderapp_ready" is raised when it ends
main.mostCurrent._javahelper.RunMethod("InitializeAsync",new Object[]{main._getba().getObject(),"megadownloaderapp",_linkunique,main._downloadfolder});
Common.DoEvents();
continue;

default:
continue;
}
}
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Calls toValidFileName through the JavaObject helper with the activity's context.
 */
public static String  _fixfilename(String _filename) throws Exception{
mostCurrent._javahelper.InitializeContext(processBA);
return BA.ObjectToString(mostCurrent._javahelper.RunMethod("toValidFileName",new Object[]{_filename}));
}
public static JavaObject  _getba() throws Exception{
JavaObject _jo = new JavaObject();
// getObject() prints as "class belderia.megadownloader.mega.nz.download.main". Removing "class
// " leaves the class name, whose static processBA is returned.
_jo.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
return _jo.GetFieldJO("processBA");
}
/**
 * Returns the context field of this class's process BA, wrapped for reflection calls.
 */
public static JavaObject  _getcontext() throws Exception{
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba().GetField("context"));
}
/**
 * Creates and shows a cancelable arc dialog with loader style 1, three arc colours and an
 * "Analyzing" text; errors while showing are recorded and swallowed.
 */
public static String  _showanalyzingdialog() throws Exception{
try {
JSArcConfiguration _configuration = new JSArcConfiguration();
_configuration.Initialize(processBA);
_configuration.setLoaderStyle(1);
_configuration.setColors(new int[]{-432070,-4246004,-7929856});
_configuration.setText("Analyzing..\nPlease wait...");
mostCurrent._analyzingdialog.Initialize(mostCurrent.activityBA,"fpigwm0");
mostCurrent._analyzingdialog.Show2(_configuration,true);
} 
catch (Exception e) {
processBA.setLastException(e);
}
return "";
}
public static String  _showreadingdialog() throws Exception{
try {
JSArcConfiguration _configuration = new JSArcConfiguration();
_configuration.Initialize(processBA);
_configuration.setLoaderStyle(1);
_configuration.setColors(new int[]{-432070,-4246004,-7929856});
_configuration.setText("Reading files..\nPlease wait...");
mostCurrent._readingdialog.Initialize(mostCurrent.activityBA,"dyyjbt644");
mostCurrent._readingdialog.Show2(_configuration,true);
} 
catch (Exception e) {
processBA.setLastException(e);
}
return "";
}
public static String  _showconvertingmp3dialog() throws Exception{
try {
JSArcConfiguration _configuration = new JSArcConfiguration();
_configuration.Initialize(processBA);
_configuration.setLoaderStyle(1);
_configuration.setColors(new int[]{-432070,-4246004,-7929856});
_configuration.setText("Converting ..\nPlease wait...");
mostCurrent._convertingdialog.Initialize(mostCurrent.activityBA,"gwflvo319");
mostCurrent._convertingdialog.Show2(_configuration,true);
} 
catch (Exception e) {
processBA.setLastException(e);
}
return "";
}
/**
 * Creates fresh wrappers for every view and helper field of the current instance. LoadLayout later
 * binds the views named in the layout files to these fields, so this must run before
 * activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._unityadsbanner = new UnityAdsWrap();
mostCurrent._unityadsinterstitial = new UnityAdsWrap.UnityAdsInterstitialWrap();
mostCurrent._javahelper = new JavaObject();
mostCurrent._progressview = new doituongtrangthaiphantram();
mostCurrent._itempopupmenu = new RSPopupMenu();
mostCurrent._mainpopupmenu = new RSPopupMenu();
mostCurrent._analyzingdialog = new JSSimpleArcDialog();
mostCurrent._readingdialog = new JSSimpleArcDialog();
mostCurrent._convertingdialog = new JSSimpleArcDialog();
mostCurrent._toast = new tastytoastWrapper();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._uil = new UniversalImageLoader();
mostCurrent._options = new uilOptions();
mostCurrent._toptitlelabel = new LabelWrapper();
mostCurrent._tabpager = new TabStripViewPager();
mostCurrent._headerview = new B4XViewWrapper();
mostCurrent._urlinput = new EditTextWrapper();
mostCurrent._pastebutton = new swiftbutton();
mostCurrent._downloadbutton = new swiftbutton();
mostCurrent._filelist = new customlistview();
mostCurrent._itemthumbnail = new ImageViewWrapper();
mostCurrent._itemfilename = new LabelWrapper();
mostCurrent._itemmenubutton = new ButtonWrapper();
mostCurrent._hintlabel = new LabelWrapper();
mostCurrent._loadingpanel = new PanelWrapper();
mostCurrent._backpresshandler = new backpresshandler();
mostCurrent._sizelabel = new LabelWrapper();
mostCurrent._loadingimage = new ImageViewWrapper();
mostCurrent._menubutton = new ButtonWrapper();
mostCurrent._giftimage = new ImageViewWrapper();
return "";
}
/**
 * Stores the pressed button's tag, the file name, on the list view, where the menu and delete
 * handlers read it. It then builds the Open, Share and Delete popup under the button.
 */
public static String  _dl_btn_menu_click() throws Exception{
ButtonWrapper _b = null;
_b = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(mostCurrent.activityBA));
mostCurrent._filelist._asview().setTag(_b.getTag());
mostCurrent._itempopupmenu.Initialize(mostCurrent.activityBA,"htbkdo514",(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _b.getObject()));
_addpopupitem(mostCurrent._itempopupmenu,3,3,BA.ObjectToString(Common.Chr(61802))+"  Open",Colors.Black);
_addpopupitem(mostCurrent._itempopupmenu,4,4,BA.ObjectToString(Common.Chr(61920))+"  Share",Colors.Black);
_addpopupitem(mostCurrent._itempopupmenu,5,5,BA.ObjectToString(Common.Chr(61944))+"  Delete",Colors.Black);
mostCurrent._itempopupmenu.Show();
return "";
}
/**
 * Same popup as _dl_btn_menu_click, with Delete drawn in red; ids 3, 4 and 5 are handled by
 * _htbkdo514_menuitemclick.
 */
public static String  _itemmenubutton_click() throws Exception{
ButtonWrapper _b = null;
_b = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(mostCurrent.activityBA));
mostCurrent._filelist._asview().setTag(_b.getTag());
mostCurrent._itempopupmenu.Initialize(mostCurrent.activityBA,"htbkdo514",(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _b.getObject()));
_addpopupitem(mostCurrent._itempopupmenu,3,3,BA.ObjectToString(Common.Chr(61802))+"  Open",Colors.Black);
_addpopupitem(mostCurrent._itempopupmenu,4,4,BA.ObjectToString(Common.Chr(61920))+"  Share",Colors.Black);
_addpopupitem(mostCurrent._itempopupmenu,5,5,BA.ObjectToString(Common.Chr(61944))+"  Delete",Colors.Red);
mostCurrent._itempopupmenu.Show();
return "";
}
/**
 * Formats the whole text in the given colour with the FontAwesome typeface at 1.1 times the size,
 * so the leading glyph shows as an icon.
 */
public static RichStringBuilder.RichString  _buildicontext(String _text,int _color) throws Exception{
RichStringBuilder.RichString _rs = null;
_rs = new RichStringBuilder.RichString();
_rs.Initialize(BA.ObjectToCharSequence(_text));
_rs.Color(_color,0,_rs.getLength()).TypefaceCustom(TypefaceWrapper.getFONTAWESOME(),0,_rs.getLength()).RelativeSize(1.1F,0,_rs.getLength());
return _rs;
}
/**
 * Adds an item by reflection on the popup's menu: group 0, the given id and order, and a rich-text
 * title. The id is what the click handler later receives.
 */
public static String  _addpopupitem(RSPopupMenu _menu,int _id,int _order,String _title,int _color) throws Exception{
JavaObject _jo = null;
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _menu.getObject());
_jo.RunMethodJO("getMenu",(Object[]) Common.Null).RunMethod("add",new Object[]{0,_id,_order,_buildicontext(_title,_color).getObject()});
return "";
}
/**
 * Reads the file name stored on the list view's tag. Id 3 opens the file, id 4 shares it, and id 5
 * asks for delete confirmation, which _alertdialogdelete_onclick carries out.
 */
public static boolean  _htbkdo514_menuitemclick(int _itemid) throws Exception{
String _filename = BA.ObjectToString(mostCurrent._filelist._asview().getTag());
if (_itemid==3) { 
_openorsharefile(_filename,true);
 };
if (_itemid==4) { 
_openorsharefile(_filename,false);
 };
if (_itemid==5) { 
AlertDialogBuilder _builder = new AlertDialogBuilder();
_builder.Initialize(mostCurrent.activityBA,"AlertDialogDelete");
_builder.setCancelable(true).setNegativeButton(BA.ObjectToCharSequence("No")).setPositiveButton(BA.ObjectToCharSequence("Yes")).setIcon2(appUtils._createiconbitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(61736)),30.0F,Colors.Red).getObject()).setTitle(BA.ObjectToCharSequence("Delete?")).setMessage(BA.ObjectToCharSequence("Do you want to delete?")).show();
 };
// Returning false leaves the click to the default menu handling as well.
return false;
}
public static Common.ResumableSubWrapper  _getidvideotosave(String _urlvao) throws Exception{
ResumableSub_getIdVideotoSave rsub = new ResumableSub_getIdVideotoSave(null,_urlvao);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_getIdVideotoSave extends BA.ResumableSub {
public ResumableSub_getIdVideotoSave(main parent,String _urlvao) {
this.parent = parent;
this._urlvao = _urlvao;
}
main parent;
String _urlvao;
Map _maptrave = null;
String _id = "";
String _key = "";
String _chuoichuakeyvaid = "";
String _urlchuanhoa = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Defaults to failure with type "n/a", the result for text that matches none of the known forms.
_maptrave = new Map();
_maptrave.Initialize();
_maptrave.Put("success",false);
_maptrave.Put("type","n/a");
_urlchuanhoa = "https://mega.co.nz/#!{id}!{key}";
continue;

case 1:
this.state = 8;
if (_urlvao.toLowerCase().contains("mega.nz/file/")) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
_id = "";
_key = "";
_chuoichuakeyvaid = "";
_chuoichuakeyvaid = Regex.Split("\\/",_urlvao)[4];
_id = Regex.Split("\\#",_chuoichuakeyvaid)[0];
_key = Regex.Split("\\#",_chuoichuakeyvaid)[1];
continue;

case 4:
this.state = 7;
// A file result needs both parts non-blank after trimming; otherwise the default failure remains.
if (_id.trim().equals("") == false && _key.trim().equals("") == false) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
_maptrave.Put("type","file");
_maptrave.Put("success",true);
_maptrave.Put("uniqueurl",_urlchuanhoa.replace("{id}",_id).replace("{key}",_key));
continue;

case 7:
this.state = 8;
continue;

case 8:
this.state = 15;
if (_urlvao.toLowerCase().contains("mega.nz/#!")) { 
this.state = 10;
}
continue;

case 10:
this.state = 11;
_id = "";
_key = "";
_chuoichuakeyvaid = "";
_chuoichuakeyvaid = Regex.Split("\\/",_urlvao)[3];
_id = Regex.Split("\\!",_chuoichuakeyvaid)[1];
_key = Regex.Split("\\!",_chuoichuakeyvaid)[2];
continue;

case 11:
this.state = 14;
if (_id.trim().equals("") == false && _key.trim().equals("") == false) { 
this.state = 13;
}
continue;

case 13:
this.state = 14;
_maptrave.Put("type","file");
_maptrave.Put("success",true);
_maptrave.Put("uniqueurl",_urlchuanhoa.replace("{id}",_id).replace("{key}",_key));
continue;

case 14:
this.state = 15;
continue;

case 15:
this.state = 18;
// Folder links in either form set success to false and type "folder", so they never reach the
// download.
if (_urlvao.toLowerCase().contains("mega.nz/folder/")) { 
this.state = 17;
}
continue;

case 17:
this.state = 18;
_maptrave.Put("success",false);
_maptrave.Put("type","folder");
continue;

case 18:
this.state = 21;
if (_urlvao.toLowerCase().contains("mega.nz/#f!")) { 
this.state = 20;
}
continue;

case 20:
this.state = 21;
_maptrave.Put("success",false);
_maptrave.Put("type","folder");
continue;

case 21:
this.state = 28;
// The older domain has the same "#!id!key" layout and is parsed the same way.
if (_urlvao.toLowerCase().contains("mega.co.nz/#!")) { 
this.state = 23;
}
continue;

case 23:
this.state = 24;
_id = "";
_key = "";
_chuoichuakeyvaid = "";
_chuoichuakeyvaid = Regex.Split("\\/",_urlvao)[3];
_id = Regex.Split("\\!",_chuoichuakeyvaid)[1];
_key = Regex.Split("\\!",_chuoichuakeyvaid)[2];
continue;

case 24:
this.state = 27;
if (_id.trim().equals("") == false && _key.trim().equals("") == false) { 
this.state = 26;
}
continue;

case 26:
this.state = 27;
_maptrave.Put("type","file");
_maptrave.Put("success",true);
_maptrave.Put("uniqueurl",_urlchuanhoa.replace("{id}",_id).replace("{key}",_key));
continue;

case 27:
this.state = 28;
continue;

case 28:
this.state = -1;
// The finished map is what the download button's WaitFor receives in its state 29.
Common.ReturnFromResumableSub(this, _maptrave);
return;

default:
continue;
}
}
}
}
/**
 * Client error handler that handles redirects. A 3xx status gives Floor(302 / 100.0) = 3, so the
 * Location header is passed to the waiting tgpjwgp870thanhcong event.
 */
public static String  _hc_responseerror(OkHttpClientWrapper.OkHttpResponse _response,String _error,int _responsecode,int _taskid) throws Exception{
String _location = "";
String _redirecturl = "";
if (Common.Floor(_response.getStatusCode()/100.0)==3.0) { 
_location = BA.ObjectToString(_response.GetHeaders().Get("location"));
// Drops the first and last characters of the header text, which is printed as a list such as
// "[url]", leaving "url".
_redirecturl = _location.substring(1,_location.length()-1);
Common.CallSubDelayed2(processBA,getObject(),"tgpjwgp870thanhcong",_redirecturl);
 };
return "";
}
/**
 * A response that was not redirected completes the wait with _pendingurl itself.
 */
public static String  _hc_responsesuccess(OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
Common.CallSubDelayed2(processBA,getObject(),"tgpjwgp870thanhcong",_pendingurl);
return "";
}
/**
 * Called from the download thread with the decrypted file name and byte size. The label shows
 * both, and its tag keeps the name for _megadownloaderapp_ready.
 */
public static String  _hienthidungluongfile(Object _filename,Object _filesize) throws Exception{
mostCurrent._sizelabel.setText(BA.ObjectToCharSequence(BA.ObjectToString(_filename)+"\nSize: "+appUtils._formatfilesize(mostCurrent.activityBA,BA.ObjectToLongNumber(_filesize))));
mostCurrent._sizelabel.setTag(_filename);
return "";
}
/**
 * Progress event from the download thread; values of 100 or more are shown as 100.
 */
public static void  _hienthiphantram(Object _phatram) throws Exception{
ResumableSub_hienthiphantram rsub = new ResumableSub_hienthiphantram(null,_phatram);
rsub.resume(processBA, null);
}
public static class ResumableSub_hienthiphantram extends BA.ResumableSub {
public ResumableSub_hienthiphantram(main parent,Object _phatram) {
this.parent = parent;
this._phatram = _phatram;
}
main parent;
Object _phatram;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 6;
// Clamps the reported value: 104 becomes 100, while 57 is shown as it is.
if (BA.ObjectToNumber(_phatram)>=100.0) { 
this.state = 3;
}
continue;

case 3:
this.state = 6;
_phatram = 100;
continue;

case 6:
this.state = -1;
main.mostCurrent._progressview._setvalue((float) BA.ObjectToNumber(_phatram));
// Sleep(0) yields after each update so the progress view can redraw between events.
Common.Sleep(main.mostCurrent.activityBA,this,0);
this.state = 7;
return;

case 7:
this.state = -1;
continue;

default:
continue;
}
}
}
}
public static void  _jobdone(httpjob _j) throws Exception{
}
public static String  _headerview_click() throws Exception{
_shareapp();
return "";
}
/**
 * Ready event raised by runAsync when download ends, with true on success. It restores the idle UI
 * and reports the result. On success it also scans the file, moves to the file tab and asks for a
 * rating.
 */
public static String  _megadownloaderapp_ready(boolean _isdownloaded) throws Exception{
String _downloadedfilename = "";
mostCurrent._loadingpanel.setVisible(false);
mostCurrent._hintlabel.setVisible(true);
mostCurrent._pastebutton._mbase.setVisible(true);
mostCurrent._downloadbutton._mbase.setVisible(true);
mostCurrent._progressview._clearview(false);
// The file name comes from the size label's tag, set earlier by _hienthidungluongfile.
_downloadedfilename = BA.ObjectToString(mostCurrent._sizelabel.getTag());
if (_isdownloaded) { 
mostCurrent._toast.showSuccessToast("Successfull download !!");
_scanmediafile(_downloadedfilename);
mostCurrent._tabpager.ScrollTo(1,true);
_showratingdialog();
 }else {
mostCurrent._toast.showErrorToast("An error occurred, please try again");
 };
return "";
}
/**
 * Opens the official app if it is installed. If it is not, a toast and a dialog are shown, and OK
 * opens its store page.
 */
public static void  _shareapp() throws Exception{
ResumableSub_shareApp rsub = new ResumableSub_shareApp(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_shareApp extends BA.ResumableSub {
public ResumableSub_shareApp(main parent) {
this.parent = parent;
}
main parent;
int _soluongappdacai = 0;
String _tenappdacai = "";
List _dsappcai = null;
int _result = 0;
IntentWrapper _market = null;
String _uri = "";
IntentWrapper _in = null;
PackageManagerWrapper _pm = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_soluongappdacai = 0;
_tenappdacai = "";
_dsappcai = new List();
_dsappcai.Initialize();
continue;

case 1:
this.state = 4;
// Only one package is checked, so the count is either 0 or 1.
if (appUtils._isappinstalled(main.mostCurrent.activityBA,"mega.privacy.android.app")) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
_soluongappdacai++;
_tenappdacai = "mega.privacy.android.app";
_dsappcai.Add(Common.createMap(new Object[] {"appname","Mega","packagename",_tenappdacai}).getObject());
continue;

case 4:
this.state = 11;
// Count 0 leads to the install prompt; count 1 leads to launching the app in state 13.
if (_soluongappdacai==0) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
Common.ToastMessageShow(BA.ObjectToCharSequence("You need install official "+main._appname+" app to use app"),true);
Common.Msgbox2Async(BA.ObjectToCharSequence("App need use official "+main._appname+" to share into app. But we not found "+main._appname+" app on your phone. Do you want to install "+main._appname+" from Google Play ??"),BA.ObjectToCharSequence("Install official "+main._appname+" app"),"Install Mega App","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),main.processBA,false);
Common.WaitFor("msgbox_result", main.processBA, this, null);
this.state = 27;
return;

case 7:
this.state = 10;
if (_result==DialogResponse.POSITIVE) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
_market = new IntentWrapper();
_uri = "";
_uri = "market://details?id=mega.privacy.android.app";
_market.Initialize("android.intent.action.VIEW",_uri);
Common.StartActivity(main.processBA,_market.getObject());
continue;

case 10:
this.state = 11;
continue;

case 11:
this.state = 26;
// A launch intent that cannot be obtained or started is absorbed by the catch in state 24.
if (_soluongappdacai==1) { 
this.state = 13;
}
continue;

case 13:
this.state = 14;
continue;

case 14:
this.state = 25;
this.catchState = 24;
this.state = 16;
continue;

case 16:
this.state = 17;
this.catchState = 24;
_in = new IntentWrapper();
_pm = new PackageManagerWrapper();
// The package manager's launch intent is started only if it is initialized.
_in = _pm.GetApplicationIntent(_tenappdacai);
continue;

case 17:
this.state = 25;
if (_in.IsInitialized()) { 
this.state = 19;
}
continue;

case 19:
this.state = 25;
Common.StartActivity(main.processBA,_in.getObject());
continue;

case 22:
this.state = 25;
Common.StartActivity(main.processBA,_in.getObject());
continue;

case 24:
this.state = 25;
this.catchState = 0;
continue;

case 25:
this.state = 26;
this.catchState = 0;
continue;

case 26:
this.state = -1;
continue;

case 27:
this.state = 7;
_result = (Integer) result[0];
continue;

default:
continue;
}
}
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Asks the media scanner to index a file in the download folder so it appears in gallery and media
 * apps.
 */
public static String  _scanmediafile(String _filenames) throws Exception{
String _uri = "";
_uri = anywheresoftware.b4a.objects.streams.File.Combine(_downloadfolder,_filenames);
if (Phone.getSdkVersion()<=18) { 
IntentWrapper _in = new IntentWrapper();
_in.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+_uri);
Phone.SendBroadcastIntent(_in.getObject());
 }else {
JavaObject _context = new JavaObject();
_context.InitializeContext(processBA);
JavaObject _jo = new JavaObject();
_jo.InitializeStatic("android.media.MediaScannerConnection");
// The listener raises ScanCompleted on the UI thread; _scancompleted_event returns null for it.
Object _listener = _jo.CreateEventFromUI(processBA,"android.media.MediaScannerConnection.OnScanCompletedListener","ScanCompleted",Common.Null);
_jo.RunMethod("scanFile",new Object[]{_context.getObject(),new String[]{_uri},new String[]{BA.ObjectToString(Common.Null)},_listener});
 };
return "";
}
public static Object  _scancompleted_event(String _path,Object[] _uri) throws Exception{
return Common.Null;
}
/**
 * Asks before opening the policy; the result reaches _dialogpolicy_onclick through the
 * "dialogpolicy" prefix.
 */
public static String  _openpolicy() throws Exception{
AlertDialogBuilder _builder = new AlertDialogBuilder();
_builder.Initialize(mostCurrent.activityBA,"dialogpolicy");
_builder.setCancelable(false).setNeutralButton(BA.ObjectToCharSequence("Cancel")).setNegativeButton(BA.ObjectToCharSequence("")).setPositiveButton(BA.ObjectToCharSequence("Open Policy")).setIcon2(appUtils._createiconbitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(62053)),30.0F,Colors.RGB(9,119,210)).getObject()).setTitle(BA.ObjectToCharSequence("Open Privacy Policy")).setMessage(BA.ObjectToCharSequence("Do you want to open privacy policy webpage?")).show();
return "";
}
/**
 * Downloads a line-based configuration text and acts on it: developer id, update prompt, app
 * promotion and ad setup. It always completes with "OK" unless the activity was finished after a
 * store redirect, which also returns "OK".
 */
public static Common.ResumableSubWrapper  _checkforupdate() throws Exception{
ResumableSub_checkForUpdate rsub = new ResumableSub_checkForUpdate(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_checkForUpdate extends BA.ResumableSub {
public ResumableSub_checkForUpdate(main parent) {
this.parent = parent;
}
main parent;
httpjob _j = null;
httpjob _job = null;
stringfunctions _sf = null;
IntentWrapper _market = null;
String _uri = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 45;
this.catchState = 44;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 44;
_j = new httpjob();
_j._initialize(main.processBA,"pcbbthe19",main.getObject());
// The request timeout is 300000 ms, which is five minutes.
_j._getrequest().setTimeout(300000);
_j._download("https://onedrive.live.com/download?cid=YOUR_CID&resid=YOUR_RESID&authkey=YOUR_AUTHKEY");
// The job that finished arrives in _job in state 46, which also creates the string helper used by
// the fallback branches.
Common.WaitFor("jobdone", main.processBA, this, null);
this.state = 46;
return;

case 4:
this.state = 42;
// A failed request skips the text and goes to state 35, which sets up ads with the fallback
// values.
if (_job._success) { 
this.state = 6;
}else {
this.state = 35;
}
continue;

case 6:
this.state = 7;
continue;

case 7:
this.state = 33;
this.catchState = 32;
this.state = 9;
continue;

case 9:
this.state = 10;
this.catchState = 32;
continue;

case 10:
this.state = 30;
// The text is read only when the finished job is the one named "pcbbthe19".
if (_job._jobname.equals("pcbbthe19")) { 
this.state = 12;
}
continue;

case 12:
this.state = 13;
continue;

case 13:
this.state = 18;
this.catchState = 17;
this.state = 15;
continue;

case 15:
this.state = 18;
this.catchState = 17;
continue;

case 17:
this.state = 18;
this.catchState = 32;
continue;

case 18:
this.state = 19;
this.catchState = 32;
main._developerid = Regex.Split("\n",_job._getstring())[0];
continue;

case 19:
this.state = 22;
if (Regex.Split("\n",_job._getstring())[1].equals("1")) { 
this.state = 21;
}
continue;

case 21:
this.state = 22;
Common.Msgbox(BA.ObjectToCharSequence(Regex.Split("\n",_job._getstring())[3]),BA.ObjectToCharSequence("Update new version"),main.mostCurrent.activityBA);
_market = new IntentWrapper();
_uri = "";
_uri = Regex.Split("\n",_job._getstring())[2];
_market.Initialize("android.intent.action.VIEW",_uri);
Common.StartActivity(main.processBA,_market.getObject());
// After sending the user to the store, the activity finishes.
main.mostCurrent._activity.Finish();
Common.ReturnFromResumableSub(this, "OK");
return;

case 22:
this.state = 29;
if (Regex.Split("\n",_job._getstring())[4].equals("1")) { 
this.state = 24;
}
continue;

case 24:
this.state = 25;
continue;

case 25:
this.state = 28;
// Msgbox2 is modal, so the flow waits here for the user's choice.
if (Common.Msgbox2(BA.ObjectToCharSequence(Regex.Split("\n",_job._getstring())[5]),BA.ObjectToCharSequence("New Interesred Apps"),"OK","Cancel","",(Bitmap) Common.Null,main.mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
this.state = 27;
}
continue;

case 27:
this.state = 28;
_market = new IntentWrapper();
_uri = "";
_uri = Regex.Split("\n",_job._getstring())[6];
_market.Initialize("android.intent.action.VIEW",_uri);
Common.StartActivity(main.processBA,_market.getObject());
main.mostCurrent._activity.Finish();
Common.ReturnFromResumableSub(this, "OK");
return;

case 28:
this.state = 29;
continue;

case 29:
this.state = 30;
continue;

case 30:
this.state = 33;
main._loadads(Regex.Split("\n",_job._getstring())[7],Regex.Split("\n",_job._getstring())[8]);
continue;

// A failure while reading the text, such as a response with too few lines, sets up ads with the
// built-in values instead.
case 32:
this.state = 33;
this.catchState = 44;
main._loadads(_sf._vv3("\u00b6\u00b0\u00b0\u00b7\u00b8\u00b8\u00b6\u00b3\u00b3\u00b8\u00ae\u00b2\u00b6\u00b4\u00b7\u00af\u00b6\u00b7\u00b3\u00b1\u00b1\u00b0\u00b2\u00b4\u00b7\u00b6\u00b1\u00ac\u00e1\u00f4\u00ef\u00ac\u00ef\u00ef\u00e0\u00ac\u00e0\u00e2"),_sf._vv3("\u00b8\u00b2\u00b3\u00b0\u00b6\u00b5\u00b4\u00b8\u00b0\u00b3\u00ae\u00b2\u00b6\u00b4\u00b7\u00af\u00b6\u00b7\u00b3\u00b1\u00b1\u00b0\u00b2\u00b4\u00b7\u00b6\u00b1\u00ac\u00e1\u00f4\u00ef\u00ac\u00ef\u00ef\u00e0\u00ac\u00e0\u00e2"));
continue;

case 33:
this.state = 42;
this.catchState = 44;
continue;

// Path for a failed request: ads are set up with the same built-in values.
case 35:
this.state = 36;
continue;

case 36:
this.state = 41;
this.catchState = 40;
this.state = 38;
continue;

case 38:
this.state = 41;
this.catchState = 40;
main._loadads(_sf._vv3("\u00b6\u00b0\u00b0\u00b7\u00b8\u00b8\u00b6\u00b3\u00b3\u00b8\u00ae\u00b2\u00b6\u00b4\u00b7\u00af\u00b6\u00b7\u00b3\u00b1\u00b1\u00b0\u00b2\u00b4\u00b7\u00b6\u00b1\u00ac\u00e1\u00f4\u00ef\u00ac\u00ef\u00ef\u00e0\u00ac\u00e0\u00e2"),_sf._vv3("\u00b8\u00b2\u00b3\u00b0\u00b6\u00b5\u00b4\u00b8\u00b0\u00b3\u00ae\u00b2\u00b6\u00b4\u00b7\u00af\u00b6\u00b7\u00b3\u00b1\u00b1\u00b0\u00b2\u00b4\u00b7\u00b6\u00b1\u00ac\u00e1\u00f4\u00ef\u00ac\u00ef\u00ef\u00e0\u00ac\u00e0\u00e2"));
continue;

case 40:
this.state = 41;
this.catchState = 44;
continue;

case 41:
this.state = 42;
this.catchState = 44;
continue;

case 42:
this.state = 45;
// The job is released on both the success and failure paths before completing.
_job._release();
continue;

// Errors outside the inner try regions show a toast and still complete with "OK", so
// activity_create does not stay waiting.
case 44:
this.state = 45;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("An error occurred, please try again"),false);
continue;

case 45:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this, "OK");
return;

case 46:
this.state = 4;
_job = (httpjob) result[0];
_sf = new stringfunctions();
continue;

default:
continue;
}
}
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Shows a non-cancelable rating dialog; _alertgiverating_onclick handles each of its three
 * buttons.
 */
public static String  _showratingdialog() throws Exception{
AlertDialogBuilder _builder = new AlertDialogBuilder();
_builder.Initialize(mostCurrent.activityBA,"alertgiverating");
_builder.setCancelable(false).setNeutralButton(BA.ObjectToCharSequence("Cancel")).setNegativeButton(BA.ObjectToCharSequence("1-4 Stars")).setPositiveButton(BA.ObjectToCharSequence("5 Stars")).setIcon2(appUtils._createiconbitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(61575)),30.0F,Colors.RGB(9,119,210)).getObject()).setTitle(BA.ObjectToCharSequence("Rate app")).setMessage(BA.ObjectToCharSequence("I'm a new programmer, programming is my passion, if you like the app you can rate 5 stars or give suggestions!")).show();
return "";
}
/**
 * After one message-loop pass it limits the size label to 5 lines, shows the loading image and
 * clears the progress view for display.
 */
public static void  _showresultview() throws Exception{
ResumableSub_showResultView rsub = new ResumableSub_showResultView(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_showResultView extends BA.ResumableSub {
public ResumableSub_showResultView(main parent) {
this.parent = parent;
}
main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
Common.Sleep(main.mostCurrent.activityBA,this,0);
this.state = 1;
return;

case 1:
this.state = -1;
appUtils._serowtlines(main.mostCurrent.activityBA,main.mostCurrent._sizelabel,5);
main.mostCurrent._loadingimage.setVisible(true);
main.mostCurrent._progressview._clearview(true);
continue;

default:
continue;
}
}
}
}
/**
 * Shows the loading panel with an empty size label and a hidden loading image. _showresultview
 * makes the image visible again.
 */
public static void  _preparedownloadview() throws Exception{
ResumableSub_prepareDownloadView rsub = new ResumableSub_prepareDownloadView(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_prepareDownloadView extends BA.ResumableSub {
public ResumableSub_prepareDownloadView(main parent) {
this.parent = parent;
}
main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
main.mostCurrent._loadingimage.setBitmap(Common.LoadBitmap(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"pjobrzc487.png").getObject());
main.mostCurrent._loadingimage.setColor(Colors.Transparent);
main.mostCurrent._loadingimage.setVisible(false);
main.mostCurrent._sizelabel.setText(BA.ObjectToCharSequence(""));
main.mostCurrent._loadingpanel.setVisible(true);
main.mostCurrent._hintlabel.setVisible(false);
main.mostCurrent._progressview._clearview(false);
// Yields once so the panel is shown before the caller continues.
Common.Sleep(main.mostCurrent.activityBA,this,0);
this.state = 1;
return;

case 1:
this.state = -1;
Common.DoEvents();
continue;

default:
continue;
}
}
}
}
/**
 * Main popup actions: 0 shares the app, 1 rates it, 2 sends feedback, 3 opens the policy prompt
 * and 4 shows the more-apps dialog.
 */
public static boolean  _nytvmb564_menuitemclick(int _itemid) throws Exception{
if (_itemid==0) { 
_sharetext(B4AApplication.getLabelName()+" is a very good app! You can download here : https://play.google.com/store/apps/details?id="+B4AApplication.getPackageName(),"choose");
 };
if (_itemid==1) { 
_showratingdialog();
 }else {
// Ids 2, 3 and 4 are checked only when the id is not 1.
if (_itemid==2) { 
appUtils._sendemail(mostCurrent.activityBA,"About app : "+B4AApplication.getLabelName(),"Some things need improve: ");
 };
if (_itemid==3) { 
_openpolicy();
 }else if(_itemid==4) { 
_dialog_openmoreapps();
 };
 };
return false;
}
/**
 * Builds the main popup under the menu button with ids 0 to 4 and orders 3 to 7, all in the same
 * grey.
 */
public static String  _menubutton_click() throws Exception{
mostCurrent._mainpopupmenu.Initialize(mostCurrent.activityBA,"nytvmb564",(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._menubutton.getObject()));
_addpopupitem(mostCurrent._mainpopupmenu,0,3,BA.ObjectToString(Common.Chr(61920))+"  Share App",Colors.RGB(68,68,68));
_addpopupitem(mostCurrent._mainpopupmenu,1,4,BA.ObjectToString(Common.Chr(61961))+"  Rate app",Colors.RGB(68,68,68));
_addpopupitem(mostCurrent._mainpopupmenu,2,5,BA.ObjectToString(Common.Chr(62074))+"  Feedback",Colors.RGB(68,68,68));
_addpopupitem(mostCurrent._mainpopupmenu,3,6,BA.ObjectToString(Common.Chr(61911))+"  Privacy Policy",Colors.RGB(68,68,68));
_addpopupitem(mostCurrent._mainpopupmenu,4,7,BA.ObjectToString(Common.Chr(61642))+"  Other Apps",Colors.RGB(68,68,68));
mostCurrent._mainpopupmenu.Show();
return "";
}
/**
 * Tapping a row opens the file whose name was stored as that row's value.
 */
public static String  _filelist_itemclick(int _position,Object _value) throws Exception{
_openorsharefile(BA.ObjectToString(_value),true);
return "";
}
/**
 * Copies the file into the provider's shared folder, then opens it with VIEW or shares it with
 * SEND, using a provider URI and a MIME type taken from _traveintenttype.
 */
public static void  _openorsharefile(String _tenfile,boolean _open) throws Exception{
ResumableSub_openOrShareFile rsub = new ResumableSub_openOrShareFile(null,_tenfile,_open);
rsub.resume(processBA, null);
}
public static class ResumableSub_openOrShareFile extends BA.ResumableSub {
public ResumableSub_openOrShareFile(main parent,String _tenfile,boolean _open) {
this.parent = parent;
this._tenfile = _tenfile;
this._open = _open;
}
main parent;
String _tenfile;
boolean _open;
boolean _success = false;
IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ProgressDialogShow(main.mostCurrent.activityBA,BA.ObjectToCharSequence("Please wait..."));
// The copy must finish before an intent is built, because the intents point at the shared-folder
// copy, not the download folder.
Common.WaitFor("complete", main.processBA, this, anywheresoftware.b4a.objects.streams.File.CopyAsync(main.processBA,main._downloadfolder,_tenfile,starter._provider._sharedfolder,_tenfile));
this.state = 19;
return;

case 1:
this.state = 18;
if (_open) { 
this.state = 3;
}else {
this.state = 11;
}
continue;

case 3:
this.state = 4;
// The intent is created empty in state 20, after the copy, and initialized here with VIEW and no
// data; the provider then sets the file URI as its data.
_in.Initialize("android.intent.action.VIEW","");
starter._provider._setfileuriasintentdata(_in,_tenfile);
_in.SetType(BA.ObjectToString(main._traveintenttype(_tenfile).Get("type")));
Common.ProgressDialogHide();
continue;

case 4:
this.state = 9;
this.catchState = 8;
this.state = 6;
continue;

case 6:
this.state = 9;
this.catchState = 8;
// If no app can handle the intent, the exception goes to state 8, which shows a message.
Common.StartActivity(main.processBA,_in.getObject());
Common.Sleep(main.mostCurrent.activityBA,this,0);
this.state = 21;
return;

case 8:
this.state = 9;
this.catchState = 0;
Common.Msgbox(BA.ObjectToCharSequence("Sorry! No app to open file"),BA.ObjectToCharSequence("Sorry! No app to open file"),main.mostCurrent.activityBA);
continue;

case 9:
this.state = 18;
this.catchState = 0;
continue;

case 11:
this.state = 12;
// Sharing puts the provider URI in the STREAM extra and grants read permission on it to the
// receiving app.
_in.Initialize("android.intent.action.SEND","");
_in.PutExtra("android.intent.extra.STREAM",starter._provider._getfileuri(_tenfile));
_in.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
_in.SetType(BA.ObjectToString(main._traveintenttype(_tenfile).Get("type")));
Common.ProgressDialogHide();
continue;

case 12:
this.state = 17;
this.catchState = 16;
this.state = 14;
continue;

case 14:
this.state = 17;
this.catchState = 16;
Common.StartActivity(main.processBA,_in.getObject());
Common.Sleep(main.mostCurrent.activityBA,this,0);
this.state = 22;
return;

case 16:
this.state = 17;
this.catchState = 0;
Common.Msgbox(BA.ObjectToCharSequence("Sorry! No app to share file"),BA.ObjectToCharSequence("Sorry! No app to share file"),main.mostCurrent.activityBA);
continue;

case 17:
this.state = 18;
this.catchState = 0;
continue;

case 18:
this.state = -1;
continue;

case 19:
this.state = 1;
// The copy result is stored, but the flow goes on after one more message-loop pass without
// checking it.
_success = (Boolean) result[0];
Common.Sleep(main.mostCurrent.activityBA,this,0);
this.state = 20;
return;

case 20:
this.state = 1;
Common.ProgressDialogHide();
_in = new IntentWrapper();
continue;

case 21:
this.state = 9;
continue;

case 22:
this.state = 17;
continue;

default:
continue;
}
}
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Shows an interstitial ad when the button text is "OK".
 */
public static String  _promtopengift_click(String _button) throws Exception{
if ((_button).equals("OK")) { 
_showinterstitialad();
 };
return "";
}
/**
 * Opens a store search for apps by _developerid; a failure to start shows a toast.
 */
public static String  _viewmoreourapps_click(String _button) throws Exception{
if ((_button).equals("OK")) { 
try {
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","market://search?q=pub:"+_developerid);
Common.StartActivity(processBA,_i.getObject());
} 
catch (Exception e) {
processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence("Has error to open!"),false);
}
 };
return "";
}
/**
 * Shows the interstitial only when it reports ready; otherwise the miss is only logged.
 */
public static String  _showinterstitialad() throws Exception{
try {
if (mostCurrent._unityadsinterstitial.IsReady()) { 
mostCurrent._unityadsinterstitial.ShowAd();
 }else {
Common.LogImpl("33670021","Ad not ready",0);
 };
} 
catch (Exception e) {
processBA.setLastException(e);
}
return "";
}
/**
 * Creates a 320 × 50 dip banner placed centred horizontally, at half the screen width minus 160
 * dip, just under the title label, loads it, and prepares the interstitial.
 */
public static String  _loadads(String _firstid,String _secondid) throws Exception{
mostCurrent._unityadsbanner.InitializeBanner(mostCurrent.activityBA,"BannerAd","YOUR_UNITY_GAME_ID",true,"banner");
mostCurrent._activity.AddView(mostCurrent._unityadsbanner.getObject(),(int) (Common.PerXToCurrent(100.0F,mostCurrent.activityBA)/2.0-Common.DipToCurrent(160)),mostCurrent._toptitlelabel.getHeight()+Common.DipToCurrent(2),Common.DipToCurrent(320),Common.DipToCurrent(50));
mostCurrent._unityadsbanner.LoadBanner();
mostCurrent._unityadsinterstitial.InitializeInterstitial(mostCurrent.activityBA,"InterstitialAds","YOUR_UNITY_GAME_ID",true,"interstitial_1");
return "";
}
/**
 * Builds a text share intent through intnt. The target "choose" gives a chooser; any other target
 * becomes an empty package string.
 */
public static String  _sharetext(String _text,String _target) throws Exception{
JavaObject _jo = null;
String _pkg;
_jo = new JavaObject();
_jo.InitializeContext(processBA);
switch (BA.switchObjectToInt(_target.toLowerCase(),"choose")) {
case 0: {
_pkg = "choose";
break; }
default: {
_pkg = "";
break; }
}
// intnt is called by reflection on the context object, which is the current activity of this
// class.
IntentWrapper _in = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent) _jo.RunMethod("intnt",new Object[]{_text,_pkg}));
Common.StartActivity(processBA,_in.getObject());
return "";
}
public static String  _startdownloadfile() throws Exception{
return "";
}
/**
 * Requests a URL with redirects turned off. The wrapper completes with the Location target of a
 * 3xx response, or with _pendingurl when the response was not redirected.
 */
public static Common.ResumableSubWrapper  _getredirecturl(String _urlvao) throws Exception{
ResumableSub_getRedirectUrl rsub = new ResumableSub_getRedirectUrl(null,_urlvao);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_getRedirectUrl extends BA.ResumableSub {
public ResumableSub_getRedirectUrl(main parent,String _urlvao) {
this.parent = parent;
this._urlvao = _urlvao;
}
main parent;
String _urlvao;
OkHttpClientWrapper _hc = null;
JavaObject _jo = null;
JavaObject _builder = null;
OkHttpClientWrapper.OkHttpRequest _req = null;
String _linkla = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_hc = new OkHttpClientWrapper();
continue;

case 1:
this.state = 4;
if (!_hc.IsInitialized()) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
// The client's event prefix "hc" routes responses to _hc_responsesuccess and _hc_responseerror.
_hc.Initialize("hc");
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _hc);
_builder = new JavaObject();
// Rebuild the client with redirects off so the Location header can be read
_builder = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.RunMethod("sharedInit",new Object[]{"hc"}));
_builder.RunMethod("followRedirects",new Object[]{false});
_jo.SetField("client",_builder.RunMethod("build",(Object[]) Common.Null));
continue;

case 4:
this.state = -1;
_req = new OkHttpClientWrapper.OkHttpRequest();
_req.InitializeGet(_urlvao);
// Task id 1 has no further use in the response handlers.
_hc.Execute(main.processBA,_req,1);
// Waits for tgpjwgp870thanhcong, raised by CallSubDelayed2 from either response handler.
Common.WaitFor("tgpjwgp870thanhcong", main.processBA, this, null);
this.state = 5;
return;

case 5:
this.state = -1;
_linkla = (String) result[0];
Common.ReturnFromResumableSub(this, _linkla);
return;

default:
continue;
}
}
}
}
/**
 * Empty target whose event carries the resolved link to the WaitFor in getRedirectUrl.
 */
public static void  _tgpjwgp870thanhcong(String _link) throws Exception{
}
public static Map  _traveintenttype(String _filename) throws Exception{
Map _map = new Map();
_map.Initialize();
String _lower = _filename.toLowerCase();
if (_lower.endsWith(".doc") || _lower.endsWith(".docx")) { 
_map.Put("type","application/msword");
_map.Put("thumbnail","imfstey373.png");
 }else if(_lower.endsWith(".pdf")) { 
_map.Put("type","application/pdf");
_map.Put("thumbnail","dybfvcv663.png");
 }else if(_lower.endsWith(".ppt") || _lower.endsWith(".pptx")) { 
_map.Put("type","application/vnd.ms-powerpoint");
_map.Put("thumbnail","ospvvvo509.png");
 }else if(_lower.endsWith(".xls") || _lower.endsWith(".xlsx")) { 
_map.Put("type","application/vnd.ms-excel");
_map.Put("thumbnail","rxbqeyr882.png");
 }else if(_lower.endsWith(".zip") || _lower.endsWith(".rar")) { 
_map.Put("type","application/zip");
_map.Put("thumbnail","dznmnsi612.png");
 }else if(_lower.endsWith(".rtf")) { 
_map.Put("type","application/rtf");
_map.Put("thumbnail","xbbcfuh534.png");
 }else if(_lower.endsWith(".wav") || _lower.endsWith(".mp3")) { 
_map.Put("type","audio/x-wav");
_map.Put("thumbnail","iqzpvoy309.png");
 }else if(_lower.endsWith(".gif")) { 
_map.Put("type","image/gif");
_map.Put("thumbnail","thumbnailimage");
 }else if(_lower.endsWith(".jpg") || _lower.endsWith(".jpeg") || _lower.endsWith(".png")) { 
_map.Put("type","image/jpeg");
_map.Put("thumbnail","thumbnailimage");
 }else if(_lower.endsWith(".txt")) { 
_map.Put("type","text/plain");
_map.Put("thumbnail","iwkjufa665.png");
 }else if(_lower.endsWith(".3gp") || _lower.endsWith(".mpg") || _lower.endsWith(".mpeg") || _lower.endsWith(".mpe") || _lower.endsWith(".mp4") || _lower.endsWith(".avi")) { 
_map.Put("type","video/*");
if (_lower.endsWith(".mp4")) { 
_map.Put("thumbnail","thumbnailvideo");
 }else {
_map.Put("thumbnail","dtunyzh691.png");
 };
 }else {
_map.Put("type","*/*");
_map.Put("thumbnail","tykrwle150.png");
 };
return _map;
}
public static String  _startdownloadservice() throws Exception{
if (BA.ObjectToString(_downloadparams.Get("url")).trim().length()>6) { 
downloadservice._downloaddata _data = new downloadservice._downloaddata();
_data.url = BA.ObjectToString(_downloadparams.Get("url"));
_data.EventName = "dd";
_data.Target = getObject();
// The call is delayed, so the service is started if needed before StartDownload runs.
Common.CallSubDelayed2(processBA,downloadservice.getObject(),"StartDownload",_data);
 }else {
mostCurrent._analyzingdialog.Dismiss();
mostCurrent._toast.showErrorToast("Error when get link!Please email to me to fix it!");
_resetui();
appUtils._sendemail(mostCurrent.activityBA,"Error when use app "+B4AApplication.getLabelName(),mostCurrent._urlinput.getText());
 };
return "";
}
/**
 * Runs on each resume. It copies a URL from the clipboard into the input unless the text contains
 * this app's package name, such as the app's own share text.
 */
public static void  _pastefromclipboard() throws Exception{
ResumableSub_pasteFromClipboard rsub = new ResumableSub_pasteFromClipboard(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pasteFromClipboard extends BA.ResumableSub {
public ResumableSub_pasteFromClipboard(main parent) {
this.parent = parent;
}
main parent;
String _urlhientai = "";
BClipboard _cb = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 9;
_urlhientai = "";
_cb = new BClipboard();
continue;

case 4:
this.state = 7;
if (appUtils._isvalidurl(main.mostCurrent.activityBA,BClipboard.getText(main.mostCurrent.activityBA)) && !BClipboard.getText(main.mostCurrent.activityBA).contains(B4AApplication.getPackageName())) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
_urlhientai = BClipboard.getText(main.mostCurrent.activityBA);
main._pendingurl = _urlhientai;
// The 10 ms sleep lets the resume finish before the field is filled.
Common.Sleep(main.mostCurrent.activityBA,this,10);
this.state = 11;
return;

case 7:
this.state = 10;
continue;

case 9:
this.state = 10;
this.catchState = 0;
continue;

case 10:
this.state = -1;
this.catchState = 0;
continue;

case 11:
this.state = 7;
main.mostCurrent._urlinput.setText(BA.ObjectToCharSequence(main._pendingurl));
main.mostCurrent._loadingpanel.setVisible(false);
main.mostCurrent._hintlabel.setVisible(true);
continue;

default:
continue;
}
}
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Paste button handler. Unlike the resume paste it accepts any valid URL; an exception clears the
 * input.
 */
public static void  _pastebutton_click() throws Exception{
ResumableSub_pasteButton_Click rsub = new ResumableSub_pasteButton_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pasteButton_Click extends BA.ResumableSub {
public ResumableSub_pasteButton_Click(main parent) {
this.parent = parent;
}
main parent;
BClipboard _bc = null;
String _str_input = "";
String _urlhientai = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 14;
this.catchState = 13;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 13;
_bc = new BClipboard();
_str_input = "";
_str_input = BClipboard.getText(main.mostCurrent.activityBA);
continue;

case 4:
this.state = 11;
// Empty clipboard text is ignored without a message.
if (_str_input.length()>0) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
_urlhientai = "";
_urlhientai = _str_input;
continue;

case 7:
this.state = 10;
if (appUtils._isvalidurl(main.mostCurrent.activityBA,_urlhientai)) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
main._pendingurl = _urlhientai;
Common.Sleep(main.mostCurrent.activityBA,this,10);
this.state = 15;
return;

case 10:
this.state = 11;
continue;

case 11:
this.state = 14;
continue;

case 13:
this.state = 14;
this.catchState = 0;
main.mostCurrent._urlinput.setText(BA.ObjectToCharSequence(""));
continue;

case 14:
this.state = -1;
this.catchState = 0;
continue;

case 15:
this.state = 10;
main.mostCurrent._urlinput.setText(BA.ObjectToCharSequence(main._pendingurl));
continue;

default:
continue;
}
}
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            main.processBA.setLastException(e);
        }
    }
}
}
/**
 * Opening the second page, index 1, reloads the downloaded-files list.
 */
public static String  _tabpager_pageselected(int _position) throws Exception{
if (_position==1) { 
_loaddownloadedfiles();
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Each resume, including the first after creation, checks the clipboard for a link.
 */
public static String  _activity_resume() throws Exception{
_pastefromclipboard();
return "";
}
/**
 * Deletes a file from the download folder; a failure is recorded and does not propagate.
 */
public static String  _deletefile(String _filename) throws Exception{
try {
anywheresoftware.b4a.objects.streams.File.Delete(_downloadfolder,_filename);
} 
catch (Exception e) {
processBA.setLastException(e);
}
return "";
}
/**
 * On Yes, deletes the file named in the list view's tag and rebuilds the list.
 */
public static String  _alertdialogdelete_onclick(int _answer,int _button) throws Exception{
if (_button==DialogResponse.POSITIVE) { 
_deletefile(BA.ObjectToString(mostCurrent._filelist._asview().getTag()));
_loaddownloadedfiles();
 };
return "";
}
/**
 * Positive opens the store page for this package, negative opens a suggestion email and cancel
 * shows an interstitial. The thank-you toast appears for every button.
 */
public static String  _alertgiverating_onclick(int _answer,int _button) throws Exception{
if (_button==DialogResponse.POSITIVE) { 
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","market://details?id="+B4AApplication.getPackageName());
Common.StartActivity(processBA,_i.getObject());
 };
if (_button==DialogResponse.NEGATIVE) { 
appUtils._sendemail(mostCurrent.activityBA,"Suggest for app "+B4AApplication.getLabelName(),"Suggest:");
 };
if (_button==DialogResponse.CANCEL) { 
_showinterstitialad();
 };
Common.ToastMessageShow(BA.ObjectToCharSequence("Thank you !!"),true);
return "";
}
/**
 * Turns the bottom menu's 1-based tab into the pager's 0-based page: tab 2 shows page 1 and tab 1
 * shows page 0.
 */
public static String  _asbottommenu1_tabchange(int _tabpos) throws Exception{
if (_tabpos==2) { 
mostCurrent._tabpager.ScrollTo(1,false);
 };
if (_tabpos==1) { 
mostCurrent._tabpager.ScrollTo(0,false);
 };
return "";
}
public static String  _giftimage_click() throws Exception{
_dialog_opengift();
return "";
}
public static String  _cmd_menumain_click() throws Exception{
return "";
}
public static String  _cmd_openads_click() throws Exception{
return "";
}
/**
 * Builds one list row: a panel 75 dip high, multiplied by the app's scale factor, holding the file
 * name and time, a menu button and a thumbnail.
 */
public static PanelWrapper  _create_item_gallery(String _filenames,String _datetimes,int _size) throws Exception{
B4XViewWrapper _item = null;
String _viewtagstr = "";
_item = B4XViewWrapper.XUI.CreatePanel(processBA,"");
_item.SetLayoutAnimated(0,0,0,_size,(int) (Common.DipToCurrent(75)*appUtils._getscalefactor(mostCurrent.activityBA)));
// LoadLayout rebinds _itemfilename, _itemthumbnail and _itemmenubutton to this row's new views, so
// the next lines set this row's views and nothing earlier may be reused.
_item.LoadLayout("ivtthsl31",mostCurrent.activityBA);
// The panel and the menu button both carry the file name, which the item-click and popup handlers
// read.
_item.setTag(_filenames);
mostCurrent._itemfilename.setText(BA.ObjectToCharSequence(_filenames+"\n"+_datetimes));
mostCurrent._itemmenubutton.setTag(_filenames);
appUtils._serowtlines(mostCurrent.activityBA,mostCurrent._itemfilename,2);
try {
// The thumbnail marker chooses a frame of the video, a 50 × 50 dip sample of the image itself or a
// fixed asset icon; a failure leaves the row without a thumbnail.
_viewtagstr = BA.ObjectToString(_traveintenttype(_filenames).Get("thumbnail"));
if (_viewtagstr.equals("thumbnailvideo")) { 
mostCurrent._itemthumbnail.setBitmap(n.CreateVideoThumb(_downloadfolder+"/"+_filenames));
 }else if(_viewtagstr.equals("thumbnailimage")) { 
mostCurrent._itemthumbnail.setBitmap(Common.LoadBitmapSample(_downloadfolder,_filenames,Common.DipToCurrent(50),Common.DipToCurrent(50)).getObject());
 }else {
mostCurrent._itemthumbnail.setBitmap(Common.LoadBitmapSample(anywheresoftware.b4a.objects.streams.File.getDirAssets(),_viewtagstr,Common.DipToCurrent(50),Common.DipToCurrent(50)).getObject());
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _item.getObject());
}

/**
 * Builds a plain-text SEND intent. The target "choose" wraps it in a chooser titled "Share using";
 * any other value is set as the package.
 */
public Intent intnt(String text, String target) {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.TEXT", text);
    if (target == "choose") {
        intent = Intent.createChooser(intent, "Share using");
    } else {
        intent.setPackage(target);
    }
    return intent;
}

/**
 * Replaces every character from the class : \ / * " ? | < > ' with a space, for example "a:b?c"
 * becomes "a b c".
 */
public static String toValidFileName(String name) {
    return name.replaceAll("[:\\\\/*\"?|<>']", " ");
}

/**
 * Runs download on a background thread through the runtime. When it returns, eventName + "_ready"
 * is raised with true; the {false} array is the result the runtime raises when the call fails.
 */
public void InitializeAsync(BA ba, String eventName, final String link, final String folder) {
    BA.runAsync(ba, this, eventName + "_ready", new Object[]{false}, new Callable<Object[]>() {
        @Override
        public Object[] call() throws Exception {
            main.this.download(link, folder);
            return new Object[]{true};
        }
    });
}

// Downloads a public MEGA link ("...#!id!key") into the folder and decrypts it on the fly
public void download(String link, String folder) throws NoSuchAlgorithmException, NoSuchPaddingException,
        InvalidKeyException, InvalidAlgorithmParameterException, IOException, IllegalBlockSizeException,
        BadPaddingException, JSONException, InterruptedException {
    String[] parts = link.split("!");
    String fileId = parts[1];
    // The base64url key text becomes a byte array and then the 32-bit words that fileKey reads;
    // indexes 0 to 7 are used.
    int[] linkKey = MegaCrypt.aByte_to_aInt(MegaCrypt.base64_url_decode_byte(parts[2]));
    // Builds the request {"a":"g","g":"1","p":fileId}. api_request wraps it in brackets before
    // posting.
    JSONObject request = new JSONObject();
    try {
        request.put("a", "g");
    } catch (JSONException e) {
        e.printStackTrace();
    }
    try {
        request.put("g", "1");
        request.put("p", fileId);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    // The response object is read for "s" (size), "at" (encrypted attributes) and "g" (download
    // URL).
    JSONObject response = new JSONObject(api_request(request.toString()));
    // The AES key is the XOR of the two halves of the first eight words; for example words 0 and 4
    // equal to 5 and 3 give 5 ^ 3 = 6. Words 4 and 5 are kept as the start of the counter.
    int[] fileKey = {linkKey[0] ^ linkKey[4], linkKey[1] ^ linkKey[5], linkKey[2] ^ linkKey[6], linkKey[3] ^ linkKey[7], linkKey[4], linkKey[5]};
    byte[] aesKey = MegaCrypt.aInt_to_aByte(fileKey[0], fileKey[1], fileKey[2], fileKey[3]);
    // The counter starts with words 4 and 5 followed by two zero words.
    byte[] iv = MegaCrypt.aInt_to_aByte(fileKey[4], fileKey[5], 0, 0);
    long fileSize = response.getLong("s");
    // Size in MiB as a float, used only for the progress figure; 2097152 bytes gives 2.0.
    float sizeMb = fileSize / 1024f / 1024f;
    String encryptedAttributes = response.getString("at");
    String attributes = new String(MegaCrypt.aes_cbc_decrypt(MegaCrypt.base64_url_decode_byte(encryptedAttributes), aesKey));
    // The name is the text between the last "n":" and the last quote. For {"n":"a.mp4"} these are
    // at 1 and 11, so substring(6, 11) gives "a.mp4", which is then cleaned by toValidFileName.
    String fileName = toValidFileName(attributes.substring(attributes.lastIndexOf("\"n\":\"") + 5, attributes.lastIndexOf("\"")));
    // Sends name and size to the UI thread before any data is written, so the size label's tag
    // already holds the name when the ready event reads it.
    processBA.raiseEventFromDifferentThread(this, null, 0, "hienthidungluongfile", false, new Object[]{fileName, fileSize});
    IvParameterSpec ivSpec = new IvParameterSpec(iv);
    SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
    Cipher cipher = Cipher.getInstance("AES/CTR/nopadding");
    // CTR XORs the same keystream in both directions, so encrypting the downloaded ciphertext
    // yields the plain file.
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
    String downloadUrl = response.getString("g");
    FileOutputStream fileStream;
    try {
        // The output file uses the decrypted name, so an existing file with that name is
        // overwritten.
        fileStream = new FileOutputStream(folder + File.separator + fileName);
    } catch (FileNotFoundException e) {
        e.printStackTrace();
        throw e;
    }
    // Every block written passes through the cipher before it reaches the file, so only plain data
    // is stored.
    OutputStream output = new CipherOutputStream(fileStream, cipher);
    byte[] buffer = new byte[32767];
    InputStream input = null;
    try {
        HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
        connection.setRequestProperty("Content-length", "0");
        connection.setAllowUserInteraction(false);
        connection.setRequestMethod("POST");
        connection.connect();
        input = connection.getInputStream();
        long total = 0L;
        while (true) {
            // Each read asks for at most 1024 bytes even though the buffer is larger; a result of
            // zero or less ends the loop.
            int read = input.read(buffer, 0, 1024);
            if (read <= 0) {
                break;
            }
            total += read;
            output.write(buffer, 0, read);
            // Percent is 100 × bytes read / size in MiB / 1024 / 1024. With 1048576 of 2097152
            // bytes read, that gives 104857600 / 2.0 / 1048576 = 50.
            processBA.raiseEventFromDifferentThread(this, null, 123, "hienthiphantram",
                    false, new Object[]{(int) (100L * total / sizeMb / 1024.0F / 1024.0F)});
        }
    } catch (MalformedURLException e) {
        e.printStackTrace();
        // On a failed read the partly written file is deleted before the exception is passed to
        // runAsync.
        new File(folder + File.separator + fileName).delete();
        throw e;
    } catch (IOException e) {
        e.printStackTrace();
        new File(folder + File.separator + fileName).delete();
        throw e;
    } finally {
        // Closing the cipher stream first finishes its output. The inner finally still closes the
        // file stream when that close or the input close fails.
        try {
            output.close();
            if (input != null) {
                input.close();
            }
        } finally {
            fileStream.close();
        }
    }
}

/**
 * Accepts an optional leading "[", then an optional "-", then at least one digit and nothing else:
 * "[-12" and "42" are true, while "[", "-", "" and "12a" are false.
 */
public static boolean isInteger(String s) {
    boolean result = false;
    if (s != null && !s.isEmpty()) {
        int length = s.length();
        int i;
        if (s.charAt(0) == '[') {
            if (length == 1) {
                return result;
            }
            i = 1;
        } else {
            i = 0;
        }
        // A "-" with nothing after it fails, so "[-" is false.
        if (s.charAt(i) == '-') {
            if (length == i + 1) {
                return result;
            }
            i++;
        }
        for (; i < length; i++) {
            char c = s.charAt(i);
            // Any character outside '0' to '9' ends the check with false.
            if (c <= '/' || c >= ':') {
                return result;
            }
        }
        result = true;
    }
    return result;
}

// Posts one command to the MEGA API and returns the response without its outer brackets
public String api_request(String data) {
    String result;
    try {
        // The URL carries sequence_number as the id and, only when sid is set, the session id.
        String url = "https://g.api.mega.co.nz/cs?id=" + sequence_number;
        String fullUrl = sid != null ? url + "&sid=" + sid : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setAllowUserInteraction(false);
        connection.setRequestProperty("Content-Type", "text/xml");
        OutputStream outputStream = connection.getOutputStream();
        try {
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            // The API takes a JSON array of commands, so the single command is wrapped in
            // brackets.
            writer.write("[" + data + "]");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        InputStream inputStream = connection.getInputStream();
        StringBuffer buffer = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        // Drops the first and last characters, the array brackets: "[{"s":10}]" becomes {"s":10}.
        // An empty body has length 0, so this substring throws and is not caught here.
        result = buffer.toString().substring(1, buffer.toString().length() - 1);
    } catch (IOException e) {
        e.printStackTrace();
        // Any connection or I/O failure gives an empty string, which the callers' JSON parsing
        // then rejects.
        result = "";
    }
    return result;
}

/**
 * Asks for the node list with {"a":"f","c":"1"} and turns each element of the "f" array into a
 * MegaFile.
 */
public ArrayList<MegaFile> get_files() throws UnsupportedEncodingException {
    JSONObject request = new JSONObject();
    try {
        request.put("a", "f");
        request.put("c", "1");
    } catch (JSONException e) {
        e.printStackTrace();
    }
    String response = api_request(request.toString());
    ArrayList<MegaFile> files = new ArrayList<MegaFile>();
    try {
        JSONArray nodes = new JSONObject(response).getJSONArray("f");
        for (int i = 0; i < nodes.length(); i++) {
            files.add(process_file(new JSONObject(nodes.get(i).toString())));
        }
    } catch (JSONException e) {
        e.printStackTrace();
        // A malformed response gives null rather than an empty list.
        files = null;
    }
    return files;
}

/**
 * Decodes one node. Types 0 and 1 get a key and decrypted attributes; types 2, 3 and 4 get fixed
 * root names; any other type is named by its raw JSON.
 */
private MegaFile process_file(JSONObject node) throws UnsupportedEncodingException {
    MegaFile file = new MegaFile();
    try {
        // Type 0 is a file and type 1 a directory. For a file the decrypted 8-word key is folded
        // to 4 words by XOR of the halves; a directory keeps the first 4 words or the whole key.
        if (node.getInt("t") < 2) {
            String encryptedKey = "";
            String uid = node.getString("u");
            String handle = node.getString("h");
            file.setUID(uid);
            file.setHandle(handle);
            // A key text such as "owner:KEY1/other:KEY2" gives the part after the first colon of
            // the first segment, "KEY1", decrypted with master_key.
            if (node.getString("k").contains("/")) {
                String[] keyParts = node.getString("k").split("/");
                int start = keyParts[0].indexOf(":") + 1;
                encryptedKey = keyParts[0].substring(start);
            }
            String attributes = MegaCrypt.base64_url_decode(node.getString("a"));
            long[] key = new long[4];
            if (!encryptedKey.isEmpty()) {
                // Keys in this branch are decrypted with the account's master key.
                long[] decrypted = MegaCrypt.decrypt_key(MegaCrypt.base64_to_a32(encryptedKey), master_key);
                if (node.getInt("t") == 0) {
                    key[0] = decrypted[0] ^ decrypted[4];
                    key[1] = decrypted[1] ^ decrypted[5];
                    key[2] = decrypted[2] ^ decrypted[6];
                    key[3] = decrypted[3] ^ decrypted[7];
                } else {
                    key[0] = decrypted[0];
                    key[1] = decrypted[1];
                    key[2] = decrypted[2];
                    key[3] = decrypted[3];
                    file.setDirectory(true);
                }
                file.setKey(key);
                file.setAttributes(MegaCrypt.decrypt_attr(attributes, key));
            } else if (!node.isNull("su") && !node.isNull("sk") && node.getString("k").contains(":")) {
                user_keys.put(node.getString("u"),
                        MegaCrypt.decrypt_key(MegaCrypt.base64_to_a32(node.getString("sk")), master_key));
                // The key text after the first colon is decrypted with the cached key of this node's
                // owner.
                int separator = node.getString("k").indexOf(':');
                long[] decrypted = MegaCrypt.decrypt_key(MegaCrypt.base64_to_a32(node.getString("k")
                        .substring(separator + 1)), user_keys.get(node.getString("u")));
                if (node.getInt("t") == 0) {
                    key[0] = decrypted[0] ^ decrypted[4];
                    key[1] = decrypted[1] ^ decrypted[5];
                    key[2] = decrypted[2] ^ decrypted[6];
                    key[3] = decrypted[3] ^ decrypted[7];
                } else {
                    file.setDirectory(true);
                    key = decrypted;
                }
                file.setKey(key);
                file.setAttributes(MegaCrypt.decrypt_attr(attributes, key));
            } else if (!node.isNull("u") && node.getString("k").contains(":")
                    && user_keys.containsKey(node.getString("u"))) {
                // Later nodes from the same user use the key cached earlier, so the order of nodes
                // in the response decides which of them can be read.
                int separator = node.getString("k").indexOf(':');
                long[] decrypted = MegaCrypt.decrypt_key(MegaCrypt.base64_to_a32(node.getString("k")
                        .substring(separator + 1)), user_keys.get(node.getString("u")));
                if (node.getInt("t") == 0) {
                    key[0] = decrypted[0] ^ decrypted[4];
                    key[1] = decrypted[1] ^ decrypted[5];
                    key[2] = decrypted[2] ^ decrypted[6];
                    key[3] = decrypted[3] ^ decrypted[7];
                    // For a file the folded 4-word key replaces the full decrypted key before both
                    // are stored; a directory keeps the full one.
                    decrypted = key;
                } else {
                    file.setDirectory(true);
                }
                file.setKey(decrypted);
                file.setAttributes(MegaCrypt.decrypt_attr(attributes, decrypted));
            } else if (!node.isNull("k")) {
                // Fallback: the text after the first colon of "k" is decrypted with master_key.
                int separator = node.getString("k").indexOf(':');
                long[] decrypted = MegaCrypt.decrypt_key(MegaCrypt.base64_to_a32(node.getString("k")
                        .substring(separator + 1)), master_key);
                if (node.getInt("t") == 0) {
                    key[0] = decrypted[0] ^ decrypted[4];
                    key[1] = decrypted[1] ^ decrypted[5];
                    key[2] = decrypted[2] ^ decrypted[6];
                    key[3] = decrypted[3] ^ decrypted[7];
                } else {
                    file.setDirectory(true);
                    key = decrypted;
                }
                file.setKey(key);
                file.setAttributes(MegaCrypt.decrypt_attr(attributes, key));
            } else {
                // A node with no usable key keeps its raw JSON as its attributes.
                file.setAttributes(node.toString());
            }
        } else if (node.getInt("t") == 2) {
            // Types 2, 3 and 4 are the root nodes and get fixed names.
            file.setName("Cloud Drive");
        } else if (node.getInt("t") == 3) {
            file.setName("Cloud Inbox");
        } else if (node.getInt("t") == 4) {
            file.setName("Rubbish Bin");
        } else {
            file.setName(node.toString());
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return file;
}

/**
 * Builds a public link for a node that has both a handle and a key. It requests the link handle
 * with {"a":"l","n":handle} and joins it with the base64 form of the node key.
 */
public String get_url(MegaFile file) {
    String url;
    if (file.getHandle() != null && file.getKey() != null) {
        JSONObject request = new JSONObject();
        try {
            request.put("a", "l");
            request.put("n", file.getHandle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = api_request(request.toString());
        url = response.equals("-11") ? "Shared file, no public url"
                : "https://mega.co.nz/#!" + response.substring(1, response.length() - 1) + "!"
                + MegaCrypt.a32_to_base64(file.getKey());
    } else {
        url = "Error";
    }
    return url;
}
}
