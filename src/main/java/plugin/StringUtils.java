package plugin;

public class StringUtils {

    /**
     * Removes repeated leading copies of pattern. For example, ltrim("abAB-x", "AB", true) gives
     * "-x". Only the ignore-case path maps null to ""; the case-sensitive path returns a null
     * toTrim as is.
     */
    public static String ltrim(String toTrim, String pattern, boolean ignoreCase) {
        if (!ignoreCase) {
            return fastLtrim(toTrim, pattern);
        }

        pattern = (pattern == null ? "" : pattern);
        String str = (toTrim == null ? "" : toTrim);
        int start = 0;

        if (!pattern.equals("") && !str.equals("")) {
            if (str.equalsIgnoreCase(pattern)) {
                return "";
            }

            // The length check keeps the substring inside the string when the remaining tail is
            // shorter than pattern.
            while ((str.length() - start) >= pattern.length() && str.substring(start, start
                    + pattern.length()).equalsIgnoreCase(pattern)) {
                start += pattern.length();
            }

        }

        return str.substring(start);
    }

    /**
     * Removes repeated trailing copies of pattern. For example, rtrim("x-abAB", "ab", true) gives
     * "x-".
     */
    public static String rtrim(String toTrim, String pattern, boolean ignoreCase) {
        if (!ignoreCase) {
            return fastRtrim(toTrim, pattern);
        }

        pattern = (pattern == null ? "" : pattern);
        String str = (toTrim == null ? "" : toTrim);
        int end = str.length();

        if (!pattern.equals("") && !str.equals("")) {
            // The end - pattern.length() >= 0 check stops the window from going before index 0.
            while (((end) - pattern.length() >= 0) && (str.substring((end) - pattern.length(),
                    (end)).equalsIgnoreCase(pattern))) {
                end -= pattern.length();
            }
        }

        return str.substring(0, end);
    }

   /**
    * Each recursive call drops one copy. Without the empty-pattern check, startsWith("") is always
    * true and the recursion never ends.
    */
   private static String fastLtrim(String toTrim, String pattern) {

      if (toTrim != null && pattern != null && !pattern.equals("") && toTrim.startsWith(pattern)) {
         return fastLtrim(toTrim.substring(pattern.length()), pattern);
      }

      return toTrim;
   }

   private static String fastRtrim(String toTrim, String pattern) {

      if (toTrim != null && pattern != null && !pattern.equals("") && toTrim.endsWith(pattern)) {
         return fastRtrim(toTrim.substring(0, toTrim.length() - pattern.length()), pattern);
      }

      return toTrim;
   }

}
