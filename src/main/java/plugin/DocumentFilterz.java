/*
 * Text document that drops any insert containing a character outside an allowed set. The set comes
 * from a numeric type code (0 to 17) or is passed in as a string, and an optional limit caps the
 * total length. insertString first folds case when the set is one of the upper- or lower-only
 * constants. It then checks every character, a single-dot rule for FLOAT, a leading-minus rule
 * once negatives are enabled, and the length cap. setNegativeAccepted changes the set in place, so
 * later equality checks against the constants see the extended string.
 */
package plugin;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DocumentFilterz extends PlainDocument {

    public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
    public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String ALPHA = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String NUMERIC = "0123456789,.";
    public static final String SPECIAL = "/\\#-*:_=!@$%^&*()+{}|';<>?.";
    /**
     * Holds the same characters as NUMERIC but is a different string, so equals checks can tell
     * the two sets apart and apply the single-dot rule only to FLOAT.
     */
    public static final String FLOAT = "0123456789,..";
    public static final String MINUS = "0123456789,.-";
    public static final String ALPHA_NUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,.";
    public static final String UPPER_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,.";
    public static final String LOWER_NUMERIC = "abcdefghijklmnopqrstuvwxyz0123456789,.";
    public static final String SPACE = " ";
    public static final String UPPER_NUMERIC_SPECIAL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,./\\#-*:_=!@$%^&*()+{}|';<>?.";
    public static final String LOWER_NUMERIC_SPECIAL = "abcdefghijklmnopqrstuvwxyz0123456789,./\\#-*:_=!@$%^&*()+{}|';<>?.";
    /**
     * Here '-' is simply an allowed character, so without setNegativeAccepted it is accepted at
     * any position.
     */
    public static final String TEMPERATURE = "-0123456789,.";
    public static final String ALPHA_NUMERIC_SPECIAL = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,. /\\#-*:_=!@$%^&*()+{}|';<>?.";
    public static final String CUSTOMS_DOC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,.-/";
    /*
     ความยาวตัวอักษรสูงสุด (0 = ไม่จำกัด)
     */
    private int limit = 0;

    /**
     * Variable ที่ใช้กำหนดอักษษที่ยอมให้ใส่ได้ เรียกใช้ใน method insertString
     */
    protected String acceptedChars = null;
    /**
     * Turns on the rule that '-' may appear only at the start of the document.
     */
    protected boolean negativeAccepted = false;

    public DocumentFilterz() {
        // Letters, digits, comma and dot, with no length limit.
        this(ALPHA_NUMERIC);
    }
    
    public DocumentFilterz(int type){
        this(type,0);
    }
    
    public DocumentFilterz(int type, int limit) {
        // A type outside 0 to 17 leaves acceptedChars null; insertString then treats it as an
        // empty set, so every non-empty insert is rejected.
        if (type==0) acceptedChars = LOWERCASE;
        else if (type==1) acceptedChars = UPPERCASE;
        else if (type==2) acceptedChars = NUMERIC;
        else if (type==3) acceptedChars = ALPHA_NUMERIC;
        else if (type==4) acceptedChars = UPPER_NUMERIC;
        else if (type==5) acceptedChars = LOWER_NUMERIC;
        else if (type==6) acceptedChars = ALPHA_NUMERIC+" ";
        else if (type==7) acceptedChars = UPPER_NUMERIC+" ";
        else if (type==8) acceptedChars = LOWER_NUMERIC+" ";    
        else if (type==9) acceptedChars = LOWERCASE+" ";    
        else if (type==10) acceptedChars = UPPERCASE+" ";    
        else if (type==11) acceptedChars = UPPER_NUMERIC_SPECIAL;    
        else if (type==12) acceptedChars = LOWER_NUMERIC_SPECIAL;    
        else if (type==13) acceptedChars = FLOAT;    
        else if (type==14) acceptedChars = TEMPERATURE;    
        else if (type==15) acceptedChars = ALPHA_NUMERIC_SPECIAL;    
        else if (type==16) acceptedChars = CUSTOMS_DOC;    
        else if (type==17) acceptedChars = MINUS;    
        this.limit = limit;
    }

    public DocumentFilterz(String acceptedchars) {
        this.acceptedChars = acceptedchars;
    }

    public DocumentFilterz(String acceptedchars, int limit) {
        this.acceptedChars = acceptedchars;
        this.limit = limit;
    }

    /**
     * กำหนดค่าเป็น TRUE ถ้าต้องการยอมให้ใส่ค่า ติดลบได้ ใช้สำหรับ
     * อนุญาตให้ TextField ที่ต้องการใส่ค่า ตัวเลข
     */
    public void setNegativeAccepted(boolean negativeaccepted) {
        // Only NUMERIC, FLOAT and ALPHA_NUMERIC get "-" added, and only when passing true. After
        // that a later call no longer matches, so it changes nothing and cannot switch negatives
        // back off.
        if (acceptedChars.equals(NUMERIC) || acceptedChars.equals(FLOAT) || acceptedChars.equals(ALPHA_NUMERIC)) {
            this.negativeAccepted = negativeaccepted;
            if (negativeaccepted) acceptedChars += "-";
        }
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        //ไม่ยอมให้ใส่ ตัวอักษรที่ ไม่อยู่ใน ระบบ accept code
        if (text == null) {
            return;
        } else {
            // บังคับกำหนดให้ ใส่ตัวใหญ่หรือเล็ก
            if (acceptedChars == null) {
                acceptedChars = "";
            }
            // Case is folded before the character check, so typing 'a' into an UPPERCASE field
            // inserts 'A'; a custom string with the same letters in another order gets no folding
            // because only exact matches count.
            if (acceptedChars.equals(UPPERCASE) || acceptedChars.equals(UPPER_NUMERIC) || acceptedChars.equals(UPPER_NUMERIC + " ") || acceptedChars.equals(UPPERCASE + " ") || acceptedChars.equals(UPPER_NUMERIC_SPECIAL)) {
                text = text.toUpperCase();
            } else if (acceptedChars.equals(LOWERCASE) || acceptedChars.equals(LOWER_NUMERIC) || acceptedChars.equals(LOWER_NUMERIC + " ") || acceptedChars.equals(LOWERCASE + " ") || acceptedChars.equals(LOWER_NUMERIC_SPECIAL)) {
                text = text.toLowerCase();
            }
            //ตรวจว่าทุกตัวอักษรอยู่ใน acceptedChars
            for (int i = 0; i < text.length(); i++) {
                // One bad character rejects the whole insert, e.g. pasting "12a" into a NUMERIC
                // field inserts nothing.
                if (acceptedChars.indexOf(String.valueOf(text.charAt(i))) == -1) {
                    return;
                }
            }
            //ไม่ให้ใส่ . ได้มากกว่า 1 ครั้ง
            if ((acceptedChars.equals(FLOAT) || acceptedChars.equals(FLOAT + "-") && negativeAccepted) && text.indexOf(".") != -1 && getText(0, getLength()).indexOf(".") != -1) {
                return;
            }
            //ใส่ - ได้เฉพาะตำแหน่งแรกเท่านั้น
            if (negativeAccepted && text.indexOf("-") != -1 && (text.indexOf("-") != 0 || offset != 0)) {
                return;
            }
            // จำกัดความยาวตาม limit
            if (limit != 0) {
                // The insert is dropped whole rather than cut short, e.g. with limit 5 and 3
                // characters present, pasting "abc" gives 6 and nothing is inserted.
                if (getLength() + text.length() <= limit) {
                    super.insertString(offset, text, attributes);
                }
            } else {
                // A limit of 0 means no cap on length.
                super.insertString(offset, text, attributes);
            }
        }
    }
}
