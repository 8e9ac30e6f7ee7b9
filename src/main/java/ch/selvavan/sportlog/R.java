package ch.selvavan.sportlog;

public final class R {
    private R() {}

    public static final class array {
        public static final int garmin_prefs_import_name_entries = 0x7f030000;
        public static final int garmin_prefs_import_name_values = 0x7f030001;
        public static final int prefs_firstdayofweek_texts = 0x7f030002;
        public static final int prefs_input_texts = 0x7f030003;
        public static final int prefs_input_values = 0x7f030004;
        public static final int prefs_overview_columns_texts = 0x7f030005;
        public static final int prefs_overview_columns_values = 0x7f030006;
        public static final int unit_distance_texts = 0x7f030007;
        public static final int unit_energy_texts = 0x7f030008;
        public static final int unit_height_texts = 0x7f030009;
        public static final int unit_values = 0x7f03000a;

        private array() {}
    }

    public static final class color {
        public static final int background = 0x7f06001d;

        public static final int button_background = 0x7f06002c;

        public static final int button_font = 0x7f06002d;

        public static final int colorMenu = 0x7f060036;

        public static final int colorOnPrimary = 0x7f060037;

        public static final int colorPrimary = 0x7f060038;

        public static final int colorPrimaryVariant = 0x7f060039;

        public static final int dialogHeader = 0x7f06006b;

        public static final int floatingButton = 0x7f060072;

        public static final int font = 0x7f060073;

        public static final int fontDisabled = 0x7f060074;

        public static final int fontLight = 0x7f060075;

        public static final int fontLink = 0x7f060076;

        public static final int footer = 0x7f060077;

        public static final int footerPressed = 0x7f060078;

        public static final int footerSelected = 0x7f060079;

        public static final int icon = 0x7f060089;

        public static final int iconBackground = 0x7f06008a;

        public static final int inputBackground = 0x7f06008b;

        public static final int inputBackgroundDisabled = 0x7f06008c;

        public static final int inputBackgroundPressed = 0x7f06008d;

        public static final int inputStroke = 0x7f06008e;

        public static final int newsBackground = 0x7f06031d;

        public static final int separator = 0x7f060330;

        public static final int tab = 0x7f060337;

        public static final int tabBackground = 0x7f060338;

        public static final int tabInactive = 0x7f060339;

        public static final int targetGreen = 0x7f06033a;

        public static final int targetOrange = 0x7f06033b;

        public static final int targetRed = 0x7f06033c;

        public static final int toolbar = 0x7f06033d;

        public static final int white = 0x7f060340;

        private color() {}
    }

    public static final class dimen {
        public static final int defaultFontSize = 0x7f070060;

        public static final int inputMarginLeft = 0x7f0700a9;

        public static final int inputMarginRight = 0x7f0700aa;

        public static final int margin = 0x7f070232;

        public static final int separatorHeight = 0x7f070334;

        private dimen() {}
    }

    public static final class drawable {
        public static final int add = 0x7f080077;

        public static final int app_icon = 0x7f080078;

        public static final int ballot = 0x7f08007b;

        public static final int bar_chart = 0x7f08007c;

        public static final int border = 0x7f08007d;

        public static final int close = 0x7f080086;

        public static final int control = 0x7f08009a;

        public static final int data_table = 0x7f08009b;

        public static final int date_range = 0x7f08009c;

        public static final int delete = 0x7f08009d;

        public static final int delete_40px = 0x7f08009e;

        public static final int done = 0x7f0800a4;

        public static final int edit = 0x7f0800a5;

        public static final int edit_40px = 0x7f0800a6;

        public static final int expand_less = 0x7f0800a7;

        public static final int expand_more = 0x7f0800a8;

        public static final int footer = 0x7f0800a9;

        public static final int fullscreen = 0x7f0800b5;

        public static final int functions = 0x7f0800b6;

        public static final int home = 0x7f0800b9;

        public static final int info = 0x7f0800d1;

        public static final int more_vert = 0x7f0800e7;

        public static final int navigate_before = 0x7f08010d;

        public static final int navigate_next = 0x7f08010e;

        public static final int pager_title = 0x7f08011d;

        public static final int search = 0x7f08011f;

        public static final int sport_custom1 = 0x7f080120;

        public static final int sport_custom1_big = 0x7f080121;

        public static final int sport_custom1_small = 0x7f080122;

        public static final int sport_custom2 = 0x7f080123;

        public static final int sport_custom2_big = 0x7f080124;

        public static final int sport_custom2_small = 0x7f080125;

        public static final int sport_custom3 = 0x7f080126;

        public static final int sport_custom3_big = 0x7f080127;

        public static final int sport_custom3_small = 0x7f080128;

        public static final int sport_cycle = 0x7f080129;

        public static final int sport_cycle_big = 0x7f08012a;

        public static final int sport_cycle_small = 0x7f08012b;

        public static final int sport_cycleother = 0x7f08012c;

        public static final int sport_cycleother_big = 0x7f08012d;

        public static final int sport_cycleother_small = 0x7f08012e;

        public static final int sport_ecycle = 0x7f08012f;

        public static final int sport_ecycle_big = 0x7f080130;

        public static final int sport_ecycle_small = 0x7f080131;

        public static final int sport_gym = 0x7f080132;

        public static final int sport_gym_big = 0x7f080133;

        public static final int sport_gym_small = 0x7f080134;

        public static final int sport_gymnastic = 0x7f080135;

