package com.cytavio.torsarex;

/**
 * Style and theme IDs. Names with underscores map to dotted XML style names, so
 * TextAppearance_TorsaRex_Body refers to TextAppearance.TorsaRex.Body. Fields are non-final
 * and cannot be switch case labels.
 */
public final class R$style {
    private R$style() {}

    public static int CircleImageView = 2131820841;

    public static int ImageWritingPhotoImage = 2131820842;

    public static int PunchCardWeekHeader = 2131820877;

    public static int SceneGrammarPointBodyText = 2131820895;

    public static int SentenceMemoryOptionText = 2131820896;

    public static int TextAppearance_TorsaRex_Body = 2131821076;

    public static int TextAppearance_TorsaRex_Caption = 2131821077;

    public static int TextAppearance_TorsaRex_Headline = 2131821078;

    public static int TextAppearance_TorsaRex_Title = 2131821079;

    public static int Theme_TorsaRex = 2131821185;

    public static int Theme_TorsaRex_Dark = 2131821186;

    public static int Theme_TorsaRex_Splash = 2131821187;

    public static int Widget_TorsaRex_Button = 2131821681;

    public static int Widget_TorsaRex_Button_Outlined = 2131821682;

    public static int Widget_TorsaRex_CardView = 2131821683;

    public static int Widget_TorsaRex_TextInputLayout = 2131821684;
}
