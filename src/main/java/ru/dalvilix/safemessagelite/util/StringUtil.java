/*
 * Provides static string helpers: null/empty checks, hex-pair decoding, capitalizing the first
 * character, DecimalFormat number formatting, trimming a repeated character at either end, and a
 * dialog showing heap-based string length limits.
 */
package ru.dalvilix.safemessagelite.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import java.text.DecimalFormat;

public class StringUtil {

    private static final String TAG = StringUtil.class.getSimpleName();

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String hexToString(String hex){

        StringBuilder sb = new StringBuilder();

        // Reads two hex digits per character, and a final unpaired digit is ignored. For example,
        // "414" gives "A": the pair "41" is 65, and the loop stops at count 2. Any non-hex pair
        // throws NumberFormatException.
        for( int count=0; count<hex.length()-1; count += 2 ) {
            //grab the hex in pairs
            String output = hex.substring(count, (count + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);
        }
        return sb.toString();
    }

    /**
     * Capitalize sentence.
     */
    public static String capitalizeSentence(String sentence) {
        if( sentence==null ) return null;
        // Only the first character changes, so "hELLO" becomes "HELLO". An empty string falls
        // through to "".
        if( sentence.length()==1 ) return sentence.toUpperCase();
        if( sentence.length()>1 ) return sentence.substring(0, 1).toUpperCase() + sentence.substring(1);
        return "";
    }

    /**
     * Форматирует сумму с разделителями тысяч и двумя знаками после запятой.
     */
    public static String formatSum(double sum) {
        // Always shows two decimals and at least one integer digit, rounding with DecimalFormat's
        // default half-even mode. In a locale with comma grouping, 1234567.891 gives
        // "1,234,567.89". The separators follow the default locale.
        DecimalFormat myFormatter = new DecimalFormat("###,###,##0.00");
        String res = myFormatter.format(sum);
        return res;
    }

    /**
     * Форматирует курс с разделителями тысяч и не более чем 5 знаками после запятой.
     */
    public static String formatRate(double rate) {

        // Trailing zeros are dropped and no integer digit is forced. For example, 1234.5 gives
        // "1,234.5" and 0.5 gives ".5".
        DecimalFormat myFormatter = new DecimalFormat("###,###.#####");
        String res = myFormatter.format(rate);
        return res;
    }

    public static String formatRate2(double rate) {
        // Same at most 5 fraction digits as formatRate, but with no grouping, so 1234.5 gives
        // "1234.5".
        DecimalFormat myFormatter = new DecimalFormat("###.#####");
        String res = myFormatter.format(rate);
        return res;
    }

    public static String trimStart(String s, Character c) {
        // The character is placed into the regex unescaped. For '0', "0012" gives "12"; characters
        // with regex meaning act as regex syntax instead.
        String r = s.replaceAll("^"+c+"+","");
        return r;
    }

    public static String trimEnd(String s, Character c) {
        String r = s.replaceAll(c+"+$","");
        return r;
    }

    public static void checkMaxStringLength(final Context context) {
        // The reported heap limit for string length is maxBytes / 2 because each char takes two
        // bytes. The value is shown next to Integer.MAX_VALUE, the array length bound.
        final long maxBytes = Runtime.getRuntime().maxMemory();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(
                "Heap Max memory: "+String.valueOf(maxBytes/1024/1024)+"M"+
                        "\nHeap dependent String Max length: " + String.valueOf(maxBytes / 2) +
                        "\nInteger.MAX_VALUE dependent String Max length: " + String.valueOf(Integer.MAX_VALUE));
        builder.setTitle("String length");
        builder.setCancelable(true);
        builder.show();
    }
}