        public static final int sport_gymnastic_big = 0x7f080136;

        public static final int sport_gymnastic_small = 0x7f080137;

        public static final int sport_hike = 0x7f080138;

        public static final int sport_hike_big = 0x7f080139;

        public static final int sport_hike_small = 0x7f08013a;

        public static final int sport_hometrainer = 0x7f08013b;

        public static final int sport_hometrainer_big = 0x7f08013c;

        public static final int sport_hometrainer_small = 0x7f08013d;

        public static final int sport_inline = 0x7f08013e;

        public static final int sport_inline_big = 0x7f08013f;

        public static final int sport_inline_small = 0x7f080140;

        public static final int sport_mountainbike = 0x7f080141;

        public static final int sport_mountainbike_big = 0x7f080142;

        public static final int sport_mountainbike_small = 0x7f080143;

        public static final int sport_other = 0x7f080144;

        public static final int sport_other_big = 0x7f080145;

        public static final int sport_other_small = 0x7f080146;

        public static final int sport_racecycle = 0x7f080147;

        public static final int sport_racecycle_big = 0x7f080148;

        public static final int sport_racecycle_small = 0x7f080149;

        public static final int sport_row = 0x7f08014a;

        public static final int sport_row_big = 0x7f08014b;

        public static final int sport_row_small = 0x7f08014c;

        public static final int sport_rowindoor = 0x7f08014d;

        public static final int sport_rowindoor_big = 0x7f08014e;

        public static final int sport_rowindoor_small = 0x7f08014f;

        public static final int sport_rowsum = 0x7f080150;

        public static final int sport_rowsum_big = 0x7f080151;

        public static final int sport_rowsum_small = 0x7f080152;

        public static final int sport_run = 0x7f080153;

        public static final int sport_run_big = 0x7f080154;

        public static final int sport_run_small = 0x7f080155;

        public static final int sport_skitour = 0x7f080156;

        public static final int sport_skitour_big = 0x7f080157;

        public static final int sport_skitour_small = 0x7f080158;

        public static final int sport_snowshoe = 0x7f080159;

        public static final int sport_snowshoe_big = 0x7f08015a;

        public static final int sport_snowshoe_small = 0x7f08015b;

        public static final int sport_swim = 0x7f08015c;

        public static final int sport_swim_big = 0x7f08015d;

        public static final int sport_swim_small = 0x7f08015e;

        public static final int sport_walk = 0x7f08015f;

        public static final int sport_walk_big = 0x7f080160;

        public static final int sport_walk_small = 0x7f080161;

        public static final int sport_xcski = 0x7f080162;

        public static final int sport_xcski_big = 0x7f080163;

        public static final int sport_xcski_small = 0x7f080164;

        public static final int sync = 0x7f080165;

        public static final int trending_up = 0x7f080169;

        private drawable() {}
    }

    public static final class id {
        public static final int abbrev = 0x7f09000e;

        public static final int actionAdd = 0x7f090033;

        public static final int actionAddGroup = 0x7f090034;

        public static final int actionData = 0x7f090035;

        public static final int actionDelete = 0x7f090036;

        public static final int actionEnter = 0x7f090039;

        public static final int actionEquipment = 0x7f09003a;

        public static final int actionImportGarmin = 0x7f09003b;

        public static final int actionInfo = 0x7f09003c;

        public static final int actionSave = 0x7f09003d;

        public static final int actionSearch = 0x7f09003e;

        public static final int actionSettings = 0x7f09003f;

        public static final int actionSport = 0x7f090040;

        public static final int actionTours = 0x7f090041;

        public static final int activeToggle = 0x7f090055;

        public static final int add = 0x7f090057;

        public static final int addDate = 0x7f090058;

        public static final int addEquipment = 0x7f090059;

        public static final int addInfo = 0x7f09005a;

        public static final int addTarget = 0x7f09005b;

        public static final int alarm = 0x7f09005e;

        public static final int alarmUnit = 0x7f09005f;

        public static final int allSports = 0x7f090063;

        public static final int areaHint = 0x7f09006c;

        public static final int areaLimited = 0x7f09006d;

        public static final int areaUnsubscribed = 0x7f09006e;

        public static final int areaWait = 0x7f09006f;

        public static final int barChartMode = 0x7f090077;

        public static final int barChartModeText = 0x7f090078;

        public static final int barrier = 0x7f090079;

        public static final int buttonBarChartMode = 0x7f09008b;

        public static final int buttonFullScreen = 0x7f09008c;

        public static final int buttonSelectYears = 0x7f09008e;

        public static final int buttonType = 0x7f09008f;

        public static final int buttonUnit = 0x7f090090;

        public static final int buy = 0x7f090097;

        public static final int buySub = 0x7f090098;

        public static final int cancel = 0x7f09009b;

        public static final int checkBox = 0x7f0900a7;

        public static final int checkbox = 0x7f0900a8;

        public static final int close = 0x7f0900b0;

        public static final int comment = 0x7f0900b5;

        public static final int components = 0x7f0900b6;

        public static final int container = 0x7f0900bc;

        public static final int content = 0x7f0900bd;

        public static final int count = 0x7f0900c3;

        public static final int creationDate = 0x7f0900c9;

        public static final int date = 0x7f0900d1;

        public static final int dateLayout = 0x7f0900d2;

        public static final int dateRange = 0x7f0900d3;

        public static final int days = 0x7f0900d5;

        public static final int delete = 0x7f0900da;

