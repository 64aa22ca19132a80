/*
 * Checks JspTerm's chart and fortune rules directly, casting charts through the setters from a
 * birth text, and checks Security's signature check with a fresh RSA key pair. Every cast goes to
 * the one Application object, so each cast replaces the chart, and state such as iStopDaily
 * carries over between calls unless reset.
 */
package com.a1102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Calendar;

/** The rules the chart and fortune screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class JspTermTest {
    /** Casts a chart from ProActive's "calendar-leap-gender-y-m-d-shi" text, as chkDate does. */
    static JspTerm cast(String st) {
        // The same JspTerm is returned every time, so a jt kept from an earlier cast reads the
        // latest chart.
        JspTerm jt = (JspTerm) RuntimeEnvironment.getApplication();
        String[] p = st.split("-");
        // Any first token other than solar selects the lunar path, as the lunal dates below do.
        jt.setCalendar(p[0].equals("solar") ? 1 : 0);
        jt.setLeap(p[1].equals("isLeap") ? 1 : 0);
        jt.setGender(p[2].equals("boy") ? 1 : 0);
        jt.setYear(p[3], 1);
        jt.setMonth(p[4]);
        jt.setDay(p[5]);
        jt.setShi(Integer.parseInt(p[6]));
        jt.stResGz = jt.term();
        return jt;
    }

    @Test
    public void yearTurnsAtLiChunAndMonthAtItsJie() {
        // 1990-2-3 is before 立春, so the year pillar is 己巳, not gz(1990 - 4) = 庚午, and termYear
        // falls back to 1989.
        JspTerm jt = cast("solar-notLeap-boy-1990-2-3-7");
        assertEquals("己巳-丁丑", jt.stResGz.substring(0, 5));
        assertEquals(1989, jt.termYear);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1989 + 1, jt.getAge());
        jt = cast("solar-notLeap-boy-1990-2-5-7");
        assertEquals("庚午-戊寅", jt.stResGz.substring(0, 5));
        assertEquals(1990, jt.termYear);
        // After 驚蟄 the month moves from 戊寅 to 己卯 while the year stays 庚午.
        assertEquals("庚午-己卯", cast("solar-notLeap-boy-1990-3-7-7").stResGz.substring(0, 5));
    }

    @Test
    public void lateRatHourKeepsTheBirthDay() {
        // Shi 13 is 23:30; with sect 2 the day pillar stays 戊午 while the hour pillar matches the
        // 00:30 hour of the next day.
        assertEquals("己卯-丙子-戊午-甲子", cast("solar-notLeap-boy-2000-1-1-13").stResGz);
        assertEquals("己卯-丙子-己未-甲子", cast("solar-notLeap-boy-2000-1-2-1").stResGz);
    }

    @Test
    public void datesThatDoNotExistFail() {
        // 2023 has 28 February days, so the day check rejects 29 before the library is called;
        // 2024 accepts it.
        assertEquals("failed", cast("solar-notLeap-boy-2023-2-29-7").stResGz);
        assertEquals("failed", cast("lunal-notLeap-boy-2023-1-30-7").stResGz);
        // isLeap asks for month -2, a leap 二月, which must fail for 2022.
        assertEquals("failed", cast("lunal-isLeap-boy-2022-2-1-7").stResGz);
        assertFalse(cast("solar-notLeap-boy-2024-2-29-7").stResGz.equals("failed"));
    }

    @Test
    public void sharesAddUpAndXiJiAgreesWithYunShen() {
        // a weak 乙 day master (likes 木水) and a strong one
        for (String st : new String[]{"solar-notLeap-boy-1990-5-20-8", "solar-notLeap-girl-1975-2-20-3"}) {
            JspTerm jt = cast(st);
            float sum = 0;
            // Each of the eight characters adds 12.5 split by CANG_WEIGHT, so the total is 100;
            // the branch 寅, for example, adds 7.5, 3.75 and 1.25.
            for (int s = 1; s <= 10; s++) sum += jt.getPer(s, 1);
            assertEquals(100f, sum, 0.01f);
            // Odd s are the yang stems 甲丙戊庚壬, one per element, so s / 2 is the element index 0 to
            // 4.
            for (int s = 1; s <= 9; s += 2) {
                String element = "" + "木火土金水".charAt(s / 2);
                assertEquals(jt.xiJi(s).equals("喜"), jt.yunShen(1).contains(element));
                assertEquals(jt.xiJi(s).equals("忌"), jt.yunShen(0).contains(element));
            }
        }
        assertEquals("木水", cast("solar-notLeap-boy-1990-5-20-8").yunShen(1));
        assertTrue(cast("solar-notLeap-girl-1975-2-20-3").comment().contains("身強"));
    }

    @Test
    public void tenGodsAndStagesFollowYinYang() {
        JspTerm jt = cast("solar-notLeap-boy-1990-5-20-8");
        // Day 甲 against 庚 (stem 7): relation (3 - 0 + 5) % 5 = 3 with even parity sum 6 gives 七殺;
        // code 22 ends in 2, so 辛 is prefixed and a newline appended.
        assertEquals("比肩", jt.shiShen(1, 1, 11));
        assertEquals("劫財", jt.shiShen(1, 2, 11));
        assertEquals("七殺", jt.shiShen(1, 7, 21));
        assertEquals("辛正官\n", jt.shiShen(1, 8, 22));
        // Yang 甲 starts 長生 at 亥 (11) and counts forward, so 午 is (6 - 11 + 12) % 12 = 7, 死; yin 乙
        // starts at 午 and counts backward, so 亥 is also 7.
        assertEquals("長生", jt.f12ChangShen(1, "亥"));
        assertEquals("死", jt.f12ChangShen(1, "午"));
        assertEquals("長生", jt.f12ChangShen(2, "午"));
        assertEquals("死", jt.f12ChangShen(2, "亥"));
        int[] out = new int[3];
        jt.cangGan('寅', out, 0);
        // 寅 hides 甲丙戊, written as 1-based stems.
        assertEquals("[1, 3, 5]", java.util.Arrays.toString(out));
    }

    @Test
    public void liuNianIndexIsAgeLessDaYunStartPlusOne() {
        JspTerm jt = cast("solar-notLeap-boy-1990-5-20-8");
        assertEquals(6, jt.iDyAge);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Index age - (iDyAge - 1) maps back to 虛歲 age, the current year's row.
        assertTrue(jt.liuNian(jt.age - (jt.iDyAge - 1)).startsWith(jt.age + " 歲 " + year + "\n"));
        assertEquals("", jt.liuNian(1 - jt.iDyAge));
        assertTrue(jt.liuNian(2 - jt.iDyAge).startsWith("1 歲 1990\n大運:辛巳\n"));
        // Indexes 10 and 11 are ages 15 and 16, the last year of the first 大運 and the first of the
        // second.
        assertTrue(jt.liuNian(jt.iDyAge + 9 - (jt.iDyAge - 1)).contains("\n大運:壬午\n"));
        assertTrue(jt.liuNian(jt.iDyAge + 10 - (jt.iDyAge - 1)).contains("\n大運:癸未\n"));
    }

    @Test
    public void monthsCrossTheYearEndAndDaysStopOnTheLast() {
        JspTerm jt = cast("solar-notLeap-boy-1990-5-20-8");
        String year = jt.liuNian(30 - (jt.iDyAge - 1));
        // k 11 is 大雪: it starts 2019/12/7 and ends the day before 小寒 of 2020.
        String month = jt.LiuYue(year, 11);
        assertEquals("陽曆:2019/12/7~2020/1/5", month.split("\n")[2]);
        assertEquals("eof", jt.LiuYue(year, 13));
        // LiuRi only ever sets iStopDaily to 1, so it must be cleared before stepping through a
        // month.
        jt.iStopDaily = 0;
        int days = 0;
        String last = "";
        while (jt.iStopDaily == 0) last = jt.LiuRi(month, ++days);
        // 7 to 31 December is 25 days, plus 1 to 5 January, 30 days.
        assertEquals(30, days);
        assertTrue(last.startsWith("2020/1/5/"));
    }

    @Test
    public void purchaseSignaturesVerifyOnlyWithTheirKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("{\"orderId\":\"1\"}".getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        // Only the exact signed bytes verify; changing the order id makes verify return false.
        assertTrue(Security.verifyPurchase(key, "{\"orderId\":\"1\"}", signature));
        assertFalse(Security.verifyPurchase(key, "{\"orderId\":\"2\"}", signature));
        // Empty data is turned away before any key parsing.
        assertFalse(Security.verifyPurchase(key, "", signature));
        // A key text that does not decode to an RSA key raises IOException instead of returning
        // false.
        assertThrows(IOException.class, () -> Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", "{}", signature));
    }
}
