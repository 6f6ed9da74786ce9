/*
 * Binds a list item that shows three recommended ads side by side: left, center and right. The
 * constructor finds each cell layout, then finds that cell's title, picture, install layout and
 * choices container inside it. It wraps them in a RecommendCell and adds it to cells. Outside code
 * reaches the cells only through that list, by position: 0 for left, 1 for center and 2 for right.
 * A tap on the item root logs an analytics click.
 */
package gift.wallet.rewardgoalgallery.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the recommend ads.
 */
public class RecommendViewHolder extends RecyclerViewHolder{

    private TextView recommendAdPrief = null;
    private LinearLayout recommendCellLeft = null;
    private LinearLayout recommendCellCenter = null;
    private LinearLayout recommendCellRight = null;

    private TextView leftCellPrief = null;
    private ImageView leftCellPic = null;
    private LinearLayout leftCellInstall = null;

    private TextView centerCellPrief = null;
    private ImageView centerCellPic = null;
    private LinearLayout centerCellInstall = null;

    private TextView rightCellPrief = null;
    private ImageView rightCellPic = null;
    private LinearLayout rightCellInstall = null;

    private LinearLayout leftChoices = null;
    private LinearLayout centerChoices = null;
    private LinearLayout rightChoices = null;

    /**
     * initViews fills this list in left, center, right order, so after one call it holds three
     * cells. initViews is public and only appends, so a second call would leave six.
     */
    public List<RecommendCell> cells = new ArrayList<>();

    public RecommendViewHolder(Context context, View view) {
        super(context, view);
        initViews();
    }


    public void initViews() {
        recommendAdPrief = (TextView) findView(R.id.recommend_ad_prief_tv);
        recommendCellLeft = (LinearLayout) findView(R.id.recommend_cell_left);
        recommendCellCenter = (LinearLayout) findView(R.id.recommend_cell_center);
        recommendCellRight = (LinearLayout) findView(R.id.recommend_cel_right);

        // The child lookups start from each cell layout rather than the root. All three cells use
        // the same child ids, so a lookup from the root would return the first cell's views every
        // time.
        leftCellPrief = (TextView) recommendCellLeft.findViewById(R.id.recommend_ad_cell_prief_tv);
        leftCellPic = (ImageView) recommendCellLeft.findViewById(R.id.recommend_ad_cell_pic_iv);
        leftCellInstall = (LinearLayout) recommendCellLeft.findViewById(R.id.recommend_ad_cell_install_ll);
        leftChoices = (LinearLayout) recommendCellLeft.findViewById(R.id.ad_choices_container);
        cells.add(new RecommendCell(leftCellPrief,leftCellPic,leftCellInstall,recommendCellLeft,leftChoices));



        centerCellPrief = (TextView) recommendCellCenter.findViewById(R.id.recommend_ad_cell_prief_tv);
        centerCellPic = (ImageView) recommendCellCenter.findViewById(R.id.recommend_ad_cell_pic_iv);
        centerCellInstall = (LinearLayout) recommendCellCenter.findViewById(R.id.recommend_ad_cell_install_ll);
        centerChoices = (LinearLayout) recommendCellCenter.findViewById(R.id.ad_choices_container);
        cells.add(new RecommendCell(centerCellPrief,centerCellPic,centerCellInstall,recommendCellCenter,centerChoices));


        rightCellPrief = (TextView) recommendCellRight.findViewById(R.id.recommend_ad_cell_prief_tv);
        rightCellPic = (ImageView) recommendCellRight.findViewById(R.id.recommend_ad_cell_pic_iv);
        rightCellInstall = (LinearLayout) recommendCellRight.findViewById(R.id.recommend_ad_cell_install_ll);
        rightChoices = (LinearLayout) recommendCellRight.findViewById(R.id.ad_choices_container);
        cells.add(new RecommendCell(rightCellPrief,rightCellPic,rightCellInstall,recommendCellRight,rightChoices));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("RewardGoalGalleryActivity","click","RecommendViewHolder");

            }
        });


    }

    /**
     * Groups one cell's views. As a non-static inner class, each instance also keeps a reference
     * to its enclosing holder.
     */
    public class RecommendCell {
        public TextView title = null;
        public ImageView pic = null;
        public LinearLayout installLayout = null;
        public TextView callAction = null;
        public View cellView = null;
        public LinearLayout choicesLayout = null;

        public RecommendCell(TextView title, ImageView pic, LinearLayout installLayout,View cellView
                ,LinearLayout choicesLayout) {
            super();
            this.title = title;
            this.pic = pic;
            this.installLayout = installLayout;
            // The call-to-action text is found inside the install layout, so installLayout must
            // not be null, or this line throws.
            this.callAction = (TextView) installLayout.findViewById(R.id.recommend_call_action_tv);
            this.choicesLayout = choicesLayout;
            this.cellView = cellView;
        }

        /**
         * Returns the cell's outer layout, the same view held by the matching recommendCell field.
         */
        public View getCellView(){
            return cellView;
        }
    }

}
