/*
 * Lists OfferInfo entries and uses each entry's count field as the view type. TYPE_SHARE rows
 * start share and follow flows, TYPE_TASK rows are an operate-style card, and any other value gets
 * a container with a rate-us image. A successful share or follow calls grantBonus, which submits
 * to UserApiClient. On success it stores the new coin total and shows a RewardsDialog that is
 * closed after 3 seconds, and dismissing the dialog opens RewardGoalGalleryActivity. grantBonus
 * also disables the offer in SocialOffersPreferences. Results reach the rest of the app as
 * EventBus posts: Token with user message text, Spacer, Marker and Filler.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.R;
import gift.wallet.activities.RewardGoalGalleryActivity;
import gift.wallet.callback.FollowListener;
import gift.wallet.callback.ShareListener;
import gift.wallet.device.BonusChecker;
import gift.wallet.modules.ModuleManager;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.result.Filler;
import gift.wallet.modules.result.Marker;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.result.Token;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.BonusResponse;
import gift.wallet.modules.social.follow.FollowLauncher;
import gift.wallet.modules.social.share.ShareManager;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.SocialOffersPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.rewardgoalgallery.adapter.RewardGoalGalleryAdapter;
import gift.wallet.views.DialogFactory;
import gift.wallet.views.bonus.RewardsDialog;
import gift.wallet.views.holders.OfferInfo;
import gift.wallet.views.holders.OfferOrOperateViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SocialOfferAdapter extends RecyclerView.Adapter<OfferOrOperateViewHolder> {

	private static String TAG = "WASocialOfferAdapter";
	private Context	     context;
	private List<OfferInfo>		 offers;
	private RewardsDialog rewardDialog = null;
	private String lastKey = null;
	@Override
	public int getItemViewType(final int position) {
		// The entry's count field serves as the view type and must match the OfferInfo TYPE_
		// constants tested in createHolder and bindHolder.
		return offers.get(position).count;
	}

	@Override
	public void onBindViewHolder(final OfferOrOperateViewHolder holder, final int position) {
		bindHolder(holder, position);
	}

	@Override
	public OfferOrOperateViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return createHolder(parent, viewType);
	}

	public SocialOfferAdapter(final Context context, final List<OfferInfo> offers) {
		this.context = context;
		this.offers = offers;
		ModuleManager.getInstance().preloadAll(this.context);

		// Remove pop dialog if it is created.
		if (rewardDialog != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					rewardDialog.closeDialog();
				}
			}, 3000);
		}

		// Drops the last entry when it is TYPE_FOLLOW and either rate-us was already shown or no
		// bonus is due. For example, [share, task, follow] with rate-us shown becomes [share,
		// task]. The size check keeps get(-1) from running on an empty list, and the removal
		// changes the caller's list.
		if ((AppPreferences.getInstance().isRateUsShown() || !BonusChecker.isBonusDue()) &&
				offers.size() != 0 && offers.get(offers.size() -1) != null && offers.get(offers.size() -1).count == OfferInfo.TYPE_FOLLOW) {
			offers.remove(offers.size() -1);
		}
	}

	public OfferOrOperateViewHolder createHolder(final ViewGroup parent, final int viewType) {
		OfferOrOperateViewHolder holder;

		if (viewType == OfferInfo.TYPE_SHARE) {
			View view = LayoutInflater.from(this.context).inflate(R.layout.layout_social_offer_item, parent, false);
			holder = new OfferOrOperateViewHolder(view, true);
		} else if (viewType == OfferInfo.TYPE_TASK){
			View view = LayoutInflater.from(this.context).inflate(R.layout.layout_operate_card_big, parent, false);
			holder = new OfferOrOperateViewHolder(view, false);
		} else {
			// Every count other than share or task falls through to this container, whose rate-us
			// image opens the NewRateUsDialog.
			View view = LayoutInflater.from(this.context).inflate(R.layout.layout_comm_admob_container, parent, false);
			ImageView rateUsIV = (ImageView) view.findViewById(R.id.task_rate_us_iv);
			rateUsIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogFactory.getInstance().createDialog(context, DialogFactory.DialogType.NewRateUsDialog);
				}
			});
			holder = new OfferOrOperateViewHolder(view, true);
		}

		return holder;
	}

	public void bindHolder(final OfferOrOperateViewHolder holder, final int position) {
		final OfferInfo offer = offers.get(position);
		if(offer.count == OfferInfo.TYPE_SHARE) {
			holder.offerTitle.setText(offer.url);
			holder.offerContent.setText(offer.description);
			holder.offerImage.setImageResource(offer.type);
			// offer.position holds the coin amount. For example, 50 shows "+50" with the coin
			// icon, and 0 hides both.
			if (offer.position != 0) {
				holder.offerCoins.setText("+" + String.valueOf(offer.position));
				holder.offerCoins.setVisibility(View.VISIBLE);
				holder.coinsImage.setVisibility(View.VISIBLE);
			} else {
				holder.offerCoins.setVisibility(View.INVISIBLE);
				holder.coinsImage.setVisibility(View.INVISIBLE);
			}

			holder.offerCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// Share and follow are checked independently, so an offer carrying both
					// launches both flows from one tap.
					if (offer.shareInfo != null) {
						ShareManager.startShareActivity(offer.shareInfo, new ShareListener() {
							@Override
							public void onShareResult(final boolean shared, final ShareManager.ShareTarget target) {
								if (shared) {
									// Only shareInfo is passed, so grantBonus picks "share_bonus".
									grantBonus(offer.packageName, offer.shareInfo, null);
								}

								String str = null;
								if (shared) {
									str = context.getString(R.string.share_succ, offer.packageName);

									Analytics.logEvent("click_social", "type", "share", "social", offer.packageName, "result", "succ");
								} else {
									str = context.getString(R.string.share_failed, offer.packageName);
									Analytics.logEvent("click_social", "type", "share", "social", offer.packageName, "result", "fail");
								}

								if (str != null) {
									EventBus.getDefault().post(new Token(str));
								}
							}
						});


					}

					if (offer.followInfo != null) {
						FollowLauncher.launchFollow(offer.followInfo,
								new FollowListener() {
									@Override
									public void onFollowResult(FollowLauncher.FollowNetwork network, boolean followed) {
										String userMessage = null;
										if (followed) {
											// A non-null followInfo makes grantBonus pick
											// "follow_bonus", and it disables both the share
											// target and the follow network.
											grantBonus(offer.packageName, offer.shareInfo, offer.followInfo);
										}

										if (followed) {
											userMessage = context.getString(R.string.follow_succ, offer.packageName);
											Analytics.logEvent("click_social", "type", "follow", "social", offer.packageName, "result", "succ");
										} else {
											userMessage = context.getString(R.string.follow_failed, offer.packageName);
											Analytics.logEvent("click_social", "type", "follow", "social", offer.packageName, "result", "fail");
										}

										if (userMessage != null) {
											EventBus.getDefault().post(new Token(userMessage));
										}
									}
								});
					}
				}
			});

		} else if (offer.count == OfferInfo.TYPE_TASK && offer != null){
			holder.operateButtonText.setText(offer.title);
			holder.image.setBackgroundResource(offer.type);
			holder.operateTitle.setText(offer.url);
			// iconUrl and actionText must be colour strings that Color.parseColor accepts, such as
			// "#FF0000", or binding throws IllegalArgumentException.
			holder.operateTitle.setTextColor(Color.parseColor(offer.iconUrl));
			holder.operateContent.setText(offer.description);
			holder.operateContent.setTextColor(Color.parseColor(offer.iconUrl));
			holder.operateCard.setCardBackgroundColor(Color.parseColor(offer.actionText));

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tap only posts a Filler event, and the app's subscribers decide what
					// follows.
					EventBus.getDefault().post(new Filler());
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return offers.size();
	}

	/**
	 * op is chosen with network taking precedence over target, and stays null when both are null.
	 * The server response, not the client, decides the prize amount.
	 */
	private void grantBonus(final String socialName, final ShareManager.ShareTarget target, final FollowLauncher.FollowNetwork network) {
		String userId = UserPreferences.getInstance().getUserId();
		String op = null;
		if (network != null) {
			op = "follow_bonus";
		} else if (target != null) {
			op = "share_bonus";
		}

		UserApiClient.getInstance().submitSocialFollow(userId, socialName, op, new ApiCallback<BonusResponse>() {

			@Override
			public void onSuccess(BonusResponse result, ApiCall call) {
				// The server's full user info sets the stored coin total, replacing the local
				// value instead of adding to it.
				UserPreferences.getInstance().setCoins(result.fullyUserInfo.coins);

				if (result.balanceRecords.size() > 0) {
					// Only the first balance record's change is used. For example, a change of 20
					// fills the share_bonus_got message with 20 and socialName.
					final int prize = result.balanceRecords.get(0).change;
					final String userMessage = context.getString(R.string.share_bonus_got, prize, socialName);

					EventBus.getDefault().post(new Token(userMessage));

					// The field holds the latest dialog, so the delayed close below acts on
					// whichever dialog is current when it fires.
					rewardDialog = new RewardsDialog(context, prize, userMessage);
					rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(final DialogInterface dialog) {
							// Dismissing the dialog opens the goal gallery, whether the user
							// closed it or the timed close did.
							showGoalGallery(prize);
						}
					});
					rewardDialog.show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							rewardDialog.closeDialog();
						}
					}, 3000);
					}

				// Both disable calls always run, even though one of target or network is usually
				// null.
				SocialOffersPreferences.getInstance().disableShare(target);
				SocialOffersPreferences.getInstance().disableFollow(network);
				EventBus.getDefault().post(new Spacer());
				EventBus.getDefault().post(new Marker());
			}

			@Override public void onError(final IfunApiError error, final ApiCall call) {
				// 608: the bonus for this offer was already granted
				if (error.getErrorCode() == 608) {
					SocialOffersPreferences.getInstance().disableShare(target);
					SocialOffersPreferences.getInstance().disableFollow(network);
					EventBus.getDefault().post(new Marker());
				}

				// The error's user message is posted for every error code, including after the 608
				// handling above.
				String userMessage = error.getUserMessage();
				EventBus.getDefault().post(new Token(userMessage));
			}
		});
	}

	
	@Override
	public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
	}

	private void showGoalGallery(int prize) {
		// Spacer is posted before the gallery starts, and the prize is passed as a string inside
		// RewardData under "REWARD_DATA_INTENT_EXTRA_KEY".
		EventBus.getDefault().post(new Spacer());
		Intent intent =new Intent(context, RewardGoalGalleryActivity.class);
		intent.putExtra("REWARD_DATA_INTENT_EXTRA_KEY",
				new RewardGoalGalleryAdapter.RewardData(context.getString(R.string.header_title_task),
						String.valueOf(prize),
						context.getString(R.string.social_offer)));
		context.startActivity(intent);
	}

}
