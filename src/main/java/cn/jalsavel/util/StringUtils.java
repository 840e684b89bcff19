/*
 * Static helpers for text: placeholder filling, date parsing and relative date labels, lenient
 * number and boolean conversion that returns null instead of throwing, time-plus-random ids, and
 * removing HTML markup from text. Most methods turn null or unparsable input into null or an empty
 * string rather than an exception.
 */
package cn.jalsavel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 格式化占位符
     */
    public static String formatPlaceholders(String src, String... placeholders) {
        // Placeholders are numbered from 0. With "{0} of {1}" and ("a", "b") the result is "a of
        // b". Indexes past the argument count are left as written, and a null argument becomes
        // empty text.
        for (int i = 0; i < placeholders.length; i++) {
            if (src.indexOf("{" + i + "}") >= 0) {
                String value = placeholders[i];
                if (value == null) {
                    value = "";
                }
                // quoteReplacement keeps a $ or backslash in the value literal; without it
                // replaceAll would read them as group references.
                src = src.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(value));
            }
        }
        return src;
    }

    /**
     * 转换成日期
     */
    public static Date parseDate(String dateStr) {
        if (isEmpty(dateStr)) {
            return null;
        }

        Date date = null;
        try {

            // A new formatter on every call avoids sharing SimpleDateFormat, which is not
            // thread-safe. Text that does not match the pattern returns null.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
        } catch (Exception e) {

        }
        return date;
    }

    /**
     * 转换成时间字符串,yyyy-MM-dd HH:mm:ss
     */
    public static String nowString() {
         
        return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化Data对象 已知:当前时间
     * 如果参数与当前时间在同一天,显示如14:30
     * 如果参数是前一天,显示如 昨天 14:30
     * 如果参数与当前时间在同一年的其它日期，显示如12-12
     * 其它显示年份,如2015年
     */
    public static String formatRelativeDate(Date date) {
        if (date == null) {
            return "";
        }
        Calendar nowCalendar = Calendar.getInstance();
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);

        // Years are compared first, so a date in the previous year gets the year label even if it
        // was only one day earlier.
        if (nowCalendar.get(Calendar.YEAR) != dateCalendar.get(Calendar.YEAR)) {
            return formatDate(date, "yyyy") + "年";
        } else {
            // Day-of-year difference: 64 minus 63 is 1, giving the yesterday label. A future date
            // gives a negative number and falls to the MM-dd format.
            int dayNum = nowCalendar.get(Calendar.DAY_OF_YEAR) - dateCalendar.get(Calendar.DAY_OF_YEAR);
            String format;
            switch (dayNum) {
                default: {
                    format = "MM-dd";
                    break;
                }
                case 0: {
                    format = "HH:mm";
                    break;
                }
                case 1: {
                    return "昨天" + " " + formatDate(date, "HH:mm");
                }
            }

            return formatDate(date, format);
        }
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static boolean isEmpty(String pstrSource) {

        if (pstrSource == null || pstrSource.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    // 转成Long型
    public static Long toLong(Object object) {
        String string = toSafeString(object);
        Long result = null;
        try {
            // Surrounding spaces are trimmed first, so " 42 " parses to 42. Null, empty or
            // non-integer text such as "4.5" returns null; toInteger behaves the same way.
            result = new Long(string.trim());
        } catch (Exception e) {

        }
        return result;
    }

    // 转成Integer型
    public static Integer toInteger(Object object) {
        String string = toSafeString(object);
        Integer result = null;
        try {
            result = new Integer(string.trim());
        } catch (Exception e) {
        }
        return result;
    }

    // 转成Boolean型
    public static Boolean toBoolean(Object object) {
        if (object instanceof Boolean) {
            return (Boolean) object;
        }
        if (object instanceof Number) {
            Number number = (Number) object;
            // Any nonzero number is true, so 2 and -1 give true and 0 gives false.
            return number.intValue() == 0 ? false : true;

        }
        // Null, empty and the literal text "null" in any case all give null, not false.
        if (object == null || "".equals(object.toString()) || object.toString().equalsIgnoreCase("null")) {
            return null;
        }
        try {
            // new Boolean is true only for "true" in any case, so "yes" and "1" as text give
            // false.
            return new Boolean(object.toString());
        } catch (Exception e) {
            if (object.toString().trim().length() > 0) {
                return true;
            }
        }

        return false;
    }

    //转为安全字符串
    public static String toSafeString(Object object) {
        if (object == null) {
            return "";
        }
        return object.toString();
    }

    public static boolean equalsInt(Integer object, int num) {
        // Null counts as 0, so equalsInt(null, 0) is true.
        int object0 = 0;
        if (object != null) {
            object0 = object.intValue();
        }
        return Integer.valueOf(object0).intValue() == num;
    }

    public static boolean isNotEmpty(String src) {
        return (!isEmpty(src));
    }

    /**
     * 生成随机编号, 月日时分秒毫秒+4位随机数
     */
    public static String generateId() {

        String fmt = "MMddHHmmssSSS";
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        String dateStr = sdf.format(new Date());
        // Math.random is in [0, 1), so this gives 1000 to 9999. Every id is 13 time digits plus 4
        // random digits, 17 characters in all.
        int randNum = (int) (Math.random() * 9000 + 1000);
        return dateStr + randNum;
    }

    public static String stripHtml(String source) {
        String result = "";
        try {
            Pattern p_script;
            Matcher m_script;
            Pattern p_style;
            Matcher m_style;
            Pattern p_html;
            Matcher m_html;

            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; //定义script的正则表达式{或<script[^>]*?>[\\s\\S]*?<\\/script>
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; //定义style的正则表达式{或<style[^>]*?>[\\s\\S]*?<\\/style>
            String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

            // Script and style blocks are removed with their contents before general tag removal;
            // otherwise their code would be left behind as text.
            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(source);
            source = m_script.replaceAll(""); //过滤script标签

            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(source);
            source = m_style.replaceAll(""); //过滤style标签
            // Strips tags made of a name and quoted attributes, including self-closing ones, plus
            // plain closing tags, in one case-insensitive pass.
            source = source.replaceAll("(?ims)<\\w*(\\s*\\w+\\=\"[^\"]*\")*/?>|</\\w+>", "");

            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(source);
            source = m_html.replaceAll(""); //过滤html标签

            //过滤未闭合的标签
            String regEx_html2 = "<[^>]+";
            // An unclosed "<" with everything after it is dropped, so "a<b" becomes "a".
            Pattern p_html2 = Pattern.compile(regEx_html2, Pattern.CASE_INSENSITIVE);
            Matcher m_html2 = p_html2.matcher(source);
            source = m_html2.replaceAll(""); //过滤html标签

            // &nbsp; is the only entity decoded. Others stay as written.
            source = source.replaceAll("&nbsp;", " ");
            // For example, "<p>a&nbsp;<b>b</b></p><script>x</script>" ends as "a b". A null source
            // throws inside the try, so the method returns an empty string.
            result = source;

        } catch (Exception e) {

        }

        return result;
    }

}
