/*
 * Static helpers for a lending screen: interest and earnings formulas, rounding and number
 * formatting, numeric checks, and builders for styled text. Every money result passes through
 * roundToTwoDecimals, which formats the value with DecimalFormat and parses it back.
 * calcTotalEarnings calls calcFloatingEarnings in cycle mode. Cycle mode may in turn call itself
 * in daily mode, and then adds capped interest. calcInterestWithCap combines calcSimpleInterest
 * with its own capped term. The span helpers wrap the whole string in one SpannableString with
 * exclusive-exclusive bounds.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyUtils {
    public static final int DIGITS_0 = 0;
    public static final int DIGITS_1 = 1;
    public static final int DIGITS_2 = 2;
    public static final int DIGITS_3 = 3;
    public static final int EARNING_TYPE_CYCLE = 1;
    public static final int EARNING_TYPE_DAILY = 2;
    private static final String EMPTY = "";

    /**
     * A null input, an empty string and the exact text "null" all become the empty string; other
     * values come back unchanged. The context argument is not read.
     */
    public static String nullToEmpty(Context context, String value) {
        if (value == null || value.equals(EMPTY) || value.equals("null")) {
            return EMPTY;
        }
        return value;
    }

    public static SpannableString colorTextFromHex(String text, String hexColor) {
        SpannableString spannableString = new SpannableString(text);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, for example a
        // hex value without the leading '#'.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(hexColor));
        spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString colorText(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString absoluteSizeText(String text, int dp) {
        SpannableString spannableString = new SpannableString(text);
        // The single-argument AbsoluteSizeSpan constructor takes the size in pixels, so the dp
        // value is applied as pixels.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(dp);
        spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString superscriptText(String text, int dp) {
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(dp);
        SuperscriptSpan span = new SuperscriptSpan();
        // Both spans cover the full text, so it is raised and resized together.
        spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static boolean isNullOrEmpty(String text) {
        // Unlike nullToEmpty, this matches "null" in any case. It also returns true whenever
        // NameMasker.isBlank reports the text blank.
        if (text == null || text.equals(EMPTY) || text.toLowerCase().equals("null") || NameMasker.isBlank(text))
            return true;
        return false;
    }

    /**
     * 封顶算法
     */
    public static double calcInterestWithCap(double amount, double annualRate, int interestDays, double dayCaptialUpperLimit,
                                             int captialUpperLimitDays) {
        // The normal interest and the capped interest are each rounded to two decimals before
        // being summed and rounded again. Example: amount 10000, rate 3.65, 30 days gives 30.00; a
        // cap rate of 3.65 limited to 10 days adds 10.00, for 40.00.
        double interestNormal = calcSimpleInterest(amount, annualRate, interestDays);
        double interestCapital;
        // When captialUpperLimitDays is positive, the capped term runs for the smaller of
        // interestDays and that limit; otherwise it runs for all interestDays.
        if (captialUpperLimitDays > 0) {
            if (interestDays > captialUpperLimitDays) {
                interestCapital = dayCaptialUpperLimit / 100 / 365 * amount * captialUpperLimitDays;
                interestCapital = roundToTwoDecimals(interestCapital);
            } else {
                interestCapital = dayCaptialUpperLimit / 100 / 365 * amount * interestDays;
                interestCapital = roundToTwoDecimals(interestCapital);
            }
        } else {
            interestCapital = dayCaptialUpperLimit / 100 / 365 * amount * interestDays;
            interestCapital = roundToTwoDecimals(interestCapital);
        }
        return roundToTwoDecimals(interestNormal + interestCapital);
    }

    /**
     * 总收益计算
     */
    public static double calcTotalEarnings(double amount, double nowRate, double uppRate, double fLowRate, int payDay,
                                           int flowDays, int fixedDays, double dayCaptialUpperLimit, int captialUpperLimitDays
    ) {

        double price = calcFloatingEarnings(EARNING_TYPE_CYCLE, amount, nowRate, uppRate, fLowRate, payDay, flowDays, fixedDays);

        // Unlike calcInterestWithCap, no capped interest is added when captialUpperLimitDays is
        // zero or less.
        double interestCapital = 0;

        if (captialUpperLimitDays > 0) {
            if (payDay > captialUpperLimitDays) {
                interestCapital = dayCaptialUpperLimit / 100 / 365 * amount * captialUpperLimitDays;
                interestCapital = roundToTwoDecimals(interestCapital);
            } else {
                interestCapital = dayCaptialUpperLimit / 100 / 365 * amount * payDay;
                interestCapital = roundToTwoDecimals(interestCapital);
            }
        }
        return roundToTwoDecimals(price + interestCapital);
    }

    // 普通利息计算
    public static double calcSimpleInterest(double amount, double annualRate, int interestDays) {
        // annualRate is a percentage spread over 365 days: 3.65 / 100 / 365 * 10000 * 30 = 30.00.
        return roundToTwoDecimals(annualRate / 100 / 365 * amount * interestDays);
    }

    /**
     * 1=周期浮动利息
     * 2=日浮动---支出利息
     * 浮动天数=(最高收益率-固定收益率)/步长利率
     */
    public static double calcFloatingEarnings(int earningType, double amount, double nowRate, double uppRate, double fLowRate,
                                              int payDay, int flowDays, int fixedDays) {

        double priceFixed = 0; // 固定收益
        double priceFloa = 0; // 浮动收益
        double priceUp = 0; // 封顶收益
        if (earningType == EARNING_TYPE_CYCLE) { // 周期利息
            // Cycle mode: the fixed rate covers flowDays, then the rate steps up by fLowRate a day
            // for `day` days, then uppRate covers the rest of payDay. Example: nowRate 5, uppRate
            // 8, step 1 gives day = 3; with flowDays 10 and payDay 20 that is 10 fixed, 3 floating
            // and 7 upper-rate days.
            priceFixed = amount * nowRate / 100 / 365 * flowDays;
            // The int cast truncates, so a gap that is not a whole number of steps drops the
            // partial step.
            int day = (int) ((uppRate - nowRate) / fLowRate);
            if (payDay < flowDays + day) {
                // A payDay too short to reach the upper rate is recomputed in daily mode, with
                // payDay passed as fixedDays.
                return calcFloatingEarnings(EARNING_TYPE_DAILY, amount, nowRate, uppRate, fLowRate, payDay, flowDays, payDay);
            }
            double a = 0;
            double aUp = fLowRate + nowRate;
            double aLow = day * fLowRate + nowRate;
            // The rates over the floating days form an arithmetic series from nowRate+step to
            // nowRate+day*step, so their mean is the average of the two ends. With 5, 1 and 3
            // days: (6 + 8) / 2 = 7%.
            a = (aUp / 100 + aLow / 100) / 2;
            priceFloa = day * (a * amount / 365);
            // Remaining days after the fixed and floating periods earn the upper rate; a shorter
            // payDay is split like the daily mode above.
            priceUp = (payDay - flowDays - day) * (amount * uppRate / 100 / 365);
            Log.e("浮动天数》》fDay>>", day + "");
        } else if (earningType == EARNING_TYPE_DAILY) { // 日浮动---支出利息

            int day = (int) ((uppRate - nowRate) / fLowRate);

            // Daily mode splits fixedDays across the same three phases. Each branch fills only the
            // phases that fixedDays reaches.
            if (fixedDays <= flowDays) {
                priceFixed = amount * nowRate / 100 / 365 * fixedDays;
                Log.e("浮动天数》》fDay>>", day + "");
            } else if (fixedDays > flowDays && fixedDays <= flowDays + day) {
                priceFixed = flowDays * (amount * nowRate / 100 / 365);
                // Only the floating days actually reached are counted. Example: flowDays 10 and
                // fixedDays 12 give 2 floating days at a mean of (6 + 7) / 2 = 6.5% when nowRate
                // is 5 and the step is 1.
                day = fixedDays - flowDays;
                double a = 0;
                double aUp = fLowRate + nowRate;
                double aLow = day * fLowRate + nowRate;
                a = (aUp / 100 + aLow / 100) / 2;
                priceFloa = day * (a * amount / 365);
                Log.e("浮动天数》》fuDay>>", day + "");
            } else if (fixedDays > flowDays + day) {
                priceFixed = amount * nowRate / 100 / 365 * flowDays;
                double a = 0;
                double aUp = fLowRate + nowRate;
                double aLow = day * fLowRate + nowRate;
                a = (aUp / 100 + aLow / 100) / 2;
                priceFloa = day * (a * amount / 365);
                priceUp = (fixedDays - flowDays - day) * (amount * uppRate / 100 / 365);
                Log.e("浮动天数》》fuDay>>", day + "");
            }
        }
        Log.e("收益》》lock>>", priceFixed + "--flo>>>" + priceFloa + "--top>>>" + priceUp);
        return roundToTwoDecimals(priceFixed + priceFloa + priceUp);
    }

    /**
     * 可投余额: 取余额与(剩余总量+起投金额)中的较小值
     */
    public static double calcBoundedAmount(double bidAmt, double minAmtBal, double minAmtCanBid) {
        // Each input is rounded before comparing. Example: a balance of 5000, a remaining amount
        // of 3000 and a minimum bid of 100 give min(5000, 3100) = 3100.
        double balRound = roundToTwoDecimals(bidAmt);
        double minAmtBalRound = roundToTwoDecimals(minAmtBal);
        double minAmtCanBidRound = roundToTwoDecimals(minAmtCanBid);
        double min = Math.min(balRound, minAmtBalRound + minAmtCanBidRound);
        return roundToTwoDecimals(min);
    }

    public static String concatAll(Object... objects) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Object object : objects) {
            // StringBuffer.append(Object) writes a null element as "null".
            stringBuffer.append(object);
        }
        return stringBuffer.toString();
    }

    /**
     * 数字格式化保留几位小数
     */
    public static double roundToDecimals(double value, int digits) {
        // Only 1, 2 or 3 digits select a pattern. Example: 0.125 to two digits becomes 0.12 under
        // half-even rounding.
        DecimalFormat df = null;
        if (digits == 1) {
            df = new DecimalFormat("0.0");
        } else if (digits == 2) {
            df = new DecimalFormat("0.00");
        } else if (digits == 3) {
            df = new DecimalFormat("0.000");
        }

        // Rounding goes through formatted text and back; DecimalFormat uses HALF_EVEN by default,
        // and root-locale symbols keep the text readable by parseDouble.
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.parseDouble(df.format(value));
    }

    /**
     * 数字格式化保留2位小数
     */
    public static double roundToTwoDecimals(double value) {
        return roundToDecimals(value, 2);
    }

    /**
     * 按万、亿单位格式化
     */
    public static String formatWithUnits(double value) {
        StringBuffer sb = new StringBuffer();
        // Values of 10000 or more are shown in units of 万 (ten thousand), and values of 10000 万 or
        // more in units of 亿. Example: 123456 becomes "12.35万" and 200000000 becomes "2.00亿".
        if ((value / 10000) >= 1) {
            double decimal = value / 10000;
            if (decimal < 10000) {
                sb.append(formatTwoDecimals(decimal));
                sb.append("万");
            } else if (decimal >= 10000) {
                double baiWan = decimal / 10000;
                sb.append(formatTwoDecimals(baiWan));
                sb.append("亿");
            }
        } else {
            // Smaller values use Double's own text form, so 100 becomes "100.0", not "100.00".
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 保留2位小数
     */
    public static String formatTwoDecimals(double value) {
        DecimalFormat df = null;
        // This uses default-locale symbols, unlike roundToDecimals, so the decimal separator can
        // differ by device.
        df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * 长数转数,指定小数位
     */
    public static String formatLongFixed(long value, int digits) {
        String dig = "";
        if (digits == 0) {
            dig = "0";
        } else if (digits == 1) {
            dig = "0.0";
        } else if (digits == 2) {
            dig = "0.00";
        }
        // Example: 1234 with 2 digits gives "1234.00".
        return new DecimalFormat(dig).format(value);
    }

    /**
     * 数字格式化千位分组－指定小数位数
     */

    public static String formatGrouped(double value, int digits) {
        DecimalFormat df = null;
        String dec = "";
        if (digits == 0) {
            dec = "#,##0";
        } else if (digits == 1) {
            dec = "#,##0.0";
        } else if (digits == 2) {
            dec = "#,##0.00";
        }
        // Example: 1234567.891 with 2 digits gives "1,234,567.89" under a locale that uses commas
        // for grouping.
        df = new DecimalFormat(dec);
        return df.format(value);
    }

    /**
     * 正数取余处理
     *
     * @param amount   被除数
     * @param division 除数
     */

    public static boolean isDivisible(double amount, double division) {
        // Zero and negative inputs count as not divisible. Otherwise the check is an exact double
        // remainder, e.g. 300 % 100 == 0.
        if (amount <= 0 || division <= 0) {
            return false;
        }
        if (amount % division == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判定是否整除
     */
    public static boolean isEvenlyDivisible(double startAmount, double incrementAmount) {
        // Same rule as isDivisible: both values must be positive, and the double remainder must be
        // exactly zero.
        if (startAmount <= 0 || incrementAmount <= 0) {
            return false;
        }
        if (startAmount % incrementAmount == 0) {
            return true;
        }
        return false;

    }

    /**
     * int取整（减去取余的值）
     */

    public static int floorToMultiple(int amount, int withdrawStep) {
        // Example: 1234 with a step of 100 leaves 34, giving 1200. Java's remainder keeps the sign
        // of amount, so -1234 gives -1200. A step of zero throws ArithmeticException.
        int s = amount % withdrawStep;
        return amount - s;
    }

    public static String chooseIfNotBlank(String value, String nullOrEmpty, String available) {
        // This returns one of the two supplied strings, never value itself.
        if (isNullOrEmpty(value)) {
            return nullOrEmpty;
        }
        return available;
    }

    //截取文字
    public static String truncateForDisplay(String value) {
        // Strings longer than six characters are replaced by their first five characters. Shorter
        // strings are returned as they are, and a null value throws.
        if (value.length() > 6) {
            value = value.substring(0, 5);
        }
        return value;
    }
}
