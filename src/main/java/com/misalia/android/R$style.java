/*
 * Holds 839 named int constants and no behaviour: nothing in the class computes, reads or changes
 * a value, so callers only read the fields by name. The values run from 2131820544 (0x7F110000) to
 * 2131821382 (0x7F110346), so the upper 16 bits are 0x7F11 in every field and only the low 16 bits
 * vary, from 0 to 838. Each field is a static final int initialised with a literal, which makes it
 * a compile-time constant that Java copies into any class reading it. The order of fields in the
 * source does not follow numeric order, so adjacent declarations need not hold adjacent numbers.
 */
package com.misalia.android;

/**
 * Declared final, so no subclass can hide or shadow these fields. The private constructor at the
 * end leaves the class with no instances, so every member is reached through the type itself. The
 * '$' is an ordinary identifier character here, so other code names the type as R$style, not
 * through any nesting.
 */
public final class R$style {
    /**
     * The smallest value in the class: 2131820544 is 0x7F110000, so its low 16 bits are 0. The
     * fields from here through Animation_MaterialComponents_BottomSheetDialog rise by one per
     * declaration, so that field's 2131820560 has low half 16 (560 minus 544). Because these are
     * constant variables, any of them may appear as a case label in a switch, and a switch holding
     * two labels with the same value would fail to compile.
     */
    public static final int AlertDialog_AppCompat = 2131820544;
    public static final int AlertDialog_AppCompat_Light = 2131820545;
    public static final int AmpExternalUrlTheme = 2131820546;
    public static final int AmpSearchViewTheme = 2131820547;
    public static final int AmpShareTheme = 2131820548;
    public static final int AmpTheme = 2131820549;
    public static final int AmpTheme_PopupOverlay = 2131820550;
    public static final int AmpTheme_Translucent = 2131820551;
    public static final int AmpTheme_Translucent_BgTranslucent = 2131820552;
    public static final int AmpTheme_Translucent_Splash = 2131820553;
    public static final int AmpThemeMaterial = 2131820554;
    public static final int AndroidThemeColorAccentYellow = 2131820555;
    public static final int Animation_AppCompat_Dialog = 2131820556;
    public static final int Animation_AppCompat_DropDownUp = 2131820557;
    public static final int Animation_AppCompat_Tooltip = 2131820558;
    public static final int Animation_Design_BottomSheetDialog = 2131820559;
    public static final int Animation_MaterialComponents_BottomSheetDialog = 2131820560;
    /**
     * At 2131820561 (low half 17), Base continues the unbroken run from the fields above it. The
     * next declaration, BaseButton, breaks that run, and the one after it,
     * Base_AlertDialog_AppCompat, resumes it at 2131820562. A reader scanning by value has to skip
     * over BaseButton to follow the sequence.
     */
    public static final int Base = 2131820561;
    /**
     * Listed among the Base entries but numerically far from them: 2131820781 has low half 237.
     * Its numeric neighbours are Base_Widget_MaterialComponents_TextView (2131820780) and
     * BillingProxy (2131820782), which sit a long way below in the source. Anyone searching for a
     * value by position in the list must not assume it lies near the names it sorts beside.
     */
    public static final int BaseButton = 2131820781;
    /**
     * The values pick up again directly after Base (2131820561). From here through
     * Base_TextAppearance_Widget_AppCompat_Toolbar_Title (2131820625) they cover 562 to 625, which
     * is 64 values for 64 fields. One adjacent pair in this stretch is swapped against numeric
     * order.
     */
    public static final int Base_AlertDialog_AppCompat = 2131820562;
    public static final int Base_AlertDialog_AppCompat_Light = 2131820563;
    public static final int Base_Animation_AppCompat_Dialog = 2131820564;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131820565;
    public static final int Base_Animation_AppCompat_Tooltip = 2131820566;
    public static final int Base_CardView = 2131820567;
    /**
     * The swapped pair: Base_DialogWindowTitleBackground_AppCompat holds 2131820569 but is
     * declared above Base_DialogWindowTitle_AppCompat, which holds the smaller 2131820568. Reading
     * only the source, a maintainer might assume the declaration order gives the numbers; this
     * pair shows it does not.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131820569;
    public static final int Base_DialogWindowTitle_AppCompat = 2131820568;
    public static final int Base_LoginLinks = 2131820570;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2131820571;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2131820572;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2131820573;
    /**
     * The Base_TextAppearance_ fields begin at 2131820574 and end at 2131820625 with
     * Base_TextAppearance_Widget_AppCompat_Toolbar_Title. That is 52 fields over 52 consecutive
     * values, each one above the field before it, with low halves from 30 to 81.
     */
    public static final int Base_TextAppearance_AppCompat = 2131820574;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131820575;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131820576;
    public static final int Base_TextAppearance_AppCompat_Button = 2131820577;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131820578;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131820579;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131820580;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131820581;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131820582;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131820583;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131820584;
    public static final int Base_TextAppearance_AppCompat_Large = 2131820585;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131820586;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131820587;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131820588;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131820589;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131820590;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131820591;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131820592;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131820593;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131820594;
    public static final int Base_TextAppearance_AppCompat_Small = 2131820595;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131820596;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131820597;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131820598;
    public static final int Base_TextAppearance_AppCompat_Title = 2131820599;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131820600;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131820601;
    /**
     * Base_TextAppearance_AppCompat_Widget_ActionBar_Menu is 2131820602, which is 58 above the
     * base 2131820544, so its low half is 58 (0x003A). The Widget_ text fields that follow
     * continue by one each, up to Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem at
     * 2131820618.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131820602;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131820603;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131820604;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131820605;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131820606;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131820607;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131820608;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131820609;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131820610;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131820611;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131820612;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131820613;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131820614;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131820615;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131820616;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131820617;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131820618;
    public static final int Base_TextAppearance_MaterialComponents_Badge = 2131820619;
    public static final int Base_TextAppearance_MaterialComponents_Button = 2131820620;
    public static final int Base_TextAppearance_MaterialComponents_Headline6 = 2131820621;
    public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 2131820622;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131820623;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131820624;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131820625;
    /**
     * The twelve Base_ThemeOverlay_ fields come first in the source but hold 2131820659 to
     * 2131820670. The Base_Theme_ fields declared after them hold the lower range 2131820626 to
     * 2131820658. So the numeric order is the Base_Theme_ block, then this one, even though the
     * source order is the reverse.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131820659;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131820660;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131820661;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131820662;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131820663;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131820664;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131820665;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2131820666;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131820667;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2131820668;
    public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2131820669;
    public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131820670;
    /**
     * Start of the Base_Theme_ block: 33 fields holding 2131820626 to 2131820658, directly below
     * the 2131820625 of Base_TextAppearance_Widget_AppCompat_Toolbar_Title. Inside it, every
     * DialogWhenLarge field is declared ahead of its Dialog_ siblings but holds a higher value
     * than they do.
     */
    public static final int Base_Theme_AppCompat = 2131820626;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131820627;
    public static final int Base_Theme_AppCompat_Dialog = 2131820628;
    /**
     * An example of that reversal: Base_Theme_AppCompat_DialogWhenLarge holds 2131820632, yet it
     * precedes Dialog_Alert (629), Dialog_FixedSize (630) and Dialog_MinWidth (631). The same
     * shape repeats for the Light pair (639 ahead of 636 to 638), for MaterialComponents (648
     * ahead of 644 to 647) and for MaterialComponents_Light (658 ahead of 654 to 657).
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131820632;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131820629;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131820630;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131820631;
    public static final int Base_Theme_AppCompat_Light = 2131820633;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131820634;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131820635;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131820639;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131820636;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131820637;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131820638;
    public static final int Base_Theme_MaterialComponents = 2131820640;
    public static final int Base_Theme_MaterialComponents_Bridge = 2131820641;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 2131820642;
    public static final int Base_Theme_MaterialComponents_Dialog = 2131820643;
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2131820648;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2131820644;
    public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 2131820645;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2131820646;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2131820647;
    public static final int Base_Theme_MaterialComponents_Light = 2131820649;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 2131820650;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2131820651;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131820652;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 2131820653;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2131820658;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2131820654;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 2131820655;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2131820656;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2131820657;
    /**
     * The three Base_V14_ThemeOverlay_ fields hold 2131820680 to 2131820682. The nine
     * Base_V14_Theme_ fields declared after them hold 2131820671 to 2131820679, so this overlay
     * trio comes after them numerically. This is the same source-versus-value inversion seen with
     * the unversioned Base_ThemeOverlay_ block.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2131820680;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131820681;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131820682;
    /**
     * Base_V14_Theme_MaterialComponents at 2131820671 sits just above
     * Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog (2131820670), so numerically the
     * V14 themes follow the unversioned overlays without a gap. The remaining V14 theme fields
     * climb by one each, reaching 2131820679.
     */
    public static final int Base_V14_Theme_MaterialComponents = 2131820671;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 2131820672;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 2131820673;
    public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 2131820674;
    public static final int Base_V14_Theme_MaterialComponents_Light = 2131820675;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2131820676;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131820677;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2131820678;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 2131820679;
    /**
     * The only Base_V21_ThemeOverlay_ field, holding 2131820691, is declared before the eight
     * Base_V21_Theme_ fields. Those hold 2131820683 to 2131820690, so this field's value is the
     * largest in the V21 group despite its place at the top.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131820691;
    public static final int Base_V21_Theme_AppCompat = 2131820683;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131820684;
    public static final int Base_V21_Theme_AppCompat_Light = 2131820685;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131820686;
    public static final int Base_V21_Theme_MaterialComponents = 2131820687;
    public static final int Base_V21_Theme_MaterialComponents_Dialog = 2131820688;
    public static final int Base_V21_Theme_MaterialComponents_Light = 2131820689;
    public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 2131820690;
    /**
     * From Base_V22_Theme_AppCompat (2131820692) through Base_V28_Theme_AppCompat_Light
     * (2131820700), source order and numeric order agree. That is nine fields with low halves 148
     * to 156, and no swaps among them.
     */
    public static final int Base_V22_Theme_AppCompat = 2131820692;
    public static final int Base_V22_Theme_AppCompat_Light = 2131820693;
    public static final int Base_V23_Theme_AppCompat = 2131820694;
    public static final int Base_V23_Theme_AppCompat_Light = 2131820695;
    public static final int Base_V26_Theme_AppCompat = 2131820696;
    public static final int Base_V26_Theme_AppCompat_Light = 2131820697;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131820698;
    public static final int Base_V28_Theme_AppCompat = 2131820699;
    public static final int Base_V28_Theme_AppCompat_Light = 2131820700;
    /**
     * Another overlay placed before its themes: Base_V7_ThemeOverlay_AppCompat_Dialog is
     * 2131820705, while the four Base_V7_Theme_ fields below it hold 2131820701 to 2131820704. The
     * Base_V7_Widget_ fields that follow pick up at 2131820706.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131820705;
    public static final int Base_V7_Theme_AppCompat = 2131820701;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131820702;
    public static final int Base_V7_Theme_AppCompat_Light = 2131820703;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131820704;
    /**
     * The three Base_V7_Widget_ fields hold 2131820706, 2131820707 and 2131820708. This closes the
     * Base_V* groups at low half 164 (708 minus 544), and the Base_Widget_ run starts at the next
     * value.
     */
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131820706;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131820707;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131820708;
    /**
     * The Base_Widget_AppCompat_ fields cover 2131820709 to 2131820766: 58 fields over 58 values.
     * Every field in this stretch climbs by one over the field before it, except for the ButtonBar
     * pair further down.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131820709;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131820710;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131820711;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131820712;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131820713;
    public static final int Base_Widget_AppCompat_ActionButton = 2131820714;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131820715;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131820716;
    public static final int Base_Widget_AppCompat_ActionMode = 2131820717;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131820718;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131820719;
    public static final int Base_Widget_AppCompat_Button = 2131820720;
    /**
     * Base_Widget_AppCompat_ButtonBar (2131820726) and ButtonBar_AlertDialog (2131820727) are
     * declared above the five Button_ fields. Those five, Button_Borderless through Button_Small,
     * hold the lower values 2131820721 to 2131820725.
     * Base_Widget_AppCompat_CompoundButton_CheckBox then resumes at 2131820728.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131820726;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131820727;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131820721;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131820722;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131820723;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131820724;
    public static final int Base_Widget_AppCompat_Button_Small = 2131820725;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131820728;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131820729;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131820730;
    /**
     * Base_Widget_AppCompat_DrawerArrowToggle is 2131820731, low half 187, which is 731 minus 544.
     * DrawerArrowToggle_Common follows at 2131820732, and the remaining Base_Widget_AppCompat_
     * fields keep the one-step climb.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131820731;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131820732;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131820733;
    public static final int Base_Widget_AppCompat_EditText = 2131820734;
    public static final int Base_Widget_AppCompat_ImageButton = 2131820735;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131820736;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131820737;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131820738;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131820739;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131820740;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131820741;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131820742;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131820743;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131820744;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131820745;
    public static final int Base_Widget_AppCompat_ListView = 2131820746;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131820747;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131820748;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131820749;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131820750;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131820751;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131820752;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131820753;
    public static final int Base_Widget_AppCompat_RatingBar = 2131820754;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131820755;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131820756;
    public static final int Base_Widget_AppCompat_SearchView = 2131820757;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131820758;
    public static final int Base_Widget_AppCompat_SeekBar = 2131820759;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131820760;
    public static final int Base_Widget_AppCompat_Spinner = 2131820761;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131820762;
    public static final int Base_Widget_AppCompat_TextView = 2131820763;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131820764;
    public static final int Base_Widget_AppCompat_Toolbar = 2131820765;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131820766;
    /**
     * The fourteen Base_Widget_Design_ and Base_Widget_MaterialComponents_ fields hold 2131820767
     * to 2131820780. The value one higher, 2131820781, is not here: it belongs to BaseButton,
     * which is declared near the top of the Base entries.
     */
    public static final int Base_Widget_Design_TabLayout = 2131820767;
    public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 2131820768;
    public static final int Base_Widget_MaterialComponents_CheckedTextView = 2131820769;
    public static final int Base_Widget_MaterialComponents_Chip = 2131820770;
    public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 2131820771;
    public static final int Base_Widget_MaterialComponents_PopupMenu = 2131820772;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 2131820773;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2131820774;
    public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 2131820775;
    public static final int Base_Widget_MaterialComponents_Slider = 2131820776;
    public static final int Base_Widget_MaterialComponents_Snackbar = 2131820777;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 2131820778;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 2131820779;
    public static final int Base_Widget_MaterialComponents_TextView = 2131820780;
    /**
     * BillingProxy at 2131820782 begins a run that ends with LoginLinks at 2131820805. That is 24
     * fields over 24 values, following directly after BaseButton's 2131820781.
     */
    public static final int BillingProxy = 2131820782;
    public static final int CancelButton = 2131820783;
    /**
     * CardView (2131820784), CardView_Dark (2131820785) and CardView_Light (2131820786) keep the
     * one-step climb. Here the source order and the numeric order agree even for names that share
     * a prefix, unlike the swapped groups elsewhere in the class.
     */
    public static final int CardView = 2131820784;
    public static final int CardView_Dark = 2131820785;
    public static final int CardView_Light = 2131820786;
    public static final int CircularButton = 2131820787;
    /**
     * Configurations is 2131820788, and the two fields named Configurations_ after it hold
     * 2131820789 and 2131820790. In this case the underscore-suffixed names follow the bare name
     * in both source order and value.
     */
    public static final int Configurations = 2131820788;
    public static final int Configurations_Collection = 2131820789;
    public static final int Configurations_Item = 2131820790;
    public static final int CtaButtonLargeImageChat = 2131820791;
    public static final int CtaButtonSmall = 2131820792;
    public static final int CtaButtonSmallChat = 2131820793;
    public static final int CtaLargeImageDescription = 2131820794;
    public static final int CustomBackButton = 2131820795;
    public static final int DialogBtn = 2131820796;
    public static final int DiscoverySectionText = 2131820797;
    public static final int EmptyTheme = 2131820798;
    public static final int FloatingActionButton = 2131820799;
    public static final int HomeCardsButton = 2131820800;
    public static final int HomeSection = 2131820801;
    public static final int ListRow = 2131820802;
    public static final int ListRow_Background = 2131820803;
    public static final int LoginButton = 2131820804;
    public static final int LoginLinks = 2131820805;
    /**
     * MD_ActionButton holds 2131820806. The next field in the source, MD_ActionButtonStacked,
     * holds 2131820808, and the one after it, MD_ActionButton_Text, holds 2131820807. So the
     * middle two are reversed against their values.
     */
    public static final int MD_ActionButton = 2131820806;
    public static final int MD_ActionButtonStacked = 2131820808;
    public static final int MD_ActionButton_Text = 2131820807;
    /**
     * MD_Dark (2131820809), MD_Light (2131820810) and MD_WindowAnimation (2131820811) follow the
     * reversed pair in order. With them the MD_ prefix spans 806 to 811 in the low half.
     */
    public static final int MD_Dark = 2131820809;
    public static final int MD_Light = 2131820810;
    public static final int MD_WindowAnimation = 2131820811;
    /**
     * The ten MaterialAlertDialog_MaterialComponents fields hold 2131820812 to 2131820821 in
     * source order. Low halves run 268 to 277, with the CenterStacked variants each placed one
     * above their plain counterpart.
     */
    public static final int MaterialAlertDialog_MaterialComponents = 2131820812;
    public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 2131820813;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 2131820814;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 2131820815;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 2131820816;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 2131820817;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 2131820818;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 2131820819;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 2131820820;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 2131820821;
    /**
     * MenuItem (2131820822), MenuItemText (2131820823) and MessengerButton (2131820824) continue
     * the sequence. The values 825 to 830 go to the MessengerButton_ fields declared further down,
     * not to the MessengerButtonText fields that come next in the source.
     */
    public static final int MenuItem = 2131820822;
    public static final int MenuItemText = 2131820823;
    public static final int MessengerButton = 2131820824;
    /**
     * The seven MessengerButtonText fields are declared first but hold 2131820831 to 2131820837.
     * The six MessengerButton_ fields after them hold 2131820825 to 2131820830. So numerically the
     * colour and size variants of MessengerButton come before every MessengerButtonText value.
     */
    public static final int MessengerButtonText = 2131820831;
    public static final int MessengerButtonText_Blue = 2131820832;
    public static final int MessengerButtonText_Blue_Large = 2131820833;
    public static final int MessengerButtonText_Blue_Small = 2131820834;
    public static final int MessengerButtonText_White = 2131820835;
    public static final int MessengerButtonText_White_Large = 2131820836;
    public static final int MessengerButtonText_White_Small = 2131820837;
    /**
     * MessengerButton_Blue is 2131820825, one above the bare MessengerButton (2131820824). That
     * link in the value sequence is hidden in the source by the seven MessengerButtonText fields
     * declared in between.
     */
    public static final int MessengerButton_Blue = 2131820825;
    public static final int MessengerButton_Blue_Large = 2131820826;
    public static final int MessengerButton_Blue_Small = 2131820827;
    public static final int MessengerButton_White = 2131820828;
    public static final int MessengerButton_White_Large = 2131820829;
    public static final int MessengerButton_White_Small = 2131820830;
    /**
     * MoveUpBubble (2131820838) through PersonListItemHeader (2131820847) are ten fields over ten
     * consecutive values. They pick up directly after MessengerButtonText_White_Small at
     * 2131820837.
     */
    public static final int MoveUpBubble = 2131820838;
    public static final int MusicCategoryRow = 2131820839;
    public static final int MusicResultsActionButtonText = 2131820840;
    public static final int None = 2131820841;
    public static final int NotificationBubble = 2131820842;
    public static final int ParticipantsBubble = 2131820843;
    public static final int ParticipantsListItemTitle = 2131820844;
    public static final int ParticipantsTitle = 2131820845;
    public static final int PartySettingsSeekBar = 2131820846;
    public static final int PersonListItemHeader = 2131820847;
    /**
     * The fourteen Platform_ fields hold 2131820848 to 2131820861 in source order, with low halves
     * 304 to 317. The V21 and V25 variants sit inside this run, not in a separate block.
     */
    public static final int Platform_AppCompat = 2131820848;
    public static final int Platform_AppCompat_Light = 2131820849;
    public static final int Platform_MaterialComponents = 2131820850;
    public static final int Platform_MaterialComponents_Dialog = 2131820851;
    public static final int Platform_MaterialComponents_Light = 2131820852;
    public static final int Platform_MaterialComponents_Light_Dialog = 2131820853;
    public static final int Platform_ThemeOverlay_AppCompat = 2131820854;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131820855;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131820856;
    public static final int Platform_V21_AppCompat = 2131820857;
    public static final int Platform_V21_AppCompat_Light = 2131820858;
    public static final int Platform_V25_AppCompat = 2131820859;
    public static final int Platform_V25_AppCompat_Light = 2131820860;
    public static final int Platform_Widget_AppCompat_Spinner = 2131820861;
    /**
     * From PlayerInfoExpanded (2131820862) through ReactionCountText (2131820874), thirteen fields
     * climb by one each with no reorderings.
     */
    public static final int PlayerInfoExpanded = 2131820862;
    public static final int PlayerInfoExpanded_Artist = 2131820863;
    public static final int PlayerInfoExpanded_Music = 2131820864;
    public static final int PlayerInfoTimes = 2131820865;
    public static final int ProfileExpandedTitle = 2131820866;
    public static final int ProfileFollowerFollowingLabel = 2131820867;
    public static final int ProfileFollowerFollowingValue = 2131820868;
    public static final int ProfileToolbar = 2131820869;
    public static final int ProximaNovaButton = 2131820870;
    public static final int ProximaNovaTextView = 2131820871;
    public static final int RateExperience = 2131820872;
    public static final int RatingRow = 2131820873;
    public static final int ReactionCountText = 2131820874;
    /**
     * The RtlOverlay_ fields cover 2131820875 to 2131820889. Most follow source order, but
     * RtlOverlay_Widget_AppCompat_SearchView_MagIcon, holding the top value 889, is declared
     * before the five Search_DropDown fields.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131820875;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131820876;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131820877;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131820878;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131820879;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2131820880;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2131820881;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131820882;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2131820883;
    /**
     * Holds 2131820889 although it precedes RtlOverlay_Widget_AppCompat_Search_DropDown
     * (2131820884) through Search_DropDown_Text (2131820888). Taking the source order as numeric
     * order would place this field five too low.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131820889;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131820884;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131820885;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131820886;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131820887;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131820888;
    /**
     * The two RtlUnderlay_ fields hold 2131820890 and 2131820891, immediately after the top
     * RtlOverlay_ value 2131820889.
     */
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131820890;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131820891;
    /**
     * SeekBar (2131820892) through SettingsItemSeparator (2131820897) are six fields over six
     * values in source order.
     */
    public static final int SeekBar = 2131820892;
    public static final int SettingsGroupBody = 2131820893;
    public static final int SettingsHeader = 2131820894;
    public static final int SettingsItem = 2131820895;
    public static final int SettingsItemHint = 2131820896;
    public static final int SettingsItemSeparator = 2131820897;
    /**
     * The fifteen ShapeAppearanceOverlay fields hold 2131820904 to 2131820918, yet they precede
     * the six ShapeAppearance_MaterialComponents fields, which hold the lower 2131820898 to
     * 2131820903.
     */
    public static final int ShapeAppearanceOverlay = 2131820904;
    public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 2131820905;
    public static final int ShapeAppearanceOverlay_BottomRightCut = 2131820906;
    public static final int ShapeAppearanceOverlay_Cut = 2131820907;
    public static final int ShapeAppearanceOverlay_DifferentCornerSize = 2131820908;
    public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 2131820909;
    public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 2131820910;
    public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 2131820911;
    public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 2131820912;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2131820913;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 2131820914;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 2131820915;
    public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 2131820916;
    public static final int ShapeAppearanceOverlay_TopLeftCut = 2131820917;
    public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 2131820918;
    /**
     * ShapeAppearance_MaterialComponents at 2131820898 directly follows SettingsItemSeparator
     * (2131820897) in value, though fifteen overlay fields separate them in the source. Low half
     * here is 354 (898 minus 544).
     */
    public static final int ShapeAppearance_MaterialComponents = 2131820898;
    public static final int ShapeAppearance_MaterialComponents_LargeComponent = 2131820899;
    public static final int ShapeAppearance_MaterialComponents_MediumComponent = 2131820900;
    public static final int ShapeAppearance_MaterialComponents_SmallComponent = 2131820901;
    public static final int ShapeAppearance_MaterialComponents_Test = 2131820902;
    public static final int ShapeAppearance_MaterialComponents_Tooltip = 2131820903;
    /**
     * SkipOnboardingText (2131820919) through SubmitButtonText (2131820923) continue one above the
     * last ShapeAppearanceOverlay value, 2131820918.
     */
    public static final int SkipOnboardingText = 2131820919;
    public static final int SpinnerDropdownStyle = 2131820920;
    public static final int SpinnerStyle = 2131820921;
    public static final int SubmitButton = 2131820922;
    public static final int SubmitButtonText = 2131820923;
    /**
     * The six TestStyle and TestTheme fields hold 2131820929 to 2131820934. The five Test_ fields
     * declared after them hold the lower 2131820924 to 2131820928, so the first Test_ field
     * directly follows SubmitButtonText in value.
     */
    public static final int TestStyleWithLineHeight = 2131820929;
    public static final int TestStyleWithLineHeightAppearance = 2131820930;
    public static final int TestStyleWithThemeLineHeightAttribute = 2131820931;
    public static final int TestStyleWithoutLineHeight = 2131820932;
    public static final int TestThemeWithLineHeight = 2131820933;
    public static final int TestThemeWithLineHeightDisabled = 2131820934;
    /**
     * Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day is 2131820924, low half
     * 380. The four Test_ fields after it hold 925 to 928, ending just below
     * TestStyleWithLineHeight.
     */
    public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2131820924;
    public static final int Test_Theme_MaterialComponents_MaterialCalendar = 2131820925;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar = 2131820926;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 2131820927;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2131820928;
    /**
     * The TextAppearance_ fields span 2131820935 to 2131821023: 89 fields over 89 values, each one
     * above the field before it. The value 2131821023 (low half 479) closes the run with
     * TextAppearance_Widget_AppCompat_Toolbar_Title.
     */
    public static final int TextAppearance_AppCompat = 2131820935;
    public static final int TextAppearance_AppCompat_Body1 = 2131820936;
    public static final int TextAppearance_AppCompat_Body2 = 2131820937;
    public static final int TextAppearance_AppCompat_Button = 2131820938;
    public static final int TextAppearance_AppCompat_Caption = 2131820939;
    public static final int TextAppearance_AppCompat_Display1 = 2131820940;
    public static final int TextAppearance_AppCompat_Display2 = 2131820941;
    public static final int TextAppearance_AppCompat_Display3 = 2131820942;
    public static final int TextAppearance_AppCompat_Display4 = 2131820943;
    public static final int TextAppearance_AppCompat_Headline = 2131820944;
    public static final int TextAppearance_AppCompat_Inverse = 2131820945;
    public static final int TextAppearance_AppCompat_Large = 2131820946;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131820947;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131820948;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131820949;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131820950;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131820951;
    public static final int TextAppearance_AppCompat_Medium = 2131820952;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131820953;
    public static final int TextAppearance_AppCompat_Menu = 2131820954;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131820955;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131820956;
    public static final int TextAppearance_AppCompat_Small = 2131820957;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131820958;
    public static final int TextAppearance_AppCompat_Subhead = 2131820959;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131820960;
    public static final int TextAppearance_AppCompat_Title = 2131820961;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131820962;
    public static final int TextAppearance_AppCompat_Tooltip = 2131820963;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131820964;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131820965;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131820966;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131820967;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131820968;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131820969;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131820970;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131820971;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131820972;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131820973;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131820974;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131820975;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131820976;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131820977;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131820978;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131820979;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131820980;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131820981;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131820982;
    /**
     * The TextAppearance_Compat_Notification fields hold 2131820983 to 2131820992. Each _Media
     * variant sits one above its plain form; for example, Info is 984 and Info_Media is 985.
     */
    public static final int TextAppearance_Compat_Notification = 2131820983;
    public static final int TextAppearance_Compat_Notification_Info = 2131820984;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131820985;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820986;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820987;
    public static final int TextAppearance_Compat_Notification_Media = 2131820988;
    public static final int TextAppearance_Compat_Notification_Time = 2131820989;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131820990;
    public static final int TextAppearance_Compat_Notification_Title = 2131820991;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131820992;
    /**
     * The TextAppearance_Design_ fields run from 2131820993 to 2131821003 in source order: eleven
     * fields over eleven values.
     */
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131820993;
    public static final int TextAppearance_Design_Counter = 2131820994;
    public static final int TextAppearance_Design_Counter_Overflow = 2131820995;
    public static final int TextAppearance_Design_Error = 2131820996;
    public static final int TextAppearance_Design_HelperText = 2131820997;
    public static final int TextAppearance_Design_Hint = 2131820998;
    public static final int TextAppearance_Design_Placeholder = 2131820999;
    public static final int TextAppearance_Design_Prefix = 2131821000;
    public static final int TextAppearance_Design_Snackbar_Message = 2131821001;
    public static final int TextAppearance_Design_Suffix = 2131821002;
    public static final int TextAppearance_Design_Tab = 2131821003;
    /**
     * The TextAppearance_MaterialComponents_ fields hold 2131821004 to 2131821020. Headline1
     * through Headline6 take the six consecutive values 1010 to 1015.
     */
    public static final int TextAppearance_MaterialComponents_Badge = 2131821004;
    public static final int TextAppearance_MaterialComponents_Body1 = 2131821005;
    public static final int TextAppearance_MaterialComponents_Body2 = 2131821006;
    public static final int TextAppearance_MaterialComponents_Button = 2131821007;
    public static final int TextAppearance_MaterialComponents_Caption = 2131821008;
    public static final int TextAppearance_MaterialComponents_Chip = 2131821009;
    public static final int TextAppearance_MaterialComponents_Headline1 = 2131821010;
    public static final int TextAppearance_MaterialComponents_Headline2 = 2131821011;
    public static final int TextAppearance_MaterialComponents_Headline3 = 2131821012;
    public static final int TextAppearance_MaterialComponents_Headline4 = 2131821013;
    public static final int TextAppearance_MaterialComponents_Headline5 = 2131821014;
    public static final int TextAppearance_MaterialComponents_Headline6 = 2131821015;
    public static final int TextAppearance_MaterialComponents_Overline = 2131821016;
    public static final int TextAppearance_MaterialComponents_Subtitle1 = 2131821017;
    public static final int TextAppearance_MaterialComponents_Subtitle2 = 2131821018;
    public static final int TextAppearance_MaterialComponents_TimePicker_Title = 2131821019;
    public static final int TextAppearance_MaterialComponents_Tooltip = 2131821020;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131821021;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131821022;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131821023;
    /**
     * TextInputHints (2131821024) through TextviewTruncateTwoLines (2131821027) follow the last
     * TextAppearance_ value directly. The next value, 2131821028, goes to Theme_AppCompat, not to
     * the ThemeOverlay fields declared next.
     */
    public static final int TextInputHints = 2131821024;
    public static final int TextviewInput = 2131821025;
    public static final int TextviewTruncate = 2131821026;
    public static final int TextviewTruncateTwoLines = 2131821027;
    /**
     * At 2131821154, ThemeOverlayColorAccentRed holds the highest value of every Theme and
     * ThemeOverlay field, although it is declared above all of them. Its numeric successor is
     * WhiteListPopupWindow (2131821155).
     */
    public static final int ThemeOverlayColorAccentRed = 2131821154;
    /**
     * The ThemeOverlay_ fields hold 2131821105 to 2131821153: 49 fields over 49 values in source
     * order. They are declared before the Theme_ fields, whose lower range 2131821028 to
     * 2131821104 ends just below this one.
     */
    public static final int ThemeOverlay_AppCompat = 2131821105;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131821106;
    public static final int ThemeOverlay_AppCompat_Dark = 2131821107;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131821108;
    public static final int ThemeOverlay_AppCompat_DayNight = 2131821109;
    public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 2131821110;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131821111;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131821112;
    public static final int ThemeOverlay_AppCompat_Light = 2131821113;
    public static final int ThemeOverlay_Design_TextInputEditText = 2131821114;
    public static final int ThemeOverlay_MaterialComponents = 2131821115;
    public static final int ThemeOverlay_MaterialComponents_ActionBar = 2131821116;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = 2131821117;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = 2131821118;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 2131821119;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 2131821120;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2131821121;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2131821122;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2131821123;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 2131821124;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 2131821125;
    public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = 2131821126;
    public static final int ThemeOverlay_MaterialComponents_Dark = 2131821127;
    public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2131821128;
    public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 2131821129;
    public static final int ThemeOverlay_MaterialComponents_Dialog = 2131821130;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 2131821131;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2131821132;
    public static final int ThemeOverlay_MaterialComponents_Light = 2131821133;
    public static final int ThemeOverlay_MaterialComponents_Light_BottomSheetDialog = 2131821134;
    public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2131821135;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131821136;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 2131821137;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 2131821138;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 2131821139;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 2131821140;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 2131821141;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 2131821142;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = 2131821143;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 2131821144;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 2131821145;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2131821146;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131821147;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2131821148;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131821149;
    public static final int ThemeOverlay_MaterialComponents_TimePicker = 2131821150;
    public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = 2131821151;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary = 2131821152;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface = 2131821153;
    /**
     * The Theme_ fields cover 2131821028 to 2131821104: 77 fields over 77 values. As in the
     * Base_Theme_ block, each DialogWhenLarge field is declared before its Dialog_ siblings but
     * holds the highest value among them.
     */
    public static final int Theme_AppCompat = 2131821028;
    public static final int Theme_AppCompat_CompactMenu = 2131821029;
    public static final int Theme_AppCompat_DayNight = 2131821030;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131821031;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131821032;
    /**
     * Theme_AppCompat_DayNight_DialogWhenLarge is 2131821035, declared ahead of Dialog_Alert
     * (1033) and Dialog_MinWidth (1034). The same pattern applies to
     * Theme_MaterialComponents_DayNight_DialogWhenLarge, which holds 1073 while the seven Dialog_
     * fields before it in value hold 1066 to 1072.
     */
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131821035;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131821033;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131821034;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131821036;
    public static final int Theme_AppCompat_Dialog = 2131821037;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131821040;
    public static final int Theme_AppCompat_Dialog_Alert = 2131821038;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131821039;
    public static final int Theme_AppCompat_Empty = 2131821041;
    public static final int Theme_AppCompat_Light = 2131821042;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131821043;
    public static final int Theme_AppCompat_Light_Dialog = 2131821044;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131821047;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131821045;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131821046;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131821048;
    public static final int Theme_AppCompat_NoActionBar = 2131821049;
    public static final int Theme_Design = 2131821050;
    public static final int Theme_Design_BottomSheetDialog = 2131821051;
    public static final int Theme_Design_Light = 2131821052;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131821053;
    public static final int Theme_Design_Light_NoActionBar = 2131821054;
    public static final int Theme_Design_NoActionBar = 2131821055;
    public static final int Theme_MaterialComponents = 2131821056;
    public static final int Theme_MaterialComponents_BottomSheetDialog = 2131821057;
    public static final int Theme_MaterialComponents_Bridge = 2131821058;
    public static final int Theme_MaterialComponents_CompactMenu = 2131821059;
    public static final int Theme_MaterialComponents_DayNight = 2131821060;
    public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog = 2131821061;
    public static final int Theme_MaterialComponents_DayNight_Bridge = 2131821062;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar = 2131821063;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = 2131821064;
    public static final int Theme_MaterialComponents_DayNight_Dialog = 2131821065;
    public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge = 2131821073;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert = 2131821066;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = 2131821067;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge = 2131821068;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize = 2131821069;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = 2131821070;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth = 2131821071;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = 2131821072;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar = 2131821074;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = 2131821075;
    public static final int Theme_MaterialComponents_Dialog = 2131821076;
    /**
     * Theme_MaterialComponents_DialogWhenLarge holds 2131821084, one above Dialog_MinWidth_Bridge
     * (1083). Because it is declared after Dialog (1076), a reader would expect 1077 here; the
     * seven Dialog_ variants below take 1077 to 1083 instead.
     */
    public static final int Theme_MaterialComponents_DialogWhenLarge = 2131821084;
    public static final int Theme_MaterialComponents_Dialog_Alert = 2131821077;
    public static final int Theme_MaterialComponents_Dialog_Alert_Bridge = 2131821078;
    public static final int Theme_MaterialComponents_Dialog_Bridge = 2131821079;
    public static final int Theme_MaterialComponents_Dialog_FixedSize = 2131821080;
    public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge = 2131821081;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 2131821082;
    public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge = 2131821083;
    public static final int Theme_MaterialComponents_Light = 2131821085;
    public static final int Theme_MaterialComponents_Light_BarSize = 2131821086;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2131821087;
    public static final int Theme_MaterialComponents_Light_Bridge = 2131821088;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 2131821089;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131821090;
    public static final int Theme_MaterialComponents_Light_Dialog = 2131821091;
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2131821099;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2131821092;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge = 2131821093;
    public static final int Theme_MaterialComponents_Light_Dialog_Bridge = 2131821094;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize = 2131821095;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge = 2131821096;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2131821097;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge = 2131821098;
    public static final int Theme_MaterialComponents_Light_LargeTouch = 2131821100;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 2131821101;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2131821102;
    public static final int Theme_MaterialComponents_NoActionBar = 2131821103;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 2131821104;
    /**
     * The five White fields hold 2131821155 to 2131821159, continuing from
     * ThemeOverlayColorAccentRed's 2131821154 rather than from the last ThemeOverlay_ field just
     * above them in the source.
     */
    public static final int WhiteListPopupWindow = 2131821155;
    public static final int WhitePopupMenu = 2131821156;
    public static final int WhitePopupMenuTextAppearanceLarge = 2131821157;
    public static final int WhitePopupMenuTextAppearanceSmall = 2131821158;
    public static final int WhitePopupMenuTheme = 2131821159;
    /**
     * The Widget_AppCompat_ fields span 2131821160 to 2131821232: 73 fields over 73 values. This
     * run has the same ButtonBar reordering as the Base_Widget_AppCompat_ run.
     */
    public static final int Widget_AppCompat_ActionBar = 2131821160;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131821161;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131821162;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131821163;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131821164;
    public static final int Widget_AppCompat_ActionButton = 2131821165;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131821166;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131821167;
    public static final int Widget_AppCompat_ActionMode = 2131821168;
    public static final int Widget_AppCompat_ActivityChooserView = 2131821169;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131821170;
    public static final int Widget_AppCompat_Button = 2131821171;
    /**
     * Widget_AppCompat_ButtonBar (2131821177) and ButtonBar_AlertDialog (2131821178) are declared
     * before the five Button_ fields. Those five hold the lower 2131821172 to 2131821176, and
     * CompoundButton_CheckBox then resumes at 2131821179.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131821177;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131821178;
    public static final int Widget_AppCompat_Button_Borderless = 2131821172;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131821173;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131821174;
    public static final int Widget_AppCompat_Button_Colored = 2131821175;
    public static final int Widget_AppCompat_Button_Small = 2131821176;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131821179;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131821180;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131821181;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131821182;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131821183;
    public static final int Widget_AppCompat_EditText = 2131821184;
    public static final int Widget_AppCompat_ImageButton = 2131821185;
    public static final int Widget_AppCompat_Light_ActionBar = 2131821186;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131821187;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131821188;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131821189;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131821190;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131821191;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131821192;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131821193;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131821194;
    public static final int Widget_AppCompat_Light_ActionButton = 2131821195;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131821196;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131821197;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131821198;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131821199;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131821200;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131821201;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131821202;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131821203;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131821204;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131821205;
    public static final int Widget_AppCompat_Light_SearchView = 2131821206;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131821207;
    public static final int Widget_AppCompat_ListMenuView = 2131821208;
    public static final int Widget_AppCompat_ListPopupWindow = 2131821209;
    public static final int Widget_AppCompat_ListView = 2131821210;
    public static final int Widget_AppCompat_ListView_DropDown = 2131821211;
    public static final int Widget_AppCompat_ListView_Menu = 2131821212;
    public static final int Widget_AppCompat_PopupMenu = 2131821213;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131821214;
    public static final int Widget_AppCompat_PopupWindow = 2131821215;
    public static final int Widget_AppCompat_ProgressBar = 2131821216;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131821217;
    public static final int Widget_AppCompat_RatingBar = 2131821218;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131821219;
    public static final int Widget_AppCompat_RatingBar_Small = 2131821220;
    public static final int Widget_AppCompat_SearchView = 2131821221;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131821222;
    public static final int Widget_AppCompat_SeekBar = 2131821223;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131821224;
    public static final int Widget_AppCompat_Spinner = 2131821225;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131821226;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131821227;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131821228;
    public static final int Widget_AppCompat_TextView = 2131821229;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131821230;
    public static final int Widget_AppCompat_Toolbar = 2131821231;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131821232;
    /**
     * The two Widget_Compat_ fields hold 2131821233 and 2131821234. The eleven Widget_Design_
     * fields after them run 2131821235 to 2131821245.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131821233;
    public static final int Widget_Compat_NotificationActionText = 2131821234;
    public static final int Widget_Design_AppBarLayout = 2131821235;
    public static final int Widget_Design_BottomNavigationView = 2131821236;
    public static final int Widget_Design_BottomSheet_Modal = 2131821237;
    public static final int Widget_Design_CollapsingToolbar = 2131821238;
    public static final int Widget_Design_FloatingActionButton = 2131821239;
    public static final int Widget_Design_NavigationView = 2131821240;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131821241;
    public static final int Widget_Design_Snackbar = 2131821242;
    public static final int Widget_Design_TabLayout = 2131821243;
    public static final int Widget_Design_TextInputEditText = 2131821244;
    public static final int Widget_Design_TextInputLayout = 2131821245;
    /**
     * The Widget_MaterialComponents_ fields cover 2131821246 to 2131821359: 114 fields over 114
     * values. Two small groups inside this run are reordered, both in the MaterialCalendar fields.
     */
    public static final int Widget_MaterialComponents_ActionBar_Primary = 2131821246;
    public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = 2131821247;
    public static final int Widget_MaterialComponents_ActionBar_Solid = 2131821248;
    public static final int Widget_MaterialComponents_ActionBar_Surface = 2131821249;
    public static final int Widget_MaterialComponents_AppBarLayout_Primary = 2131821250;
    public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 2131821251;
    public static final int Widget_MaterialComponents_AppBarLayout_Surface = 2131821252;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 2131821253;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2131821254;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2131821255;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2131821256;
    public static final int Widget_MaterialComponents_Badge = 2131821257;
    public static final int Widget_MaterialComponents_BottomAppBar = 2131821258;
    public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2131821259;
    public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 2131821260;
    public static final int Widget_MaterialComponents_BottomNavigationView = 2131821261;
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2131821262;
    public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 2131821263;
    public static final int Widget_MaterialComponents_BottomSheet = 2131821264;
    public static final int Widget_MaterialComponents_BottomSheet_Modal = 2131821265;
    public static final int Widget_MaterialComponents_Button = 2131821266;
    public static final int Widget_MaterialComponents_Button_Icon = 2131821267;
    public static final int Widget_MaterialComponents_Button_OutlinedButton = 2131821268;
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2131821269;
    public static final int Widget_MaterialComponents_Button_TextButton = 2131821270;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2131821271;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 2131821272;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2131821273;
    public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2131821274;
    public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 2131821275;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2131821276;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2131821277;
    public static final int Widget_MaterialComponents_CardView = 2131821278;
    public static final int Widget_MaterialComponents_CheckedTextView = 2131821279;
    /**
     * The Chip_Action, Chip_Choice, Chip_Entry and Chip_Filter fields hold 2131821280 to
     * 2131821283, and ChipGroup follows at 2131821284. Here the source order agrees with the
     * values, so a name that only looks like a reordered pair does not mean it is one.
     */
    public static final int Widget_MaterialComponents_Chip_Action = 2131821280;
    public static final int Widget_MaterialComponents_Chip_Choice = 2131821281;
    public static final int Widget_MaterialComponents_Chip_Entry = 2131821282;
    public static final int Widget_MaterialComponents_Chip_Filter = 2131821283;
    public static final int Widget_MaterialComponents_ChipGroup = 2131821284;
    public static final int Widget_MaterialComponents_CircularProgressIndicator = 2131821285;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall = 2131821286;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_Medium = 2131821287;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_Small = 2131821288;
    public static final int Widget_MaterialComponents_CollapsingToolbar = 2131821289;
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 2131821290;
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 2131821291;
    public static final int Widget_MaterialComponents_CompoundButton_Switch = 2131821292;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 2131821293;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 2131821294;
    public static final int Widget_MaterialComponents_FloatingActionButton = 2131821295;
    public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 2131821296;
    public static final int Widget_MaterialComponents_LinearProgressIndicator = 2131821297;
    public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 2131821298;
    public static final int Widget_MaterialComponents_MaterialCalendar = 2131821299;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day = 2131821300;
    /**
     * Widget_MaterialComponents_MaterialCalendar_DayTextView holds 2131821304, but it precedes
     * Day_Invalid (1301), Day_Selected (1302) and Day_Today (1303). The same happens for
     * YearNavigationButton, which holds 1320 while Year_Selected and Year_Today, declared after
     * it, hold 1318 and 1319.
     */
    public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 2131821304;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 2131821301;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2131821302;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 2131821303;
    public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 2131821305;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderCancelButton = 2131821306;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 2131821307;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 2131821308;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 2131821309;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 2131821310;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 2131821311;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 2131821312;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 2131821313;
    public static final int Widget_MaterialComponents_MaterialCalendar_Item = 2131821314;
    public static final int Widget_MaterialComponents_MaterialCalendar_MonthNavigationButton = 2131821315;
    public static final int Widget_MaterialComponents_MaterialCalendar_MonthTextView = 2131821316;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year = 2131821317;
    public static final int Widget_MaterialComponents_MaterialCalendar_YearNavigationButton = 2131821320;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 2131821318;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 2131821319;
    public static final int Widget_MaterialComponents_NavigationView = 2131821321;
    public static final int Widget_MaterialComponents_PopupMenu = 2131821322;
    public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 2131821323;
    public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2131821324;
    public static final int Widget_MaterialComponents_PopupMenu_Overflow = 2131821325;
    public static final int Widget_MaterialComponents_ProgressIndicator = 2131821326;
    public static final int Widget_MaterialComponents_ShapeableImageView = 2131821327;
    public static final int Widget_MaterialComponents_Slider = 2131821328;
    public static final int Widget_MaterialComponents_Snackbar = 2131821329;
    public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2131821330;
    public static final int Widget_MaterialComponents_Snackbar_TextView = 2131821331;
    public static final int Widget_MaterialComponents_TabLayout = 2131821332;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 2131821333;
    public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 2131821334;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2131821335;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131821336;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2131821337;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131821338;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2131821339;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2131821340;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 2131821341;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 2131821342;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2131821343;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2131821344;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 2131821345;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 2131821346;
    public static final int Widget_MaterialComponents_TextView = 2131821347;
    public static final int Widget_MaterialComponents_TimePicker = 2131821348;
    public static final int Widget_MaterialComponents_TimePicker_Button = 2131821349;
    public static final int Widget_MaterialComponents_TimePicker_Clock = 2131821350;
    public static final int Widget_MaterialComponents_TimePicker_Display = 2131821351;
    public static final int Widget_MaterialComponents_TimePicker_Display_TextInputEditText = 2131821352;
    public static final int Widget_MaterialComponents_TimePicker_ImageButton = 2131821353;
    public static final int Widget_MaterialComponents_TimePicker_ImageButton_ShapeAppearance = 2131821354;
    public static final int Widget_MaterialComponents_Toolbar = 2131821355;
    public static final int Widget_MaterialComponents_Toolbar_Primary = 2131821356;
    public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 2131821357;
    public static final int Widget_MaterialComponents_Toolbar_Surface = 2131821358;
    public static final int Widget_MaterialComponents_Tooltip = 2131821359;
    /**
     * The eight Widget_MaterialProgressBar_ fields hold 2131821360 to 2131821367 in source order.
     * Each NoPadding variant sits one above its plain form; for example, Large is 1363 and
     * Large_NoPadding is 1364.
     */
    public static final int Widget_MaterialProgressBar_ProgressBar = 2131821360;
    public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal = 2131821361;
    public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal_NoPadding = 2131821362;
    public static final int Widget_MaterialProgressBar_ProgressBar_Large = 2131821363;
    public static final int Widget_MaterialProgressBar_ProgressBar_Large_NoPadding = 2131821364;
    public static final int Widget_MaterialProgressBar_ProgressBar_NoPadding = 2131821365;
    public static final int Widget_MaterialProgressBar_ProgressBar_Small = 2131821366;
    public static final int Widget_MaterialProgressBar_ProgressBar_Small_NoPadding = 2131821367;
    /**
     * Widget_Support_CoordinatorLayout is 2131821368. The four Widget_U2020_DebugDrawer_ fields
     * after it hold 2131821369 to 2131821372.
     */
    public static final int Widget_Support_CoordinatorLayout = 2131821368;
    public static final int Widget_U2020_DebugDrawer_Header = 2131821369;
    public static final int Widget_U2020_DebugDrawer_RowTitle = 2131821370;
    public static final int Widget_U2020_DebugDrawer_RowWidget = 2131821371;
    public static final int Widget_U2020_DebugDrawer_Spinner = 2131821372;
    /**
     * The eight lowercase com_facebook_ fields hold 2131821373 to 2131821380 in source order.
     * Their low halves run 829 to 836.
     */
    public static final int com_facebook_activity_theme = 2131821373;
    public static final int com_facebook_auth_dialog = 2131821374;
    public static final int com_facebook_auth_dialog_instructions_textview = 2131821375;
    public static final int com_facebook_button = 2131821376;
    public static final int com_facebook_button_like = 2131821377;
    public static final int com_facebook_button_send = 2131821378;
    public static final int com_facebook_button_share = 2131821379;
    public static final int com_facebook_loginview_default_style = 2131821380;
    /**
     * roundedCornersImageView (2131821381) and tooltip_bubble_text (2131821382) close the class.
     * The latter is the largest value, 0x7F110346, so the low half never exceeds 838 and the upper
     * 16 bits never change.
     */
    public static final int roundedCornersImageView = 2131821381;
    public static final int tooltip_bubble_text = 2131821382;

    /**
     * Private and empty, so no code outside the class can create an instance. No method here calls
     * it either, so the constants are read only through the type name.
     */
    private R$style() {
    }
}
