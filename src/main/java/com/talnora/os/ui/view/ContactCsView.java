/*
 * Builds a contact page: a header row with a back button on the left and a bold centered title,
 * and below it a web view filling the remaining space. Link taps inside the web view are
 * intercepted: mailto links open a mail composer, tel links open the dialer, and every other URL
 * is loaded back into the same web view. Sizes come from the inherited text size, screen width and
 * index. Callers attach behaviour through the back button and web view getters.
 */
package com.talnora.os.ui.view;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

/**
 * 联系客服
 */
public class ContactCsView extends BaseLinearLayout {
	
	private TextView tvContactCs;
	private ImageView backBtn;
	private EfunWebView webView;

	public ContactCsView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		
		RelativeLayout topLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams topLp = new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
		// The header sits one text size below the top; e.g. mTextSize 43.2 gives a 43 px margin.
		topLp.topMargin = (int) mTextSize;
		container.addView(topLayout,topLp);
		
		// The back button height is derived in two steps, from the width ratio at index and then
		// the ratio at index + 2, so BUTTON_BACK needs at least index + 3 entries; e.g. width 1080
		// with ratios 0.1 and 0.5 gives px 108 and a 54 px tall image.
		int px = (int) (mScreenWidth * Constants.ViewSize.BUTTON_BACK[index]);
		int imageSize = (int) (px * Constants.ViewSize.BUTTON_BACK[index + 2]);
		
		backBtn = new ImageView(mContext);
		backBtn.setId(EfunUIHelper.generateViewId());
		backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_back_btn"));
		backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only the height is fixed; the width wraps the drawable as scaled by CENTER_CROP.
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, imageSize);
		backLp.leftMargin = (int) (mTextSize * 0.5);
		backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topLayout.addView(backBtn,backLp);
		
		tvContactCs = new TextView(mContext);
		tvContactCs.setGravity(Gravity.CENTER);
		tvContactCs.setTextSize(COMPLEX_UNIT_PX, mTextSize);
		tvContactCs.getPaint().setFakeBoldText(true);
		tvContactCs.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_help_center")));
		tvContactCs.setText(getString("btn_contact_cs"));
		RelativeLayout.LayoutParams contactCsLp = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		contactCsLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		topLayout.addView(tvContactCs,contactCsLp);
		
		webView = new EfunWebView(mContext);
		webView.setWebViewClient(new WebViewClient() {  
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // If no app handles the mail or dial intent, startActivity throws
		        // ActivityNotFoundException, which is swallowed, so the tap simply does nothing.
		        try {
		            if (url.startsWith("mailto:")) {
		                mContext.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
		            } else if (url.startsWith("tel:")) {
		            	mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		            }else {
		                view.loadUrl(url);
		            }
		        } catch (ActivityNotFoundException e) {
		            // no mail or dial app on the device: the page stays as it is
		        }
		        // Returning true tells the web view the load was handled here, so it never
		        // navigates by itself; ordinary pages load only through the explicit loadUrl call.
		        return true;
		    }
		    @TargetApi(Build.VERSION_CODES.N)
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		        // The prefix checks are case-sensitive, so an uppercase MAILTO: or TEL: link is
		        // loaded as a page instead.
		        final Uri uri = request.getUrl();
		        try {
		            if (uri.toString().startsWith("mailto:")) {
		            	mContext.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
		            } else if (uri.toString().startsWith("tel:")) {
		            	mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
		            } else {
		            	view.loadUrl(uri.toString());
		            }
		        } catch (ActivityNotFoundException e) {
		            // no mail or dial app on the device: the page stays as it is
		        }
		        return true;
		    }
		});
		
		// A wide viewport plus overview mode lets the page honour its own viewport width and start
		// zoomed out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		LinearLayout.LayoutParams webViewLp = new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		// Margins are half a text size left, right and bottom, and a fifth of one on top; e.g.
		// mTextSize 40 gives 20, 8, 20 and 20 px.
		webViewLp.setMargins((int) (mTextSize * 0.5), (int) (mTextSize * 0.2), (int) (mTextSize * 0.5), (int) (mTextSize * 0.5));
		container.addView(webView,webViewLp);

		
	}

	public ImageView getBackBtn() {
		return backBtn;
	}

	
	public EfunWebView getWebView() {
		return webView;
	}
}
