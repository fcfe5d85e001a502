package app.permission.item;

import app.permission.PermissionHandler;
import app.permission.PermissionPair;

/**
 * A permission of one type.
 */
public class PermissionGuideItemImpl extends PermissionGuideItem {
    public final int typeId;
    /**
     * The constructor doesn't set this, so it stays null until a caller assigns it.
     */
    public PermissionPair pair;

    public PermissionGuideItemImpl(PermissionHandler handler, int typeId) {
        super(handler);
        this.typeId = typeId;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }
}
