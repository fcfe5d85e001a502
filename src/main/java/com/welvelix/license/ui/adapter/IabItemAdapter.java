/*
 * Binds each product row in one of two ways. Products with a free trial hide the price block and
 * show a single line that joins the trial length and the price after the trial. Other products
 * show the price with its billing period, and optionally an equivalent price per one config-chosen
 * unit. They can also show a struck-through pre-discount price and a percentage badge.
 * onCreateViewHolder chooses the recommended or the normal layout from the view type that the base
 * class computes.
 */
package com.welvelix.license.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.R;

import app.fgservice.rom.PriceFormatter;
import app.billing.model.BillingPeriod;
import app.billing.model.IabProduct;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

public class IabItemAdapter extends BaseIabItemAdapter {

    public IabItemAdapter(Activity activity) {
        super(activity);
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IabProduct item = items.get(position);
        IabItemViewHolder iabHolder = (IabItemViewHolder) holder;
        // A trial row shows the trial text and the post-trial price in priceWithTrialText instead
        // of the regular price block.
        if (item.hasFreeTrial) {
            if (item.billingPeriod != null) {
                String periodStr = PriceFormatter.formatPeriod(activity, item.billingPeriod);
                iabHolder.periodText.setText(periodStr);
            } else {
                iabHolder.periodText.setVisibility(View.GONE);
            }
            String tryForFreeContent = activity.getString(R.string.days_trial, item.freeTrialDays);
            iabHolder.tryForFreeView.setVisibility(View.VISIBLE);
            iabHolder.priceLayout.setVisibility(View.GONE);
            BillingPeriod period = item.billingPeriod;
            String currencyCode = item.getPriceInfo().currencyCode;
            double price = item.getPriceInfo().price;
            // Always two decimals, for example 4.5 becomes "4.50"; the decimal separator follows
            // the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // The result reads "<trial days text> · <price after trial text>", and the period text
            // wraps the currency symbol plus the formatted price.
            String priceString = String.format("%s · %s",
                    tryForFreeContent,
                    activity.getString(R.string.price_after_trial, PriceFormatter.formatPriceWithPeriod(activity, period, Currency.getInstance(currencyCode).getSymbol() + decimalFormat.format(price))));
            iabHolder.priceWithTrialText.setText(priceString);
        } else {
            iabHolder.tryForFreeView.setVisibility(View.GONE);
            iabHolder.priceLayout.setVisibility(View.VISIBLE);
            TextView priceText = iabHolder.priceText;
            TextView priceDescText = iabHolder.priceDescText;
            TextView periodText = iabHolder.periodText;
            TextView discountText = iabHolder.discountText;
            BillingPeriod.PeriodUnit LIFETIME = BillingPeriod.PeriodUnit.LIFETIME;
            IabProduct.PriceInfo priceInfo = item.getPriceInfo();
            // Currency.getInstance throws IllegalArgumentException for a code it does not
            // recognise.
            Currency currency = Currency.getInstance(priceInfo.currencyCode);
            BillingPeriod period = item.billingPeriod;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            boolean showEquivalent = false;
            // Lifetime products and products without a period show the bare symbol and amount.
            if (period != null && period.unit != LIFETIME) {
                priceText.setText(PriceFormatter.formatPriceWithPeriod(activity, period, currency.getSymbol() + decimalFormat.format(priceInfo.price)));
            } else {
                priceText.setText(currency.getSymbol() + decimalFormat.format(priceInfo.price));
            }
            // The equivalent unit starts as WEEK and is replaced by the config's unitPricePeriod.
            if (iabConfig != null && iabConfig.showUnitPrice) {
                BillingPeriod.PeriodUnit equivalentUnit = BillingPeriod.PeriodUnit.WEEK;
                if (iabConfig != null) {

                    equivalentUnit = iabConfig.unitPricePeriod;

                }
                // No equivalent is shown when the product already bills for exactly one equivalent
                // unit.
                if (period != null && period.unit != LIFETIME && !(period.unit == equivalentUnit && period.count == 1)) {
                    BillingPeriod newPeriod = new BillingPeriod(equivalentUnit, 1);
                    // The price is scaled by the ratio of lengths; for example, 12.00 over a
                    // period whose getLength is four times that of one equivalent unit gives 3.00.
                    double newPrice = priceInfo.price / period.getLength() * newPeriod.getLength();
                    priceDescText.setText("= "
                            + PriceFormatter.formatPriceWithPeriod(activity, newPeriod, currency.getSymbol() + decimalFormat.format(newPrice)));
                    priceDescText.setVisibility(View.VISIBLE);
                    showEquivalent = true;
                }
            }
            double discount = item.discount;
            // discount is a fraction, and the 0.009 cutoff ignores discounts under about one
            // percent.
            if (discount > 0.009) {
                // The equivalent price and the original price share priceDescText, and the
                // equivalent price takes precedence.
                if (!showEquivalent) {
                    double originalRatio = 1 - discount;
                    // This skips discounts of 0.999 or more, where dividing by the tiny remaining
                    // ratio would inflate the original price.
                    if (originalRatio > 0.001) {
                        if (period != null && period.unit == LIFETIME) {
                            // The original price is the price divided by (1 - discount); 6.00 at a
                            // discount of 0.25 gives 8.00.
                            priceDescText.setText(currency.getSymbol() + decimalFormat.format(priceInfo.price / originalRatio));
                        } else {
                            priceDescText.setText(PriceFormatter.formatPriceWithPeriod(activity, period,
                                    currency.getSymbol() + decimalFormat.format(priceInfo.price / originalRatio)));
                        }
                        // OR-ing STRIKE_THRU_TEXT_FLAG keeps any paint flags already set on the
                        // view.
                        priceDescText.getPaint().setFlags(priceDescText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        priceDescText.setVisibility(View.VISIBLE);
                    }
                }
                // The badge only appears for fractions strictly between 0 and 1.
                if (discount > 0 && discount < 1) {
                    // Locale.US keeps the digits ASCII; 0.25 gives "-25%", and 0.333 rounds to
                    // "-33%".
                    discountText.setText(String.format(Locale.US, "-%.0f%%", discount * 100));
                    discountText.setVisibility(View.VISIBLE);
                }
            }
            if (period != null) {
                periodText.setText(PriceFormatter.formatPeriod(activity, period));
            } else {
                periodText.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;
        // Type 2 gets the normal layout, and any other type (1 from the base class) gets the
        // recommended layout; both use the same holder.
        if (viewType == 2) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.list_item_iab_info, parent, false);
            return new IabItemViewHolder(rootView);
        } else {
            rootView = LayoutInflater.from(activity).inflate(R.layout.list_item_iab_info_recommend, parent, false);
            return new IabItemViewHolder(rootView);
        }
    }
}
