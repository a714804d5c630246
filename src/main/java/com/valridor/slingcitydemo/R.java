package com.valridor.slingcitydemo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int boss_tank_die1=0x7f020000;
        public static final int boss_tank_die2=0x7f020001;
        public static final int boss_tank_die3=0x7f020002;
        public static final int boss_tank_move1=0x7f020003;
        public static final int boss_tank_move2=0x7f020004;
        public static final int city=0x7f020005;
        public static final int city_png=0x7f020006;
        public static final int digit0=0x7f020007;
        public static final int digit1=0x7f020008;
        public static final int digit2=0x7f020009;
        public static final int digit3=0x7f02000a;
        public static final int digit4=0x7f02000b;
        public static final int digit5=0x7f02000c;
        public static final int digit6=0x7f02000d;
        public static final int digit7=0x7f02000e;
        public static final int digit8=0x7f02000f;
        public static final int digit9=0x7f020010;
        public static final int final_boss=0x7f020011;
        public static final int final_win_screen=0x7f020012;
        public static final int game_bg=0x7f020013;
        public static final int game_bg512_512=0x7f020014;
        public static final int hiscore=0x7f020015;
        public static final int hopper_bullet=0x7f020016;
        public static final int hopper_die1=0x7f020017;
        public static final int hopper_die2=0x7f020018;
        public static final int hopper_die3=0x7f020019;
        public static final int hopper_move1=0x7f02001a;
        public static final int hopper_move2=0x7f02001b;
        public static final int hopper_move3=0x7f02001c;
        public static final int hopper_move4=0x7f02001d;
        public static final int icon=0x7f02001e;
        public static final int instructions_bg=0x7f02001f;
        public static final int lives=0x7f020020;
        public static final int lose_screen=0x7f020021;
        public static final int lose_screen_dk=0x7f020022;
        public static final int rock=0x7f020023;
        public static final int rock2=0x7f020024;
        public static final int rock3=0x7f020025;
        public static final int rock4=0x7f020026;
        public static final int rock5=0x7f020027;
        public static final int rocket=0x7f020028;
        public static final int rocket_die1=0x7f020029;
        public static final int rocket_die2=0x7f02002a;
        public static final int rocket_die3=0x7f02002b;
        public static final int soldier_bullet=0x7f02002c;
        public static final int soldier_die1=0x7f02002d;
        public static final int soldier_die2=0x7f02002e;
        public static final int soldier_die3=0x7f02002f;
        public static final int soldier_run1=0x7f020030;
        public static final int soldier_run2=0x7f020031;
        public static final int soldier_run3=0x7f020032;
        public static final int stage_complete_animation0015=0x7f020033;
        public static final int tank_die1=0x7f020034;
        public static final int tank_die2=0x7f020035;
        public static final int tank_die3=0x7f020036;
        public static final int tank_move1=0x7f020037;
        public static final int tank_move2=0x7f020038;
        public static final int tank_shell=0x7f020039;
        public static final int tank_small=0x7f02003a;
        public static final int top_stick=0x7f02003b;
        public static final int win_screen_dk=0x7f02003c;
    }
    public static final class id {
        public static final int FrameLayout01=0x7f070005;
        public static final int PlayerNameField=0x7f070008;
        public static final int TopTenScoreTxt=0x7f070007;
        public static final int accuracyBonusLeft=0x7f070023;
        public static final int beat_demo_layout=0x7f070000;
        public static final int credits_layout=0x7f070004;
        public static final int endGameText=0x7f070003;
        public static final int exitToMainScreenBtn=0x7f070002;
        public static final int game_over=0x7f070006;
        public static final int glSurfaceView=0x7f070028;
        public static final int instructions_layout=0x7f07001f;
        public static final int levelCompleteLvl=0x7f070020;
        public static final int levelCompletePct=0x7f070024;
        public static final int levelCompletePerfect=0x7f070022;
        public static final int num=0x7f07000a;
        public static final int scoreName1=0x7f07000b;
        public static final int scoreName10=0x7f07001d;
        public static final int scoreName2=0x7f07000d;
        public static final int scoreName3=0x7f07000f;
        public static final int scoreName4=0x7f070011;
        public static final int scoreName5=0x7f070013;
        public static final int scoreName6=0x7f070015;
        public static final int scoreName7=0x7f070017;
        public static final int scoreName8=0x7f070019;
        public static final int scoreName9=0x7f07001b;
        public static final int scoreVal1=0x7f07000c;
        public static final int scoreVal10=0x7f07001e;
        public static final int scoreVal2=0x7f07000e;
        public static final int scoreVal3=0x7f070010;
        public static final int scoreVal4=0x7f070012;
        public static final int scoreVal5=0x7f070014;
        public static final int scoreVal6=0x7f070016;
        public static final int scoreVal7=0x7f070018;
        public static final int scoreVal8=0x7f07001a;
        public static final int scoreVal9=0x7f07001c;
        public static final int startGameBtn=0x7f070027;
        public static final int text=0x7f070001;
        public static final int totalScore=0x7f070026;
        public static final int txt001=0x7f070021;
        public static final int txt003=0x7f070025;
        public static final int viewHiScoresBtn=0x7f07002b;
        public static final int viewInstructionsBtn=0x7f07002c;
        public static final int watchCreditsBtn=0x7f07002a;
        public static final int widget38=0x7f070009;
        public static final int widget39=0x7f070029;
    }
    public static final class layout {
        public static final int beat_demo_layout=0x7f030000;
        public static final int beat_game_layout=0x7f030001;
        public static final int credits_layout=0x7f030002;
        public static final int game_over=0x7f030003;
        public static final int hi_score_layout=0x7f030004;
        public static final int instructions_layout=0x7f030005;
        public static final int level_recap=0x7f030006;
        public static final int main=0x7f030007;
        public static final int title_screen_layout=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int beat_demo_text=0x7f05000e;
        public static final int beat_game_text=0x7f05000c;
        public static final int credits_layout_text=0x7f050001;
        public static final int dialog_ok=0x7f050004;
        public static final int instructions_text=0x7f05000d;
        public static final int loss_layout_text=0x7f050002;
        public static final int mode_credits=0x7f050007;
        public static final int mode_ingame=0x7f050006;
        public static final int mode_intro=0x7f05000b;
        public static final int mode_losegame=0x7f050009;
        public static final int mode_paused=0x7f050008;
        public static final int mode_wingame=0x7f05000a;
        public static final int performance_test_title=0x7f050005;
        public static final int victory_layout_text=0x7f050003;
    }
    public static final class style {
        public static final int gameButton=0x7f060002;
        public static final int gameButtonSmall=0x7f060003;
        public static final int gameText=0x7f060000;
        public static final int gameTextLong=0x7f060001;
    }
    public static final class xml {
        public static final int level1=0x7f040000;
    }
}