        public static final int deleteButton = 0x7f0900db;

        public static final int detail = 0x7f0900e3;

        public static final int distance = 0x7f0900ec;

        public static final int distanceUnit = 0x7f0900ed;

        public static final int distribution = 0x7f0900ee;

        public static final int distributionRow = 0x7f0900ef;

        public static final int distributionSeparator = 0x7f0900f0;

        public static final int durationHour = 0x7f0900fa;

        public static final int durationMin = 0x7f0900fb;

        public static final int durationSec = 0x7f0900fc;

        public static final int email = 0x7f090106;

        public static final int emailSection = 0x7f090107;

        public static final int endDate = 0x7f09010e;

        public static final int energy = 0x7f090111;

        public static final int energyUnit = 0x7f090112;

        public static final int equipmentContainer = 0x7f090115;

        public static final int firstLine = 0x7f09011f;

        public static final int footer = 0x7f09012a;

        public static final int garminConnect = 0x7f090131;

        public static final int garminConnectedArea = 0x7f090132;

        public static final int garminConnectedAreaText = 0x7f090133;

        public static final int garminConnectedAreaTitle = 0x7f090134;

        public static final int garminMenu = 0x7f090135;

        public static final int garminNotConnectedArea = 0x7f090136;

        public static final int garminSeparator = 0x7f090137;

        public static final int gotoSubs = 0x7f09013b;

        public static final int graph = 0x7f09013c;

        public static final int headerCustom = 0x7f090142;

        public static final int heartbeat = 0x7f090146;

        public static final int height = 0x7f090147;

        public static final int heightUnit = 0x7f090148;

        public static final int hintBuy = 0x7f09014b;

        public static final int hintContent = 0x7f09014c;

        public static final int hintText = 0x7f09014d;

        public static final int hits = 0x7f09014e;

        public static final int icon = 0x7f090154;

        public static final int image = 0x7f09015b;

        public static final int info = 0x7f09015f;

        public static final int items = 0x7f090166;

        public static final int label = 0x7f090169;

        public static final int limitText = 0x7f090170;

        public static final int line1 = 0x7f090171;

        public static final int line2 = 0x7f090172;

        public static final int list = 0x7f090175;

        public static final int listCommon = 0x7f090176;

        public static final int listCustom = 0x7f090177;

        public static final int listFrequently = 0x7f090178;

        public static final int listOther = 0x7f09017a;

        public static final int listText = 0x7f09017b;

        public static final int listView = 0x7f09017c;

        public static final int login = 0x7f09017f;

        public static final int loginInfoSection = 0x7f090180;

        public static final int login_warning = 0x7f090181;

        public static final int logo = 0x7f090182;

        public static final int manage = 0x7f090186;

        public static final int menu = 0x7f0901a1;

        public static final int menuDelete = 0x7f0901a2;

        public static final int menuDeleteAll = 0x7f0901a3;

        public static final int menuEdit = 0x7f0901a4;

        public static final int menuExport = 0x7f0901a5;

        public static final int menuGarminDisconnect = 0x7f0901a6;

        public static final int menuGarminImport = 0x7f0901a7;

        public static final int menuGarminSettings = 0x7f0901a8;

        public static final int menuHint = 0x7f0901a9;

        public static final int menuRestore = 0x7f0901aa;

        public static final int menuSort = 0x7f0901ab;

        public static final int message = 0x7f0901ac;

        public static final int name = 0x7f0901ce;

        public static final int pager = 0x7f0901fa;

        public static final int period = 0x7f090207;

        public static final int priceInfo = 0x7f090213;

        public static final int priceInfoHint = 0x7f090214;

        public static final int proceed = 0x7f090215;

        public static final int resetRow = 0x7f09021f;

        public static final int result = 0x7f090220;

        public static final int resultBottom = 0x7f090221;

        public static final int resultTop = 0x7f090222;

        public static final int root = 0x7f090228;

        public static final int rowActive = 0x7f09022b;

        public static final int rowComment = 0x7f09022c;

        public static final int rowDate = 0x7f09022d;

        public static final int rowDays = 0x7f09022e;

        public static final int rowDistance = 0x7f09022f;

        public static final int rowDuration = 0x7f090230;

        public static final int rowEnd = 0x7f090231;

        public static final int rowEnergy = 0x7f090232;

        public static final int rowEquipment = 0x7f090233;

        public static final int rowHeartbeat = 0x7f090234;

        public static final int rowHeight = 0x7f090235;

        public static final int rowStart = 0x7f090236;

        public static final int rowTour = 0x7f090237;

        public static final int rowTrack = 0x7f090238;

        public static final int scroll = 0x7f090241;

        public static final int search = 0x7f090246;

        public static final int search_view = 0x7f090250;

        public static final int secondLine = 0x7f090252;

        public static final int selectYears = 0x7f090255;

        public static final int sepDays = 0x7f09025b;

        public static final int sepDistance = 0x7f09025c;

        public static final int sepEnd = 0x7f09025d;

        public static final int sepEnergy = 0x7f09025e;

        public static final int sepEquipment = 0x7f09025f;

        public static final int sepHeartbeat = 0x7f090260;

        public static final int sepHeight = 0x7f090261;

        public static final int sepStart = 0x7f090262;

        public static final int settings = 0x7f090263;

        public static final int showMore = 0x7f090269;

        public static final int sortButton = 0x7f090274;

        public static final int sortIcon = 0x7f090275;

