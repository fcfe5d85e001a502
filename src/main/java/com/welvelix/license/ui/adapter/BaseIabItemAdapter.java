/*
 * Base RecyclerView adapter for a list of purchasable products, with an optional config that picks
 * one recommended row. Item count, stable ids and view types all come from the shared items list
 * and iabConfig; subclasses create and bind the rows. The nested holder handles row clicks: it
 * stores the tapped product on the upgrade activity reached through itemClickListener, asks that
 * activity's presenter to show its price, and sends an "IAP_Begin" tracking event with the
 * purchase scene, product type, days since install and launch count.
 */
package com.welvelix.license.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.R;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import app.prefs.AppPreferences;
import app.support.common.tracking.EventTracker;
import app.util3.AppUtils;
import app.billing.model.IabConfig;
import app.billing.model.IabProduct;
import app.kit.license.ui.callback.LicenseUpgradeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseIabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<IabProduct> items;
    /**
     * When null, no row is recommended, so getItemViewType returns 2 for every position.
     */
    public IabConfig iabConfig = null;
    public BaseIabItemAdapter.ItemClickListener itemClickListener;

    public BaseIabItemAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return null == items ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the list, or a null list, give NO_ID instead of an index exception.
        if (position < 0 || null == items || position >= items.size()) {
            return RecyclerView.NO_ID;
        }
        // The id is the productId hash, so products with equal productIds (or colliding hashes)
        // share an id.
        return items.get(position).productId.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        int recommendPos = -1;
        if (iabConfig != null) {
            recommendPos = iabConfig.selectedIndex;
        }
        // Type 1 marks the single recommended row; every other row, and all rows when no config or
        // a negative selectedIndex is set, is type 2.
        return (recommendPos >= 0 && recommendPos == position) ? 1 : 2;
    }

    /**
     * Used for both row layouts; findViewById returns null for any id a layout lacks, leaving that
     * field null.
     */
    public class IabItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView priceText;
        public TextView priceDescText;
        public TextView periodText;
        public TextView discountText;
        public View priceLayout;
        public TextView priceWithTrialText;
        public View tryForFreeView;

        public IabItemViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_price);
            priceDescText = itemView.findViewById(R.id.tv_price_desc);
            periodText = itemView.findViewById(R.id.tv_period);
            discountText = itemView.findViewById(R.id.tv_discount);
            priceWithTrialText = itemView.findViewById(R.id.tv_price_with_trial);
            tryForFreeView = itemView.findViewById(R.id.rl_try_for_free);
            priceLayout = itemView.findViewById(R.id.ll_price);
            // The whole row is the click target, not a single button.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null && items != null) {
                // getBindingAdapterPosition returns -1 (NO_POSITION) while the row is not bound to
                // a position, and the range check then ignores the click.
                int pos = getBindingAdapterPosition();
                if (pos >= 0 && pos < items.size()) {
                    IabProduct iabProduct = items.get(pos);
                    // The listener must be a LicenseUpgradeCallback; any other implementation
                    // fails this cast with ClassCastException.
                    ProLicenseUpgradeActivity upgradeActivity = ((LicenseUpgradeCallback) itemClickListener).activity;
                    upgradeActivity.selectedProduct = iabProduct;
                    upgradeActivity.getPresenter().showPriceItem(iabProduct, upgradeActivity.getPurchaseScene());
                    EventTracker tracker = EventTracker.getInstance();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("purchase_scene", upgradeActivity.getPurchaseScene());
                    // Every product type other than ProSubs is reported as "inapp".
                    params.put("purchase_type", iabProduct.productType == IabProduct.ProductType.ProSubs ? "subs" : "inapp");
                    params.put("install_days_count", AppUtils.getDaysSinceInstall(upgradeActivity));
                    params.put("launch_times", AppPreferences.getLaunchTimes(upgradeActivity));
                    tracker.sendEvent("IAP_Begin", params);
                }
            }
        }
    }

    /**
     * Has no methods; onClick relies on the cast above rather than on callbacks declared here.
     */
    public interface ItemClickListener {
    }
}
