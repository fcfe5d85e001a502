package com.welvelix.ad.facebook;

public final class R {
  public static final class menu {
    public static final int mediation_debugger_activity_menu=2131623938;
  }

  public static final class plurals {
    public static final int exo_controls_fastforward_by_amount_description=2131755013;

    public static final int exo_controls_rewind_by_amount_description=2131755014;

    public static final int mtrl_badge_content_description=2131755016;
  }

  public static final class raw {
    public static final int keep=2131820545;

    public static final int omsdk_v_1_0=2131820549;
  }

  public static final class xml {
    public static final int facebook_network_security_config=2132082688;

    public static final int file_paths=2132082689;

    public static final int standalone_badge=2132082694;

    public static final int standalone_badge_gravity_bottom_end=2132082695;

    public static final int standalone_badge_gravity_bottom_start=2132082696;

    public static final int standalone_badge_gravity_top_start=2132082697;

    public static final int standalone_badge_offset=2132082698;
  }
}
