package ad.core;

import android.content.Context;
import android.util.Pair;

import app.adprovider.AdProviderInfo;
import ad.placement.GeneralNativePlacement1;
import ad.placement.NativeAdViewBase;
import ad.placement.SimpleAdPlacement;
import ads.presenter.AdPresenterImpl;
import ads.presenter.ContainerAdPresenter;
import ads.presenter.FeedsAdPresenter;
import ads.presenter.FeedsVideoAdPresenter;
import ads.presenter.InterstitialAdPresenter;
import ads.presenter.MixInterstitialAdPresenter;
import ads.presenter.RewardedAdPresenter;
import ads.presenter.SplashAdPresenter;
import com.appkit.common.ads.provider.AdProvider;

public abstract class AdPresenterFactory
{
   public NativeAdViewBase createNativeAdPlacement(final Context context, final String s) {
      return new GeneralNativePlacement1(context, s);
   }

   public RewardedAdPresenter createRewardedAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] array) {
      return new RewardedAdPresenter(context, adProviderInfo, array);
   }

   public FeedsAdPresenter createFeedsAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] array) {
      return new FeedsAdPresenter(context, adProviderInfo, array);
   }

   public InterstitialAdPresenter createInterstitialAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] array) {
      return new MixInterstitialAdPresenter(context, adProviderInfo, array);
   }

   public FeedsVideoAdPresenter createFeedsVideoAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] array) {
      return new FeedsVideoAdPresenter(context, adProviderInfo, array);
   }

   public SplashAdPresenter createSplashAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] array) {
      return new SplashAdPresenter(context.getApplicationContext(), adProviderInfo, array);
   }

   public AdPresenterImpl createAppWallAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] array) {
      return new AdPresenterImpl(context.getApplicationContext(), adProviderInfo, array);
   }

   public ContainerAdPresenter createNativeAndBannerAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] array) {
      final Pair nativeAdPlacementPair = AdPresenterManager.getInstance().createNativeAdPlacementPair(context, adProviderInfo);
      return new ContainerAdPresenter(context, adProviderInfo, array, (NativeAdViewBase) nativeAdPlacementPair.first, (SimpleAdPlacement) nativeAdPlacementPair.second);
   }
}
