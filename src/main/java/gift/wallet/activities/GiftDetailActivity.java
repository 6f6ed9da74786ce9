/*
 * Shows one ordered gift, passed in as a serialized GiftItem, and lets the user act on it by its
 * status. onCreate runs three steps in a fixed order: read the gift from the intent, bind views
 * and fill them from the gift, then attach the action listener, which needs the bound button.
 * Status strings are compared with localized resources to choose button labels, a message and what
 * the action does: copy the claim code and maybe open a redeem page, or send one of two help
 * emails. A banner ad and page tracking complete the screen.
 */
package gift.wallet.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.device.EmailUtils;
import gift.wallet.modules.offerwall3.AdMobBanner;
import gift.wallet.modules.social.share.ShareManager;
import gift.wallet.views.holders.GiftItem;

public class GiftDetailActivity extends BaseActivity {
	private GiftItem gift;

	private ImageView giftImage;
	private TextView statusText, titleText, redeemText;
	private Button statusButton, redeemButton;
	private CardView giftCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_giftdetails);
		// Order matters: the gift must be read before onDataReady fills the views, and views bound
		// before onRefreshed sets the click listener.
		onActivityReady();
		onDataReady();
		onRefreshed();
		loadAdBanner();
	}

	@Override
	protected void setupViews(){
		toolbar.setBackVisible(true);
		toolbar.setTitleRes(R.string.header_title_gift_details);
	}

	@Override
	protected void onActivityReady() {
		super.onActivityReady();

		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			// Stays null when the intent has no extras; onDataReady then leaves the views as laid
			// out.
			gift = (GiftItem) intent.getSerializableExtra("MY_GIFTS_BEAN");
		}

	}

	@Override
	protected void onDataReady() {
		super.onDataReady();

		// Link UI with the result.
		giftImage = (ImageView)findViewById(R.id.gifts_details_iv);
		titleText = (TextView)findViewById(R.id.gifts_title_tv);
		statusButton = (Button)findViewById(R.id.gifts_details_status_btn);
		statusText = (TextView)findViewById(R.id.gifts_details_status_tv);
		redeemButton = (Button)findViewById(R.id.gifts_details_redeem_btn);
		redeemText = (TextView)findViewById(R.id.gifts_details_redeem_tv);
		giftCard = (CardView)findViewById(R.id.gifts_details_cardview);

		if(gift != null){
			giftImage.setImageResource(gift.imageResId);
			titleText.setText(gift.title);

			// A non-empty status detail is shown instead of the plain status on the button.
			if(gift.statusDetail != null && !gift.statusDetail.equals("")){
				statusButton.setText(gift.statusDetail);
			}else{
				statusButton.setText(gift.status);
			}


			// Statuses are matched against localized strings, so gift.status must hold the text of
			// the same locale's resource.
			if(gift.status.equals(getString(R.string.order_status_delivered))){
				// The redeem label needs both the fixed marker word in the lowercased title and a
				// non-empty status detail; any other delivered gift gets the check-out label.
				if(gift.title.toLowerCase().contains("amazon") && gift.statusDetail != null && !gift.statusDetail.equals("")){
					redeemButton.setText(getString(R.string.order_action_redeem));
				}else{
					redeemButton.setText(getString(R.string.order_action_check_out));
				}

				statusText.setText(getString(R.string.order_delivered_message));
			}

			if(gift.status.equals(getString(R.string.order_status_refused))){
				redeemButton.setText(getString(R.string.order_action_ask_for_help));
				statusText.setText(getString(R.string.order_refused_message));
			}

			if(gift.status.equals(getString(R.string.order_status_processing))){
				redeemButton.setText(getString(R.string.order_action_remind_gift_team));
				statusText.setText(getString(R.string.order_processing_message));
			}
		}
	}


	@Override
	protected void onRefreshed() {
		super.onRefreshed();

		redeemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The claim code is copied for every delivered gift; only titles containing the
				// marker word also get the dialog that leads to the redeem page.
				if(gift.status.equals(getString(R.string.order_status_delivered))){
					ShareManager.copyToClipboard(getString(R.string.invite_code_copy_title), gift.claimCode);

					if( gift.title.toLowerCase().contains("amazon")){
						new AlertDialog.Builder(GiftDetailActivity.this)
								.setMessage(getString(R.string.order_code_copied_message))
								.setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Opened only after the user confirms the copied-code
										// dialog, so the code is already on the clipboard.
										loadCachedOffer();
									}
								})
								.show();


					}
				}

				if(gift.status.equals(getString(R.string.order_status_refused))){
					EmailUtils.sendRefusedOrderEmail(GiftDetailActivity.this);
				}

				if(gift.status.equals(getString(R.string.order_status_processing))){
					EmailUtils.sendRemindOrderEmail(GiftDetailActivity.this);
				}
			}
		});
	}

	private void loadCachedOffer() {
		// Example: "UK" lowercases to "uk" and picks that country's page; any code not listed,
		// such as "mx", falls back to the same page as "com".
		String site = gift.countryCode.toLowerCase();
		String url = "";

		if (site.equals("com")){
			url = "https://www.amazon.com/gc/redeem/";
		}else if (site.equals("ca")){
			url = "https://www.amazon.ca/gc/redeem/";
		}else if (site.equals("de")){
			url = "https://www.amazon.de/gc/redeem/";
		}else if (site.equals("it")){
			url = "https://www.amazon.it/gc/redeem/";
		}else if (site.equals("jp")){
			url = "https://www.amazon.co.jp/gc/redeem/";
		}else if (site.equals("uk")){
			url = "https://www.amazon.co.uk/gc/redeem/";
		}else if (site.equals("fr")){
			url = "https://www.amazon.fr/gc/redeem/";
		}else if (site.equals("es")){
			url = "https://www.amazon.es/gc/redeem/";
		}else {
			url = "https://www.amazon.com/gc/redeem/";
		}

		Uri uri = Uri.parse(url);
		// The action string is the value of Intent.ACTION_VIEW, so any browser-capable app can
		// handle the page.
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		startActivity(intent);
	}

    private void loadAdBanner(){
        LinearLayout layout = (LinearLayout)findViewById(R.id.admob_giftdetails_page_tail);
        AdMobBanner.createBanner(this, layout);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The page name and the onPageEnd name in onPause must match for the page visit to be
		// paired.
		MobclickAgent.onPageStart("GiftDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GiftDetailActivity");
		MobclickAgent.onPause(this);
	}

}
