package ru.prividor.warehouse;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background = 0x7f06006d;
    private color() {}
  }

  public static final class drawable {
    public static int assets_icons_1c = 0x7f080077;
    public static int assets_icons_aliexpress = 0x7f080078;
    public static int assets_icons_avito = 0x7f080079;
    public static int assets_icons_detmir = 0x7f08007a;
    public static int assets_icons_evotor = 0x7f08007b;
    public static int assets_icons_insales = 0x7f08007c;
    public static int assets_icons_lamoda = 0x7f08007d;
    public static int assets_icons_lemanapro = 0x7f08007e;
    public static int assets_icons_magnit = 0x7f08007f;
    public static int assets_icons_ms = 0x7f080080;
    public static int assets_icons_nc = 0x7f080081;
    public static int assets_icons_ozon = 0x7f080082;
    public static int assets_icons_sber = 0x7f080083;
    public static int assets_icons_wb = 0x7f080084;
    public static int assets_icons_woocommerce = 0x7f080085;
    public static int assets_icons_ym = 0x7f080086;
    public static int assets_logo = 0x7f080087;
    public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon = 0x7f080102;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f080103;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f080104;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f080105;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080106;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080107;
    public static int rn_edit_text_material = 0x7f08011b;
    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 0x7f0a0046;
    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_foreground = 0x7f0e0001;
    public static int ic_launcher_round = 0x7f0e0002;
    private mipmap() {}
  }

  public static final class raw {
    public static int keep = 0x7f100000;
    private raw() {}
  }

  public static final class string {
    public static int app_name = 0x7f11001e;
    public static int react_native_dev_server_ip = 0x7f1100fa;
    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f12000d;
    private style() {}
  }

  public static final class xml {
    public static int locales_config = 0x7f140002;
    private xml() {}
  }
}