        public static final int sortImage = 0x7f090276;

        public static final int sortOrder = 0x7f090277;

        public static final int sortText = 0x7f090278;

        public static final int sport = 0x7f090282;

        public static final int sportIcons = 0x7f090283;

        public static final int sportsButton = 0x7f090284;

        public static final int sportsCell = 0x7f090285;

        public static final int startDate = 0x7f09028f;

        public static final int startInfo = 0x7f090291;

        public static final int statContent = 0x7f090294;

        public static final int statTitle = 0x7f090295;

        public static final int statValue = 0x7f090296;

        public static final int subscription = 0x7f09029e;

        public static final int subscriptionDate = 0x7f09029f;

        public static final int table = 0x7f0902a3;

        public static final int tabs = 0x7f0902a4;

        public static final int text = 0x7f0902b2;

        public static final int timestamp = 0x7f0902c5;

        public static final int title = 0x7f0902c6;

        public static final int titleFrequently = 0x7f0902c8;

        public static final int titleOther = 0x7f0902c9;

        public static final int toggle = 0x7f0902cb;

        public static final int toolbar = 0x7f0902cc;

        public static final int total = 0x7f0902d1;

        public static final int tour = 0x7f0902d3;

        public static final int track = 0x7f0902d4;

        public static final int type = 0x7f0902e1;

        public static final int typeRange = 0x7f0902e2;

        public static final int typeRecent = 0x7f0902e3;

        public static final int unit = 0x7f0902e6;

        public static final int unitType = 0x7f0902e7;

        public static final int value = 0x7f0902eb;

        public static final int valueBlockDuration = 0x7f0902ec;

        public static final int valueBlockOther = 0x7f0902ed;

        public static final int valueHours = 0x7f0902ee;

        public static final int valueMinutes = 0x7f0902ef;

        public static final int version = 0x7f0902f0;

        public static final int viewToggle = 0x7f0902f3;

        public static final int weekday = 0x7f0902fc;

        private id() {}
    }

    public static final class layout {
        public static final int action_item_sort = 0x7f0c001c;

        public static final int activity_search = 0x7f0c001d;

        public static final int analyze_pager = 0x7f0c001e;

        public static final int auto_complete = 0x7f0c001f;

        public static final int backup_reminder = 0x7f0c0020;

        public static final int data = 0x7f0c0024;

        public static final int data_delete_all = 0x7f0c0025;

        public static final int detail = 0x7f0c0035;

        public static final int detail_content = 0x7f0c0036;

        public static final int detail_row = 0x7f0c0037;

        public static final int detail_row2 = 0x7f0c0038;

        public static final int detail_row_hint = 0x7f0c0039;

        public static final int detail_row_sep = 0x7f0c003a;

        public static final int equipment = 0x7f0c003b;

        public static final int equipment_checkbox = 0x7f0c003c;

        public static final int equipment_component = 0x7f0c003d;

        public static final int equipment_component_item = 0x7f0c003e;

        public static final int equipment_config = 0x7f0c003f;

        public static final int equipment_config_component = 0x7f0c0040;

        public static final int equipment_config_date_row = 0x7f0c0041;

        public static final int equipment_inactive_header = 0x7f0c0042;

        public static final int equipment_item = 0x7f0c0043;

        public static final int equipment_notification = 0x7f0c0044;

        public static final int equipment_notification_item = 0x7f0c0045;

        public static final int general_line = 0x7f0c0061;

        public static final int graph = 0x7f0c0062;

        public static final int graph_full_screen = 0x7f0c0063;

        public static final int hint_dialog = 0x7f0c0064;

        public static final int info = 0x7f0c0068;

        public static final int input = 0x7f0c0069;

        public static final int input_duration = 0x7f0c006a;

        public static final int input_duration_seconds = 0x7f0c006b;

        public static final int item = 0x7f0c006c;

        public static final int listview = 0x7f0c006d;

        public static final int main = 0x7f0c0073;

        public static final int need_subscription = 0x7f0c00a2;

        public static final int news_garmin = 0x7f0c00a3;

        public static final int overview_all_row = 0x7f0c00b3;

        public static final int overview_cell = 0x7f0c00b4;

        public static final int overview_detail = 0x7f0c00b5;

        public static final int overview_detail_row1 = 0x7f0c00b6;

        public static final int overview_detail_row2 = 0x7f0c00b7;

        public static final int overview_overview = 0x7f0c00b8;

        public static final int pager_overview = 0x7f0c00b9;

        public static final int pager_sessions = 0x7f0c00ba;

        public static final int period_config = 0x7f0c00bb;

        public static final int period_config_create = 0x7f0c00bc;

        public static final int period_config_item = 0x7f0c00bd;

        public static final int period_config_item_custom = 0x7f0c00be;

        public static final int preferences = 0x7f0c00cf;

        public static final int row_layout = 0x7f0c00d0;

        public static final int search = 0x7f0c00d1;

        public static final int select_sport = 0x7f0c00d5;

        public static final int select_sport_item = 0x7f0c00d6;

        public static final int select_sports = 0x7f0c00d7;

        public static final int select_sports_item = 0x7f0c00d8;

        public static final int settings_activity = 0x7f0c00d9;

        public static final int settings_custom_sport = 0x7f0c00da;

        public static final int sort_order_header = 0x7f0c00db;

        public static final int statistic = 0x7f0c00dc;

        public static final int target = 0x7f0c00de;

        public static final int target_config = 0x7f0c00df;

