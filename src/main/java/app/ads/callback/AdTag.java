package app.ads.callback;

/**
 * 类型 的接口
 */
public interface AdTag {

}
