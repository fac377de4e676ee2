/*
 * Every field here is public, static and non-final, so each value is one copy shared by every
 * screen. One screen writes a value, such as the chosen aarti or the wallpaper list, and a later
 * screen reads whatever was written last. Nothing is saved to storage, so the values last only as
 * long as the app's process. Fields given no value start at Java's defaults. The aarti names and
 * texts are fixed strings that are only read.
 */
package com.obmetra.globle.dancekrishna;

import com.obmetra.globle.dancekrishna.classes.SmallWallpapersData;

import java.util.ArrayList;

/**
 * Values shared between the screens: the font asset paths, the aarti chosen on the list screen,
 * the aarti names and texts, the screen size and the wallpapers (drawables named
 * small_wallpaper_name_prefix + 1 to total_wallpaper).
 */
public class WorldGlobleHelper {

    /**
     * eu_consent_Helper copies this value into its own static field when that class first loads,
     * so reassigning this field afterwards does not change the font the consent and exit dialogs
     * use.
     */
    public static String roboto_font_path = "fonts/roboto.ttf";
    public static String app_header_font_path = "fonts/app_header_font.ttf";

    /**
     * Starts at 0, the first entry of aarti_list, until a screen stores a different choice.
     */
    public static int selected_aarti_position = 0;
    public static String selected_aarti_name = "";

    /**
     * Seven names; there are also seven English and seven Hindi texts below, numbered from 1 in
     * their field names.
     */
    public static String[] aarti_list = {
            "Aarti of the Flute Player",
            "Aarti of Gopala",
            "Aarti of Govinda",
            "Aarti of Murari",
            "Aarti of Madhava",
            "Aarti of Keshava",
            "Aarti of Shyam"
    };

    public static String aarti_1_english = "Glory to you, player of the flute,\n"
            + "the lamp is lit and the bells ring,\n"
            + "your song fills the groves of Vrindavan.\n"
            + "Glory to you, player of the flute.";
    public static String aarti_2_english = "Gopala, keeper of the cows,\n"
            + "we wave the lamp before you at dusk,\n"
            + "keep our homes full and our hearts light.\n"
            + "Glory to you, Gopala.";
    public static String aarti_3_english = "Govinda, joy of the world,\n"
            + "flowers and sweets are laid at your feet,\n"
            + "turn your smiling eyes to us.\n"
            + "Glory to you, Govinda.";
    public static String aarti_4_english = "Murari, friend of the humble,\n"
            + "the camphor burns and the conch is blown,\n"
            + "stay with us through the night and the day.\n"
            + "Glory to you, Murari.";
    public static String aarti_5_english = "Madhava, sweet as honey,\n"
            + "the peacock feather shines in your crown,\n"
            + "we sing your name with folded hands.\n"
            + "Glory to you, Madhava.";
    public static String aarti_6_english = "Keshava, dark as the rain cloud,\n"
            + "the river Yamuna sings your praise,\n"
            + "guide our steps on the right path.\n"
            + "Glory to you, Keshava.";
    public static String aarti_7_english = "Shyam, darling of Yashoda,\n"
            + "butter and milk are yours to share,\n"
            + "bless every child who calls your name.\n"
            + "Glory to you, Shyam.";

    public static String aarti_1_hindi = "जय हो बंसी वाले तुम्हारी,\n"
            + "दीप जला है, घंटी बजी है,\n"
            + "वृंदावन में गूँजे तान तुम्हारी।\n"
            + "जय हो बंसी वाले तुम्हारी।";
    public static String aarti_2_hindi = "गोपाल, गायों के रखवाले,\n"
            + "साँझ ढले हम दीप घुमाएँ,\n"
            + "घर भरा रखो, मन हल्का रखो।\n"
            + "जय हो गोपाल तुम्हारी।";
    public static String aarti_3_hindi = "गोविंद, जग के आनंद,\n"
            + "चरणों में फूल और मिठाई,\n"
            + "मुस्काती आँखों से हमें निहारो।\n"
            + "जय हो गोविंद तुम्हारी।";
    public static String aarti_4_hindi = "मुरारी, दीनों के साथी,\n"
            + "कपूर जले और शंख बजे,\n"
            + "दिन और रात हमारे संग रहो।\n"
            + "जय हो मुरारी तुम्हारी।";
    public static String aarti_5_hindi = "माधव, मधु से मीठे,\n"
            + "मुकुट में मोर पंख चमके,\n"
            + "हाथ जोड़ कर नाम तुम्हारा गाएँ।\n"
            + "जय हो माधव तुम्हारी।";
    public static String aarti_6_hindi = "केशव, बादल से साँवले,\n"
            + "यमुना गाए गुण तुम्हारे,\n"
            + "सही राह पर हमें चलाओ।\n"
            + "जय हो केशव तुम्हारी।";
    public static String aarti_7_hindi = "श्याम, यशोदा के दुलारे,\n"
            + "माखन मिश्री सब तुम्हारा,\n"
            + "जो नाम पुकारे उस बालक को आशीष दो।\n"
            + "जय हो श्याम तुम्हारी।";

    /**
     * Both stay 0 until some screen stores a measured size, so any code that reads them before
     * then gets 0.
     */
    public static int screenWidth, screenHeight;

    /**
     * With the prefix below, 5 gives the drawable names wallpaper_1 through wallpaper_5; the
     * third, for example, is wallpaper_3.
     */
    public static int total_wallpaper = 5;
    public static String small_wallpaper_name_prefix = "wallpaper_";
    /**
     * Stays null until a screen builds the list and assigns it here.
     */
    public static ArrayList<SmallWallpapersData> array_small_wallpapers;
}