        public static final int target_detail = 0x7f0c00e0;

        public static final int target_detail_item = 0x7f0c00e1;

        public static final int target_item = 0x7f0c00e2;

        public static final int tour = 0x7f0c00e3;

        public static final int tour_item = 0x7f0c00e4;

        public static final int tour_list = 0x7f0c00e5;

        public static final int tour_list_item = 0x7f0c00e6;

        public static final int tour_row = 0x7f0c00e7;

        public static final int welcome = 0x7f0c00e8;

        private layout() {}
    }

    public static final class menu {
        public static final int data = 0x7f0e0000;

        public static final int edit_delete = 0x7f0e0001;

        public static final int equipment = 0x7f0e0002;

        public static final int garmin = 0x7f0e0003;

        public static final int item_list = 0x7f0e0004;

        public static final int main = 0x7f0e0005;

        public static final int save = 0x7f0e0006;

        public static final int save_delete = 0x7f0e0007;

        public static final int tours = 0x7f0e0008;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0000;

        public static final int ic_launcher_background = 0x7f0f0001;

        public static final int ic_launcher_foreground = 0x7f0f0002;

        public static final int ic_launcher_round = 0x7f0f0003;

        private mipmap() {}
    }

    public static final class plurals {
        public static final int items_number_of_hits = 0x7f100001;

        public static final int number_of_units = 0x7f100003;

        public static final int target_sessions = 0x7f100004;

        private plurals() {}
    }

    public static final class string {
        public static final int all = 0x7f12001b;

        public static final int app_name = 0x7f12001f;

        public static final int average_gradient = 0x7f120021;

        public static final int average_speed = 0x7f120022;

        public static final int backup_reminder_text = 0x7f120023;

        public static final int backup_reminder_title = 0x7f120024;

        public static final int close = 0x7f120036;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f120037;

        public static final int confirm_title = 0x7f12004a;

        public static final int count = 0x7f12004d;

        public static final int creationDate = 0x7f12004e;

        public static final int custom_sport = 0x7f12004f;

        public static final int data_account = 0x7f120050;

        public static final int data_delete_all = 0x7f120051;

        public static final int data_delete_all_checkbox = 0x7f120052;

        public static final int data_delete_all_confirm1 = 0x7f120053;

        public static final int data_delete_all_confirm2 = 0x7f120054;

        public static final int data_disconnect_confirm = 0x7f120055;

        public static final int data_error_connect_text = 0x7f120056;

        public static final int data_error_login_text = 0x7f120057;

        public static final int data_error_login_title = 0x7f120058;

        public static final int data_garmin_connect = 0x7f120059;

        public static final int data_garmin_connect_info = 0x7f12005a;

        public static final int data_garmin_connected_info = 0x7f12005b;

        public static final int data_garmin_disconnect_confirm = 0x7f12005c;

        public static final int data_garmin_import_none = 0x7f12005d;

        public static final int data_garmin_title = 0x7f12005e;

        public static final int data_records = 0x7f12005f;

        public static final int data_restore_inserted = 0x7f120060;

        public static final int data_restore_nothing = 0x7f120061;

        public static final int data_restore_updated = 0x7f120062;

        public static final int data_start_sync_info1 = 0x7f120063;

        public static final int data_start_sync_info2 = 0x7f120064;

        public static final int data_start_sync_info3 = 0x7f120065;

        public static final int data_start_sync_login_hint = 0x7f120066;

        public static final int data_toggle = 0x7f120067;

        public static final int date = 0x7f120068;

        public static final int date_range = 0x7f120069;

        public static final int default_web_client_id = 0x7f12006a;

        public static final int delete = 0x7f12006b;

        public static final int distance = 0x7f12006c;

        public static final int duration = 0x7f12006d;

        public static final int energy = 0x7f12006e;

        public static final int equipment_active = 0x7f12006f;

        public static final int equipment_add = 0x7f120070;

        public static final int equipment_add_component = 0x7f120071;

        public static final int equipment_add_date = 0x7f120072;

        public static final int equipment_alarm = 0x7f120073;

        public static final int equipment_alarm_none = 0x7f120074;

        public static final int equipment_choose_sport = 0x7f120075;

        public static final int equipment_completed = 0x7f120076;

        public static final int equipment_component = 0x7f120077;

        public static final int equipment_confirm_delete = 0x7f120078;

        public static final int equipment_edit = 0x7f120079;

        public static final int equipment_hint = 0x7f12007a;

        public static final int equipment_hint_active = 0x7f12007b;

        public static final int equipment_hint_add_component = 0x7f12007c;

        public static final int equipment_hint_alarm_component = 0x7f12007d;

        public static final int equipment_hint_alarm_equipment = 0x7f12007e;

        public static final int equipment_hint_sport = 0x7f12007f;

        public static final int equipment_inactive_header = 0x7f120080;

        public static final int equipment_info = 0x7f120081;

        public static final int equipment_max = 0x7f120082;

        public static final int equipment_max_distance = 0x7f120083;

        public static final int equipment_name = 0x7f120084;

        public static final int equipment_notification_title = 0x7f120085;

        public static final int equipment_reset = 0x7f120086;

        public static final int equipment_show_all = 0x7f120087;

        public static final int equipment_title = 0x7f120088;

        public static final int error_billing_text = 0x7f12008a;

        public static final int error_billing_title = 0x7f12008b;

        public static final int error_comm_text = 0x7f12008c;

