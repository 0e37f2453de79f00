/*
 * Hosts the SDK's login screens in one full-screen activity, where every fragment shares the
 * container supplied by a ChildContent root view. onCreate sets up the window and registers the
 * Twitter, Facebook and Google helpers with the ProxyManager singleton when their resources or
 * orders are present. It then picks the first fragment from the login status stored in Efun.db.
 * Activity results go to those helpers, and granted permissions start MAC-bind checks through
 * RequestManager, whose callbacks publish a CheckMacBindCallbackParam to ProxyManager and may open
 * a dialog or a fragment.
 */
package com.talnora.os.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ef.twitter.EfTwitterProxy;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.fragment.BaseFragment;
import com.talnora.os.ui.fragment.ChooseBindMethodFragment;
import com.talnora.os.ui.fragment.EfunLoginFragment;
import com.talnora.os.ui.fragment.EnterPhonePasswordFragment;
import com.talnora.os.ui.fragment.IndexFragment;
import com.talnora.os.ui.fragment.WelcomeFragment;
import com.talnora.os.ui.view.ChildContent;
import com.talnora.os.ui.view.ChooseBindMethodView;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

/**
 * The Class PageContainer.
 */
public class PageContainer extends FragmentActivity {

	/** The tab content. */
	private ChildContent tabContent;
	/** The ef twitter proxy. */
	private EfTwitterProxy efTwitterProxy;
	/** The google sign in. */
	private GoogleSignIn googleSignIn;
	
	/**
	 * Created only when the efunFBApplicationId string resource is non-empty; otherwise it stays
	 * null, which onActivityResult checks before forwarding.
	 */
	private EfunFacebookProxy efunFacebookProxy;

	/** The twitter key. */
	private String twitterKey;
	/** The twitter sercet. */
	private String twitterSecret;
	/** The fb id. */
	private String fbId;

	private int vkAppId;//vk application id

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requestWindowFeature throws once content has
		// been added to the window.
		setImmersiveFullScreen();
		//添加CHildContent布局
		tabContent = new ChildContent(PageContainer.this, 789456);
		tabContent.setContentDescription("tabContent");
		// tabContent's layout id is the container that every fragment transaction below replaces
		// or adds into. Helpers are registered with ProxyManager before the first fragment
		// transaction is committed.
		setContentView(tabContent);
		//初始化第三方登录
		initThirdLogin();
		//显示首页
		showIndexFragment();

