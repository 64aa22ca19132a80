package com.a1102;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.Yun;
import com.nlf.calendar.util.SolarUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The app's Application: state shared by the screens, the birth chart cast by term() and the
 * texts of its analysis and its yearly, monthly and daily fortunes. Dates, pillars and the start
 * of the 大運 come from cn.6tail:lunar; the names and rules of the analysis are the app's own.
 */
public class JspTerm extends Application {
    public AlertDialog.Builder alt;
    public FirebaseAuth mAuth;
    public DatabaseReference myRef;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public int iCanBuy = 0;
    public String stResGz = "", sLiuRiTitle = "", sYueTitle = "", sLiuYue = "", sLiuRi = "", sLiu = "", sDy = "", sDy2 = "";
    public int iYearOld, iStopDaily;
    public int termYear, age, iDyAge;

    static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    static final String WU_XING = "木火土金水";
    // element of each branch, 子 to 亥
    static final int[] ZHI_WU_XING = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};
    // hidden stems of each branch, 子 to 亥, main one first
    static final String[] CANG_GAN = {"癸", "己癸辛", "甲丙戊", "乙", "戊乙癸", "丙庚戊", "丁己", "己丁乙", "庚壬戊", "辛", "戊辛丁", "壬甲"};
    // weights of one, two or three hidden stems; each branch weighs as much as a stem
    static final float[][] CANG_WEIGHT = {{1f}, {0.7f, 0.3f}, {0.6f, 0.3f, 0.1f}};
    // by element relation to the day master (same, it produces, it controls, controls it, produces
    // it), then same or other yin-yang
    static final String[][] SHI_SHEN = {{"比肩", "劫財"}, {"食神", "傷官"}, {"偏財", "正財"}, {"七殺", "正官"}, {"偏印", "正印"}};
    static final String SHI_SHEN_MEANING = "比肩:朋友同儕相助，也主競爭分財。;劫財:易有破財與競爭，慎防合夥糾紛。;"
            + "食神:思路靈活，利才藝口福，心情愉快。;傷官:才華發揮，但易有口舌是非、與上司不和。;"
            + "偏財:利投資與意外之財，交際應酬多。;正財:正當收入穩定，利工作與理財。;"
            + "七殺:壓力與挑戰大，慎防小人意外，也主權威。;正官:利升遷名聲，守規矩得貴人提拔。;"
            + "偏印:利學術宗教技藝，但易孤獨多慮。;正印:得長輩貴人照顧，利文書學業。";
    static final String[] CHANG_SHEN = {"長生", "沐浴", "冠帶", "臨官", "帝旺", "衰", "病", "死", "墓", "絕", "胎", "養"};
    // branch of 長生 for each day stem; yang stems go forward, yin stems backward
    static final int[] CHANG_SHENG_AT = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};
    static final String[] RATINGS = {"大凶", "小凶", "平", "小吉", "大吉"};
    static final String MONTH_NAMES = "正二三四五六七八九十冬臘";

    private int iCalendar = 1, iLeap, iGender = 1, iYear, iMonth, iDay, iShi = 1;
    private String[] pillars = {"", "", "", ""};
    private int dayStem;
    private boolean forward;
    private final float[] per = new float[10];
    private boolean strong;
    private String pairA = "", pairB = "";

    public void setCalendar(int i) { iCalendar = i; }
    public void setLeap(int i) { iLeap = i; }
    public void setGender(int i) { iGender = i; }
    public void setYear(String s, int ad) { iYear = Integer.parseInt(s); }
    public void setMonth(String s) { iMonth = Integer.parseInt(s); }
    public void setDay(String s) { iDay = Integer.parseInt(s); }
    public void setShi(int i) { iShi = i; }
    public int getAge() { return age; }

    /** Casts the chart: "年GZ-月GZ-日GZ-時GZ", or "failed" for a date that does not exist. */
    public String term() {
        // 早子時 00:30, 丑時 02:00 ... 亥時 22:00, 夜子時 23:30
        int hour = iShi == 1 ? 0 : iShi == 13 ? 23 : 2 * (iShi - 1);
        int minute = iShi == 1 || iShi == 13 ? 30 : 0;
        Lunar lunar;
        try {
            if (iCalendar == 1) {
                if (iMonth < 1 || iMonth > 12 || iDay < 1 || iDay > SolarUtil.getDaysOfMonth(iYear, iMonth)) return "failed";
                lunar = Solar.fromYmdHms(iYear, iMonth, iDay, hour, minute, 0).getLunar();
            } else {
                int m = iLeap == 1 ? -iMonth : iMonth;
                LunarMonth lm = LunarMonth.fromYm(iYear, m);
                if (lm == null || iDay < 1 || iDay > lm.getDayCount()) return "failed";
                lunar = Lunar.fromYmdHms(iYear, m, iDay, hour, minute, 0);
            }
        } catch (IllegalArgumentException e) {
            return "failed";
        }
        EightChar ec = lunar.getEightChar();
        ec.setSect(2); // 夜子時 keeps the birth day
        pillars = new String[]{ec.getYear(), ec.getMonth(), ec.getDay(), ec.getTime()};
        dayStem = GAN.indexOf(pillars[2].charAt(0));
        int solarYear = lunar.getSolar().getYear();
        termYear = pillars[0].equals(gz(solarYear - 4)) ? solarYear : solarYear - 1;
        age = Calendar.getInstance().get(Calendar.YEAR) - termYear + 1;
        Yun yun = ec.getYun(iGender);
        forward = yun.isForward();
        iDyAge = yun.getDaYun()[1].getStartYear() - termYear + 1;
        // shares of the stems and hidden stems; the strength is the share of the day master's own
        // and its producing element
        Arrays.fill(per, 0);
        for (String p : pillars) {
            per[GAN.indexOf(p.charAt(0))] += 100f / 8;
            String cang = CANG_GAN[ZHI.indexOf(p.charAt(1))];
            for (int k = 0; k < cang.length(); k++) per[GAN.indexOf(cang.charAt(k))] += CANG_WEIGHT[cang.length() - 1][k] * 100f / 8;
        }
        strong = elementShare(dayStem / 2) + elementShare((dayStem / 2 + 4) % 5) >= 50;
        return pillars[0] + "-" + pillars[1] + "-" + pillars[2] + "-" + pillars[3];
    }

    /** The GZ of position n of the sixty-cycle; gz(year - 4) is that year's. */
    static String gz(int n) {
        n = ((n % 60) + 60) % 60;
        return "" + GAN.charAt(n % 10) + ZHI.charAt(n % 12);
    }

    static int cycle(String gz) {
        int s = GAN.indexOf(gz.charAt(0)), b = ZHI.indexOf(gz.charAt(1));
        return (6 * s - 5 * b + 60) % 60;
    }

    public void cangGan(char branch, int[] out, int pillar) {
        String cang = CANG_GAN[ZHI.indexOf(branch)];
        for (int k = 0; k < cang.length(); k++) out[k] = GAN.indexOf(cang.charAt(k)) + 1;
    }

    private static String god(int day, int stem) {
        return SHI_SHEN[((stem / 2) - (day / 2) + 5) % 5][(stem + day) % 2];
    }

    /** The 十神 of stem (1..10) against the day stem; a hidden stem (units 2) ends with "\n". */
    public String shiShen(int day, int stem, int code) {
        if (code == 31) return "日主";
        String name = god(day - 1, stem - 1);
        return code % 10 == 2 ? GAN.charAt(stem - 1) + name + "\n" : name;
    }

    public String getSiShen(String stem) {
        return god(dayStem, GAN.indexOf(stem));
    }

    public String f12ChangShen(int day, String branch) {
        int start = CHANG_SHENG_AT[day - 1], b = ZHI.indexOf(branch);
        return CHANG_SHEN[(day % 2 == 1 ? b - start + 12 : start - b + 12) % 12];
    }

    private String shenShaOf(int p) {
        String names = "";
        int b = ZHI.indexOf(pillars[p].charAt(1));
        if ("丑未子申亥酉亥酉丑未子申丑未寅午巳卯巳卯".substring(dayStem * 2, dayStem * 2 + 2).indexOf(ZHI.charAt(b)) >= 0) names += "天乙貴人\n";
        if ("巳午申酉申酉亥子寅卯".charAt(dayStem) == ZHI.charAt(b)) names += "文昌\n";
        if ("卯 午 午 酉 子 ".charAt(dayStem) == ZHI.charAt(b)) names += "羊刃\n";
        for (int base : new int[]{0, 2}) {
            if (base == p) continue;
            int group = ZHI.indexOf(pillars[base].charAt(1)) % 4; // 申子辰 0, 巳酉丑 1, 寅午戌 2, 亥卯未 3
            if ("寅亥申巳".charAt(group) == ZHI.charAt(b) && !names.contains("驛馬")) names += "驛馬\n";
            if ("酉午卯子".charAt(group) == ZHI.charAt(b) && !names.contains("桃花")) names += "桃花\n";
            if ("辰丑戌未".charAt(group) == ZHI.charAt(b) && !names.contains("華蓋")) names += "華蓋\n";
        }
        if (p == 2 && "庚辰庚戌壬辰戊戌".contains(pillars[2])) names += "魁罡\n";
        return names;
    }

    /** The 神煞 that fall on pillar p (0 year .. 3 hour) of the birth chart, one per line. */
    public String shenSha(int p, String scope, int code) {
        String s = shenShaOf(p);
        return s.isEmpty() ? "" : s.substring(0, s.length() - 1);
    }

    private float elementShare(int e) {
        return per[2 * e] + per[2 * e + 1];
    }

    /** Whether element e is 喜: a strong day master likes what drains and controls it. */
    private boolean xi(int e) {
        int rel = (e - dayStem / 2 + 5) % 5;
        return strong == (rel == 1 || rel == 2 || rel == 3);
    }

    /** 1: the 喜用神 elements, 0: the 忌神 elements. */
    public String yunShen(int f) {
        String s = "";
        for (int e = 0; e < 5; e++) if (xi(e) == (f == 1)) s += WU_XING.charAt(e);
        return s;
    }

    public float getPer(int stem, int f) {
        return per[stem - 1];
    }

    public String xiJi(int stem) {
        return xi((stem - 1) / 2) ? "喜" : "忌";
    }

    public String comment() {
        int month = ZHI_WU_XING[ZHI.indexOf(pillars[1].charAt(1))], self = dayStem / 2;
        String s = "日主" + GAN.charAt(dayStem) + WU_XING.charAt(self) + "，生於" + pillars[1].charAt(1) + "月，"
                + (month == self || month == (self + 4) % 5 ? "得令" : "不得令") + "。\n五行：";
        for (int e = 0; e < 5; e++) s += WU_XING.charAt(e) + "" + Math.round(elementShare(e)) + "% ";
        return s + "\n日主" + (strong ? "身強" : "身弱") + "，喜用" + yunShen(1) + "，忌" + yunShen(0) + "。";
    }

    public String comment1() {
        String[] nature = {"如參天大樹，正直仁慈，有上進心，但較固執。", "如花草藤蘿，溫和柔順，善於適應，但易依賴。",
                "如太陽，熱情開朗，慷慨大方，但急躁好面子。", "如燭光，細心溫和，重感情，但多思敏感。",
                "如高山，穩重誠信，包容力強，但較保守。", "如田園，謙和踏實，多才多藝，但疑心較重。",
                "如刀劍，剛毅果斷，講義氣，但性急好勝。", "如珠玉，聰慧愛美，細膩重面子，但較自我。",
                "如江河，聰明靈活，善交際，但易浮動任性。", "如雨露，文靜細密，富想像力，但多愁善感。"};
        return GAN.charAt(dayStem) + "日生人" + nature[dayStem]
                + (strong ? "身強者主見強，宜多聽人言。" : "身弱者重人情，宜多培養自信。");
    }

    private String relative(String who, String god) {
        int e = 0;
        while (!(SHI_SHEN[(e - dayStem / 2 + 5) % 5][0] + SHI_SHEN[(e - dayStem / 2 + 5) % 5][1]).contains(god)) e++;
        return who + "（" + god + "，" + WU_XING.charAt(e) + " " + Math.round(elementShare(e)) + "%）："
                + (xi(e) ? "為喜用，緣分較深，多得助力。" : "為忌，緣分較薄，宜多包容。") + "\n";
    }

    public String comment2() {
        String s = relative("父親", "偏財") + relative("母親", "正印") + relative("兄弟姊妹", "比肩");
        if (iGender == 1) return s + relative("妻子", "正財") + relative("子女", "七殺");
        return s + relative("丈夫", "正官") + relative("子女", "食神");
    }

    public String comment3() {
        String[] jobs = {"裝璜、木工、印刷、園藝、教育、研究、紡織", "餐飲、電工、燒焊、駕駛、業務、軍警、體育",
                "土木營建、珠寶、農礦、陶瓷、古董、殯葬", "金屬加工、機械、電子、金融、交通工具、五金",
                "水產、漁業、冷凍、飲料、物流、航運、水電"};
        String s = "";
        for (int e = 0; e < 5; e++) if (xi(e)) s += "喜用" + WU_XING.charAt(e) + "：宜從事" + jobs[e] + "等工作。\n";
        return s;
    }

    public String comment5() {
        String all = shenShaOf(0) + shenShaOf(1) + shenShaOf(2) + shenShaOf(3), s = "";
        String[] notes = {"天乙貴人:逢凶化吉，多得貴人相助。", "文昌:聰明好學，利考試文書。", "羊刃:個性剛強，慎防衝動與血光。",
                "驛馬:奔波走動多，利外出遠行。", "桃花:人緣好有魅力，慎防感情糾紛。", "華蓋:聰慧孤高，喜藝術宗教。",
                "魁罡:性格剛烈果決，有領導才能。"};
        for (String n : notes) if (all.contains(n.split(":")[0])) s += n.replace(":", "：") + "\n";
        return s.isEmpty() ? "命局無常見吉神凶煞。" : s;
    }

    /** 七歲前小兒關煞 by the month and hour branches. */
    public String guanSha() {
        int m = ZHI.indexOf(pillars[1].charAt(1)), h = ZHI.indexOf(pillars[3].charAt(1));
        String s = "";
        if (h % 3 == (m % 3 + 2) % 3) s += "百日關：百日內少出門，避開人多吵雜之處。\n";
        if (h % 6 == (7 - m % 6) % 6) s += "四柱關：幼時少坐高處，慎防跌落碰撞。\n";
        if ("亥子寅卯申丑戌酉辰巳午未".charAt(m) == ZHI.charAt(h)) s += "斷橋關：幼時少過橋涉水，慎防落水。\n";
        return s.isEmpty() ? "無常見關煞。" : s;
    }

    /** The GZ of 大運 i (0..9), forward or backward from the month pillar. */
    private String daYunGz(int i) {
        return gz(cycle(pillars[1]) + (forward ? i + 1 : -i - 1));
    }

    public String daYun(int i) {
        sDy = daYunGz(i);
        return sDy + "\n" + god(dayStem, GAN.indexOf(sDy.charAt(0)));
    }

    public String tenYears(int i) {
        int from = iDyAge + 10 * i;
        return from + "~" + (from + 9) + "歲\n" + (from + termYear - 1) + "~" + (from + termYear + 8);
    }

    /** Score of a period's GZ: its elements against 喜/忌, its 合/沖 with the period above and the birth branches. */
    private String rating(String gz, String above) {
        int score = (xi(GAN.indexOf(gz.charAt(0)) / 2) ? 1 : -1) + (xi(ZHI_WU_XING[ZHI.indexOf(gz.charAt(1))]) ? 2 : -2);
        score += heHua(gz.charAt(1), above.charAt(1));
        for (String p : pillars) score += heHua(gz.charAt(1), p.charAt(1));
        return RATINGS[score >= 4 ? 4 : score >= 1 ? 3 : score == 0 ? 2 : score >= -3 ? 1 : 0] + ":" + score;
    }

    /** 1 for two branches in 六合, -1 for 六沖, else 0. */
    private static int heHua(char a, char b) {
        int x = ZHI.indexOf(a), y = ZHI.indexOf(b);
        return (x + y) % 12 == 1 ? 1 : Math.abs(x - y) == 6 ? -1 : 0;
    }

    /** The 流年 at 虛歲 i + iDyAge - 1, "" before birth. */
    public String liuNian(int i) {
        int a = i + iDyAge - 1;
        if (a < 1) return "";
        String dy = a < iDyAge ? pillars[1] : daYunGz((a - iDyAge) / 10);
        String year = gz(a + termYear - 1 - 4);
        return a + " 歲 " + (a + termYear - 1) + "\n大運:" + dy + "\n流年:" + year + "\n" + rating(year, dy);
    }

    /** The day 節 k (1 立春 .. 12 小寒, 13 the next 立春) of the 八字 year y. */
    private static Solar jie(int y, int k) {
        Solar s = Solar.fromYmd(y + (k + 1) / 13, (k + 1) % 12 == 0 ? 12 : (k + 1) % 12, 20).getLunar().getPrevJie().getSolar();
        return Solar.fromYmd(s.getYear(), s.getMonth(), s.getDay());
    }

    private static String ymd(Solar s) {
        return s.getYear() + "/" + s.getMonth() + "/" + s.getDay();
    }

    /** The k-th 節 month (1..12) of a liuNian text; "eof" when there is none. */
    public String LiuYue(String yearText, int k) {
        String[] lines = yearText.split("\n");
        if (k < 1 || k > 12 || lines.length < 3) return "eof";
        int y = Integer.parseInt(lines[0].split(" ")[0]) + termYear - 1;
        Solar first = jie(y, k), last = jie(y, k + 1).next(-1);
        String month = first.next(10).getLunar().getMonthInGanZhiExact();
        String year = lines[2].split(":")[1];
        return MONTH_NAMES.charAt(k - 1) + "月:" + month + "\n流年:" + year + "\n陽曆:" + ymd(first) + "~" + ymd(last)
                + "\n" + rating(month, year);
    }

    /** The i-th day of a LiuYue text; iStopDaily becomes 1 on its last day. */
    public String LiuRi(String monthText, int i) {
        String[] lines = monthText.split("\n");
        String[] range = lines[2].split(":")[1].split("~");
        String[] f = range[0].split("/"), l = range[1].split("/");
        Solar day = Solar.fromYmd(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])).next(i - 1);
        Solar last = Solar.fromYmd(Integer.parseInt(l[0]), Integer.parseInt(l[1]), Integer.parseInt(l[2]));
        if (!day.isBefore(last)) iStopDaily = 1;
        Lunar lunar = day.getLunar();
        int d = lunar.getDay();
        String lunarDate = (lunar.getMonth() < 0 ? "閏" : "") + MONTH_NAMES.charAt(Math.abs(lunar.getMonth()) - 1) + "月"
                + (d == 20 ? "二十" : d == 30 ? "三十" : "初十廿".charAt((d - 1) / 10) + "" + "一二三四五六七八九十".charAt((d - 1) % 10));
        String gz = lunar.getDayInGanZhi();
        return ymd(day) + "/" + lunarDate + "/" + gz + "\n十神:" + god(dayStem, GAN.indexOf(gz.charAt(0)))
                + "\n" + rating(gz, lines[0].split(":")[1]);
    }

    /** The pair of GZ that the period comments judge: the period above, then the period itself. */
    public void analysis2(String a, String b) {
        pairA = a;
        pairB = b;
    }

    private String comment1(String name, String gz, String ratingLine) {
        int s = GAN.indexOf(gz.charAt(0)) / 2, b = ZHI_WU_XING[ZHI.indexOf(gz.charAt(1))];
        return name + gz + "：天干屬" + WU_XING.charAt(s) + "，為" + (xi(s) ? "喜用" : "忌") + "；地支屬" + WU_XING.charAt(b)
                + "，為" + (xi(b) ? "喜用" : "忌") + "。評為" + ratingLine.split(":")[0] + "。";
    }

    private String comment2(String name, String aboveName) {
        String[] pillarNames = {"年柱（長輩）", "月柱（父母工作）", "日柱（自身配偶）", "時柱（子女部屬）"};
        String s = "";
        int above = heHua(pairB.charAt(1), pairA.charAt(1));
        if (above != 0) s += name + "與" + aboveName + (above > 0 ? "相合，上下和順。" : "相沖，變動較多。");
        for (int p = 0; p < 4; p++) {
            int r = heHua(pairB.charAt(1), pillars[p].charAt(1));
            if (r != 0) s += name + (r > 0 ? "合" : "沖") + pillarNames[p] + (r > 0 ? "，利人緣和合。" : "，慎防變動爭執。");
        }
        return s.isEmpty() ? name + "與" + aboveName + "、命局無合沖，平穩少變。" : s;
    }

    private String comment3(String name) {
        String stem = god(dayStem, GAN.indexOf(pairB.charAt(0)));
        String branch = god(dayStem, GAN.indexOf(CANG_GAN[ZHI.indexOf(pairB.charAt(1))].charAt(0)));
        return name + "天干為" + stem + "：" + SHI_SHEN_MEANING.split(stem + ":")[1].split(";")[0]
                + "\n地支為" + branch + "：" + SHI_SHEN_MEANING.split(branch + ":")[1].split(";")[0];
    }

    public String comment1_LiuNian(String text) {
        String[] lines = text.split("\n");
        return comment1("流年", lines[2].split(":")[1], lines[3]);
    }

    public String comment2_LiuNian(String text) {
        return comment2("流年", "大運");
    }

    public String comment3_LiuNian(String text) {
        return comment3("流年");
    }

    public String comment1_LiuYue(String text) {
        String[] lines = text.split("\n");
        return comment1("流月", lines[0].split(":")[1], lines[3]);
    }

    // DayAna passes a day text ("y/m/d/...") here: the names follow the text, the GZ the pair.
    private static boolean isDay(String text) {
        return text.split("\n")[0].contains("/");
    }

    public String comment2_liuYue(String text) {
        return isDay(text) ? comment2("流日", "流月") : comment2("流月", "流年");
    }

    public String comment3_LiuYue(String text) {
        return comment3(isDay(text) ? "流日" : "流月");
    }

    public String comment1_LiuRi(String text) {
        String[] lines = text.split("\n");
        return comment1("流日", lines[0].split("/")[4], lines[lines.length - 1]);
    }

    /** Shows a dialog from alt; "" means no such button. */
    public void dlgOk(String title, String message, String positive, String negative) {
        alt.setTitle(title);
        alt.setMessage(message);
        alt.setPositiveButton(positive.equals("") ? null : positive, null);
        alt.setNegativeButton(negative.equals("") ? null : negative, null);
        alt.create().show();
    }
}