        public static final int error_comm_title = 0x7f12008d;

        public static final int error_end_date_missing = 0x7f12008e;

        public static final int error_start_date_missing = 0x7f120090;

        public static final int error_start_end_date = 0x7f120091;

        public static final int error_value_missing = 0x7f120092;

        public static final int error_value_range = 0x7f120093;

        public static final int error_write_file = 0x7f120094;

        public static final int firebase_database_url = 0x7f12009e;

        public static final int garmin_prefs_header = 0x7f1200fd;

        public static final int garmin_prefs_header_all = 0x7f1200fe;

        public static final int garmin_prefs_import_auto = 0x7f1200ff;

        public static final int garmin_prefs_import_auto_title = 0x7f120100;

        public static final int garmin_prefs_import_name = 0x7f120101;

        public static final int garmin_prefs_import_name_comment = 0x7f120102;

        public static final int garmin_prefs_import_name_default = 0x7f120103;

        public static final int garmin_prefs_import_name_none = 0x7f120104;

        public static final int garmin_prefs_import_name_title = 0x7f120105;

        public static final int garmin_prefs_import_name_track = 0x7f120106;

        public static final int garmin_prefs_import_round = 0x7f120107;

        public static final int garmin_prefs_import_round_title = 0x7f120108;

        public static final int garmin_prefs_title = 0x7f120109;

        public static final int gcm_defaultSenderId = 0x7f12010a;

        public static final int google_api_key = 0x7f12010b;

        public static final int google_app_id = 0x7f12010c;

        public static final int google_crash_reporting_api_key = 0x7f12010d;

        public static final int google_storage_bucket = 0x7f12010e;

        public static final int graph_bar_chart_mode_sum_off = 0x7f12010f;

        public static final int graph_bar_chart_mode_sum_on = 0x7f120110;

        public static final int graph_cumulated = 0x7f120111;

        public static final int graph_hours = 0x7f120112;

        public static final int graph_per_month = 0x7f120113;

        public static final int graph_per_week = 0x7f120114;

        public static final int graph_title_distance_cumulated = 0x7f120115;

        public static final int graph_title_distance_per_month = 0x7f120116;

        public static final int graph_title_distance_per_week = 0x7f120117;

        public static final int graph_title_time_cumulated = 0x7f120118;

        public static final int graph_title_time_per_month = 0x7f120119;

        public static final int graph_title_time_per_week = 0x7f12011a;

        public static final int heartbeat = 0x7f12011b;

        public static final int height = 0x7f12011c;

        public static final int info_subscription = 0x7f12011f;

        public static final int info_subscription_date = 0x7f120120;

        public static final int info_subscription_goto_play = 0x7f120121;

        public static final int info_subscription_hint1 = 0x7f120122;

        public static final int info_subscription_hint3 = 0x7f120123;

        public static final int info_subscription_hint4 = 0x7f120124;

        public static final int info_subscription_hint5 = 0x7f120125;

        public static final int info_subscription_manage = 0x7f120126;

        public static final int info_version = 0x7f120127;

        public static final int input_comment = 0x7f120128;

        public static final int input_confirm_delete = 0x7f120129;

        public static final int input_enter_valid_date = 0x7f12012a;

        public static final int input_enter_valid_distance = 0x7f12012b;

        public static final int input_enter_valid_duration = 0x7f12012c;

        public static final int input_enter_valid_energy = 0x7f12012d;

        public static final int input_enter_valid_heartbeat = 0x7f12012e;

        public static final int input_enter_valid_height = 0x7f12012f;

        public static final int input_error_saving_text = 0x7f120130;

        public static final int input_error_saving_title = 0x7f120131;

        public static final int input_title_add = 0x7f120132;

        public static final int input_title_edit = 0x7f120133;

        public static final int input_tour = 0x7f120134;

        public static final int input_track = 0x7f120135;

        public static final int items_delete_confirm = 0x7f120137;

        public static final int items_header = 0x7f120138;

        public static final int items_title = 0x7f120139;

        public static final int login = 0x7f12013a;

        public static final int main_all_sports = 0x7f12014b;

        public static final int main_avg_max = 0x7f12014c;

        public static final int main_export_subject = 0x7f12014d;

        public static final int main_sort_asc = 0x7f12014e;

        public static final int main_sort_btn_date = 0x7f12014f;

        public static final int main_sort_btn_distance = 0x7f120150;

        public static final int main_sort_btn_duration = 0x7f120151;

        public static final int main_sort_btn_height = 0x7f120152;

        public static final int main_sort_btn_speed = 0x7f120153;

        public static final int main_sort_desc = 0x7f120154;

        public static final int main_tab_graph = 0x7f120155;

        public static final int main_tab_overview = 0x7f120156;

        public static final int main_tab_target = 0x7f120157;

        public static final int menu_add = 0x7f12016e;

        public static final int menu_add_garmin = 0x7f12016f;

        public static final int menu_add_manual = 0x7f120170;

        public static final int menu_choose_sport = 0x7f120171;

        public static final int menu_configuration = 0x7f120172;

        public static final int menu_data = 0x7f120173;

        public static final int menu_delete = 0x7f120174;

        public static final int menu_edit = 0x7f120175;

        public static final int menu_equipment = 0x7f120176;

        public static final int menu_export = 0x7f120177;

        public static final int menu_garmin_disconnect = 0x7f120178;

        public static final int menu_garmin_import = 0x7f120179;

        public static final int menu_garmin_settings = 0x7f12017a;

