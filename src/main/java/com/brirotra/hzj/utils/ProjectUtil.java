/*
 * Formats money and distance values with at most one decimal place and Chinese unit suffixes, and
 * enlarges the first number in a string with a RelativeSizeSpan. Every method is stateless and
 * builds a fresh DecimalFormat on each call.
 */
package com.brirotra.hzj.utils;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectUtil {
    /**
     * Rounds to one decimal with HALF_DOWN, so 2.25 becomes "2.2" and 3.0 becomes "3". Values too
     * small to reach the first decimal, such as 0.04, format as "0".
     */
    public static String formatMoney(double money) {
        String formatString;
        if (money != 0.0) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
            formatString = decimalFormat.format(money);
        } else {
            formatString = "0";
        }
        // Runs only when a dot follows at least one character. It trims trailing zeros first and
        // then a dangling dot.
        if (formatString.indexOf(".") > 0) {
            formatString = formatString.replaceAll("0+?$", "");
            formatString = formatString.replaceAll("[.]$", "");
        }
        return formatString;
    }

    /**
     * Double.valueOf throws NumberFormatException for non-numeric text, and throws for null,
     * before any formatting happens.
     */
    public static String formatMoney(String money) {
        Double amount = Double.valueOf(money);
        String formatString;
        if (amount != 0.0) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
            formatString = decimalFormat.format(amount);
        } else {
            formatString = "0";
        }
        if (formatString.indexOf(".") > 0) {
            formatString = formatString.replaceAll("0+?$", "");
            formatString = formatString.replaceAll("[.]$", "");
        }
        return formatString;
    }

    /**
     * Scales the first number, meaning digits with an optional decimal part, to 2.5 times normal
     * size. For "共12.5公里" that is "12.5". Text with no digits comes back unstyled.
     */
    public static SpannableString getSpanString(final String content) {
        SpannableString ss = new SpannableString(content);
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(content);
        if (matcher.find()) {
            //得到匹配后的结果
            String numString = matcher.group(0);
            // indexOf gives the same position as matcher.start(), because any earlier digit would
            // itself have begun the first match.
            int startPost = content.indexOf(numString);
            int endPost = startPost + numString.length();
            ss.setSpan(new RelativeSizeSpan(2.5f), startPost, endPost,
                    0);
        }
        return ss;
    }

    /**
     * Same as the one-argument version, but the caller chooses the scale factor.
     */
    public static SpannableString getSpanString(final String content, float size) {
        SpannableString ss = new SpannableString(content);
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(content);
        if (matcher.find()) {
            //得到匹配后的结果
            String numString = matcher.group(0);
            int startPost = content.indexOf(numString);
            int endPost = startPost + numString.length();
            ss.setSpan(new RelativeSizeSpan(size), startPost, endPost,
                    0);
        }
        return ss;
    }

    /**
     * Values above 10000 are divided by 10000 and shown with the 万公里 suffix, so 25000 gives
     * "2.5万公里". Exactly 10000 stays "10000公里".
     */
    public static String formatKilometer(double meter) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        if (meter > 10000) {
            return decimalFormat.format(meter / 10000) + "万公里";
        }
        return decimalFormat.format(meter) + "公里";
    }

    /**
     * Never rescales, so 3.14 gives "3.1公里".
     */
    public static String formatKm(double meter) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(meter) + "公里";
    }

    /**
     * Values above 1000 switch to 公里, so 1500 gives "1.5公里", while 1000 gives "1000米".
     */
    public static String formatMeter(double meter) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        if (meter > 1000) {
            return decimalFormat.format(meter / 1000) + "公里";
        }
        return decimalFormat.format(meter) + "米";
    }

}
