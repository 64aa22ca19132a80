/*
 * Walks the screens a user reaches from a cast chart. Each test opens A2 with a birth text, calls
 * its handlers or clicks views, takes the intent that screen queued, and builds that activity to
 * read its TextViews. The 1990-5-20 male chart, a weak 乙 day master with 喜用 木水, fixes most
 * expected texts. The child and date-button checks derive theirs from the current date.
 */
package com.a1102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FortuneScreensTest {
    /** A2 opened as ProActive opens it, for a solar birth date. */
    static A2 chart(String birth) {
        // The text is calendar-leap-gender-year-month-day-shi; shi 8 gives 14:00 in JspTerm.term.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), A2.class).putExtra(ProActive.EXTRA_MESSAGE, birth);
        return Robolectric.buildActivity(A2.class, intent).setup().get();
    }

    /** Opens the screen that from has just started, which must be of class cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened once; a screen that started nothing gives null and the test fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static View view(Activity a, String idName) {
        // Ids are looked up by name; an unknown name resolves to 0.
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    static String text(Activity a, String idName) {
        return ((TextView) view(a, idName)).getText().toString();
    }

    static void click(Activity a, String idName) {
        view(a, idName).performClick();
    }

    @Test
    public void analysisScreenShowsSharesAndSectionsAndChildBlockOnlyForAChild() {
        A2 adult = chart("solar-notLeap-boy-1990-5-20-8");
        adult.onAnalysis(null);
        A4 a4 = next(adult, A4.class);
        String shares = text(a4, "tv01");
        assertTrue(shares, shares.startsWith("十神比例：\n甲劫財0%,乙比肩14%,喜\n木比例：14%,\n"));
        assertTrue(shares, shares.contains("金比例：41%,\n") && shares.endsWith("水比例：13%,"));
        assertTrue(text(a4, "tv02").contains("日主乙木，生於巳月，不得令。"));
        assertTrue(text(a4, "tv03").startsWith("個性：\n乙日生人"));
        assertTrue(text(a4, "tv04").contains("妻子（正財，土 "));
        assertTrue(text(a4, "tv05").contains("喜用水："));
        assertTrue(text(a4, "tv07").contains("文昌：") && !text(a4, "tv07").contains("七歲前小兒關煞"));

        // Born three years ago, the child's 虛歲 is under seven, so the 七歲前小兒關煞 block shows; as a
        // girl her chart lists 丈夫 instead of 妻子.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 3;
        A2 child = chart("solar-notLeap-girl-" + year + "-6-15-7");
        child.onAnalysis(null);
        A4 childA4 = next(child, A4.class);
        assertTrue(text(childA4, "tv07").contains("七歲前小兒關煞：\n"));
        assertTrue(text(childA4, "tv04").contains("丈夫（正官"));
    }

    @Test
    public void yearsScreenOpensMonthsDaysAndTheirAnalysis() {
        A2 a2 = chart("solar-notLeap-boy-1990-5-20-8");
        a2.onYears(null);
        A3 a3 = next(a2, A3.class);
        // 1990 male, 庚午 year: 大運 forward from 辛巳, the first at 6 歲 (1995)
        assertEquals("壬午\n正印", text(a3, "dyc0"));
        // The first 大運 starts at 虛歲 6, which is 6 + 1990 - 1 = 1995.
        assertEquals("6~15歲\n1995~2004", text(a3, "dys0"));
        // Cell lunN shows liuNian(N): lun_5 is N = -5, age -5 + 6 - 1 = 0, before birth, so empty;
        // lun_4 is age 1.
        assertEquals("", text(a3, "lun_5"));
        assertTrue(text(a3, "lun_4").startsWith("1 歲 1990\n大運:辛巳\n流年:庚午\n"));
        // Age 30 is 2019, gz(2015) = 己亥, inside 大運 (30 - 6) / 10 = 2, which is gz(17 + 3) = 甲申.
        assertTrue(text(a3, "lun25").startsWith("30 歲 2019\n大運:甲申\n流年:己亥\n"));
        int coloured = 0;
        for (int i = 1; i <= 90; i++) {
            String cell = text(a3, "lun" + i);
            android.graphics.drawable.Drawable back = view(a3, "lun" + i).getBackground();
            if (cell.contains("大吉") || cell.contains("大凶")) {
                // Only 大吉 and 大凶 cells are coloured; every other rating leaves the background
                // null.
                assertEquals(cell.contains("大吉") ? 0xfff94f25 : 0xff00ff00, ((android.graphics.drawable.ColorDrawable) back).getColor());
                coloured++;
            } else assertNull(back);
        }
        assertTrue(coloured > 0);
        // lun_10 is age -5, so the click shows a toast instead of opening a screen.
        click(a3, "lun_10");
        assertEquals("此年命主尚未出生，請重新點選", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a3).getNextStartedActivity());

        click(a3, "Button25b");
        YearAnaActivity yearAna = next(a3, YearAnaActivity.class);
        assertTrue(text(yearAna, "textView1").startsWith("陰曆大運:甲申,流年:己亥,\n30 歲 2019,"));
        // 己 is 土 and 亥 is 水; with 喜用 木水 the stem is 忌 and the branch 喜用.
        assertTrue(text(yearAna, "tv01").startsWith("流年己亥：天干屬土，為忌；地支屬水，為喜用。"));
        // 己 against 乙: element relation 2 - 0 = 2 is 財, and the parity sum 5 + 1 is even, so 偏財.
        assertTrue(text(yearAna, "tv03").startsWith("流年天干為偏財："));

        click(a3, "lun25");
        MonthlyActivity monthly = next(a3, MonthlyActivity.class);
        assertEquals("30歲,大運:甲申,流年:己亥:2019", text(monthly, "TextView00"));
        // 正月 runs from 立春 to the day before 驚蟄; 臘月 runs from 小寒 of the next solar year to the day
        // before the next 立春.
        assertTrue(text(monthly, "TextView01").startsWith("正月:丙寅\n流年:己亥\n陽曆:2019/2/4~2019/3/5\n"));
        assertTrue(text(monthly, "TextView12").startsWith("臘月:丁丑\n流年:己亥\n陽曆:2020/1/6~2020/2/3\n"));

        click(monthly, "Button01b");
        MonAnaActivity monAna = next(monthly, MonAnaActivity.class);
        assertEquals("大運:甲申流年:己亥:2019", text(monAna, "textView1"));
        assertTrue(text(monAna, "tv01").startsWith("流月丙寅："));

        click(monthly, "TextView01");
        DailyActivity daily = next(monthly, DailyActivity.class);
        assertEquals("陰曆2019年正月:丙寅", text(daily, "textView00"));
        // The 節 day can fall before the lunar new year, here on 臘月三十; 壬 against 乙 is 正印, as for
        // the first 大運.
        assertTrue(text(daily, "TextView01").startsWith("2019/2/4/臘月三十/壬申\n十神:正印\n"));
        assertTrue(text(daily, "TextView30").startsWith("2019/3/5/正月廿九/辛丑\n"));
        // The month has 30 days, so LiuRi set iStopDaily on the 30th and the 31st cell stays
        // empty.
        assertEquals("", text(daily, "TextView31"));

        click(daily, "TextView01");
        DayAna dayAna = next(daily, DayAna.class);
        assertTrue(text(dayAna, "textView1").startsWith("2019/2/4/臘月三十/壬申,\n十神:正印,"));
        // DayAna hands a day text to the month comments, which detect it by the slash in its first
        // line and title it 流日.
        assertTrue(text(dayAna, "tv01").startsWith("流日壬申："));
        assertTrue(text(dayAna, "tv03").startsWith("流日天干為正印："));
    }

    @Test
    public void dateButtonsOpenTodaysScreens() {
        A2 a2 = chart("solar-notLeap-boy-1990-5-20-8");
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;

        a2.onButThisYear(null);
        assertTrue(text(next(a2, YearAnaActivity.class), "textView1").contains(" 歲 " + year + ","));
        a2.onButNextYear(null);
        assertTrue(text(next(a2, YearAnaActivity.class), "textView1").contains(" 歲 " + (year + 1) + ","));
        a2.onButThisMon(null);
        assertTrue(text(next(a2, MonAnaActivity.class), "textView1").contains("陽曆" + month + "月"));
        a2.onButNextMon(null);
        // month % 12 + 1 wraps December to 1.
        assertTrue(text(next(a2, MonAnaActivity.class), "textView1").contains("陽曆" + (month % 12 + 1) + "月"));
        for (int ahead = 0; ahead <= 3; ahead++) {
            if (ahead == 0) a2.onButThisDay(null);
            else if (ahead == 1) a2.onButTomorrow(null);
            else if (ahead == 2) a2.onButTomorrow2(null);
            else a2.onButTomorrow3(null);
            Calendar day = Calendar.getInstance();
            // Adding days can cross a month or year end, so the expected date comes from Calendar,
            // not from adding to the day number.
            day.add(Calendar.DAY_OF_MONTH, ahead);
            String ymd = day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH) + "/";
            assertTrue(ymd, text(next(a2, DayAna.class), "textView1").startsWith(ymd));
        }
        assertFalse(ShadowToast.showedToast("找不到流月字串"));

        a2.onIntroduce(null);
        assertTrue(text(next(a2, IntroduceActivity.class), "tv06").startsWith("喜用五行與行業："));
    }
}
