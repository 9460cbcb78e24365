/*
 * Stand-in for the smiley set of the barrage renderer (not part of this project): a smiley is a
 * word in brackets, such as [smile].
 */
package com.duowan.kiwi.base.smile;

import java.util.regex.Pattern;

public class DefaultSmile {
    private static final Pattern SMILE = Pattern.compile("\\[\\w+\\]");

    public static boolean hasSmile(String text) {
        return text != null && SMILE.matcher(text).find();
    }
}
