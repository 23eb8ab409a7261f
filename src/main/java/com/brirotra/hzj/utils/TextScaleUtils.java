/*
 * Enlarges the first number found in a string with a RelativeSizeSpan, using a default scale of
 * 1.5 or a caller-given factor.
 */
package com.brirotra.hzj.utils;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextScaleUtils {

    /**
     * Matches digits with an optional decimal part. Only the first match is styled, and text
     * without digits comes back unchanged.
     */
    public static SpannableString getSpanString(final String content) {
        SpannableString ss = new SpannableString(content);
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(content);
        if (matcher.find()) {
            //得到匹配后的结果
            String numString = matcher.group(0);
            // The first occurrence of the matched text equals the match start, since any earlier
            // digit would have begun the match.
            int startPost = content.indexOf(numString);
            int endPost = startPost + numString.length();
            ss.setSpan(new RelativeSizeSpan(1.5f), startPost, endPost,
                    0);
        }
        return ss;
    }

    /**
     * Same as the default version, but with a caller-chosen scale, so 1.5 reproduces the default.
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

}
