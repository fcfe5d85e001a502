package g.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/** Stand-in for Google Play Billing Library (obfuscated names): purchase flow parameters. */
public final class h_2 {
    public ArrayList<SkuDetails> skuDetails;

    public static final class a {
        public String a;
        public String b;
        public ArrayList<SkuDetails> c;

        public h_2 a() {
            h_2 params = new h_2();
            params.skuDetails = c;
            return params;
        }
    }
}
