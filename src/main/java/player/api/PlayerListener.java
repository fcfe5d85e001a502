package player.api;

/**
 * 播放器事件监听器。
 */
public interface PlayerListener {

}
