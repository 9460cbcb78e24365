package com.netease.payconfirm;

public final class R {
  private R() {}

  public static final class string {
    public static final int netease_push_manage__cancel = 2131427838;
    public static final int netease_push_manage__ok = 2131427839;
    public static final int netease_push_manage__please_confirm_with_correct_client = 2131427840;
    public static final int netease_push_manage__server_error = 2131427841;

    private string() {}
  }
}