        public static final int menu_hint = 0x7f12017b;

        public static final int menu_info = 0x7f12017c;

        public static final int menu_move_down = 0x7f12017d;

        public static final int menu_move_up = 0x7f12017e;

        public static final int menu_restore = 0x7f12017f;

        public static final int menu_search = 0x7f120180;

        public static final int menu_settings = 0x7f120181;

        public static final int menu_tour_info = 0x7f120182;

        public static final int menu_tours = 0x7f120183;

        public static final int month = 0x7f120184;

        public static final int mtrl_picker_save = 0x7f1201ac;

        public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1201af;

        public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1201b0;

        public static final int news_header = 0x7f1201c3;

        public static final int news_text1 = 0x7f1201c4;

        public static final int news_text2 = 0x7f1201c5;

        public static final int news_text3 = 0x7f1201c6;

        public static final int news_title = 0x7f1201c7;

        public static final int no = 0x7f1201c8;

        public static final int off = 0x7f1201ca;

        public static final int on = 0x7f1201cb;

        public static final int paid = 0x7f1201cc;

        public static final int period_config_add_title = 0x7f1201d2;

        public static final int period_config_header_custom = 0x7f1201d3;

        public static final int period_config_label_days = 0x7f1201d4;

        public static final int period_config_label_end = 0x7f1201d5;

        public static final int period_config_label_start = 0x7f1201d6;

        public static final int period_config_title = 0x7f1201d7;

        public static final int period_config_type = 0x7f1201d8;

        public static final int period_config_type_range = 0x7f1201d9;

        public static final int period_config_type_recent = 0x7f1201da;

        public static final int period_config_winter_info = 0x7f1201db;

        public static final int period_recent = 0x7f1201dc;

        public static final int prefs_app_paid = 0x7f1201de;

        public static final int prefs_custom_sport_1 = 0x7f1201df;

        public static final int prefs_custom_sport_2 = 0x7f1201e0;

        public static final int prefs_custom_sport_3 = 0x7f1201e1;

        public static final int prefs_duration_seconds = 0x7f1201e2;

        public static final int prefs_firstdayofweek = 0x7f1201e3;

        public static final int prefs_input_fields = 0x7f1201e4;

        public static final int prefs_overview_columns = 0x7f1201e5;

        public static final int prefs_unit_distance = 0x7f1201e6;

        public static final int prefs_unit_energy = 0x7f1201e7;

        public static final int prefs_unit_height = 0x7f1201e8;

        public static final int proceed = 0x7f1201e9;

        public static final int progress = 0x7f1201ea;

        public static final int project_id = 0x7f1201eb;

        public static final int save = 0x7f1201ec;

        public static final int select_date = 0x7f1201f1;

        public static final int select_date_range = 0x7f1201f2;

        public static final int selectsport_frequently = 0x7f1201f3;

        public static final int selectsport_others = 0x7f1201f4;

        public static final int settings_category_custom_sport = 0x7f1201f5;

        public static final int settings_category_general = 0x7f1201f6;

        public static final int settings_category_input = 0x7f1201f7;

        public static final int settings_category_view = 0x7f1201f8;

        public static final int settings_custom_sport_1 = 0x7f1201f9;

        public static final int settings_custom_sport_2 = 0x7f1201fa;

        public static final int settings_custom_sport_3 = 0x7f1201fb;

        public static final int settings_custom_sport_hint_abbrev = 0x7f1201fc;

        public static final int settings_custom_sport_hint_name = 0x7f1201fd;

        public static final int settings_duration_seconds = 0x7f1201fe;

        public static final int settings_duration_seconds_summary = 0x7f1201ff;

        public static final int settings_firstdayofweek = 0x7f120200;

        public static final int settings_input_summary = 0x7f120201;

        public static final int settings_input_title = 0x7f120202;

        public static final int settings_overview_columns = 0x7f120203;

        public static final int settings_overview_columns_short = 0x7f120204;

        public static final int settings_overview_columns_summary = 0x7f120205;

        public static final int settings_unit_distance = 0x7f120206;

        public static final int settings_unit_energy = 0x7f120207;

        public static final int settings_unit_height = 0x7f120208;

        public static final int showMore = 0x7f120209;

        public static final int speed = 0x7f12020c;

        public static final int sport = 0x7f12020d;

        public static final int sportTypeCycle = 0x7f12020e;

        public static final int sportTypeCycleElectro = 0x7f12020f;

        public static final int sportTypeGym = 0x7f120210;

        public static final int sportTypeGymnastic = 0x7f120211;

        public static final int sportTypeHike = 0x7f120212;

        public static final int sportTypeHomeTrainer = 0x7f120213;

        public static final int sportTypeInline = 0x7f120214;

        public static final int sportTypeMountainBike = 0x7f120215;

        public static final int sportTypeOther = 0x7f120216;

        public static final int sportTypeRaceCycle = 0x7f120217;

        public static final int sportTypeRaceCycleOther = 0x7f120218;

        public static final int sportTypeRow = 0x7f120219;

        public static final int sportTypeRowIndoor = 0x7f12021a;

        public static final int sportTypeRowSum = 0x7f12021b;

        public static final int sportTypeRun = 0x7f12021c;

        public static final int sportTypeSkiTour = 0x7f12021d;

        public static final int sportTypeSnowShoe = 0x7f12021e;

        public static final int sportTypeSwim = 0x7f12021f;

