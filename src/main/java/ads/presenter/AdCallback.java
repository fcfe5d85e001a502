package ads.presenter;

/**
 * 提供给广告提供商的回调接口
 */
public interface AdCallback {}
