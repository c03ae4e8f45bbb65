package com.bytedance.sdk.account.legacy;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int close_popup_textpage = 2131165293;

    private drawable() {}
  }

  public static final class layout {
    public static final int activity_show_dialog = 2131427363;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131755055;
    public static final int config_api_error = 2131755111;
    public static final int hours_ago = 2131755398;
    public static final int invoke_api_error = 2131755405;
    public static final int just_now = 2131755407;
    public static final int minutes_ago = 2131755425;
    public static final int sdk_version_params_error = 2131755478;
    public static final int token_host_list_is_not_added = 2131755513;

    private string() {}
  }
}
