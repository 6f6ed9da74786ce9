/*
 * Base for every operation card. It holds the display fields, an optional OperationConfig, the
 * animation player and the bound view holder, and it defines how OperateManager sorts cards. A
 * card is used by calling bind, which fills the view from the config or the fallback fields, then
 * attach, which has the subclass's loadAd start its animation. After that, show2, hide and release
 * start or stop that animation. Subclasses supply onBind, loadAd and onClick.
 */
package gift.wallet.modules.operate.card;

import android.content.Context;
import android.graphics.Color;

import com.bumptech.glide.Glide;

import gift.wallet.modules.animation.AnimationBase;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.views.holders.TaskOperateViewHolder;

public abstract class OperateCard implements Comparable {
    /**
     * Before bind these hold the resource ids that subclasses set. When a config is present, bind
     * replaces iconRes with the id looked up from config.imageResId and the colors with parsed
     * color values.
     */
    public int iconRes;
    public String title;
    public String description;
    public int textColor;
    public int backgroundColor;
    public OperateManager.CardType type;
    public AnimationFactory.AnimationType animationType;
    public String buttonText = null;
    public boolean visible = true;

    protected Context context;
    public OperationConfig config;
    protected AnimationBase animationPlayer;
    protected TaskOperateViewHolder viewHolder;

    /**
     * Raw Comparable, so an argument that is not a card fails at the cast.
     */
    @Override
    public int compareTo(Object o) {
        return comparePriority((OperateCard)o);
    }

    public OperateCard(Context context) {
        this.context = context;
    }

    public void setConfig(OperationConfig config) {
        this.config = config;
    }

    /**
     * Replaces the constructor's context with the bound one, so a card built with a null context
     * has one from here on.
     */
    public void bind(Context context, TaskOperateViewHolder viewHolder) {
        this.context = context;
        this.viewHolder = viewHolder;

        if (this.config != null) {
            // getIdentifier returns 0 when no drawable has that name, and Color.parseColor throws
            // on a badly formed color string.
            this.iconRes = context.getResources().getIdentifier(config.imageResId, "drawable", context.getPackageName());
            this.title = this.config.title;
            this.description = this.config.content;
            this.textColor = Color.parseColor(this.config.textColor);
            this.backgroundColor = Color.parseColor(this.config.backgroundColor);
        }
        viewHolder.image.setBackgroundResource(this.iconRes);
        viewHolder.title.setText(this.title);
        viewHolder.content.setText(this.description);
        viewHolder.title.setTextColor(textColor);
        viewHolder.content.setTextColor(textColor);

        viewHolder.cardView.setCardBackgroundColor(this.backgroundColor);

        // Glide runs only for a non-empty imageUrl, with the local icon as placeholder; every
        // buildConfig here sets imageUrl empty.
        if (config != null && config.imageUrl != null && !config.imageUrl.equals("")) {
            Glide.with(context)
                    .load(config.imageUrl)
                    .centerCrop()
                    .placeholder(this.iconRes)
                    .into(viewHolder.image);
        }

        onBind(context, viewHolder);
    }

    public void attach(TaskOperateViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        loadAd();
    }

    /**
     * Returns the difference in config order: order 2 against 4 gives -2, so the free chest sorts
     * before editor's choice. If either config is missing the result is 0, and because
     * Collections.sort is stable the two cards keep their relative place.
     */
    public int comparePriority(OperateCard e) {
        int result = 0;

        if (e.config != null && config != null) {
            result = config.order - e.config.order;
        }

        return result;
    }

    public abstract void onBind(Context context, TaskOperateViewHolder holder);

    public abstract void loadAd();

    public abstract void onClick();

    public String getTitle() {
        return this.title;
    }

    /**
     * The free chest animation restarts only while its chest is off cooldown. Other cards restart
     * whenever a player exists, which is once loadAd has run.
     */
    public void show2() {
        if (this instanceof FreeChestCard) {
            FreeChestCard chestCard = (FreeChestCard)this;
            if (chestCard != null && animationPlayer != null && chestCard.isChestReady()) {
                animationPlayer.start();
            }
        } else if (animationPlayer != null) {
            animationPlayer.start();
        }
    }

    public void hide() {
        if (animationPlayer != null) {
            animationPlayer.stop();
        }
    }

    /**
     * Only stops the animation; subclasses call this and then add their own cleanup.
     */
    public void release() {
        if (animationPlayer != null) {
            animationPlayer.stop();
        }
    }
}
