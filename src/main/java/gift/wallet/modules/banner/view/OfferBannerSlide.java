package gift.wallet.modules.banner.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.b.a_2;
import com.f.a.u;

import gift.wallet.R;
import gift.wallet.activities.OfferGameWallDetailActivity;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;

public class OfferBannerSlide extends a_2{

    public OfferQuestBean offer;

    public OfferBannerSlide(Context context, OfferQuestBean offer) {
        super(context);
        this.offer = offer;
    }

    @Override
    public View e() {
        View view = LayoutInflater.from(a).inflate(R.layout.layout_duapp_task_slide_banner, null);
        bindView(view);
        return view;
    }

    private void bindView(View view) {
        if(offer != null) {
            ImageView cover = (ImageView)view.findViewById(R.id.native_ad_icon);
            final TextView title = (TextView) view.findViewById(R.id.native_ad_title);

            ImageView headerBg = (ImageView) view.findViewById(R.id.native_ad_media);
            TextView cta = (TextView) view.findViewById(R.id.native_ad_call_to_action);

            if(!TextUtils.isEmpty(offer.pictureUrl)) {
                u.a(d()).a(offer.pictureUrl)
                        .a(R.drawable.native_ad_cover_placeholder)
                        .a().a(headerBg);
            }

            if(!TextUtils.isEmpty(offer.iconUrl)) {
                u.a(d()).a(offer.iconUrl)
                        .a(R.drawable.native_ad_icon_placeholder)
                        .a().a(cover);
            }

            title.setText(offer.appName);
            cta.setText("+"+offer.totalCoins);

            view.findViewById(R.id.iv_coin).setVisibility(View.VISIBLE);

            view.findViewById(R.id.native_ad_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(a, OfferGameWallDetailActivity.class);
                    intent.putExtra("OfferLikeCashAdapter", offer.appId);
                    a.startActivity(intent);
                }
            });

        }

    }


}
