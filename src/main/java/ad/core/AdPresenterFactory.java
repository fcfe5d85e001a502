/*
 * Builds the ad presenters and native placement views, with one factory method per ad format. Each
 * presenter receives a context, the placement's AdProviderInfo and its provider array. The splash
 * and app-wall presenters get the application context instead of the one passed in. The
 * native-and-banner presenter first obtains a view/placement pair from AdPresenterManager. The
 * class is abstract and its instance methods are non-final, so a subclass can change the concrete
 * class returned for any format.
 */
package ad.core;

import android.content.Context;
import android.util.Pair;

import app.adprovider.AdProviderInfo;
import ad.placement.BannerNativePlacement1;
import ad.placement.BannerNativePlacement11;
import ad.placement.BannerNativePlacement2;
import ad.placement.BannerNativePlacement3;
import ad.placement.GeneralNativePlacement1;
import ad.placement.GeneralNativePlacement11;
import ad.placement.GeneralNativePlacement12;
import ad.placement.GeneralNativePlacement2;
import ad.placement.GeneralNativePlacement3;
import ad.placement.GeneralNativePlacement4;
import ad.placement.GeneralNativePlacement5;
import ad.placement.GeneralNativePlacement6;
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
import ad.provider.AdProvider;

public abstract class AdPresenterFactory
{
   /**
    * The native placement of a configured layout type (NativeAdPlacementType / NativeLayoutType),
    * e.g. "Native_3" or "Banner_1"; null for an unknown type.
    */
   public static NativeAdViewBase createNativeAdView(final Context context, final String placementName, final String type) {
      // A null type throws NullPointerException from the string switch. Layout names are matched
      // exactly, so "native_3" returns null.
      switch (type) {
         case "Native_1": return new GeneralNativePlacement1(context, placementName);
         case "Native_2": return new GeneralNativePlacement2(context, placementName);
         case "Native_3": return new GeneralNativePlacement3(context, placementName);
         case "Native_4": return new GeneralNativePlacement4(context, placementName);
         case "Native_5": return new GeneralNativePlacement5(context, placementName);
         case "Native_6": return new GeneralNativePlacement6(context, placementName);
         case "Native_11": return new GeneralNativePlacement11(context, placementName);
         case "Native_12": return new GeneralNativePlacement12(context, placementName);
         case "Banner_1": return new BannerNativePlacement1(context, placementName);
         case "Banner_2": return new BannerNativePlacement2(context, placementName);
         case "Banner_3": return new BannerNativePlacement3(context, placementName);
         case "Banner_11": return new BannerNativePlacement11(context, placementName);
         default: return null;
      }
   }

   public NativeAdViewBase createNativeAdPlacement(final Context context, final String placementName) {
      // Takes no layout type and always builds the first general native layout.
      return new GeneralNativePlacement1(context, placementName);
   }

   public RewardedAdPresenter createRewardedAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] providers) {
      return new RewardedAdPresenter(context, adProviderInfo, providers);
   }

   public FeedsAdPresenter createFeedsAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] providers) {
      return new FeedsAdPresenter(context, adProviderInfo, providers);
   }

   public InterstitialAdPresenter createInterstitialAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] providers) {
      // The declared return type is InterstitialAdPresenter, but the object built is a
      // MixInterstitialAdPresenter.
      return new MixInterstitialAdPresenter(context, adProviderInfo, providers);
   }

   public FeedsVideoAdPresenter createFeedsVideoAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] providers) {
      return new FeedsVideoAdPresenter(context, adProviderInfo, providers);
   }

   public SplashAdPresenter createSplashAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] providers) {
      // The presenter receives the application context rather than the caller's own context.
      return new SplashAdPresenter(context.getApplicationContext(), adProviderInfo, providers);
   }

   public AdPresenterImpl createAppWallAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] providers) {
      return new AdPresenterImpl(context.getApplicationContext(), adProviderInfo, providers);
   }

   public ContainerAdPresenter createNativeAndBannerAdPresenter(final Context context, final AdProviderInfo adProviderInfo, final AdProvider[] providers) {
      // The pair is raw. Its first element must be a NativeAdViewBase and its second a
      // SimpleAdPlacement, or the casts below throw ClassCastException. A null pair throws
      // NullPointerException.
      final Pair nativeAdPlacementPair = AdPresenterManager.getInstance().createNativeAdPlacementPair(context, adProviderInfo);
      return new ContainerAdPresenter(context, adProviderInfo, providers, (NativeAdViewBase) nativeAdPlacementPair.first, (SimpleAdPlacement) nativeAdPlacementPair.second);
   }
}