        public static final int sportTypeWalk = 0x7f120220;

        public static final int sportTypeXCSki = 0x7f120221;

        public static final int subscription_cancelled = 0x7f120223;

        public static final int subscription_goto_buy = 0x7f120224;

        public static final int subscription_info_equipment_hint = 0x7f120225;

        public static final int subscription_info_equipment_limit = 0x7f120226;

        public static final int subscription_info_garmin = 0x7f120227;

        public static final int subscription_info_target_hint = 0x7f120228;

        public static final int subscription_info_target_limit = 0x7f120229;

        public static final int subscription_pending = 0x7f12022a;

        public static final int subscription_price_info = 0x7f12022b;

        public static final int subscription_title = 0x7f12022c;

        public static final int subscription_title_hint = 0x7f12022d;

        public static final int target_confirm_delete = 0x7f12022f;

        public static final int target_date_range = 0x7f120230;

        public static final int target_detail = 0x7f120231;

        public static final int target_distribution = 0x7f120232;

        public static final int target_distribution_last_year = 0x7f120233;

        public static final int target_distribution_linear = 0x7f120234;

        public static final int target_distribution_past_years = 0x7f120235;

        public static final int target_input_distribution_invalid = 0x7f120236;

        public static final int target_name = 0x7f120237;

        public static final int target_per_month = 0x7f120238;

        public static final int target_per_week = 0x7f120239;

        public static final int target_per_year = 0x7f12023a;

        public static final int target_period = 0x7f12023b;

        public static final int target_title_add = 0x7f12023c;

        public static final int target_title_edit = 0x7f12023d;

        public static final int target_unit = 0x7f12023e;

        public static final int target_unit_count = 0x7f12023f;

        public static final int target_value = 0x7f120240;

        public static final int tour_stage = 0x7f120241;

        public static final int tour_title = 0x7f120242;

        public static final int unit_bpm = 0x7f120243;

        public static final int unit_count = 0x7f120244;

        public static final int unit_distance = 0x7f120245;

        public static final int unit_distance_imperial = 0x7f120246;

        public static final int unit_height = 0x7f120247;

        public static final int unit_height_imperial = 0x7f120248;

        public static final int unit_hours = 0x7f120249;

        public static final int unit_minutes = 0x7f12024a;

        public static final int unit_pace = 0x7f12024b;

        public static final int unit_pace_imperial = 0x7f12024c;

        public static final int unit_seconds = 0x7f12024d;

        public static final int unit_speed = 0x7f12024e;

        public static final int unit_speed_imperial = 0x7f12024f;

        public static final int unknown = 0x7f120250;

        public static final int week = 0x7f120253;

        public static final int welcome_list1 = 0x7f120254;

        public static final int welcome_list2 = 0x7f120255;

        public static final int welcome_part1 = 0x7f120256;

        public static final int welcome_part2 = 0x7f120257;

        public static final int welcome_part3 = 0x7f120258;

        public static final int welcome_title = 0x7f120259;

        public static final int winter = 0x7f12025a;

        public static final int winter_year = 0x7f12025b;

        public static final int wrong_input = 0x7f12025c;

        public static final int year = 0x7f12025d;

        public static final int yes = 0x7f12025e;

        private string() {}
    }

    public static final class style {
        public static final int ActionBarTheme = 0x7f130000;

        public static final int AppTheme = 0x7f13000c;

        public static final int AppTheme_Fullscreen = 0x7f13000d;

        public static final int AppTheme_NoTitle = 0x7f13000e;

        public static final int AutoCompleteEditTextStyle = 0x7f13000f;

        public static final int ButtonStyle = 0x7f130125;

        public static final int DataRow = 0x7f130129;

        public static final int DefaultButtonStyle = 0x7f13012a;

        public static final int EditTextInnerStyle = 0x7f13012b;

        public static final int EditTextStyle = 0x7f13012c;

        public static final int InfoFirstCell = 0x7f130161;

        public static final int InfoRow = 0x7f130162;

        public static final int InputLabel = 0x7f130163;

        public static final int InputRow = 0x7f130164;

        public static final int InputRowFull = 0x7f130165;

        public static final int InputUnit = 0x7f130166;

        public static final int ListViewStyle = 0x7f130167;

        public static final int PeriodConfigLabel = 0x7f13017c;

        public static final int PeriodConfigRow = 0x7f13017d;

        public static final int PopupMenu = 0x7f13018c;

        public static final int SecondaryButtonStyle = 0x7f1301bd;

        public static final int Separator = 0x7f1301be;

        public static final int TabLayoutStyle = 0x7f1301fd;

        public static final int TargetCell = 0x7f1301fe;

        public static final int TargetLabel = 0x7f1301ff;

        public static final int TargetRow = 0x7f130200;

        public static final int TextAction = 0x7f130201;

        public static final int TextLarge = 0x7f13027f;

        public static final int TextLargePlus = 0x7f130280;

        public static final int TextSmall = 0x7f130281;

        public static final int TextSmallBold = 0x7f130282;

        public static final int TextTitle = 0x7f130283;

        public static final int TextTitleBold = 0x7f130284;

        public static final int ToolbarStyle = 0x7f130362;

        public static final int TranslucentStyle = 0x7f130363;

        private style() {}
    }

    public static final class xml {
        public static final int garmin_preferences = 0x7f150002;

        public static final int preferences = 0x7f150004;

        public static final int remote_config_defaults = 0x7f150005;

        private xml() {}
    }
}