		//多窗口监听处理
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Runs only on Android N and later; on older versions the ProxyManager flag is left as
			// it was. The mode is read once, at creation.
			boolean inMultiWindowMode = isInMultiWindowMode();
			if (inMultiWindowMode) {
				ProxyManager.getInstance().setInMultiWindowMode(true);
			} else {
				ProxyManager.getInstance().setInMultiWindowMode(false);
			}
		}
	}

	//选择显示在welcomeFragment或者indexFragment
	private void showIndexFragment() {
		// Both values come from the Efun.db simple store; loginWayKey is handed to WelcomeFragment
		// as its "data" argument.
		String loginWayKey = EfunDatabase.getSimpleString(this, "Efun.db", "login_type_key");
		int loginStatus = EfunDatabase.getSimpleInteger(this, "Efun.db", "login_status");
		//mac绑定情况
		EfunLoginUtils.getInstance().initMacBindStatus(this);
		// Status 0 and status 2 both open IndexFragment on the back stack. Any other value, for
		// example 1, opens WelcomeFragment without a back stack entry.
		if (loginStatus == 0) {
		addFragment(new IndexFragment(), "index_fragment");
		} else if(loginStatus == 2){
			addFragment(new IndexFragment(), "index_fragment");
		}else {
			addFragmentNotAddToBackStack(new WelcomeFragment(), "welcome_fragment", loginWayKey);
		}
	}

	/**
	 * 初始化第三方登录
	 */
	private void initThirdLogin() {
		// Twitter is set up only when both the key and the secret resources are non-empty. If
		// either is missing, efTwitterProxy stays null and nothing is registered with
		// ProxyManager.
		twitterKey = EfunResourceUtil.findStringByName(this, "twitter_API_KEY");
		twitterSecret = EfunResourceUtil.findStringByName(this, "twitter_API_SERCET");
		if (!TextUtils.isEmpty(twitterKey) && !TextUtils.isEmpty(twitterSecret)) {
			efTwitterProxy = new EfTwitterProxy();
			efTwitterProxy.onCreate(getApplicationContext(), twitterKey, twitterSecret);
			ProxyManager.getInstance().setEfTwitterProxy(efTwitterProxy);
		}
		//初始化facebook sdk
		fbId = EfunResourceUtil.findStringByName(this, "efunFBApplicationId");
		if (!TextUtils.isEmpty(fbId)) {
			efunFacebookProxy = new EfunFacebookProxy(this);
			efunFacebookProxy.initFbSdk(this);
			ProxyManager.getInstance().setEfunFacebookProxy(efunFacebookProxy);
		}
        // Google sign-in depends on a configured Google order rather than on a resource. The same
        // instance later receives activity results and the destroy call.
        if (EfunLoginUtils.getInstance().getGoogleOrder() != null) {
            googleSignIn = new GoogleSignIn(this);
            ProxyManager.getInstance().setGoogleSignIn(googleSignIn);
        }

        // Read by resource name; VK result forwarding is gated on getVkOrder instead of on this
        // value.
        vkAppId = EfunHelper.getIntResByName(this, "com_vk_sdk_AppId");

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every helper that exists receives every result, with no request-code filter here, so
		// each helper is left to recognise its own codes.
		super.onActivityResult(requestCode, resultCode, data);
		if(efTwitterProxy!=null) {
			efTwitterProxy.onActivityResult(this,requestCode, resultCode, data);
		}
        if (googleSignIn != null) {
            googleSignIn.handleActivityResult(PageContainer.this, requestCode, resultCode, data);
        }
			//facebook login onActivityResult
		if(efunFacebookProxy!=null){
			efunFacebookProxy.onActivityResult(this,requestCode,resultCode,data);
		}

//vk login onActivityResult
		if (EfunLoginUtils.getInstance().getVkOrder() != null) {
			VkManager.getInstance().vkOnActivityResult(requestCode, resultCode, data);
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onRequestPermissionsResult(int, java.lang.String[], int[])
	 */
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request codes 30 to 33 are handled; any other code has already gone to super and
		// stops here.
		if (requestCode != 30 && requestCode != 31 && requestCode != 32 && requestCode != 33) {
			return;
		}

		// 判断是否存在被拒绝的权限
		if (!PermissionUtil.verifyPermissions(grantResults)) {
			//显示弹框
			if (requestCode == 30 || requestCode == 31) {
				// Codes 30 and 31 share the login dialog, whose retry button re-requests with code
				// 30, so a denied code 31 request comes back through the code 30 branch once
				// granted. Code 33 shows nothing on denial and just returns.
				showPermissionDenyDialogForMacLogin(permissions, grantResults);
			} else if (requestCode == 32){
				showPermissionDenyDialogForMacUpgrade(permissions,grantResults);
			}

			return;
		}

		if (requestCode == 30) {
			// For code 30, a non-empty returned userName is written under efun_mac_username in
			// Efun.db before the result is published. Unlike codes 31 to 33, this branch does not
			// call saveBindUserName.
			RequestManager.getInstance().requestEntrance(this, 22, null, new CheckMAcBindOrNot() {
				@Override
				public void onFinish(boolean hasBound, final String userName) {
					if (!TextUtils.isEmpty(userName)) {
						EfunDatabase.saveSimpleInfo(PageContainer.this, "Efun.db", "efun_mac_username", userName);
					}
					CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam();
					checkMacBindCallbackParam.setHasBound(hasBound);
					checkMacBindCallbackParam.setUserName(userName);
					ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
					if (hasBound) {
						showHasBoundDialog(userName);
					} else {
						// When the device is not bound, RequestManager entrance 1 is started with
						// no arguments and no callback.
						RequestManager.getInstance().requestEntrance(PageContainer.this, 1, null, null);
					}
				}
			});
		} else if (requestCode == 31) {
			// Code 31 behaves like code 30, except that the name is saved through saveBindUserName
			// after the dialog or follow-up request, and efun_mac_username is not written.
			RequestManager.getInstance().requestEntrance(this, 22, null, new CheckMAcBindOrNot() {
				@Override
				public void onFinish(boolean hasBound, final String userName) {
					CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam();
					checkMacBindCallbackParam.setHasBound(hasBound);
					checkMacBindCallbackParam.setUserName(userName);
					ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
					if (hasBound) {
						showHasBoundDialog(userName);
					} else {
						RequestManager.getInstance().requestEntrance(PageContainer.this, 1, null, null);
					}
					EfunLoginUtils.getInstance().saveBindUserName(PageContainer.this, userName);
				}
			});
		} else if (requestCode == 32) {
			// Code 32 passes check_mac_upgrade. An unbound result opens ChooseBindMethodFragment
			// with the UPGRADE sign instead of starting entrance 1.
			RequestManager.getInstance().requestEntrance(this, 22, new String[]{"check_mac_upgrade"}, new CheckMAcBindOrNot() {
				@Override
				public void onFinish(boolean hasBound, final String userName) {
					CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam();
					checkMacBindCallbackParam.setHasBound(hasBound);
					checkMacBindCallbackParam.setUserName(userName);
					ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
					if (hasBound) {
						showHasBoundDialog(userName);
					} else {
						addFragmentWithAnimate(new ChooseBindMethodFragment(), "choose_bind_method_fragment",
								ChooseBindMethodView.UPGRADE);
					}
					EfunLoginUtils.getInstance().saveBindUserName(PageContainer.this, userName);
				}
			});
		} else if (requestCode == 33) {
			// Code 33 passes check_mac_before_login and only records the result and the user name,
			// with no dialog and no navigation.
			RequestManager.getInstance().requestEntrance(this, 22, new String[]{"check_mac_before_login"}, new CheckMAcBindOrNot() {
				@Override
				public void onFinish(boolean hasBound, final String userName) {
					CheckMacBindCallbackParam checkMacBindCallbackParam = new CheckMacBindCallbackParam();
					checkMacBindCallbackParam.setHasBound(hasBound);
					checkMacBindCallbackParam.setUserName(userName);
					ProxyManager.getInstance().setCheckMacBindCallbackParam(checkMacBindCallbackParam);
					EfunLoginUtils.getInstance().saveBindUserName(PageContainer.this, userName);
				}
			});
		}
	}

	/**
	 * Builds the denial dialog for codes 30 and 31. Its strings are localised by prefixing each
	 * resource name with the lower-cased SDK language, so "en" gives "en_permission_title".
	 */
	private void showPermissionDenyDialogForMacLogin(String[] permissions, int[] grantResults) {
		boolean isNeverAsk = true;
		// isNeverAsk ends true only when shouldShowRequestPermissionRationale is true for every
		// permission; after the first false it is no longer updated. An empty permissions array
		// leaves it true.
		for (int i = 0; i < permissions.length; i++) {
			if (isNeverAsk) {
				isNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
			}
		}
		String languageCode = EfunResConfiguration.getSDKLanguage(this).toLowerCase();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_title"));
		builder.setMessage(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_msg"));
		// While the rationale flag is true, the system will still show its own prompt, so the
		// button asks again with code 30. When the flag is false, as after a "don't ask again"
		// choice, a new request would get no prompt, so the button opens this app's system
		// settings page instead.
		if (isNeverAsk) {
			builder.setPositiveButton(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_again"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PermissionUtil.requestPermissions_STORAGE(PageContainer.this, 30);
						}
					});
		} else {
			builder.setPositiveButton(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_setting"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
							startActivity(intent);
						}
					});
		}
		// The negative button only dismisses the dialog, so no bind check is made for this
		// request.
		builder.setNegativeButton(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_other"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Same logic as the login dialog, but for code 32: the message key ends in
	 * _upgrade_permission_msg, the retry re-requests with code 32, and the negative button uses
	 * _permission_give_up.
	 */
	private void showPermissionDenyDialogForMacUpgrade(String[] permissions, int[] grantResults) {
		boolean isNeverAsk = true;
		for (int i = 0; i < permissions.length; i++) {
			if (isNeverAsk) {
				isNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
			}
		}
		String languageCode = EfunResConfiguration.getSDKLanguage(this).toLowerCase();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_title"));
		builder.setMessage(EfunResourceUtil.findStringIdByName(this, languageCode + "_upgrade_permission_msg"));
		if (isNeverAsk) {
			builder.setPositiveButton(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_again"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PermissionUtil.requestPermissions_STORAGE(PageContainer.this, 32);
						}
					});
		} else {
			builder.setPositiveButton(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_setting"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
							startActivity(intent);
						}
					});
		}
		builder.setNegativeButton(EfunResourceUtil.findStringIdByName(this, languageCode + "_permission_give_up"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Offers to log in as the already bound userName, which String.format inserts into the
	 * dialog_has_bound string.
	 */
	private void showHasBoundDialog(final String userName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(String.format(EfunHelper.getString(this, "dialog_has_bound"), userName));
		builder.setPositiveButton(EfunHelper.getString(this, "btn_login_immediately"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A name made of two digit groups joined by one hyphen, such as "12-3456",
						// opens EnterPhonePasswordFragment with the name as "data". Anything else,
						// such as "player01" or "12-34-56", opens EfunLoginFragment with sign 4
						// and the name.
						if (userName.matches("^\\d+-\\d+$")) {
							addFragmentWithAnimate(new EnterPhonePasswordFragment(), "enter_phone_password_fragment",
									userName);
						} else {
							addFragmentWithAnimate(new EfunLoginFragment(), "efun_login_fragment",
									4, userName);

						}
					}
				});
		// With no negative button, the dialog is closed only by the default cancel behaviour, such
		// as back, and then nothing navigates.
		builder.show();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Google sign-in gets the destroy call only if initThirdLogin created it.
		if (googleSignIn != null) {
			googleSignIn.handleActivityDestroy(this);
		}
		// The dialog is static and would otherwise outlive this activity's window and keep it.
		if (BaseFragment.dialog != null) {
			BaseFragment.dialog.dismiss();
			BaseFragment.dialog = null;
		}

	}

	/**
	 * Sets the immersive full screen.
	 */
	private void setImmersiveFullScreen() {
		// The title bar and status bar are hidden on every API level; the immersive flags further
		// down need KitKat.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Only installs a listener and sets no flags yet. Whenever the system bars reappear, for
		// example after a swipe from the edge, the immersive flags are applied again so the bars
		// hide. IMMERSIVE_STICKY exists only from KitKat, hence the version check.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					View decorView = getWindow().getDecorView();
					int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
					decorView.setSystemUiVisibility(uiOptions);
				}
			}
		});
	}

	/**
	 * Adds the fragment with animate.
	 *
	 * @param fragment       the fragment
	 * @param tag            the tag
	 */
	public void addFragmentWithAnimate(Fragment fragment, String tag) {
		// Replaces whatever is in the container and records the change under tag, so back restores
		// the previous fragment using the enter_back and exit_back animations.
		FragmentManager fm = this.getSupportFragmentManager();
		if (fm != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.setCustomAnimations(
					EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_go"),
					EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
			transaction.addToBackStack(tag);
			transaction.replace(tabContent.getLayoutId(), fragment, tag);
			// commitAllowingStateLoss lets this run after onSaveInstanceState, for example from a
			// request callback, without throwing. The cost is that the change can be lost if the
			// activity is recreated.
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Same as the two-argument addFragmentWithAnimate, but without animations and without the
	 * FragmentManager null check; showIndexFragment uses it for IndexFragment.
	 */
	public void addFragment(Fragment fragment, String tag) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.addToBackStack(tag);
		transaction.replace(tabContent.getLayoutId(), fragment, tag);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Stores value under "data" and replaces the container without a back stack entry, so
	 * popBackStack cannot undo this change.
	 */
	public void addFragmentNotAddToBackStack(Fragment fragment, String tag, String value) {
		FragmentManager fm = this.getSupportFragmentManager();
		if (fm != null) {
			Bundle bundle = new Bundle();
			bundle.putString("data", value);
			fragment.setArguments(bundle);
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(tabContent.getLayoutId(), fragment, tag);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Unlike the other helpers, this adds fragment on top of targetFragment and only hides the
	 * target. The target therefore keeps its view and state while the new fragment, linked to it
	 * with request code 100, is shown.
	 */
	public void addFragmentForResult(Fragment targetFragment, Fragment fragment, String tag, int sign){
		fragment.setTargetFragment(targetFragment, 100);
		FragmentManager fm = this.getSupportFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putInt("sign", sign);
		fragment.setArguments(bundle);
		if (fm != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			// popEnter is 0, so on back the hidden target reappears with no animation while the
			// new fragment leaves with fragment_out.
			transaction.setCustomAnimations(EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_in"),
					EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_no"),
					0,
					EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_out"));
			transaction.hide(targetFragment);
			// The entry has no name, so it can be popped only in order and not by tag.
			transaction.addToBackStack(null);
			transaction.add(tabContent.getLayoutId(), fragment, tag);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Adds the fragment with animate.
	 *
	 * @param fragment       the fragment
	 * @param tag            the tag
	 * @param value          the data argument
	 */
	public void addFragmentWithAnimate(Fragment fragment, String tag, String value) {
		// Sets value as the "data" argument first, because setArguments must be called before the
		// fragment is attached.
		FragmentManager fm = this.getSupportFragmentManager();
		if (fm != null) {
			Bundle bundle = new Bundle();
			bundle.putString("data", value);
			fragment.setArguments(bundle);
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.setCustomAnimations(
					EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_go"),
					EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
			transaction.addToBackStack(tag);
			transaction.replace(tabContent.getLayoutId(), fragment, tag);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Carries an int "sign" argument instead of "data"; ChooseBindMethodFragment receives
	 * ChooseBindMethodView.UPGRADE this way.
	 */
	public void addFragmentWithAnimate(Fragment fragment, String tag, int sign) {
		FragmentManager fm = this.getSupportFragmentManager();
		if (fm != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("sign", sign);
			fragment.setArguments(bundle);
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.setCustomAnimations(
					EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_go"),
					EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
			transaction.addToBackStack(tag);
			transaction.replace(tabContent.getLayoutId(), fragment, tag);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Adds the fragment with animate.
	 *
	 * @param fragment       the fragment
	 * @param tag            the tag
	 * @param sign           the sign argument
	 * @param value          the data argument
	 */
	public void addFragmentWithAnimate(Fragment fragment, String tag, int sign, String value) {
		// Carries both "sign" and "data"; showHasBoundDialog uses it with sign 4 and the user
		// name.
		FragmentManager fm = this.getSupportFragmentManager();
		if (fm != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("sign", sign);
			bundle.putString("data", value);
			fragment.setArguments(bundle);
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.setCustomAnimations(
					EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_go"),
					EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
			transaction.addToBackStack(tag);
			transaction.replace(tabContent.getLayoutId(), fragment, tag);
			transaction.commitAllowingStateLoss();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Applies the immersive flags each time the window regains focus, for example after a
		// dialog closes. This is also the first place they are set, since setImmersiveFullScreen
		// only installs a listener.
		if (hasFocus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				View decorView = getWindow().getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

				decorView.setSystemUiVisibility(uiOptions);
			}
		}
	}

	/*(non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// These tags match the ones showIndexFragment commits with.
		Fragment indexFragment = getSupportFragmentManager().findFragmentByTag("index_fragment");
		Fragment welcomeFragment = getSupportFragmentManager().findFragmentByTag("welcome_fragment");
		// On either root screen, back sends RequestManager entrance 30 and finishes the activity.
		// Anywhere else it pops one back stack entry, which after addFragmentForResult reveals the
		// hidden target again.
		if ((indexFragment != null && indexFragment.isVisible()) || (welcomeFragment != null && welcomeFragment.isVisible())) {
			RequestManager.getInstance().requestEntrance(this, 30, null, null);
			finish();
		} else {
			// popBackStack is asynchronous, so the fragment change happens after this method
			// returns, and it does nothing when the back stack is empty.
			getSupportFragmentManager().popBackStack();
		}
	}
}
