package com.welvelix.common.ad.debug;

import android.os.Bundle;
import android.widget.TextView;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ad.R;

import ad.core.AdPresenterManager;
import ad.core.AdProviderFactory;
import app.ads.test.ProviderStatusBackListener;

/**
 * Lists the registered ad provider factories and whether each vendor SDK is initialized.
 */
public class AdProviderStatusActivity extends ThinkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_debug_list);
        findViewById(R.id.btn_close).setOnClickListener(new ProviderStatusBackListener(this));

        // Stays empty when no factory is registered, and then "No ad provider" is shown.
        StringBuilder status = new StringBuilder();
        // Lines follow the iteration order of the factory map.
        for (AdProviderFactory factory : AdPresenterManager.getInstance().providerFactories.values()) {
            status.append(factory.getName()).append(": ")
                    .append(factory.isInitialized() ? "Initialized" : "Not initialized").append('\n');
        }
        ((TextView) findViewById(R.id.tv_ads_debug_message)).setText(status.length() > 0 ? status : "No ad provider");
    }
}
