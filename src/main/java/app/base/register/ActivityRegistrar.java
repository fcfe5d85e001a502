/*
 * Extends EmptyMarker and calls ThLog.forClass once, during class initialization.
 */
package app.base.register;

import app.support.ThLog;
import app.misc.EmptyMarker;

public class ActivityRegistrar extends EmptyMarker {

    static {
        ThLog.forClass(ActivityRegistrar.class);
    }
}
