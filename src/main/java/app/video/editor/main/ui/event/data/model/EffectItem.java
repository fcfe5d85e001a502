package app.video.editor.main.ui.event.data.model;

/**
 * One resource category as the resource server lists it.
 */
public class EffectItem {
    /**
     * Every field keeps the server's text as it came, even sort, version and updateTime; nothing
     * is parsed here.
     */
    public final String id;
    public final String utid;
    public final String name;
    public final String nameEn;
    public final String appkey;
    public final String icon;
    public final String iconChecked;
    public final String iconUnchecked;
    public final String type;
    public final String updateTime;
    public final String classify;
    public final String version;
    public final String sort;
    public final String sync;
    public final int count;

    public EffectItem(String id, String utid, String name, String nameEn, String appkey, String icon,
                      String iconChecked, String iconUnchecked, String type, String updateTime,
                      String classify, String version, String sort, String sync, int count) {
        this.id = id;
        this.utid = utid;
        this.name = name;
        this.nameEn = nameEn;
        this.appkey = appkey;
        this.icon = icon;
        this.iconChecked = iconChecked;
        this.iconUnchecked = iconUnchecked;
        this.type = type;
        this.updateTime = updateTime;
        this.classify = classify;
        this.version = version;
        this.sort = sort;
        this.sync = sync;
        this.count = count;
    }

    @Override
    public String toString() {
        // Only the fields that tell items apart in a log are printed.
        return "EffectItem{id=" + id + ", name=" + name + ", type=" + type + ", count=" + count + "}";
    }
}
