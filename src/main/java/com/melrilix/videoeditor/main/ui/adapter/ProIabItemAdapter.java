/*
 * Lists purchasable products on the upgrade screen as selectable price cards, with an optional
 * action row at the end. getItemViewType returns 1 for the last position when recommendedIndex is
 * in range and 2 for every other position. onCreateViewHolder maps 2 to a price card and anything
 * else to the action row. Clicking a card records selectedIndex, rebinds all rows, and pushes the
 * chosen product and its price text into the host activity, which must be a
 * ProLicenseUpgradeActivity. Clicking the action row hands the activity's selected product to its
 * presenter and logs an IAP_Begin event.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import app.support.common.tracking.EventTracker;
import app.fgservice.rom.PriceFormatter;
import app.billing.model.BillingPeriod;
import app.billing.model.IabProduct;
import license.ui.view.ProUpgradeActivityView;
import app.util.helpers.GeneralHelpers;
import app.prefs.AppPreferences;
import app.util3.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ProIabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public IabItemListener listener;
    public List<IabProduct> products;
    /**
     * -1 means nothing is selected: every card then draws unselected, and the action row is left
     * unbound.
     */
    public int selectedIndex = -1;
    /**
     * Index of the product whose card shows the detail line. When it is in range, it also turns
     * the last position into the action row.
     */
    public int recommendedIndex = -1;

    public Activity activity;

    public ProIabItemAdapter(Activity activity) {
        this.activity = activity;
        this.products = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (this.products == null)
            return 0;

        return this.products.size();
    }

    @Override
    public long getItemId(int position) {
        return this.products.get(position).productId.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 products and recommendedIndex 1, position 3 becomes the action row and positions
        // 0 to 2 are cards. With recommendedIndex -1, all 4 are cards.
        boolean isValid = recommendedIndex >= 0 && recommendedIndex < getItemCount();
        if (isValid) {
            if (position == getItemCount() - 1)
                return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs for both row types, so the action row's product needs valid price info too.
        // Currency.getInstance throws IllegalArgumentException for an unknown currency code.
        final IabProduct product = products.get(position);
        final IabProduct.PriceInfo priceInfo = product.getPriceInfo();
        final Currency currency = Currency.getInstance(priceInfo.currencyCode);
        final BillingPeriod period = product.billingPeriod;

        DecimalFormat df = new DecimalFormat("0.00");

        if (holder instanceof ProIabNormalItemViewHolder) {
            ProIabNormalItemViewHolder itemHolder = (ProIabNormalItemViewHolder) holder;

            String periodString = "";
            String priceString = "";
            // Without a billing period, both strings stay empty and the title is formatted with
            // blanks.
            if (period != null) {
                periodString = PriceFormatter.getPeriodText(activity, period);
                priceString = currency.getSymbol() + df.format(priceInfo.price);
            }
            String text = activity.getString(R.string.ub, periodString, priceString);
            itemHolder.titleText.setText(text);

            // 是否需要，提示每月平均，年订阅推荐
            if(position == recommendedIndex && period != null) {
                itemHolder.detailText.setVisibility(View.VISIBLE);
                // Yearly prices are shown as a monthly average, e.g. 29.99 / 12 = 2.4991… printed
                // as 2.50 by the 0.00 pattern. Concatenating the Currency object adds its ISO
                // code, not its symbol.
                if (BillingPeriod.PeriodUnit.YEAR == period.unit) {
                    DecimalFormat format = new DecimalFormat("0.00");
                    String monthPrice = format.format(priceInfo.price / 12.0);
                    String suffix = currency + activity.getString(com.dalrivio.lite.R.string.price_per_month, monthPrice);
                    String detail = activity.getString(R.string.a_h, suffix);
                    itemHolder.detailText.setText(detail);
                }
                else {
                    // Other periods show the full price per period through PriceFormatter, again
                    // prefixed by the currency code.
                    String format = PriceFormatter.getPricePerPeriodText(activity, period,
                            currency + df.format(priceInfo.price));
                    itemHolder.detailText.setText(format);
                }
            } else {
                itemHolder.detailText.setVisibility(View.GONE);
            }

            // 有折扣时，显示百分比
            double discount = product.discount;
            // A discount of 0.009 or below counts as none. Above that, the label shows the percent
            // rounded up, e.g. 0.333 gives ceil(33.3) = 34%.
            boolean hasDiscount = discount > 0.009;
            if (hasDiscount) {
                currency.getSymbol();
                df.format(priceInfo.price / (1 - discount));
                final int percent = (int)Math.ceil(discount * 100);
                final String discountLabel =
                        activity.getString(
                                R.string.aea, GeneralHelpers.appendIntString(new StringBuilder(),
                                        percent, "%"));
                itemHolder.discountText.setText(discountLabel);
            } else {
                currency.getSymbol();
                df.format(priceInfo.price);
                itemHolder.discountText.setVisibility(View.GONE);
            }

            // set 选择状态
            if (selectedIndex == position) {
                itemHolder.borderView.setBackground(ContextCompat.getDrawable(activity, R.drawable.u_));
                itemHolder.iconView.setImageResource(R.drawable.no);
            } else {
                itemHolder.borderView.setBackground(ContextCompat.getDrawable(activity, R.drawable.ua));
                itemHolder.iconView.setImageResource(R.drawable.np);
            }
        } else if (holder instanceof ProIabRecommendItemViewHolder) {
            ProIabRecommendItemViewHolder itemHolder = (ProIabRecommendItemViewHolder) holder;

            // With no selection, the action row keeps whatever text it already had.
            if (selectedIndex < 0) {
                return;
            }
            IabProduct selectProduct = products.get(selectedIndex);
            // The trial shown is at least 3 days: a 1-day trial reads as 3 and a 7-day trial as 7.
            // Products without a trial show the continue text.
            if (selectProduct.hasFreeTrial) {
                int count = selectProduct.freeTrialDays;
                if (count < 3)
                    count = 3;
                String text = activity.getString(R.string.ug, count);
                itemHolder.actionText.setText(text);
            } else {
                itemHolder.actionText.setText(com.dalrivio.lite.R.string.th_continue);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 2 gets a price card, so any other value, including 1, inflates the action row.
        if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ko, parent, false);
            return new ProIabNormalItemViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(activity).inflate(R.layout.kp, parent, false);
            return new ProIabRecommendItemViewHolder(view);
        }
    }


    public class ProIabNormalItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public View borderView;
        public ImageView iconView;
        public TextView discountText;
        public TextView titleText;
        public TextView detailText;

        public ProIabNormalItemViewHolder(@NonNull View itemView) {
            super(itemView);

            borderView = itemView.findViewById(com.dalrivio.lite.R.id.view_border);
            iconView = itemView.findViewById(R.id.a_8);
            discountText = itemView.findViewById(R.id.bgm);
            titleText = itemView.findViewById(R.id.bfg);
            detailText = itemView.findViewById(R.id.bfr);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // listener is only null-checked here, so setting it acts as the switch that enables
            // card clicks.
            if (listener == null || products == null)
                return;

            int position = getAdapterPosition();
            // Drops clicks from rows being removed or rebound, where the position is -1 or past
            // the end.
            if (position < 0 || position >= getItemCount())
                return;

            selectedIndex = position;
            // A full rebind makes the previous card lose its highlight and lets the action row
            // pick up the new product's trial text.
            notifyDataSetChanged();

            // The cast throws ClassCastException if the adapter was built with any other activity.
            final ProLicenseUpgradeActivity hostActivity = (ProLicenseUpgradeActivity) activity;
            final IabProduct product = products.get(position);
            hostActivity.selectedProduct = product;
            final IabProduct.PriceInfo priceInfo = product.getPriceInfo();
            final Currency currency = Currency.getInstance(priceInfo.currencyCode);
            final BillingPeriod period = product.billingPeriod;
            final DecimalFormat df = new DecimalFormat("0.00");
            final String price = PriceFormatter.getPricePerPeriodText(hostActivity, period,
                    currency + df.format(priceInfo.price));
            hostActivity.claimLabel.setText(hostActivity.getString(
                    com.dalrivio.lite.R.string.text_claim_subscription_with_price, price));
        }
    }


    public class ProIabRecommendItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView actionText;

        public ProIabRecommendItemViewHolder(@NonNull View itemView) {
            super(itemView);

            actionText = itemView.findViewById(R.id.bhc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener == null || products == null)
                return;

            final ProLicenseUpgradeActivity upgradeActivity = (ProLicenseUpgradeActivity) activity;
            // The action row does nothing until a product has been chosen, e.g. by the card click
            // above.
            if (upgradeActivity.selectedProduct == null)
                return;

            ProUpgradeActivityView presenter = upgradeActivity.getPresenter();
            presenter.showPriceItem(upgradeActivity.selectedProduct, upgradeActivity.getPurchaseScene());
            EventTracker tracker = EventTracker.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("purchase_scene", upgradeActivity.getPurchaseScene());
            IabProduct selected = upgradeActivity.selectedProduct;
            // Subscriptions are logged as subs and every other product type as inapp.
            params.put("purchase_type", selected == null ? "UNKNOWN"
                    : selected.productType == IabProduct.ProductType.ProSubs ? "subs" : "inapp");
            params.put("install_days_count", AppUtils.getDaysSinceInstall(upgradeActivity));
            params.put("launch_times", AppPreferences.getLaunchTimes(upgradeActivity));
            tracker.sendEvent("IAP_Begin", params);
        }
    }

    public interface IabItemListener {
    }
}
